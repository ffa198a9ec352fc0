/*
 * Realm's accessor contract for a stored notification, with one realmGet$/realmSet$ pair per
 * persisted field. The fields cover identity, timestamps kept as strings, read and deleted flags,
 * a type with its data, and the title, body and deep link. The boxed Boolean flags can also be
 * null.
 */
package io.realm;


public interface com_garnetec_core_dal_dto_NotificationItemRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public Boolean realmGet$isDeleted();
    public void realmSet$isDeleted(Boolean value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public Boolean realmGet$isRead();
    public void realmSet$isRead(Boolean value);
    public String realmGet$data();
    public void realmSet$data(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public String realmGet$deepLink();
    public void realmSet$deepLink(String value);
}
