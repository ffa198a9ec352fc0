package com.garnetec.core.authentication;

import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The user's session with the backend. The first request that needs it creates the session;
 * requests sent meanwhile wait for it. Every request then carries the session header.
 */
public class AuthenticationManager {

    private static final String TAG = AuthenticationManager.class.getSimpleName();

    private static volatile AuthenticationManager instance;

    private volatile Session session;
    /**
     * Requests waiting for the session being created; null when no session request is running.
     */
    private List<PendingRequest> waitingForSession;

    public static AuthenticationManager getInstance() {
        if (instance == null) {
            synchronized (AuthenticationManager.class) {
                if (instance == null) {
                    instance = new AuthenticationManager();
                }
            }
        }
        return instance;
    }

    /**
     * True once the user has a session.
     */
    public static boolean isInitialized() {
        return instance != null && instance.session != null;
    }

    public void sendRequestWithGarnetecSession(@Nonnull RestServiceRequest request, @Nonnull RequestListener listener) {
        PendingRequest pending = new PendingRequest(request, listener);
        Session current;
        synchronized (this) {
            current = session;
            if (current == null) {
                boolean sessionRequested = waitingForSession != null;
                if (!sessionRequested) {
                    waitingForSession = new ArrayList<>();
                }
                waitingForSession.add(pending);
                if (sessionRequested) {
                    return;
                }
            }
        }
        if (current != null) {
            pending.send(current);
            return;
        }
        GarnetecServiceClient.getSessionRequest().addListener(new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestName, @Nonnull RestServiceRequestResult result) {
                Session newSession = result.getSuccess() ? parseSession(result.getResponse()) : null;
                List<PendingRequest> waiting;
                synchronized (AuthenticationManager.this) {
                    session = newSession;
                    waiting = waitingForSession;
                    waitingForSession = null;
                }
                // Without a session no request goes out: each listener gets the failure.
                result.setSuccess(newSession != null);
                for (PendingRequest waitingRequest : waiting) {
                    if (newSession != null) {
                        waitingRequest.send(newSession);
                    } else {
                        waitingRequest.listener.requestResult(requestName, result);
                    }
                }
            }
        }).send();
    }

    @Nullable
    private static Session parseSession(String response) {
        try {
            Session session = new Gson().fromJson(response, Session.class);
            return session != null && session.sessionId != null ? session : null;
        } catch (JsonParseException e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * Ends the session at the backend and forgets it; the next request creates a new one.
     */
    public void logout() {
        Session current = session;
        session = null;
        if (current != null) {
            GarnetecServiceClient.deleteSessionRequest()
                    .addHeader(GarnetecServiceClient.SESSION_HEADER, current.sessionId)
                    .send();
        }
    }

    public String getSessionId() {
        Session current = session;
        return current != null ? current.sessionId : null;
    }

    /**
     * Null while the user has no session.
     */
    public Integer getUserId() {
        Session current = session;
        return current != null ? current.userId : null;
    }

    public boolean isAnonymousUser() {
        Session current = session;
        return current == null || current.anonymous;
    }

    public boolean userAuthenticated() {
        return !isAnonymousUser();
    }

    /**
     * The user may go where either no allowed groups are listed or he is in one of them, and he
     * is in none of the forbidden groups.
     */
    public boolean checkAccessByGroup(@Nullable List<String> allowedGroups, @Nullable List<String> forbiddenGroups) {
        Session current = session;
        List<String> userGroups = current != null && current.groups != null ? current.groups : Collections.<String>emptyList();
        boolean allowed = allowedGroups == null || allowedGroups.isEmpty() || !Collections.disjoint(allowedGroups, userGroups);
        return allowed && (forbiddenGroups == null || Collections.disjoint(forbiddenGroups, userGroups));
    }

    private static class PendingRequest {
        final RestServiceRequest request;
        final RequestListener listener;

        PendingRequest(RestServiceRequest request, RequestListener listener) {
            this.request = request;
            this.listener = listener;
        }

        void send(final Session session) {
            request.addHeader(GarnetecServiceClient.SESSION_HEADER, session.sessionId);
            request.addListener(new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestName, @Nonnull RestServiceRequestResult result) {
                    // The backend no longer knows the session: the user has to log in again
                    // (told once, by the first request it refuses).
                    if (result.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED && session.refuse()) {
                        NetworkErrorHandlingUtils.getInstance().showTokenError();
                    }
                    listener.requestResult(requestName, result);
                }
            }).send();
        }
    }

    private static class Session {
        @SerializedName("sessionId")
        String sessionId;
        @SerializedName("userId")
        int userId;
        @SerializedName("groups")
        List<String> groups;
        @SerializedName("anonymous")
        boolean anonymous;
        transient boolean refused;

        /**
         * Marks the session refused by the backend; true the first time.
         */
        synchronized boolean refuse() {
            boolean first = !refused;
            refused = true;
            return first;
        }
    }
}
