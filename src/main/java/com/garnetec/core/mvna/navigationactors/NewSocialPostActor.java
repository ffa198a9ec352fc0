package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Writes a new social feed post, or edits the post given by objectId.
 */
public class NewSocialPostActor extends BaseNavigationActor {

    private static final String TAG = NewSocialPostActor.class.getSimpleName();
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_OBJECT_ID_KEY = "objectId";
    /**
     * JSON array text of the group ids a new post is given.
     */
    public static final String JSON_NEW_POST_GROUPS_KEY = "newPostGroupIds";

    private String schemaId;
    private String objectId;
    private String newPostGroupIds;
    private SocialFeedPostItem postItem;
    private ExecuteOnViewClosure onPostSavedClosure;

    /**
     * Succeeds only with a collection.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        schemaId = jsonDictionary.get(JSON_SCHEMA_ID_KEY);
        objectId = jsonDictionary.get(JSON_OBJECT_ID_KEY);
        newPostGroupIds = jsonDictionary.get(JSON_NEW_POST_GROUPS_KEY);
        return schemaId != null;
    }

    public boolean isEditMode() {
        return objectId != null;
    }

    /**
     * Loads the edited post, ignoring the cache. Blocks, so it runs off the UI thread; null for a
     * new post or when the post is gone.
     */
    @Nullable
    public SocialFeedPostItem loadPostItem() {
        if (isEditMode()) {
            postItem = CollectionManager.getItem(SocialFeedPostItem.class, schemaId, objectId, true);
        }
        return postItem;
    }

    /**
     * The text of the edited post, "" for a new post.
     */
    @Nonnull
    public String getPostText() {
        return postItem != null && postItem.getText() != null ? postItem.getText() : "";
    }

    /**
     * Creates the post (with the configured groups) or updates the edited one, and blocks until
     * the backend answers, so it runs off the UI thread. On success the saved closure runs. A
     * failure other than 401 or 404 shows the network error.
     */
    public boolean savePost(@Nonnull String text) {
        JsonObject body = new JsonObject();
        body.addProperty(SocialFeedPostItem.TEXT_FIELD, text);
        if (!isEditMode() && newPostGroupIds != null && !newPostGroupIds.isEmpty()) {
            body.add("groupIds", new JsonParser().parse(newPostGroupIds));
        }
        RestServiceRequest request = isEditMode()
                ? GarnetecServiceClient.updateCollectionObjectRequest(schemaId, objectId, body.toString())
                : GarnetecServiceClient.createCollectionObjectRequest(schemaId, body.toString());

        final boolean[] successful = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                successful[0] = result.getSuccess();
                if (!result.getSuccess() && result.getResponseCode() != 401 && result.getResponseCode() != 404) {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showModalNetworkError(String.valueOf(result.getResponseCode()));
                }
                latch.countDown();
            }
        });
        ThreadExecutorManager.awaitUninterruptibly(latch);
        if (successful[0] && onPostSavedClosure != null) {
            onPostSavedClosure.execute();
        }
        return successful[0];
    }

    public void setOnPostSavedClosure(@Nullable ExecuteOnViewClosure onPostSavedClosure) {
        this.onPostSavedClosure = onPostSavedClosure;
    }
}
