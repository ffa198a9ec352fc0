package com.garnetec.core.authentication;

import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The users' profiles: items of the profile collection (the "userProfile" service params'
 * schemaId, else the first collection of type userProfile), loaded through CollectionManager and
 * so cached as that collection's data settings say. The current user's profile is the one with
 * the session's user id. The service params also say whether users' activity is shown
 * (activityIndicator), for how many minutes after his last activity a user counts as active
 * (activityPeriod) and which groups may see contacts' phone numbers (contactsAvailableForGroups).
 */
public class UserProfileManager {

    private static final String SERVICE_NAME = "userProfile";
    private static final String SCHEMA_ID_KEY = "schemaId";
    private static final String ACTIVITY_INDICATOR_KEY = "activityIndicator";
    private static final String ACTIVITY_PERIOD_KEY = "activityPeriod";
    private static final String CONTACTS_GROUPS_KEY = "contactsAvailableForGroups";
    private static final String LOCALIZATION_UNKNOWN_USER = "UnknownUser";

    private static UserProfileManager instance;
    /**
     * Set when the stored profiles were dropped (Realm migration): the next current profile load
     * asks the backend whatever the cache says.
     */
    private static volatile boolean clearCacheUpdateTime;

    private UserProfileItem currentUserProfile;
    private Date currentUserProfileUpdateTime;
    private Integer currentUserProfileUserId;
    /**
     * Last activity by user id, as last loaded.
     */
    private final Map<Integer, Date> usersActivity = new ConcurrentHashMap<>();

    public static synchronized UserProfileManager getInstance() {
        if (instance == null) {
            instance = new UserProfileManager();
        }
        return instance;
    }

    public static void requestClearCacheUpdateTimeOnInit() {
        clearCacheUpdateTime = true;
    }

    @Nullable
    public String getProfileSchemaId() {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        if (params != null && params.has(SCHEMA_ID_KEY)) {
            return params.get(SCHEMA_ID_KEY).getAsString();
        }
        List<String> profileCollections = CollectionManager.getCollectionIdsByType(CollectionType.userProfile);
        return profileCollections.isEmpty() ? null : profileCollections.get(0);
    }

    /**
     * The session user's profile, loaded again once the profile collection's cache valid period
     * has passed; null without a profile collection or a profile.
     */
    @Nullable
    public synchronized UserProfileItem getCurrentUserProfile() {
        String schemaId = getProfileSchemaId();
        if (schemaId == null) {
            return null;
        }
        long cacheValidPeriod = DataSettingsManager.getDataSettings(schemaId) != null ? DataSettingsManager.getDataSettings(schemaId).getCacheValidPeriod() : 0;
        Integer userId = AuthenticationManager.getInstance().getUserId();
        if (currentUserProfile == null || currentUserProfileUpdateTime == null
                || userId == null || !userId.equals(currentUserProfileUserId)
                || new Date().getTime() >= currentUserProfileUpdateTime.getTime() + cacheValidPeriod * 60000L) {
            boolean ignoreCache = clearCacheUpdateTime;
            clearCacheUpdateTime = false;
            // The user is known once he has a session (none yet, or it was ended): a request sent
            // with the session makes it first.
            if (AuthenticationManager.getInstance().getUserId() == null) {
                CollectionManager.send(GarnetecServiceClient.getConfigurationRequest(), true);
            }
            userId = AuthenticationManager.getInstance().getUserId();
            List<UserProfileItem> profiles = CollectionManager.getItems(UserProfileItem.class, schemaId,
                    new WhereQuery().equals(UserProfileItem.USER_ID_FIELD, userId), ignoreCache).getItems();
            if (profiles != null && !profiles.isEmpty()) {
                currentUserProfile = profiles.get(0);
                currentUserProfileUpdateTime = new Date();
                currentUserProfileUserId = userId;
            } else if (userId == null || !userId.equals(currentUserProfileUserId)) {
                currentUserProfile = null;
            }
        }
        return currentUserProfile;
    }

    /**
     * The stored profile of the user, without asking the backend.
     */
    @Nullable
    public UserProfileItem getUserProfileFromCache(@Nullable Integer userId) {
        String schemaId = getProfileSchemaId();
        if (userId == null || schemaId == null) {
            return null;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put(UserProfileItem.USER_ID_FIELD, userId);
        fields.put("collectionName", schemaId);
        List<UserProfileItem> profiles = DataBaseManager.getInstance().getObjects(UserProfileItem.class, fields);
        return profiles.isEmpty() ? null : profiles.get(0);
    }

    /**
     * Loads the users' profiles into the cache (blocking).
     */
    public void getUserProfiles(@Nonnull Integer[] userIds) {
        String schemaId = getProfileSchemaId();
        if (schemaId != null && userIds.length > 0) {
            CollectionManager.getItems(UserProfileItem.class, schemaId, new WhereQuery().containsAny(UserProfileItem.USER_ID_FIELD, userIds));
        }
    }

    /**
     * The profiles with the ids (blocking); empty without a profile collection.
     */
    @Nonnull
    public List<UserProfileItem> getUserProfiles(@Nonnull String[] profileIds) {
        String schemaId = getProfileSchemaId();
        List<UserProfileItem> profiles = schemaId != null
                ? CollectionManager.getItems(UserProfileItem.class, schemaId, new WhereQuery().in("id", profileIds)).getItems() : null;
        return profiles != null ? profiles : new java.util.LinkedList<UserProfileItem>();
    }

    @Nonnull
    public String getUnknownUserTitle() {
        return LocalizationManager.getClassLocalizedString(UserProfileManager.class, LOCALIZATION_UNKNOWN_USER);
    }

    public boolean isActivityIndicatorEnabled() {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && params.has(ACTIVITY_INDICATOR_KEY) && params.get(ACTIVITY_INDICATOR_KEY).getAsBoolean();
    }

    /**
     * The groups whose users may see contacts' phone numbers; null when not configured (everyone
     * may).
     */
    @Nullable
    public List<String> getContactsAvailableForGroups() {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && params.has(CONTACTS_GROUPS_KEY)
                ? new Gson().<List<String>>fromJson(params.get(CONTACTS_GROUPS_KEY), new TypeToken<List<String>>() {
        }.getType()) : null;
    }

    /**
     * Loads the users' last activity (blocking); a failure keeps what was known.
     */
    public void getUsersActivity(@Nonnull List<Integer> userIds) {
        String[] ids = new String[userIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(userIds.get(i));
        }
        RestServiceRequestResult result = CollectionManager.send(GarnetecServiceClient.getUsersActivityRequest(ids), true);
        if (result.getSuccess()) {
            for (JsonElement activity : new Gson().fromJson(result.getResponse(), com.google.gson.JsonArray.class)) {
                JsonObject userActivity = activity.getAsJsonObject();
                Date lastActivity = userActivity.has("lastActivity") && !userActivity.get("lastActivity").isJsonNull()
                        ? DateUtils.parseDate(userActivity.get("lastActivity").getAsString()) : null;
                if (lastActivity != null) {
                    usersActivity.put(userActivity.get("userId").getAsInt(), lastActivity);
                }
            }
        }
    }

    /**
     * The user's last activity when it lies within the activity period (so he counts as active),
     * else null; loaded first when not known.
     */
    @Nullable
    public Date getUserActivity(@Nonnull Integer userId) {
        if (!usersActivity.containsKey(userId)) {
            getUsersActivity(java.util.Collections.singletonList(userId));
        }
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        long period = params != null && params.has(ACTIVITY_PERIOD_KEY) ? params.get(ACTIVITY_PERIOD_KEY).getAsLong() : 0;
        Date lastActivity = usersActivity.get(userId);
        return lastActivity != null && new Date().getTime() < lastActivity.getTime() + period * 60000L ? lastActivity : null;
    }
}
