/*
 * A Realm record for one onboarding block and its task list, whose primary key is a compound
 * string built from planId, id and userId. Each setter for those three rebuilds the key, so it
 * always follows the latest values. The two completion flags are computed from the tasks by the
 * update methods and stored. The is* readers combine them with the active flag. Several getters
 * write a default back into a null field, so on a managed object they need an open Realm write
 * transaction.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class OnboardingBlockItem extends RealmObject implements CompoundKeyItem,
        com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxyInterface {
    
    /**
     * Field names as strings for lookups by name; the static fields are not stored.
     */
    @Ignore
    public final static String COMPOUND_ID_KEY = "compoundKey";
    @Ignore
    public final static String PLAN_ID_KEY = "planId";
    @Ignore
    public final static String USER_ID_KEY = "userId";
    
    /**
     * Primary key, rebuilt by generateCompoundKey whenever planId, id or userId changes through
     * its setter.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private String title;
    private String subtitle;
    private Boolean active;
    private Integer userId;
    private RealmList<OnboardingTaskItem> tasks;
    private Integer orderIndex;
    private Boolean isDeleted;
    private String planId;
    
    private String createdAt;
    private String updatedAt;
    
    /**
     * Stored results of the update methods below; they grow stale when tasks change until an
     * update method runs again.
     */
    private Boolean allRequiredTasksCompleted;
    private Boolean allAdditionalTasksCompleted;
    
    public OnboardingBlockItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    
    public String getId() {
        return realmGet$id();
    }
    
    /**
     * Rebuilding the key after each part changes keeps the primary key in step; setting the three
     * parts in any order ends with the same key.
     */
    public void setId(String id) {
        realmSet$id(id);
        generateCompoundKey();
    }
    
    public void setTitle(String title) {
        realmSet$title(title);
    }
    
    public String getTitle() {
        return realmGet$title();
    }
    
    public void setActive(boolean active) {
        realmSet$active(active);
    }
    
    /**
     * A null active is written back as false, so this getter also changes the stored object.
     */
    public boolean isActive() {
        if (realmGet$active() == null) {
            realmSet$active(false);
        }
        return realmGet$active();
    }
    
    public void setUserId(int userId) {
        realmSet$userId(userId);
        generateCompoundKey();
    }
    
    /**
     * Unboxes the stored Integer, so a block with no userId throws NullPointerException.
     */
    public int getUserId() {
        return realmGet$userId();
    }
    
    /**
     * A missing index becomes the largest int value, so it compares above any index that was set,
     * and that value is written back.
     */
    public int getOrderIndex() {
        if (realmGet$orderIndex() == null) {
            realmSet$orderIndex(Integer.MAX_VALUE);
        }
        return realmGet$orderIndex();
    }
    
    public void setOrderIndex(Integer orderIndex) {
        realmSet$orderIndex(orderIndex);
    }
    
    public String getCreatedAt() {
        return realmGet$createdAt();
    }
    
    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }
    
    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }
    
    public void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }
    
    public RealmList<OnboardingTaskItem> getTasks() {
        return realmGet$tasks();
    }
    
    public void setTasks(RealmList<OnboardingTaskItem> tasks) {
        realmSet$tasks(tasks);
    }
    
    /**
     * Nests the combining calls: id is joined with userId, which becomes the text "null" through
     * string concatenation when unset, and planId is then joined with that result.
     */
    @Override
    public void generateCompoundKey() {
        realmSet$compoundKey(DataBaseItemsUtils.getCompoundKeyValue(realmGet$planId(),
                DataBaseItemsUtils.getCompoundKeyValue(realmGet$id(), "" + realmGet$userId())));
    }
    
    @Override
    public String getCompoundKey() {
        return realmGet$compoundKey();
    }
    
    public void setCompoundKey(String s) {
        realmSet$compoundKey(s);
    }
    
    /**
     * Defaults a null flag to false and writes it back, so the result is never null.
     */
    public Boolean isDeleted() {
        if (realmGet$isDeleted() == null) {
            realmSet$isDeleted(false);
        }
        return realmGet$isDeleted() == true;
    }
    
    public void setDeleted(Boolean deleted) {
        realmSet$isDeleted(deleted);
    }
    
    public String getSubtitle() {
        return realmGet$subtitle();
    }
    
    public void setSubtitle(String subtitle) {
        realmSet$subtitle(subtitle);
    }
    
    public void setPlanId(String planId) {
        realmSet$planId(planId);
        generateCompoundKey();
    }
    
    public String getPlanId() {
        return realmGet$planId();
    }
    
    /**
     * Counts only tasks marked required, treating a null required flag as not required. An empty
     * list, or one with no required tasks, counts as complete; three required tasks with two
     * completed give false.
     */
    public void updateAllRequiredTasksCompleted() {
        if (getTasks() == null || getTasks().isEmpty()) {
            realmSet$allRequiredTasksCompleted(true);
        } else {
            int allCounter = 0;
            int completedCounter = 0;
            for (OnboardingTaskItem task : getTasks()) {
                if (task.getRequired() == null || !task.getRequired()) {
                    continue;
                }
                allCounter++;
                if (task.isCompleted()) {
                    completedCounter++;
                }
            }
            realmSet$allRequiredTasksCompleted(allCounter == 0 || allCounter == completedCounter);
        }
    }
    
    /**
     * Mirror of the method above: tasks whose required flag is null or false count as additional
     * tasks.
     */
    public void updateAllAdditionalTasksCompleted() {
        if (getTasks() == null || getTasks().isEmpty()) {
            realmSet$allAdditionalTasksCompleted(true);
        } else {
            int allCounter = 0;
            int completedCounter = 0;
            for (OnboardingTaskItem task : getTasks()) {
                if (task.getRequired() != null && task.getRequired()) {
                    continue;
                }
                allCounter++;
                if (task.isCompleted()) {
                    completedCounter++;
                }
            }
            realmSet$allAdditionalTasksCompleted(allCounter == 0 || allCounter == completedCounter);
        }
    }
    
    /**
     * An inactive block never reports completion, and neither does a block whose update method has
     * never run, because the flag is then null; isActive may write false into a null active flag.
     */
    public Boolean isAllRequiredTasksCompleted() {
        return isActive() && realmGet$allRequiredTasksCompleted() != null && realmGet$allRequiredTasksCompleted() == true;
    }
    
    public Boolean isAllAdditionalTasksCompleted() {
        return isActive() && realmGet$allAdditionalTasksCompleted() != null && realmGet$allAdditionalTasksCompleted() == true;
    }
    
    /**
     * On an unmanaged object these accessors read and write the plain fields; Realm proxies
     * override them to reach stored data.
     */
    @Override
    public Boolean realmGet$active() {
        return active;
    }
    
    @Override
    public Boolean realmGet$allAdditionalTasksCompleted() {
        return allAdditionalTasksCompleted;
    }
    
    @Override
    public Boolean realmGet$allRequiredTasksCompleted() {
        return allRequiredTasksCompleted;
    }
    
    @Override
    public String realmGet$compoundKey() {
        return compoundKey;
    }
    
    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }
    
    @Override
    public String realmGet$id() {
        return id;
    }
    
    @Override
    public Boolean realmGet$isDeleted() {
        return isDeleted;
    }
    
    @Override
    public Integer realmGet$orderIndex() {
        return orderIndex;
    }
    
    @Override
    public String realmGet$planId() {
        return planId;
    }
    
    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }
    
    @Override
    public RealmList realmGet$tasks() {
        return tasks;
    }
    
    @Override
    public String realmGet$title() {
        return title;
    }
    
    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }
    
    @Override
    public Integer realmGet$userId() {
        return userId;
    }
    
    @Override
    public void realmSet$active(Boolean active) {
        this.active = active;
    }
    
    @Override
    public void realmSet$allAdditionalTasksCompleted(Boolean allAdditionalTasksCompleted) {
        this.allAdditionalTasksCompleted = allAdditionalTasksCompleted;
    }
    
    @Override
    public void realmSet$allRequiredTasksCompleted(Boolean allRequiredTasksCompleted) {
        this.allRequiredTasksCompleted = allRequiredTasksCompleted;
    }
    
    @Override
    public void realmSet$compoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }
    
    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }
    
    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
    
    @Override
    public void realmSet$isDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
    
    @Override
    public void realmSet$orderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }
    
    @Override
    public void realmSet$planId(String planId) {
        this.planId = planId;
    }
    
    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    
    @Override
    public void realmSet$tasks(RealmList tasks) {
        this.tasks = tasks;
    }
    
    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
    
    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    
    @Override
    public void realmSet$userId(Integer userId) {
        this.userId = userId;
    }
}
