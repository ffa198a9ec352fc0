/*
 * Holds one comment's collection id, comment id and current text from the params, and saves new
 * text through an authenticated update request. saveComment turns the asynchronous request into a
 * blocking call with a latch. On success it updates the stored text and tells the view through a
 * closure. initParams must have run first, so that both ids are set before a save.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Edits the text of one comment, an object of the comments collection.
 */
public class EditCommentActor extends BaseNavigationActor {

    private static final String TAG = EditCommentActor.class.getSimpleName();
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_COMMENT_ID_KEY = "commentId";
    public static final String JSON_TEXT_KEY = "text";

    private String schemaId;
    private String commentId;
    private String commentText;
    private ExecuteWithParamOnViewClosure<String> onCommentSavedClosure;

    /**
     * Succeeds only with both the collection and the comment id.
     */
    @Override
    protected boolean initParams() {
        // The base class's result is ignored, so only the two ids decide success; a missing text
        // leaves getCommentText returning null.
        super.initParams();
        schemaId = jsonDictionary.get(JSON_SCHEMA_ID_KEY);
        commentId = jsonDictionary.get(JSON_COMMENT_ID_KEY);
        commentText = jsonDictionary.get(JSON_TEXT_KEY);
        return schemaId != null && commentId != null;
    }

    /**
     * Sends the new text and blocks until the backend answers. On success the stored text changes
     * and the saved closure gets it. A failure other than 401 or 404 shows the network error, and
     * the user may save again.
     */
    public boolean saveComment(@Nonnull final String text) {
        // A one-element array lets the anonymous listener write its result back into this method,
        // which a plain local boolean can't do.
        final boolean[] successful = {false};
        // The count is one: the listener counts it down once, which releases the wait below.
        final CountDownLatch latch = new CountDownLatch(1);
        JsonObject body = new JsonObject();
        body.addProperty(JSON_TEXT_KEY, text);
        RestServiceRequest request = GarnetecServiceClient.updateCollectionObjectRequest(schemaId, commentId, body.toString());
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                successful[0] = result.getSuccess();
                // 401 and 404 get no modal error. A 500, for example, logs the web exception and
                // shows the dialog with "500".
                if (!result.getSuccess() && result.getResponseCode() != 401 && result.getResponseCode() != 404) {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showModalNetworkError(String.valueOf(result.getResponseCode()));
                }
                // This is counted down on every result, success or failure, so the wait ends
                // whenever the listener is called.
                latch.countDown();
            }
        });
        // The wait ignores interrupts, so calling this on the UI thread would freeze it until the
        // answer comes.
        ThreadExecutorManager.awaitUninterruptibly(latch);
        // The stored text and the closure change here, on the calling thread after the wait, not
        // inside the listener.
        if (successful[0]) {
            commentText = text;
            if (onCommentSavedClosure != null) {
                onCommentSavedClosure.execute(text);
            }
        }
        return successful[0];
    }

    @Nullable
    public String getCommentText() {
        return commentText;
    }

    public void setOnCommentSavedClosure(@Nullable ExecuteWithParamOnViewClosure<String> onCommentSavedClosure) {
        this.onCommentSavedClosure = onCommentSavedClosure;
    }
}
