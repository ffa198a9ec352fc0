/*
 * Realm record of a user profile: the common item fields, name, work and photo data with
 * normalized copies, a mentor id, and id arrays kept as JSON text. Field-name constants give the
 * queried field names as strings. getGroupIdsList parses the groupIds text once and caches the
 * result in an ignored field. getNameText and getWorkText each build display text from two parts
 * through joinNotEmpty. setId and setCollectionName each rebuild the compoundKey primary key.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.dal.dto.utils.ArrayStringDeserializer;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A user's profile, an item of a userProfile collection. Profiles are found by userId, the id of
 * the user account; id is the item's id within its collection.
 */
public class UserProfileItem extends RealmObject implements DataBaseItem<UserProfileItem> {
    /**
     * Field names as strings, each matching a field declared below; renaming a field means
     * changing its constant too.
     */
    public static String USER_ID_FIELD = "userId";
    public static String FIRST_NAME_FIELD = "firstName";
    public static String LAST_NAME_FIELD = "lastName";
    public static String POSITION_FIELD = "position";
    public static String COMPANY_FIELD = "company";
    public static String PHOTO_ID_FIELD = "photoFileId";

    @PrimaryKey
    private String compoundKey;
    private String id;
    private String collectionName;
    private String externParams;
    private String createdAt;
    private String updatedAt;

    /**
     * Account id, separate from the collection item id held in id.
     */
    private Integer userId;
    private String firstName;
    private String lastName;
    private String position;
    private String company;
    private String firstNameNormalized;
    private String lastNameNormalized;
    private String positionNormalized;
    private String companyNormalized;
    private String photoFileId;
    private String biography;
    private Integer orderIndex;
    private Boolean isOnboardingUser;
    private String mentorId;
    /**
     * These three id arrays arrive as JSON arrays and are stored as their JSON text.
     */
    @JsonAdapter(ArrayStringDeserializer.class)
    private String tagsIds;
    @JsonAdapter(ArrayStringDeserializer.class)
    @Index private String groupIds;
    @JsonAdapter(ArrayStringDeserializer.class)
    private String relatedUserProfileIds;

    @Ignore
    private transient List<String> groupIdsList;

    //region DI
    @Nonnull
    public String getCompoundKey() {
        return compoundKey;
    }

    public void generateCompoundKey() {
        // Gson sets fields by reflection without these setters, so a profile parsed from JSON gets
        // its key only when this is called.
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(getId(), getCollectionName());
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
        generateCompoundKey();
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String value) {
        collectionName = value;
        generateCompoundKey();
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Nonnull
    public UserProfileItem getAsRealmObject() {
        return this;
    }
    //endregion

    public Integer getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public String getMentorId() {
        return mentorId;
    }

    public void setMentorId(String value) {
        // Unlike setId, this leaves the compound key alone.
        mentorId = value;
    }

    /**
     * The groups are kept as JSON array text; BasePageActor reads it by reflection.
     */
    public String getGroupIds() {
        return groupIds;
    }

    /**
     * The group ids parsed from groupIds and kept; null when the profile has none.
     */
    @Nullable
    public List<String> getGroupIdsList() {
        // Parses only when nothing is cached and the text is non-empty. With null or empty text
        // the result stays null, and the check runs again on each call. Malformed text makes Gson
        // throw, since nothing here catches the exception.
        if (groupIdsList == null && groupIds != null && !groupIds.isEmpty()) {
            groupIdsList = new Gson().fromJson(groupIds, new TypeToken<List<String>>() {}.getType());
        }
        return groupIdsList;
    }

    /**
     * First and last name joined by a space, leaving out missing parts: "Ann Lee", or "Ann".
     */
    @Nonnull
    public String getNameText() {
        return joinNotEmpty(" ", getFirstName(), getLastName());
    }

    /**
     * Company and position joined by ", ", leaving out missing parts: "Garnetec, Engineer".
     */
    @Nonnull
    public String getWorkText() {
        return joinNotEmpty(", ", getCompany(), getPosition());
    }

    /**
     * Appends each part that is neither null nor empty: ("Ann", null) gives "Ann", (null, "Lee")
     * gives "Lee", and two missing parts give "".
     */
    private static String joinNotEmpty(String divider, String first, String second) {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{first, second}) {
            if (part != null && !part.isEmpty()) {
                // The divider goes only before a second appended part, so the result never starts
                // or ends with it.
                if (builder.length() > 0) {
                    builder.append(divider);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public String getPhotoFileId() {
        return photoFileId;
    }
}
