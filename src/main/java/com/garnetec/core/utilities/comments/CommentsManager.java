package com.garnetec.core.utilities.comments;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.dto.Comment;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.garnetec.core.utilities.comments.dto.Like;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Comments on the objects of collections, kept in the backend collection named by the "comments"
 * service params: {"schemaId": comments collection, "collections": [commented collections],
 * "allowedGroups": [...], "forbiddenGroups": [...]}. A comment's likes are the ratings of the
 * comments collection. The blocking methods run on a background thread.
 */
public class CommentsManager {

    private static final String SERVICE_NAME = "comments";

    private static CommentsManager instance;

    private final Map<String, Integer> commentsCount = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public static synchronized CommentsManager getInstance() {
        if (instance == null) {
            instance = new CommentsManager();
        }
        return instance;
    }

    /**
     * Whether the user's groups may write comments and replies.
     */
    public boolean isAccessibleForUserGroup() {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && AuthenticationManager.getInstance().checkAccessByGroup(groups(params, "allowedGroups"), groups(params, "forbiddenGroups"));
    }

    /**
     * Whether the collection is commented and the item (when given) has not turned comments off.
     */
    public boolean isEnabledForCollectionAndItem(@Nullable String collectionName, @Nullable CommentingItem item) {
        List<String> collections = groups(DataSettingsManager.getServiceParams(SERVICE_NAME), "collections");
        return collections != null && collections.contains(collectionName) && (item == null || !item.getIsCommentsUnavailable());
    }

    /**
     * Loads the number of comments of each object (blocking); a failure keeps the known counts.
     */
    public void preloadCommentsCount(@Nonnull String schemaId, @Nonnull String[] objectIds) {
        RestServiceRequestResult result = send(query(new WhereQuery().equals("schemaId", schemaId).in("objectId", objectIds).include("objectId")));
        if (result.getSuccess()) {
            Map<String, Integer> counts = new HashMap<>();
            for (String objectId : objectIds) {
                counts.put(objectId, 0);
            }
            for (JsonElement comment : JsonParser.parseString(result.getResponse()).getAsJsonArray()) {
                String objectId = comment.getAsJsonObject().get("objectId").getAsString();
                counts.put(objectId, counts.get(objectId) + 1);
            }
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                commentsCount.put(key(schemaId, count.getKey()), count.getValue());
            }
        }
    }

    /**
     * The known number of comments of the object; null when not loaded.
     */
    @Nullable
    public Integer getCommentsCount(@Nullable String schemaId, @Nullable String objectId) {
        return commentsCount.get(key(schemaId, objectId));
    }

    /**
     * The object's comments, oldest first, with their likes and their authors' profiles cached
     * (blocking); null when loading failed.
     */
    @Nullable
    public List<Comment> loadComments(@Nonnull String schemaId, @Nonnull String objectId) {
        RestServiceRequestResult result = send(query(new WhereQuery().equals("schemaId", schemaId).equals("objectId", objectId).orderBy("createdAt")));
        if (!result.getSuccess()) {
            return null;
        }
        List<Comment> comments = gson.fromJson(result.getResponse(), new TypeToken<List<Comment>>() {
        }.getType());
        commentsCount.put(key(schemaId, objectId), comments.size());
        if (!comments.isEmpty()) {
            String[] ids = new String[comments.size()];
            Integer[] authorIds = new Integer[comments.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = comments.get(i).getId();
                authorIds[i] = comments.get(i).getAuthorId();
            }
            UserProfileManager.getInstance().getUserProfiles(authorIds);
            RestServiceRequestResult likes = send(GarnetecServiceClient.getRatingsRequest(getCommentsSchemaId(), ids));
            if (likes.getSuccess()) {
                JsonArray stats = JsonParser.parseString(likes.getResponse()).getAsJsonArray();
                for (int i = 0; i < ids.length && i < stats.size(); i++) {
                    comments.get(i).setLikes(gson.fromJson(stats.get(i), Like.class));
                }
            }
        }
        return comments;
    }

    /**
     * Posts the user's comment on the object, a reply when parentId is given (blocking); null when
     * it failed.
     */
    @Nullable
    public Comment addComment(@Nonnull String schemaId, @Nonnull String objectId, @Nullable String parentId, @Nonnull String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("schemaId", schemaId);
        comment.addProperty("objectId", objectId);
        comment.addProperty("parentId", parentId);
        comment.addProperty("text", text);
        comment.addProperty("authorId", AuthenticationManager.getInstance().getUserId());
        RestServiceRequestResult result = send(GarnetecServiceClient.createCollectionObjectRequest(getCommentsSchemaId(), comment.toString()));
        if (!result.getSuccess()) {
            return null;
        }
        Integer count = getCommentsCount(schemaId, objectId);
        commentsCount.put(key(schemaId, objectId), count == null ? 1 : count + 1);
        return gson.fromJson(result.getResponse(), Comment.class);
    }

    /**
     * Deletes the comment (blocking); false when it failed.
     */
    public boolean deleteComment(@Nonnull Comment comment) {
        boolean success = send(GarnetecServiceClient.deleteCollectionObjectRequest(getCommentsSchemaId(), comment.getId())).getSuccess();
        Integer count = getCommentsCount(comment.getSchemaId(), comment.getObjectId());
        if (success && count != null && count > 0) {
            commentsCount.put(key(comment.getSchemaId(), comment.getObjectId()), count - 1);
        }
        return success;
    }

    /**
     * Likes the comment, or takes the like back, in the background; the answer becomes its likes.
     */
    public void toggleLikeState(@Nonnull final Comment comment) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                boolean like = comment.getLikes() == null || !comment.getLikes().isLiked();
                RestServiceRequestResult result = send(GarnetecServiceClient.getLikeRequest(getCommentsSchemaId(), comment.getId(), like));
                if (result.getSuccess()) {
                    comment.setLikes(gson.fromJson(result.getResponse(), Like.class));
                }
            }
        });
    }

    /**
     * The collection that keeps the comments (EditCommentActor changes a comment there).
     */
    public String getCommentsSchemaId() {
        JsonObject params = DataSettingsManager.getServiceParams(SERVICE_NAME);
        return params != null && params.has("schemaId") ? params.get("schemaId").getAsString() : SERVICE_NAME;
    }

    private RestServiceRequest query(BaseQuery query) {
        RestServiceRequest request = GarnetecServiceClient.getCollectionItemsRequest(getCommentsSchemaId());
        request.setBodyQuery(query);
        return request;
    }

    private static RestServiceRequestResult send(RestServiceRequest request) {
        return CollectionManager.send(request, false);
    }

    private static String key(String schemaId, String objectId) {
        return schemaId + "/" + objectId;
    }

    @Nullable
    private static List<String> groups(@Nullable JsonObject params, String name) {
        return params != null && params.has(name) ? Arrays.asList(new Gson().fromJson(params.get(name), String[].class)) : null;
    }
}
