/*
 * Realm's accessor contract for a file attachment's persisted fields. Each realmGet$/realmSet$
 * pair reads and writes one field, and the boxed Long and Float let size and image ratio be null.
 */
package io.realm;


public interface com_garnetec_core_attachments_dto_FileAttachmentRealmProxyInterface {
    public String realmGet$fileId();
    public void realmSet$fileId(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Long realmGet$size();
    public void realmSet$size(Long value);
    public Float realmGet$imageRatio();
    public void realmSet$imageRatio(Float value);
}
