/*
 * Backs the detail page for a single user profile. initParams clears the messenger and
 * custom-button flags and reads an optional custom button from the "contactsPageButtons" service
 * entry in the app configuration. loadRelatedData builds the header texts and collects the events
 * this user belongs to across all event collections. It enables messaging and the custom button
 * only when the profile has a user id and is not the current user's own profile. Ratings load on a
 * background thread and are passed to a registered closure. Several getters compute their value on
 * first use and cache it, and the static navigate methods build a params JSON to open this page.
 */
package com.garnetec.core.mvna.navigationactors;

import androidx.databinding.ObservableBoolean;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class ContactsPageActor extends BasePageActor<UserProfileItem> {

    private static final String TAG = ContactsPageActor.class.getSimpleName();

    private static final String JSON_CUSTOM_BUTTON_SERVICE_KEY = "contactsPageButtons";

    private static final String JSON_CUSTOM_BUTTON_ENABLED_KEY = "isEnabled";
    private static final String JSON_CUSTOM_BUTTON_TITLE_SECTION_KEY = "title";
    private static final String JSON_CUSTOM_BUTTON_ICON_SECTION_KEY = "icon";
    private static final String JSON_CUSTOM_BUTTON_PLATFORM_ICON_KEY = "android";
    private static final String JSON_CUSTOM_BUTTON_URL_FORMAT_KEY = "urlFormat";
    private static final String JSON_CUSTOM_BUTTON_ALLOWED_GROUPS_KEY = "allowedGroups";
    private static final String JSON_CUSTOM_BUTTON_FORBIDDEN_GROUPS_KEY = "forbiddenGroups";

    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * Filled from getCurrentCommonCSS on first read and read again whenever it is still null or
     * empty.
     */
    @Nullable private String configurationCss;
    private String sessionFromNativeJson;
    private String headerTitle;
    private String headerSubTitle;
    private boolean messengerEnabled;
    private boolean customButtonEnabled;
    private CustomButton customButton;
    private List<EventCatalogItem> childEventItems;
    public ObservableBoolean showLoading = new ObservableBoolean();
    private RatingsManager.RatingsStats ratingsStats;
    private ExecuteWithParamOnViewClosure<RatingsManager.RatingsStats> onRatingLoadedClosure;

    /**
     * A null value means the setting has not been computed yet, and isRatingEnabled caches the
     * result here.
     */
    private Boolean ratingEnabled = null;
    /**
     * A null value means not yet computed, and isUserProfileActive fills it from loadUserActivity
     * on first call.
     */
    private Boolean userProfileActive;

    public ContactsPageActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        // Both flags start false, and loadRelatedData sets them true only when its checks pass.
        setMessengerEnabled(false);
        setCustomButtonEnabled(false);
        getCustomButtonSettingsFromConfiguration();
        return result;
    }

    @Override
    protected void loadRelatedData() {
        if (getPageActorItem() == null)
            return;

        setHeaderTitle(getPageActorItem().getNameText());

        // Joins company and position with ", ". For example, company "North" with position "Lead"
        // gives "North, Lead", only position gives "Lead", and neither gives "".
        StringBuilder builder = new StringBuilder();
        if (getPageActorItem().getCompany() != null && !getPageActorItem().getCompany().isEmpty()) {
            builder.append(getPageActorItem().getCompany());
        }
        if (getPageActorItem().getPosition() != null && !getPageActorItem().getPosition().isEmpty()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(getPageActorItem().getPosition());
        }
        setHeaderSubTitle(builder.toString());

        loadChildEventItems();

        // Compares profile ids (getId), not user ids, to exclude the current user's own page. When
        // no one is logged in, any profile with a user id qualifies.
        if (getPageActorItem().getUserId() != null &&
				(UserProfileManager.getInstance().getCurrentUserProfile() == null || !getPageActorItem().getId().equals(UserProfileManager.getInstance().getCurrentUserProfile().getId()))) {
            if (MessengerManager.getInstance().isEnabled() && MessengerManager.getInstance().isMessengerAccessible()) {
                messengerEnabled = true;
            }
            // The button must have been parsed in initParams, and the group check uses its allowed
            // and forbidden lists.
            if (customButton != null &&
                    AuthenticationManager.getInstance().checkAccessByGroup(customButton.getAllowedGroups(),customButton.getForbiddenGroups())) {
                setCustomButtonEnabled(true);
            }
        }
    }

    /**
     * Returns true only if the item and its user id exist, the activity indicator is enabled and
     * UserProfileManager has an activity entry for that user.
     */
    private boolean loadUserActivity() {
        return getPageActorItem() != null && getPageActorItem().getUserId() != null &&
                UserProfileManager.getInstance().isActivityIndicatorEnabled() &&
                UserProfileManager.getInstance().getUserActivity(getPageActorItem().getUserId()) != null;
    }

    private void getCustomButtonSettingsFromConfiguration() {
        // Cleared first so that every early return or parse failure below leaves no button.
        setCustomButton(null);
        AppConfiguration appConfiguration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (appConfiguration == null || appConfiguration.getServicesParams() == null)
            return;

        // find returns the first entry whose name matches, or null if none does.
        ServiceParams params = IterableUtils.find(appConfiguration.getServicesParams(), new Predicate<ServiceParams>() {
            @Override
            public boolean evaluate(ServiceParams object) {
                return object.getName().equals(JSON_CUSTOM_BUTTON_SERVICE_KEY);
            }
        });

        if (params == null ||
                params.getParamsString() == null || params.getParamsString().isEmpty())
            return;

        try {
            JsonElement jValue = new JsonParser().parse(params.getParamsString());
            JsonObject jBody = jValue.getAsJsonObject();

            // A missing or false isEnabled key means no button is built.
            if (!jBody.has(JSON_CUSTOM_BUTTON_ENABLED_KEY) ||
                    !jBody.get(JSON_CUSTOM_BUTTON_ENABLED_KEY).getAsBoolean()) {
                return;
            }

            CustomButton customButton = new CustomButton();

            if (jBody.has(JSON_CUSTOM_BUTTON_URL_FORMAT_KEY))
                customButton.setUrlFormat(jBody.get(JSON_CUSTOM_BUTTON_URL_FORMAT_KEY).getAsString());

            if (jBody.has(JSON_CUSTOM_BUTTON_TITLE_SECTION_KEY)) {
                JsonObject jTitleSection = jBody.get(JSON_CUSTOM_BUTTON_TITLE_SECTION_KEY).getAsJsonObject();
                // The title is chosen from the selected language first, then from "en". If neither
                // key exists the title stays null, and getTitle then returns "".
                String languageTitle = AppConfigurationManager.getInstance().getSelectedLanguage();
                if (languageTitle != null && jTitleSection.has(languageTitle)) {
                    customButton.setTitle(jTitleSection.get(languageTitle).getAsString());
                } else if (jTitleSection.has(DEFAULT_LANGUAGE)) {
                    customButton.setTitle(jTitleSection.get(DEFAULT_LANGUAGE).getAsString());
                }
            }

            if (jBody.has(JSON_CUSTOM_BUTTON_ICON_SECTION_KEY)) {
                JsonElement jIconSection = jBody.get(JSON_CUSTOM_BUTTON_ICON_SECTION_KEY);
                // If the icon section has no android entry, getAsString fails and the catch below
                // logs it, so no button is set.
                customButton.setIcon(jIconSection.getAsJsonObject().get(JSON_CUSTOM_BUTTON_PLATFORM_ICON_KEY).getAsString());
            }

            if (jBody.has(JSON_CUSTOM_BUTTON_ALLOWED_GROUPS_KEY)) {
                JsonElement jGroups = jBody.get(JSON_CUSTOM_BUTTON_ALLOWED_GROUPS_KEY);
                // Gson reads the JSON array into a List<String> through the TypeToken.
                customButton.setAllowedGroups(new Gson().fromJson(jGroups, new TypeToken<List<String>>(){}.getType()));
            }

            if (jBody.has(JSON_CUSTOM_BUTTON_FORBIDDEN_GROUPS_KEY)) {
                JsonElement jGroups = jBody.get(JSON_CUSTOM_BUTTON_FORBIDDEN_GROUPS_KEY);
                customButton.setForbiddenGroups(new Gson().fromJson(jGroups, new TypeToken<List<String>>(){}.getType()));
            }

            // Set only after every section has parsed, so a partly built button is never stored.
            setCustomButton(customButton);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    @Nullable public String getConfigurationCss() {
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull public String getSessionFromNativeJson() {
        // Fetched lazily and retried on each call while empty, but only after
        // AppConfigurationManager is initialized, otherwise the current field value is returned.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    public boolean isFavoritesEnabled() {
        return FavoritesManager.getInstance().isEnabledForCollection(this.getSchemaId());
    }

    public void setHeaderTitle(@Nonnull String headerTitle) {
        this.headerTitle = headerTitle;
    }

    @Nonnull public String getHeaderTitle() {
        if (headerTitle == null) {
            headerTitle = "";
        }
        return headerTitle;
    }

    public void setHeaderSubTitle(@Nonnull String headerSubTitle) {
        this.headerSubTitle = headerSubTitle;
    }

    @Nonnull public String getHeaderSubTitle() {
        if (headerSubTitle == null) {
            headerSubTitle = "";
        }
        return headerSubTitle;
    }

    @Nullable
    public List<EventCatalogItem> getChildEventItems() {
        return childEventItems;
    }

    /**
     * Early returns keep whatever childEventItems held before, and a run that finds no events sets
     * it to null. The membership map is keyed by collection id, and each value is the list of
     * event ids this user belongs to.
     */
    public void loadChildEventItems() {
        List<String> collectionIds = CollectionManager.getCollectionIdsByType(CollectionType.eventCatalogItem);
        if (collectionIds == null || collectionIds.size() == 0 || getPageActorItem() == null || getPageActorItem().getUserId() == null) {
            return;
        }

        HashMap<String, List<String>> eventsIds = EventMembershipsManager.getInstance().getUserEventsIds(collectionIds, getPageActorItem().getUserId());
        if (eventsIds == null || eventsIds.isEmpty()) {
            return;
        }

        List<EventCatalogItem> result = null;
        for (String collectionId : collectionIds) {
            OrderedQuery eventCondition = null;
            if (eventsIds.containsKey(collectionId) && eventsIds.get(collectionId) != null && !eventsIds.get(collectionId).isEmpty()) {
                // Only events with those ids that have a beginAt value and pass the groups filter
                // are selected. The per-collection order is replaced by the sort below once the
                // results are merged.
                eventCondition = new WhereQuery().in("id", eventsIds.get(collectionId).toArray(new String[eventsIds.get(collectionId).size()])).exists("beginAt")
                        .and(BaseCatalogActor.getGroupsFilterCondition())
                        .orderBy(EventCatalogItem.BEGIN_AT_FIELD).thenBy("orderIndex").thenBy(EventCatalogItem.TITLE_FIELD);
            }

            if (eventCondition != null) {
                CollectionItems<EventCatalogItem> eventItems = CollectionManager.getItems(EventCatalogItem.class, collectionId, eventCondition);
                if (eventItems.getItems() != null) {
                    if (result == null) {
                        result = new LinkedList<>();
                    }
                    result.addAll(eventItems.getItems());
                }
            }
        }

        if (result != null && !result.isEmpty()) {
            // Sorts by latest beginAt first, then by ascending orderIndex with non-null before
            // null, then by title ignoring case. For example, two events at the same time with
            // orderIndex 1 and 2 come out in that order, and an event with a null index follows
            // both.
            Collections.sort(result, new Comparator<EventCatalogItem>() {
                @Override
                public int compare(EventCatalogItem di1, EventCatalogItem di2) {
                    if (di1.getBeginAt().getTime() > di2.getBeginAt().getTime()) {
                        return -1;
                    } else if (di1.getBeginAt().getTime() < di2.getBeginAt().getTime()) {
                        return 1;
                    } else if ((di2.getOrderIndex() == null && di1.getOrderIndex() != null) ||
                            (di1.getOrderIndex() != null && di2.getOrderIndex() != null && di1.getOrderIndex() < di2.getOrderIndex())) {
                        return -1;
                    } else if ((di1.getOrderIndex() == null && di2.getOrderIndex() != null) ||
                            (di2.getOrderIndex() != null && di1.getOrderIndex() != null && di1.getOrderIndex() > di2.getOrderIndex())) {
                        return 1;
                    } else {
                        return di1.getTitle().compareToIgnoreCase(di2.getTitle());
                    }
                }
            });
        }

        childEventItems = result;
    }

    public void loadRatingsStats() {
        // The query and the closure call both run inside the submitted Runnable, not on the
        // caller's thread, and nothing runs when rating is disabled.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (isRatingEnabled()) {
                    ratingsStats = RatingsManager.getInstance().getRating(getSchemaId(), getObjectId(), true);
                    if (onRatingLoadedClosure != null) {
                        onRatingLoadedClosure.execute(ratingsStats);
                    }
                }
            }
        });
    }

    private void setMessengerEnabled(boolean value) {
        this.messengerEnabled = value;
    }

    public boolean isMessengerEnabled() {
        return messengerEnabled;
    }

    public boolean isRatingEnabled() {
        if (ratingEnabled == null) {
            // Computed once: true when RatingsManager has settings for this schema id.
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled.booleanValue();
    }

    public boolean isUserProfileActive() {
        if (userProfileActive == null) {
            userProfileActive = loadUserActivity();
        }
        return userProfileActive.booleanValue();
    }

    public void setRatingsStats(@Nonnull RatingsManager.RatingsStats ratingsStats) {
        this.ratingsStats = ratingsStats;
    }

    public void setOnRatingLoadedClosure(ExecuteWithParamOnViewClosure<RatingsManager.RatingsStats> onRatingLoadedClosure) {
        this.onRatingLoadedClosure = onRatingLoadedClosure;
    }

    public void openMessages() {
        // The loading flag stays set until createOrOpenRoom calls the closure that clears it.
        showLoading.set(true);

        MessengerRoomManager.getInstance().createOrOpenRoom(getNavigationController(), getPageActorItem().getUserId(), new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                showLoading.set(false);
            }
        });
    }

    public void openCustomButton() {
        if (getPageActorItem() == null || getPageActorItem().getUserId() == null || getCustomButton() == null) {
            return;
        }

        final JsonObject configurationParamsJson = new JsonObject();

        // getUrl replaces {userId} in the format, and a null format gives a null URL, which aborts
        // the navigation.
        final String url = getCustomButton().getUrl(getPageActorItem().getUserId());
        if (url == null) {
            return;
        }

        configurationParamsJson.addProperty("url", url);
        configurationParamsJson.addProperty("title", getCustomButton().getTitle());
        configurationParamsJson.addProperty("kioskMode", "true");
        // Both flags are passed as the string "true", not as JSON booleans.
        configurationParamsJson.addProperty("shareSessionInfo", "true");

        // Double-brace initialization creates an anonymous ActorConfiguration subclass whose
        // initializer sets the name and params.
        BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(WebBrowserActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }});

        getNavigationController().navigateTo(actor);
    }

    public boolean isCustomButtonEnabled() {
        return customButtonEnabled;
    }

    private void setCustomButtonEnabled(boolean customButtonEnabled) {
        this.customButtonEnabled = customButtonEnabled;
    }

    private void setCustomButton(@Nullable CustomButton customButton) {
        this.customButton = customButton;
    }

    @Nullable public CustomButton getCustomButton() {
        return customButton;
    }

    /**
     * With no controller, the page is shown modally on the root actor.
     */
    public static void navigate(final UserProfileItem item) {
        ContactsPageActor.navigate(null, item);
    }

    public static void navigate(@Nullable final NavigationController navigationController, final UserProfileItem item) {
        if (item == null)
            return;

        // The data settings lookup and the navigation both happen on the submitted background
        // Runnable, so this method returns before the page opens.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", item.getId());
                String collectionName = item.getCollectionName();
                // schemaId is the item's own collection name only when that collection's settings
                // say userProfile. Otherwise, including a null or empty name, it falls back to
                // UserProfileManager's profile schema id.
                DataSettings collectionSettings = (collectionName != null && !collectionName.isEmpty()) ?
                        DataSettingsManager.getDataSettings(collectionName) : null;
                configurationParamsJson.addProperty("schemaId", (collectionSettings == null || collectionSettings.getCollectionType() != CollectionType.userProfile) ?
                        UserProfileManager.getInstance().getProfileSchemaId() : collectionName);

                BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName(ContactsPageActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }});

                if (navigationController != null) {
                    navigationController.navigateTo(actor);
                } else {
                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(actor);
                }
            }
        });
    }

    /**
     * Inner (non-static) class that holds the parsed button settings, so each instance is bound to
     * its ContactsPageActor.
     */
    public class CustomButton {

        private String urlFormat;
        private String icon;
        private String title;
        private List<String> allowedGroups;
        private List<String> forbiddenGroups;

        /**
         * String.replace substitutes every {userId}. For example, format "/profile/{userId}" with
         * userId 42 gives "/profile/42".
         */
        @Nullable public String getUrl(int userId) {
            return (getUrlFormat() != null) ?
                    getUrlFormat().replace("{userId}", String.valueOf(userId)) : null;
        }

        @Nullable public String getUrlFormat() {
            return urlFormat;
        }

        public void setUrlFormat(@Nullable String urlFormat) {
            this.urlFormat = urlFormat;
        }

        @Nullable public String getIcon() {
            return icon;
        }

        public void setIcon(@Nullable String icon) {
            this.icon = icon;
        }

        @Nonnull public String getTitle() {
            // Stores "" on the first null read, so callers never receive null.
            if (title == null) {
                title = "";
            }
            return title;
        }

        public void setTitle(@Nullable String title) {
            this.title = title;
        }

        @Nullable public List<String> getAllowedGroups() {
            return allowedGroups;
        }

        public void setAllowedGroups(@Nullable List<String> allowedGroups) {
            this.allowedGroups = allowedGroups;
        }

        @Nullable public List<String> getForbiddenGroups() {
            return forbiddenGroups;
        }

        public void setForbiddenGroups(@Nullable List<String> forbiddenGroups) {
            this.forbiddenGroups = forbiddenGroups;
        }
    }

    /**
     * Returns false when AuthenticationManager is not initialized or the configured list is empty.
     * A null list allows every user, and any other list is checked against the user's groups with
     * no forbidden groups.
     */
    public boolean allowShowPhoneNumber(){
        List<String> allowedGroups = UserProfileManager.getInstance().getContactsAvailableForGroups();
        if (AuthenticationManager.isInitialized() && (allowedGroups == null || !allowedGroups.isEmpty())) {
            return allowedGroups == null || AuthenticationManager.getInstance().checkAccessByGroup(allowedGroups, null);
        }
        return false;
    }
}
