package com.garnetec.core.sal;

import android.net.Uri;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the requests of the backend's REST API. Each endpoint is a path under the service URL;
 * the caller sends the request with the session header (SESSION_HEADER) added.
 */
public final class GarnetecServiceClient {
   /** Response header holding the number of items that match a collection query. */
   public static final String ITEMS_COUNT_HEADER = "X-Garnetec-Items-Count";
   /** Request header carrying the session id. */
   public static final String SESSION_HEADER = "X-Garnetec-Session";
   private static final String SERVICE_URL_PROPERTY = "garnetec.service.url";

   private GarnetecServiceClient() {
   }

   /**
    * The system property garnetec.service.url when set, else the garnetec_service_url setting.
    * Ends with a slash.
    */
   public static String getServiceUrl() {
      String url = System.getProperty(SERVICE_URL_PROPERTY);
      return url != null ? url : GarnetecIoC.getApplicationContext().getString(R.string.garnetec_service_url);
   }

   /** POST sessions: {"sessionId", "userId", "groups", "anonymous"} for the device's user. */
   public static RestServiceRequest getSessionRequest() {
      return request(HttpMethod.Post, "sessions");
   }

   /** DELETE sessions: ends the session sent in the header. */
   public static RestServiceRequest deleteSessionRequest() {
      return request(HttpMethod.Delete, "sessions");
   }

   /** GET configuration: the app's configuration document. */
   public static RestServiceRequest getConfigurationRequest() {
      return request(HttpMethod.Get, "configuration");
   }

   /**
    * POST collections/{name}/query with the query set by setBodyQuery: the matching items as a
    * JSON array; the count of all matches is in ITEMS_COUNT_HEADER (the array is empty for a
    * count query).
    */
   public static RestServiceRequest getCollectionItemsRequest(String collectionName) {
      return jsonRequest(HttpMethod.Post, null, "collections", collectionName, "query");
   }

   /**
    * POST collections/{name}/updateInfo with a query body: [{"id", "updatedAt"}] of the matches;
    * with a batch body (setBatchBodyQuery) those of each query in turn.
    */
   public static RestServiceRequest getCollectionItemsUpdateInfoRequest(String collectionName) {
      return jsonRequest(HttpMethod.Post, null, "collections", collectionName, "updateInfo");
   }

   /** GET collections/{name}/items/{id}: the item. */
   public static RestServiceRequest getCollectionItemRequest(String collectionName, String itemId) {
      return request(HttpMethod.Get, "collections", collectionName, "items", itemId);
   }

   /** POST collections/{name}/items with the item's JSON: the stored item with id and dates. */
   public static RestServiceRequest createCollectionObjectRequest(String collectionName, String json) {
      return jsonRequest(HttpMethod.Post, json, "collections", collectionName, "items");
   }

   /** PUT collections/{name}/items/{id} with the changed fields: the updated item. */
   public static RestServiceRequest updateCollectionObjectRequest(String collectionName, String itemId, String json) {
      return jsonRequest(HttpMethod.Update, json, "collections", collectionName, "items", itemId);
   }

   /** DELETE collections/{name}/items/{id}. */
   public static RestServiceRequest deleteCollectionObjectRequest(String collectionName, String itemId) {
      return request(HttpMethod.Delete, "collections", collectionName, "items", itemId);
   }

   /**
    * GET favorites: the session user's favourites [{"id", "collectionName", "objectId",
    * "isMandatory" ("true"/"false"), "createdAt", "updatedAt"}].
    */
   public static RestServiceRequest getFavoritesRequest() {
      return request(HttpMethod.Get, "favorites");
   }

   /** POST favorites with {"collectionName", "objectId"}: the new favourite. */
   public static RestServiceRequest addFavoriteRequest(String collectionName, String objectId) {
      JsonObject favorite = new JsonObject();
      favorite.addProperty("collectionName", collectionName);
      favorite.addProperty("objectId", objectId);
      return jsonRequest(HttpMethod.Post, favorite.toString(), "favorites");
   }

   /** DELETE favorites/{id}; a mandatory favourite answers 403. */
   public static RestServiceRequest deleteFavoriteRequest(String favoriteId) {
      return request(HttpMethod.Delete, "favorites", favoriteId);
   }

   /**
    * GET ratings/{collectionName}?objectIds=..: [{"objectId", "likesCount", "liked"}], liked by the
    * session user.
    */
   public static RestServiceRequest getRatingsRequest(String collectionName, String[] objectIds) {
      return request(HttpMethod.Get, "ratings", collectionName).addArrayParameter("objectIds", objectIds);
   }

   /**
    * ratings/{collectionName}/{objectId}/like: POST likes the object as the session user, DELETE
    * takes the like back; both answer the object's {"objectId", "likesCount", "liked"}.
    */
   public static RestServiceRequest getLikeRequest(String collectionName, String objectId, boolean like) {
      return request(like ? HttpMethod.Post : HttpMethod.Delete, "ratings", collectionName, objectId, "like");
   }

   /** GET users/activity?userIds=..: [{"userId", "lastActivity"}] of those users that were active. */
   public static RestServiceRequest getUsersActivityRequest(String[] userIds) {
      return request(HttpMethod.Get, "users", "activity").addArrayParameter("userIds", userIds);
   }

   /**
    * GET views/{collectionName}?objectIds=..: [{"objectId", "viewsCount", "viewed"}], viewed by the
    * session user.
    */
   public static RestServiceRequest getObjectViewsRequest(String collectionName, String[] objectIds) {
      return request(HttpMethod.Get, "views", collectionName).addArrayParameter("objectIds", objectIds);
   }

   /** POST views/{collectionName}/{objectId}: marks the object viewed by the session user; its stats. */
   public static RestServiceRequest getObjectViewRequest(String collectionName, String objectId) {
      return request(HttpMethod.Post, "views", collectionName, objectId);
   }

   /** POST files with {"name", "roomId"}: the new file record {"id", ...}, still without content. */
   public static RestServiceRequest postAttachmentFileRequest(String fileName, String roomId) {
      JsonObject file = new JsonObject();
      file.addProperty("name", fileName);
      file.addProperty("roomId", roomId);
      return jsonRequest(HttpMethod.Post, file.toString(), "files");
   }

   /** POST files/{id}/content: the bytes as the multipart form part "file". */
   public static RestServiceRequest uploadFileRequest(String fileId, String fileName, byte[] content) {
      RestServiceRequest request = request(HttpMethod.Post, "files", fileId, "content");
      request.setMultipartContent(new MultipartBody.Builder()
         .setType(MultipartBody.FORM)
         .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), content))
         .build());
      return request;
   }

   /** DELETE files/{id}. */
   public static RestServiceRequest deleteFileRequest(String fileId) {
      return request(HttpMethod.Delete, "files", fileId);
   }

   public static Uri getBackendImageUri(String fileId, Integer width, Integer height) {
      return getBackendImageUri(fileId, width, height, null);
   }

   /**
    * files/{id}/image?width=&height=&stretch= (each only when given), or null without a file id.
    */
   public static Uri getBackendImageUri(String fileId, Integer width, Integer height, BackendImageStretch stretch) {
      if (fileId == null || fileId.isEmpty()) {
         return null;
      }
      Uri.Builder builder = Uri.parse(getServiceUrl()).buildUpon().appendPath("files").appendPath(fileId).appendPath("image");
      if (width != null) {
         builder.appendQueryParameter("width", String.valueOf(width));
      }
      if (height != null) {
         builder.appendQueryParameter("height", String.valueOf(height));
      }
      if (stretch != null) {
         builder.appendQueryParameter("stretch", stretch.name());
      }
      return builder.build();
   }

   /**
    * GET events/{schemaId}/memberships?objectIds=..&onlyOwn=: memberships to those events (all of
    * the schema without ids), only the session user's with onlyOwn.
    */
   public static RestServiceRequest getMembershipsRequest(String schemaId, String[] objectIds, Boolean onlyOwn) {
      RestServiceRequest request = request(HttpMethod.Get, "events", schemaId, "memberships");
      if (objectIds != null) {
         request.addArrayParameter("objectIds", objectIds);
      }
      if (onlyOwn != null) {
         request.addParameter("onlyOwn", String.valueOf(onlyOwn));
      }
      return request;
   }

   /**
    * GET users/{userId}/memberships?schemaIds=..&onlyActual=: the user's memberships, with
    * onlyActual only to events that have not ended.
    */
   public static RestServiceRequest getMembershipsForUserRequest(int userId, String[] schemaIds, Boolean onlyActual) {
      RestServiceRequest request = request(HttpMethod.Get, "users", String.valueOf(userId), "memberships");
      if (schemaIds != null) {
         request.addArrayParameter("schemaIds", schemaIds);
      }
      if (onlyActual != null) {
         request.addParameter("onlyActual", String.valueOf(onlyActual));
      }
      return request;
   }

   /** GET events/{schemaId}/participants?objectIds=..: {eventId: [user profiles]}. */
   public static RestServiceRequest getParticipantsRequest(String schemaId, String[] objectIds) {
      RestServiceRequest request = request(HttpMethod.Get, "events", schemaId, "participants");
      if (objectIds != null) {
         request.addArrayParameter("objectIds", objectIds);
      }
      return request;
   }

   /**
    * events/{schemaId}/{objectId}/registration: POST registers the session user (answers the
    * membership), DELETE unregisters.
    */
   public static RestServiceRequest getEventRegistrationRequest(String schemaId, String objectId, boolean isRegistration) {
      return request(isRegistration ? HttpMethod.Post : HttpMethod.Delete, "events", schemaId, objectId, "registration");
   }

   /**
    * GET messenger/rooms/updates?groupId=&updatedAt=: {"updated": [rooms], "deleted": [ids],
    * "updatedAt", "availableCount"} for the session user's rooms changed after updatedAt.
    */
   public static RestServiceRequest createMessengerRoomsUpdatesRequest(String groupId, String updatedAt) {
      RestServiceRequest request = request(HttpMethod.Get, "messenger", "rooms", "updates");
      addOptionalParameter(request, "groupId", groupId);
      addOptionalParameter(request, "updatedAt", updatedAt);
      return request;
   }

   /** GET messenger/rooms/available?groupId=&type=&take=&skip=: rooms of the type the user may join. */
   public static RestServiceRequest createMessengerAvailableRoomsRequest(String groupId, MessengerRoomItem.MessengerRoomType roomType, Integer take, Integer skip) {
      RestServiceRequest request = request(HttpMethod.Get, "messenger", "rooms", "available");
      addOptionalParameter(request, "groupId", groupId);
      request.addParameter("type", String.valueOf(roomType));
      request.addParameter("take", String.valueOf(take));
      request.addParameter("skip", String.valueOf(skip));
      return request;
   }

   /**
    * POST messenger/rooms with {"title", "subtitle", "type", "groupId", "membersIds"}: the new
    * room, owned by the session user.
    */
   public static RestServiceRequest createMessengerRoomCreationRequest(String title, String subtitle, MessengerRoomItem.MessengerRoomType roomType, String groupId, int[] membersIds) {
      JsonObject room = new JsonObject();
      room.addProperty("title", title);
      room.addProperty("subtitle", subtitle);
      room.addProperty("type", String.valueOf(roomType));
      room.addProperty("groupId", groupId);
      room.add("membersIds", new Gson().toJsonTree(membersIds));
      return jsonRequest(HttpMethod.Post, room.toString(), "messenger", "rooms");
   }

   /** PUT messenger/rooms/{id} with the changed fields: the room. */
   public static RestServiceRequest updateMessengerRoomRequest(String roomId, String paramsJson) {
      return jsonRequest(HttpMethod.Update, paramsJson, "messenger", "rooms", roomId);
   }

   /** DELETE messenger/rooms/{id} (the owner only). */
   public static RestServiceRequest deleteMessengerRoomRequest(String roomId) {
      return request(HttpMethod.Delete, "messenger", "rooms", roomId);
   }

   /** POST messenger/rooms/{id}/join. */
   public static RestServiceRequest createJoinRoomsRequest(String roomId) {
      return request(HttpMethod.Post, "messenger", "rooms", roomId, "join");
   }

   /** POST messenger/rooms/{id}/leave. */
   public static RestServiceRequest createLeaveRoomsRequest(String roomId) {
      return request(HttpMethod.Post, "messenger", "rooms", roomId, "leave");
   }

   /** GET messenger/rooms/{id}/members: the members' user ids. */
   public static RestServiceRequest createGetRoomsMembersRequest(String roomId) {
      return request(HttpMethod.Get, "messenger", "rooms", roomId, "members");
   }

   /** POST messenger/rooms/{id}/members with [userIds]. */
   public static RestServiceRequest createAddRoomsMemberRequest(String roomId, int[] userIds) {
      return jsonRequest(HttpMethod.Post, new Gson().toJson(userIds), "messenger", "rooms", roomId, "members");
   }

   /** DELETE messenger/rooms/{id}/members with [userIds]. */
   public static RestServiceRequest createRemoveRoomsMemberRequest(String roomId, int[] userIds) {
      return jsonRequest(HttpMethod.Delete, new Gson().toJson(userIds), "messenger", "rooms", roomId, "members");
   }

   /**
    * GET messenger/messages/updates?updatedAt=: {"messages": [messages], "updatedAt"} with the
    * messages other users sent to the session user's rooms after updatedAt (none without it).
    */
   public static RestServiceRequest createMessengerMessagesUpdatesRequest(String updatedAt) {
      RestServiceRequest request = request(HttpMethod.Get, "messenger", "messages", "updates");
      addOptionalParameter(request, "updatedAt", updatedAt);
      return request;
   }

   /** GET messenger/rooms/{id}/messages: the room's messages, oldest first. */
   public static RestServiceRequest createGetRoomMessagesRequest(String roomId) {
      return request(HttpMethod.Get, "messenger", "rooms", roomId, "messages");
   }

   /**
    * POST messenger/rooms/{id}/messages with {"type", "message", "attachments"}: the sent message
    * (members only).
    */
   public static RestServiceRequest createSendMessageRequest(String roomId, String messageJson) {
      return jsonRequest(HttpMethod.Post, messageJson, "messenger", "rooms", roomId, "messages");
   }

   /**
    * POST messenger/rooms/{id}/members/search with the query set by setBodyQuery: the profiles of
    * the room's members that match.
    */
   public static RestServiceRequest createSearchRoomsMembersRequest(String roomId) {
      return jsonRequest(HttpMethod.Post, null, "messenger", "rooms", roomId, "members", "search");
   }

   /**
    * POST onboarding/blocks/{blockId}/tasks/{taskId}/completion with {"userId", "completed"}. A
    * task already completed answers 400 with {"code": "onboarding.CurentUserAlreadyCompleteThisTask"}.
    */
   public static RestServiceRequest getOnboardingCompleteTaskRequest(String taskId, String blockId, int userId, boolean completed) {
      JsonObject completion = new JsonObject();
      completion.addProperty("userId", userId);
      completion.addProperty("completed", completed);
      return jsonRequest(HttpMethod.Post, completion.toString(), "onboarding", "blocks", blockId, "tasks", taskId, "completion");
   }

   private static void addOptionalParameter(RestServiceRequest request, String name, String value) {
      if (value != null && !value.isEmpty()) {
         request.addParameter(name, value);
      }
   }

   /**
    * A request with the JSON headers and, when json is given, that body.
    */
   private static RestServiceRequest jsonRequest(HttpMethod method, String json, String... pathSegments) {
      RestServiceRequest request = request(method, pathSegments);
      request.setDefaultJsonPostHeaders();
      if (json != null) {
         request.setBodyQuery(json);
      }
      return request;
   }

   /**
    * The service URL followed by the encoded path segments.
    */
   private static RestServiceRequest request(HttpMethod method, String... pathSegments) {
      StringBuilder url = new StringBuilder(getServiceUrl());
      for (int i = 0; i < pathSegments.length; i++) {
         url.append(i == 0 ? "" : "/").append(Uri.encode(pathSegments[i]));
      }
      try {
         return new RestServiceRequest(new URL(url.toString()), method);
      } catch (MalformedURLException e) {
         throw new IllegalArgumentException(e);
      }
   }
}
