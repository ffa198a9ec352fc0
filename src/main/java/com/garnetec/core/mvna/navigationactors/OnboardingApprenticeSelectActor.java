/*
 * Catalog of user profiles from the profile collection, used by a mentor to pick an apprentice.
 * The filter hook limits the list to other users with both names set, the where hook adds name
 * search and the group filter, and the order hook sorts by last then first name. Picking goes
 * through the view: showAddTraineeConfirmation hands the user to the view's closure. addApprentice
 * then writes the current user's id into the picked profile's mentor field, waits for the answer
 * and, on success, runs the closure and leaves the screen.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Lets a mentor pick an apprentice among the named user profiles, with search. Picking a user
 * without a mentor makes the current user their mentor.
 */
public class OnboardingApprenticeSelectActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = OnboardingApprenticeSelectActor.class.getSimpleName();
    /**
     * Localization key read by getTitle.
     */
    private static final String LOCALIZATION_TITLE = "Title";
    /**
     * Field on the apprentice's profile that receives the mentor's profile id.
     */
    private static final String MENTOR_ID_FIELD = "mentorId";
    /**
     * Ascending by last name, then first name, matching setOrderByCondition.
     */
    private static final String DEFAULT_ORDER = "[{\"lastName\":true}, {\"firstName\":true}]";

    /**
     * Progress flag for the view; addApprentice always clears it, whatever the outcome.
     */
    private boolean addApprenticeProcess;
    /**
     * Gets the user and the closure to run once that user is added.
     */
    private ExecuteWithParamsOnViewClosure<UserProfileItem, ExecuteWithParamOnViewClosure> showAddTraineeConfirmationClosure;

    public OnboardingApprenticeSelectActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base result is not used, and the schema id is always replaced by the profile
        // collection.
        super.initParams();
        setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
        setIsSearchEnabled(true);
        setIsInfinityScrollEnabled(true);
        return getSchemaId() != null;
    }

    /**
     * Excludes the signed-in user and profiles without a name.
     */
    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery filter) {
        // Only profiles linked to a user id, not the signed-in user's own, and with non-empty
        // first and last names.
        WhereQuery condition = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.USER_ID_FIELD, AuthenticationManager.getInstance().getUserId())
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "");
        getFieldFilterCondition(condition);
        return filter.setGlobalCondition(condition);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery where) {
        // A null or empty search string adds no search; the group filter is always added.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            where = where.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD}, getSearchWorldsArray());
        }
        return where.and(getGroupsFilterCondition());
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery where) {
        // Replaces the base ordering, so searches get no similarity ranking.
        return where.orderBy(UserProfileItem.LAST_NAME_FIELD).thenBy(UserProfileItem.FIRST_NAME_FIELD);
    }

    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> loadedItems) {
        return ContactsCatalogActor.filterLoadedItems(loadedItems);
    }

    /**
     * Asks the view to confirm adding the user (or to show the user's mentor); the closure is run
     * with the user once the user was added.
     */
    public void showAddTraineeConfirmation(@Nullable UserProfileItem userProfileItem, @Nullable ExecuteWithParamOnViewClosure onAddedClosure) {
        // Without a view closure nothing is shown and nothing is added.
        if (showAddTraineeConfirmationClosure != null) {
            showAddTraineeConfirmationClosure.execute(userProfileItem, onAddedClosure);
        }
    }

    /**
     * Makes the current user the mentor of the user, and blocks until the backend answers, so it
     * runs off the UI thread. On success the closure gets the user and this screen closes. A
     * failure other than 401 or 404 shows the network error. The add process ends either way.
     */
    @SuppressWarnings("unchecked")
    public void addApprentice(@Nonnull UserProfileItem userProfileItem, @Nullable ExecuteWithParamOnViewClosure onAddedClosure) {
        // Without a current profile no request is sent, so successful stays false and only the
        // flag is reset.
        UserProfileItem mentor = UserProfileManager.getInstance().getCurrentUserProfile();
        final boolean[] successful = {false};
        if (mentor != null) {
            JsonObject body = new JsonObject();
            body.addProperty(MENTOR_ID_FIELD, mentor.getId());
            // Updates only the mentor field of the picked profile.
            RestServiceRequest request = GarnetecServiceClient.updateCollectionObjectRequest(getSchemaId(), userProfileItem.getId(), body.toString());
            final CountDownLatch latch = new CountDownLatch(1);
            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                    successful[0] = result.getSuccess();
                    // A 401 or 404 fails silently, without logging or a dialog.
                    if (!result.getSuccess() && result.getResponseCode() != 401 && result.getResponseCode() != 404) {
                        GarnetecLogger.logError(TAG, result.getWebException());
                        NetworkErrorHandlingUtils.getInstance().showModalNetworkError(String.valueOf(result.getResponseCode()));
                    }
                    latch.countDown();
                }
            });
            // Blocks the calling thread until the listener counts down.
            ThreadExecutorManager.awaitUninterruptibly(latch);
        }
        // Cleared before the callbacks, so the view sees the process ended even on failure.
        setAddApprenticeProcess(false);
        if (successful[0]) {
            if (onAddedClosure != null) {
                onAddedClosure.execute(userProfileItem);
            }
            // Only a stack controller is popped; otherwise the screen stays open after a success.
            if (getNavigationController() instanceof StackNavigationActor) {
                ((StackNavigationActor) getNavigationController()).navigateBack();
            }
        }
    }

    public String getTitle() {
        return getActorLocalizedString(LOCALIZATION_TITLE);
    }

    public boolean getAddApprenticeProcess() {
        return addApprenticeProcess;
    }

    public void setAddApprenticeProcess(boolean addApprenticeProcess) {
        this.addApprenticeProcess = addApprenticeProcess;
    }

    public void setShowAddTraineeConfirmationClosure(@Nullable ExecuteWithParamsOnViewClosure<UserProfileItem, ExecuteWithParamOnViewClosure> closure) {
        this.showAddTraineeConfirmationClosure = closure;
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
