/*
 * Realm's accessor contract for a stored onboarding block, with one realmGet$/realmSet$ pair per
 * persisted field. Beside the id there is a compound key, and the fields also cover the owning
 * user and plan, the order index, timestamps kept as strings and the block's tasks.
 */
package io.realm;


public interface com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxyInterface {
    public String realmGet$compoundKey();
    public void realmSet$compoundKey(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    public Boolean realmGet$active();
    public void realmSet$active(Boolean value);
    public Integer realmGet$userId();
    public void realmSet$userId(Integer value);
    /**
     * The tasks use a raw RealmList, so this contract does not state their element type.
     */
    public RealmList realmGet$tasks();
    public void realmSet$tasks(RealmList value);
    public Integer realmGet$orderIndex();
    public void realmSet$orderIndex(Integer value);
    public Boolean realmGet$isDeleted();
    public void realmSet$isDeleted(Boolean value);
    public String realmGet$planId();
    public void realmSet$planId(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    /**
     * Completion of the required tasks and of the additional tasks is kept in two separate
     * nullable flags.
     */
    public Boolean realmGet$allRequiredTasksCompleted();
    public void realmSet$allRequiredTasksCompleted(Boolean value);
    public Boolean realmGet$allAdditionalTasksCompleted();
    public void realmSet$allAdditionalTasksCompleted(Boolean value);
}
