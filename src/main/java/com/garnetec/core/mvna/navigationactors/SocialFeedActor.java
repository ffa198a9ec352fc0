/*
 * Lists social feed posts with infinite scroll and pull-to-refresh. initParams reads which groups
 * may create posts and which group ids new posts receive, before the base catalog setup runs.
 * Every query filters by groups, and a search string adds a text search plus similarity ordering
 * on top of the default order. After each page loads, preprocessLoadedItems fills view, rating,
 * comment-count and owner-profile caches for the loaded posts. The remaining methods open the post
 * page, editor or photo viewer through JSON parameters, delete posts synchronously and report the
 * newest post. The view supplies the reload and context-menu closures.
 */
package com.garnetec.core.mvna.navigationactors;

import android.text.TextUtils;

import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NewItemReturner;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsBadgesManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SocialFeedActor extends BaseCatalogActor<SocialFeedPostItem> implements NewItemReturner {

    public static final String LOCALIZATION_TIME_DELIMITER_KEY = "Date.TimeDelimiter";
    public static final String LOCALIZATION_DATE_TODAY_KEY = "Date.Today";
    public static final String LOCALIZATION_DATE_YESTERDAY_KEY = "Date.Yesterday";
    private static final String JSON_CREATE_POST_AVAILABLE_GROUPS = "newPostAvailableForGroups";
    private static final String JSON_NEW_POST_GROUPS = "newPostGroupIds";
    private final static String TAG = SocialFeedActor.class.getSimpleName();
    /**
     * JSON order list returned by getDefaultOrder, sorting on the createdAt field.
     */
    private static final String DEFAULT_ORDER = "[{\"createdAt\":false}]";

    private List<String> createPostAvailableGroups;
    private ExecuteOnViewClosure reloadClosure;
    private ExecuteOnViewClosure reloadWithSavePositionClosure;
    private ExecuteWithParamOnViewClosure showContextMenuClosure;
    private String newPostGroupIds;

    public SocialFeedActor(){
        super(SocialFeedPostItem.class);
    }
    /**
     * Null until isRatingEnabled first runs, after which the computed answer is cached for the
     * actor's lifetime.
     */
    private Boolean ratingEnabled;

    @Override
    protected boolean initParams() {
        setIsInfinityScrollEnabled(true);
        setPullToRefreshEnabled(true);
        // A missing key, a value of exactly "[]" or malformed JSON leaves the list null, which
        // isAllowCreatePost treats as allowing everyone; a value like "[ ]" passes this check but
        // parses to an empty list with the same effect.
        if (jsonDictionary.containsKey(JSON_CREATE_POST_AVAILABLE_GROUPS)
                && !jsonDictionary.get(JSON_CREATE_POST_AVAILABLE_GROUPS).equals("[]")) {
            try {
                Gson gson = new Gson();
                List<String> groups = gson.fromJson(jsonDictionary.get(JSON_CREATE_POST_AVAILABLE_GROUPS), new TypeToken<List<String>>() {}.getType());
                setCreatePostAvailableGroups(groups);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        // Kept as the raw JSON string and passed unchanged to the new-post editor by
        // newSocialPost.
        if (jsonDictionary.containsKey(JSON_NEW_POST_GROUPS)
                && !jsonDictionary.get(JSON_NEW_POST_GROUPS).equals("[]")) {
            try {
                newPostGroupIds = jsonDictionary.get(JSON_NEW_POST_GROUPS);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        // The base setup runs last, after the post-creation fields are already in place.
        return super.initParams();
    }

    @Override
    @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // Both branches apply the group filter; searching only adds a text search on the post text
        // field before it.
        if (this.getSearchString() != null && !this.getSearchString().isEmpty()) {
            query = query.search(new String[]{SocialFeedPostItem.TEXT_FIELD},
                    getSearchWorldsArray());
            return query.and(getGroupsFilterCondition());
        }
        else {
            return query.and(getGroupsFilterCondition());
        }
    }

    @Override
    @Nonnull
    protected OrderedQuery setOrderByCondition(WhereQuery whereQuery) {
        // When searching, a descending similarity term on the text field is added after the base
        // ordering.
        OrderedQuery orderedQuery = super.setOrderByCondition(whereQuery);
        if (this.getSearchString() != null && !this.getSearchString().isEmpty()) {
            orderedQuery = orderedQuery.addSimilarityOperation("desc", new String [] {SocialFeedPostItem.TEXT_FIELD}, new Integer[] {1}, getSearchString());
        }
        return orderedQuery;
    }

    @Override
    public List<SocialFeedPostItem> preprocessLoadedItems(List<SocialFeedPostItem> items) {
        // The contains checks keep each id once; for example three posts owned by 5, 5 and 7 give
        // ownersIds [5, 7].
        List<Integer> ownersIds = new LinkedList<>();
        List<String> itemsIds = new LinkedList<>();
        for (SocialFeedPostItem postItem: items) {
            if (!ownersIds.contains(postItem.getOwnerId())){
                ownersIds.add(postItem.getOwnerId());
            }
            if (!itemsIds.contains(postItem.getId())){
                itemsIds.add(postItem.getId());
            }
        }

        // ObjectViewsManager and its internal cache
        // Pre-load
        ObjectViewsManager.getInstance().preloadViewInfo(
                getSchemaId(), itemsIds.toArray(new String[itemsIds.size()]));

        // ObjectViewsBadgesManager
        ObjectViewsBadgesManager.getInstance().
                removeBadgesCount(getSchemaId());

        // RatingsManager and its internal cache
        // Preload with ratings for objects available
        if(this.isRatingEnabled()) {
            // Ratings are preloaded only when the collection has rating settings; the first call
            // here also caches that answer.
            RatingsManager.getInstance().loadRatings(getSchemaId(), itemsIds.toArray(new String[itemsIds.size()]));
        }

        // CommentsManager and its internal cache
        // Preload with comments count for displayed objects
        if (CommentsManager.getInstance().isEnabledForCollectionAndItem(getSchemaId(), null)) {
            // Comments are checked at collection level only, passing a null item.
            CommentsManager.getInstance().preloadCommentsCount(getSchemaId(), itemsIds.toArray(new String[itemsIds.size()]));
        }

        // UserProfileManager and its internal cache
        // get user profiles for displayed posts
        if (ownersIds.size() > 0 ){
            // Skipped for an empty page, where no owners were collected.
            UserProfileManager.getInstance().getUserProfiles(ownersIds.toArray(new Integer[ownersIds.size()]));
        }

        // Only the local id lists are cleared; the loaded items come back unchanged as the same
        // list.
        itemsIds.clear();
        ownersIds.clear();
        return items;
    }

    public void navigateToAttachments(SocialFeedPostItem postItem) {

        List<FileAttachment> attachments = postItem.getAttachmentsList();
        // Posts without attachments open nothing, but a post whose attachments include no usable
        // photo still opens the viewer with an empty fileIds value.
        if (attachments.size() <= 0) {
            return;
        }

        final JsonObject configurationParamsJson = new JsonObject();
        List<String> photoIdList = new LinkedList<>();

        for (FileAttachment a : attachments) {
            if (a.getAttachmentType() == FileAttachment.FileAttachmentType.photo
                    && a.getFileId() != null
                    && !a.getFileId().isEmpty()){
                photoIdList.add(a.getFileId());
            }
        }

        // Photo file ids are joined with commas, so two photos with ids A and B give "A,B".
        configurationParamsJson.addProperty("fileIds", TextUtils.join(",", photoIdList));

        // Double-brace initialisation builds an anonymous ActorConfiguration subclass naming the
        // target actor class and its JSON parameters; the other navigation methods build theirs
        // the same way.
        ActorConfiguration actorConfiguration = new ActorConfiguration(){{
            setName(PhotoViewerActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }};

        BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
        BaseNavigationActor rootNavigationActor = GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor();

        // The viewer is shown modally from the application's root actor rather than through this
        // actor's navigation controller.
        rootNavigationActor.presentModalActor(targetActor);

    }

    public void navigateTo(SocialFeedPostItem postItem) {
        navigateTo(postItem, false);
    }

    public void navigateTo(final SocialFeedPostItem postItem, final boolean scrollComment) {
        if (postItem == null) {
            return;
        }
        // The target actor is created and navigated to on a background task, so this method
        // returns before navigation happens.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", postItem.getId());
                configurationParamsJson.addProperty("schemaId", postItem.getCollectionName());
                if (scrollComment) {
                    configurationParamsJson.addProperty("scrollToCommentOnOpen", true);
                }
                BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration(){{
                    setName(SocialPostPageActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }});
                ((SocialPostPageActor)targetActor).setOnPostChangedClosure(reloadWithSavePositionClosure);
                getNavigationController().navigateTo(targetActor);

            }
        });
    }

    public void newSocialPost(ExecuteOnViewClosure onPostSavedClosure) {
        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty("schemaId", getSchemaId());
        // Group ids are forwarded under the same key they were read from, and only when some were
        // configured.
        if (newPostGroupIds != null && !newPostGroupIds.isEmpty()) {
            configurationParamsJson.addProperty(JSON_NEW_POST_GROUPS, newPostGroupIds);
        }

        ActorConfiguration actorConfiguration = new ActorConfiguration(){{
            setName(NewSocialPostActor.class.getSimpleName());
            setParamsString(configurationParamsJson.toString());
        }};

        BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(actorConfiguration);

        ((NewSocialPostActor)targetActor).setOnPostSavedClosure(onPostSavedClosure);
        BaseNavigationActor rootNavigationActor = GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor();
        rootNavigationActor.presentModalActor(targetActor);
    }

    public boolean isRatingEnabled() {
        if (this.ratingEnabled == null){
            // Rating counts as enabled whenever the collection has any rating settings; later
            // settings changes are not seen because the answer is cached.
            this.ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }

        return this.ratingEnabled;
    }

    public void openContextMenu(SocialFeedPostItem postItem) {
        if (showContextMenuClosure != null) {
            showContextMenuClosure.execute(postItem);
        }
    }

    public void setShowContextMenuClosure(ExecuteWithParamOnViewClosure closure) {
        this.showContextMenuClosure = closure;
    }

    public boolean deletePost(final SocialFeedPostItem postItem) {
        // The one-element array lets the anonymous listener set the result, and the latch of count
        // one makes the caller wait for exactly one outcome.
        final Boolean[] successful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest request = GarnetecServiceClient.deleteCollectionObjectRequest(postItem.getCollectionName(), postItem.getId());
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    successful[0] = true;
                    latch.countDown();
                } else if (result.getResponseCode() == 401 || result.getResponseCode() == 404) {
                    successful[0] = false;
                    latch.countDown();
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    // Any other failure shows a retry dialog; choosing retry runs deletePost
                    // again, which waits on its own latch, and passes that result up, while
                    // cancelling returns false.
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            successful[0] = deletePost(postItem);
                            latch.countDown();
                        }

                        @Override
                        public void onNegative() {
                            successful[0] = false;
                            latch.countDown();
                        }
                    }, request, result);
                }

            }
        });
        try {
            // Waits with no timeout, so the calling thread stays blocked until one of the
            // callbacks counts down.
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
            // Restores the interrupt flag that await cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return false;
        }
        // Every branch sets the flag before counting down, so it is non-null when unboxed here.
        return successful[0];
    }

    /**
     * Reuses the new-post editor, passing objectId to select the post, and shows it modally from
     * the root actor, unlike navigateTo, which pushes onto this actor's controller.
     */
    public void editPost(final SocialFeedPostItem postItem) {
        if (postItem == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", postItem.getId());
                configurationParamsJson.addProperty("schemaId", postItem.getCollectionName());
                BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration(){{
                    setName(NewSocialPostActor.class.getSimpleName());
                    setParamsString(configurationParamsJson.toString());
                }});
                ((NewSocialPostActor) targetActor).setOnPostSavedClosure(reloadWithSavePositionClosure);
                GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(targetActor);
            }
        });
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

    public void setReloadClosure(ExecuteOnViewClosure reloadClosure) {
        this.reloadClosure = reloadClosure;
    }

    public void setReloadWithSavePositionClosure(ExecuteOnViewClosure reloadWithSavePositionClosure) {
        this.reloadWithSavePositionClosure = reloadWithSavePositionClosure;
    }

    public void setCreatePostAvailableGroups(@Nullable List<String> groupId) {
        this.createPostAvailableGroups = groupId;
    }

    @Nullable
    public List<String> getCreatePostAvailableGroups() {
        return createPostAvailableGroups;
    }

    /**
     * Creation is open when no groups are configured or the list is empty; otherwise the user must
     * belong to one of them, with no forbidden groups checked.
     */
    public boolean isAllowCreatePost() {
        return (createPostAvailableGroups == null) || (createPostAvailableGroups.isEmpty()) ||
                AuthenticationManager.getInstance().checkAccessByGroup(createPostAvailableGroups, null);
    }


    @Nullable
    @Override
    public SocialFeedPostItem getNewItem() {
        // Uses the feed's current query and takes the first update entry as the new item; the
        // result is a stub holding only the collection name and id, or null when no query exists
        // or nothing is returned.
        OrderedQuery orderedQuery = getOrderedQuery();
        if (orderedQuery != null) {
            List<UpdateInfo> updateInfoList = CollectionManager.getItemsUpdateInfo(getSchemaId(), orderedQuery);
            if (updateInfoList != null && updateInfoList.size() > 0) {
                SocialFeedPostItem socialFeedPostItem = new SocialFeedPostItem();
                socialFeedPostItem.setCollectionName(getSchemaId());
                socialFeedPostItem.setId(updateInfoList.get(0).getId());
                return socialFeedPostItem;
            }
        }
        return null;
    }
}
