package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A task of an onboarding block, stored once per plan and user like its block. confirmationType
 * says who confirms that the task is completed.
 */
public class OnboardingTaskItem extends RealmObject implements CompoundKeyItem {

    public enum ConfirmationTypes {
        byPerformer,
        byMentor,
        byAdministrator,
        byForm
    }

    @PrimaryKey
    private String compoundKey;
    private String id;
    private String blockId;
    private String planId;
    private Integer userId;
    private String title;
    private String subtitle;
    private String imageFileId;
    private String description;
    private Boolean isRequired;
    private Integer beginAt;
    private Integer endAt;
    private Integer orderIndex;
    private String createdAt;
    private String updatedAt;
    private Boolean active;
    private Boolean completed;
    private Boolean isDeleted;
    private String confirmationType;
    private String confirmationFormId;
    private Integer maxRatingPointsCount;
    private Integer earnedRatingPointsCount;

    /**
     * Built from planId, id and userId the same way as the block's key.
     */
    @Override
    public void generateCompoundKey() {
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(planId,
                DataBaseItemsUtils.getCompoundKeyValue(id, "" + userId));
    }

    @Override
    public String getCompoundKey() {
        return compoundKey;
    }

    public String getId() {
        return id;
    }

    public String getBlockId() {
        return blockId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null when the server did not say; callers count such tasks as not required.
     */
    public Boolean getRequired() {
        return isRequired;
    }

    public boolean isCompleted() {
        return completed != null && completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getConfirmationFormId() {
        return confirmationFormId;
    }

    /**
     * A missing or unknown confirmationType means the performer confirms the task.
     */
    public ConfirmationTypes getConfirmationType() {
        for (ConfirmationTypes type : ConfirmationTypes.values()) {
            if (type.name().equals(confirmationType)) {
                return type;
            }
        }
        return ConfirmationTypes.byPerformer;
    }

    public String getTitle() {
        return title;
    }

    public Integer getMaxRatingPointsCount() {
        return maxRatingPointsCount;
    }

    public Integer getEarnedRatingPointsCount() {
        return earnedRatingPointsCount;
    }
}
