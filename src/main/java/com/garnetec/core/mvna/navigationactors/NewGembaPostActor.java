/*
 * Creates a gemba feed post from four text fields and reports the outcome synchronously.
 * initParams takes the target collection id from the actor params, and savePost needs it. savePost
 * builds a JSON body and sends a create request with the user's session. It then waits on a latch
 * until the listener records the result, and runs the saved closure only on success.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Writes a new post of a gemba feed: the walk's title, area, task and report.
 */
public class NewGembaPostActor extends BaseNavigationActor {

    /**
     * Log tag for failed saves.
     */
    private static final String TAG = NewGembaPostActor.class.getSimpleName();
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";

    /**
     * The collection the post is created in; without it initParams fails, so savePost can rely on
     * it.
     */
    private String schemaId;
    private ExecuteOnViewClosure onPostSavedClosure;

    /**
     * Succeeds only with a collection.
     */
    @Override
    protected boolean initParams() {
        // The base result is not used; whether the actor can start depends only on the schema id.
        super.initParams();
        schemaId = jsonDictionary.get(JSON_SCHEMA_ID_KEY);
        return schemaId != null;
    }

    /**
     * Creates the post and blocks until the backend answers, so it runs off the UI thread. On
     * success the saved closure runs; a failure other than 401 shows the network error.
     */
    public boolean savePost(@Nonnull String title, @Nonnull String area, @Nonnull String task, @Nonnull String report) {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("area", area);
        body.addProperty("task", task);
        body.addProperty("report", report);

        // A one-element array, because the anonymous listener can only capture effectively final
        // locals and must hand its result back to this thread.
        final boolean[] successful = {false};
        // Counts one callback: the single answer to the create request.
        final CountDownLatch latch = new CountDownLatch(1);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.createCollectionObjectRequest(schemaId, body.toString()), new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestId, @Nonnull RestServiceRequestResult result) {
                successful[0] = result.getSuccess();
                // A 401 also yields false, but it is neither logged nor shown as a dialog here.
                if (!result.getSuccess() && result.getResponseCode() != 401) {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showModalNetworkError(String.valueOf(result.getResponseCode()));
                }
                // Counted down last, so the waiting thread reads the final value of successful[0].
                latch.countDown();
            }
        });
        // Returning from the latch wait guarantees the listener's write to successful[0] is
        // visible here.
        ThreadExecutorManager.awaitUninterruptibly(latch);
        // The closure runs on the thread that called savePost, after the wait.
        if (successful[0] && onPostSavedClosure != null) {
            onPostSavedClosure.execute();
        }
        return successful[0];
    }

    /**
     * Passing null stops any callback after a save.
     */
    public void setOnPostSavedClosure(@Nullable ExecuteOnViewClosure onPostSavedClosure) {
        this.onPostSavedClosure = onPostSavedClosure;
    }
}
