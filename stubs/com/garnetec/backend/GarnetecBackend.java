// Stand-in for the app's backend (its REST server, which cannot be had here): an in-process HTTP
// server on a free loopback port that answers every GarnetecServiceClient request. It loads the
// seed JSON files under stubs/backend/seed at start and keeps and changes them in memory.
package com.garnetec.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Seed layout (stubs/backend/seed): configuration.json (served with {backendUrl} replaced by the
 * server's base URL), session.json (the device's
 * user: userId, groups, anonymous, and profilesCollection naming the collection of user profiles),
 * collections/NAME.json (the items of collection NAME), memberships.json (event memberships),
 * favorites.json (favourites: userId, collectionName, objectId, isMandatory), likes.json (likes:
 * userId, collectionName, objectId),
 * messenger/rooms.json (rooms with membersIds), messenger/messages.json (messages: id, roomId,
 * userId, type, message, createdAt), and files/ID.EXT (file
 * contents by id). Every request but creating a session, the configuration and file images needs
 * the session header, else it is answered 401. Errors are answered {"code": ...}.
 */
public final class GarnetecBackend {
    private static final String SESSION_HEADER = "X-Garnetec-Session";
    private static final String ITEMS_COUNT_HEADER = "X-Garnetec-Items-Count";
    private static final String ALREADY_COMPLETED = "onboarding.CurentUserAlreadyCompleteThisTask";
    private static final Gson gson = new Gson();

    private static HttpServer server;
    private static JsonElement configuration;
    private static JsonObject user;
    private static final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private static List<JsonObject> memberships;
    private static List<JsonObject> favorites;
    private static List<JsonObject> likes;
    private static final List<JsonObject> views = new ArrayList<>();
    private static List<JsonObject> rooms;
    private static List<JsonObject> messages;
    private static final Map<String, Integer> sessions = new HashMap<>();
    private static final Map<String, JsonObject> files = new HashMap<>();
    private static final Map<String, byte[]> fileContents = new HashMap<>();

    private GarnetecBackend() {
    }

    /**
     * Loads the seed and starts the server if it is not running; returns its base URL.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            Path seed = Paths.get("stubs/backend/seed");
            load(Files.isDirectory(seed) ? seed : Paths.get("../stubs/backend/seed"));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/api/", GarnetecBackend::handle);
            server.start();
        }
        return getUrl();
    }

    /** The base URL of the running server, ending in /api/. */
    public static String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/api/";
    }

    /**
     * Stops the server outside the lock that requests take, so a request still being answered
     * ends (its handler runs on the server's thread, which stop waits for).
     */
    public static void stop() {
        HttpServer running;
        synchronized (GarnetecBackend.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    private static void load(Path seed) throws IOException {
        configuration = read(seed.resolve("configuration.json"));
        user = read(seed.resolve("session.json")).getAsJsonObject();
        collections.clear();
        try (DirectoryStream<Path> collectionFiles = Files.newDirectoryStream(seed.resolve("collections"), "*.json")) {
            for (Path file : collectionFiles) {
                collections.put(file.getFileName().toString().replaceAll("\\.json$", ""), objects(read(file)));
            }
        }
        memberships = objects(read(seed.resolve("memberships.json")));
        favorites = objects(read(seed.resolve("favorites.json")));
        likes = objects(read(seed.resolve("likes.json")));
        views.clear();
        rooms = objects(read(seed.resolve("messenger/rooms.json")));
        messages = objects(read(seed.resolve("messenger/messages.json")));
        sessions.clear();
        files.clear();
        fileContents.clear();
        if (Files.isDirectory(seed.resolve("files"))) {
            try (DirectoryStream<Path> seedFiles = Files.newDirectoryStream(seed.resolve("files"))) {
                for (Path file : seedFiles) {
                    String name = file.getFileName().toString();
                    JsonObject meta = new JsonObject();
                    meta.addProperty("id", name.replaceAll("\\..*$", ""));
                    meta.addProperty("name", name);
                    meta.addProperty("contentType", URLConnection.guessContentTypeFromName(name));
                    files.put(meta.get("id").getAsString(), meta);
                    fileContents.put(meta.get("id").getAsString(), Files.readAllBytes(file));
                }
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] response;
        try {
            Object result = route(exchange);
            if (result instanceof byte[]) {
                response = (byte[]) result;
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                response = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure failure) {
            status = failure.status;
            response = failure.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            response = error(String.valueOf(e.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        // Each answer closes its connection: the JDK server drops idle kept-alive connections on
        // its own, which a client reusing one meets as an unexpected end of stream.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
        exchange.getResponseBody().write(response);
        exchange.close();
    }

    /**
     * One route a GarnetecServiceClient request; see there for the paths, bodies and answers.
     */
    private static synchronized Object route(HttpExchange exchange) throws IOException {
        String m = exchange.getRequestMethod();
        String[] p = exchange.getRequestURI().getRawPath().substring("/api/".length()).split("/");
        for (int i = 0; i < p.length; i++) {
            p[i] = URLDecoder.decode(p[i], "UTF-8");
        }
        Map<String, List<String>> q = parameters(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        if (is(m, p, "POST", "sessions")) {
            JsonObject session = new JsonObject();
            session.addProperty("sessionId", UUID.randomUUID().toString());
            for (String key : new String[]{"userId", "groups", "anonymous"}) {
                session.add(key, user.get(key));
            }
            sessions.put(session.get("sessionId").getAsString(), user.get("userId").getAsInt());
            return session;
        }
        if (is(m, p, "GET", "configuration")) {
            // The seed names the stand-in's own address (a free port) as {backendUrl}.
            return gson.fromJson(configuration.toString().replace("{backendUrl}", getUrl()), JsonElement.class);
        }
        if (is(m, p, "GET", "files", "*", "image")) {
            byte[] content = fileContents.get(p[1]);
            if (content == null) {
                throw new Failure(404, "fileNotFound");
            }
            exchange.getResponseHeaders().set("Content-Type", string(files.get(p[1]), "contentType"));
            return content;
        }
        String sessionId = exchange.getRequestHeaders().getFirst(SESSION_HEADER);
        Integer userId = sessionId != null ? sessions.get(sessionId) : null;
        if (userId == null) {
            throw new Failure(401, "unauthorized");
        }
        if (is(m, p, "DELETE", "sessions")) {
            sessions.remove(sessionId);
            return new JsonObject();
        }
        if (p[0].equals("collections")) {
            return collectionRoute(exchange, m, p, q, body, userId);
        }
        if (p[0].equals("files")) {
            return fileRoute(m, p, body, exchange.getRequestHeaders().getFirst("Content-Type"), userId);
        }
        if (p[0].equals("favorites")) {
            return favoriteRoute(m, p, body, userId);
        }
        if (p[0].equals("ratings")) {
            return ratingRoute(m, p, q, userId);
        }
        if (p[0].equals("views")) {
            return viewRoute(m, p, q, userId);
        }
        if (is(m, p, "GET", "users", "activity")) {
            JsonArray activity = new JsonArray();
            for (JsonObject profile : collections.getOrDefault(string(user, "profilesCollection"), new ArrayList<>())) {
                if (q.getOrDefault("userIds", new ArrayList<>()).contains(string(profile, "userId")) && profile.has("lastActivity")) {
                    JsonObject userActivity = new JsonObject();
                    userActivity.add("userId", profile.get("userId"));
                    userActivity.add("lastActivity", profile.get("lastActivity"));
                    activity.add(userActivity);
                }
            }
            return activity;
        }
        if (p[0].equals("events") || p[0].equals("users")) {
            return membershipRoute(m, p, q, userId);
        }
        if (p[0].equals("messenger")) {
            return messengerRoute(exchange, m, p, q, body, userId);
        }
        if (is(m, p, "POST", "onboarding", "blocks", "*", "tasks", "*", "completion")) {
            JsonObject completion = parse(body).getAsJsonObject();
            boolean completed = completion.get("completed").getAsBoolean();
            for (List<JsonObject> items : collections.values()) {
                for (JsonObject block : items) {
                    if (p[2].equals(string(block, "id")) && block.has("tasks")
                            && (!block.has("userId") || block.get("userId").equals(completion.get("userId")))) {
                        for (JsonObject task : objects(block.get("tasks"))) {
                            if (p[4].equals(string(task, "id"))) {
                                if (completed && isTrue(task, "completed")) {
                                    throw new Failure(400, ALREADY_COMPLETED);
                                }
                                task.addProperty("completed", completed);
                                stamp(block, false);
                                return task;
                            }
                        }
                    }
                }
            }
            throw new Failure(404, "taskNotFound");
        }
        throw new Failure(404, "unknownEndpoint");
    }

    private static Object collectionRoute(HttpExchange exchange, String m, String[] p, Map<String, List<String>> q, byte[] body, int userId) {
        List<JsonObject> items = collections.computeIfAbsent(p[1], name -> new ArrayList<>());
        if (is(m, p, "POST", "collections", "*", "query")) {
            JsonArray found = query(exchange, items, parse(body).getAsJsonObject(), q);
            return "true".equals(first(q, "count")) ? new JsonArray() : found;
        }
        if (is(m, p, "POST", "collections", "*", "updateInfo")) {
            // A batch body (an array of queries) answers the matches of each query in turn.
            JsonElement queries = parse(body);
            JsonArray updateInfo = new JsonArray();
            for (JsonObject query : queries.isJsonArray() ? objects(queries) : Arrays.asList(queries.getAsJsonObject())) {
                for (JsonObject item : objects(query(exchange, items, query, q))) {
                    JsonObject info = new JsonObject();
                    info.add("id", item.get("id"));
                    info.add("updatedAt", item.get("updatedAt"));
                    updateInfo.add(info);
                }
            }
            return updateInfo;
        }
        if (is(m, p, "POST", "collections", "*", "items")) {
            JsonObject item = parse(body).getAsJsonObject();
            if (!item.has("id")) {
                item.addProperty("id", UUID.randomUUID().toString());
            }
            // The author of a created object (a post) is the session's user.
            if (!item.has("ownerId")) {
                item.addProperty("ownerId", userId);
            }
            stamp(item, true);
            items.add(item);
            return item;
        }
        JsonObject item = find(items, p.length > 3 ? p[3] : null);
        if (is(m, p, "GET", "collections", "*", "items", "*")) {
            return item;
        }
        if (is(m, p, "PUT", "collections", "*", "items", "*")) {
            for (Map.Entry<String, JsonElement> field : parse(body).getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("id")) {
                    item.add(field.getKey(), field.getValue());
                }
            }
            stamp(item, false);
            return item;
        }
        if (is(m, p, "DELETE", "collections", "*", "items", "*")) {
            items.remove(item);
            return new JsonObject();
        }
        throw new Failure(404, "unknownEndpoint");
    }

    private static Object fileRoute(String m, String[] p, byte[] body, String contentType, int userId) {
        if (is(m, p, "POST", "files")) {
            JsonObject file = parse(body).getAsJsonObject();
            file.addProperty("id", UUID.randomUUID().toString());
            file.addProperty("ownerId", userId);
            stamp(file, true);
            files.put(file.get("id").getAsString(), file);
            return file;
        }
        JsonObject file = files.get(p[1]);
        if (file == null) {
            throw new Failure(404, "fileNotFound");
        }
        if (is(m, p, "POST", "files", "*", "content")) {
            // The first part of the multipart form: its headers end at a blank line, its bytes at
            // the next boundary.
            String form = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "\r\n--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            int start = form.indexOf("\r\n\r\n") + 4;
            String partHeaders = form.substring(0, start).toLowerCase();
            file.addProperty("contentType", partHeaders.contains("content-type:")
                    ? partHeaders.replaceAll("(?s).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream");
            fileContents.put(p[1], Arrays.copyOfRange(body, start, form.indexOf(boundary, start)));
            stamp(file, false);
            return file;
        }
        if (is(m, p, "DELETE", "files", "*")) {
            files.remove(p[1]);
            fileContents.remove(p[1]);
            return new JsonObject();
        }
        throw new Failure(404, "unknownEndpoint");
    }

    private static Object membershipRoute(String m, String[] p, Map<String, List<String>> q, int userId) {
        if (is(m, p, "GET", "events", "*", "memberships")) {
            JsonArray found = new JsonArray();
            for (JsonObject membership : memberships) {
                if (p[1].equals(string(membership, "eventSchemaId"))
                        && (!q.containsKey("objectIds") || q.get("objectIds").contains(string(membership, "eventObjectId")))
                        && (!"true".equals(first(q, "onlyOwn")) || membership.get("userId").getAsInt() == userId)) {
                    found.add(membership);
                }
            }
            return found;
        }
        if (is(m, p, "GET", "users", "*", "memberships")) {
            JsonArray found = new JsonArray();
            for (JsonObject membership : memberships) {
                String schemaId = string(membership, "eventSchemaId");
                if (p[1].equals(string(membership, "userId"))
                        && (!q.containsKey("schemaIds") || q.get("schemaIds").contains(schemaId))
                        && (!"true".equals(first(q, "onlyActual")) || isActual(schemaId, string(membership, "eventObjectId")))) {
                    found.add(membership);
                }
            }
            return found;
        }
        if (is(m, p, "GET", "events", "*", "participants")) {
            JsonObject participants = new JsonObject();
            for (String eventId : q.containsKey("objectIds") ? q.get("objectIds") : new ArrayList<String>()) {
                participants.add(eventId, new JsonArray());
            }
            List<JsonObject> profiles = collections.getOrDefault(string(user, "profilesCollection"), new ArrayList<>());
            for (JsonObject membership : memberships) {
                String eventId = string(membership, "eventObjectId");
                if (p[1].equals(string(membership, "eventSchemaId")) && (!q.containsKey("objectIds") || participants.has(eventId))) {
                    if (!participants.has(eventId)) {
                        participants.add(eventId, new JsonArray());
                    }
                    for (JsonObject profile : profiles) {
                        if (membership.get("userId").equals(profile.get("userId"))) {
                            participants.getAsJsonArray(eventId).add(profile);
                        }
                    }
                }
            }
            return participants;
        }
        if (is(m, p, "POST", "events", "*", "*", "registration") || is(m, p, "DELETE", "events", "*", "*", "registration")) {
            find(collections.getOrDefault(p[1], new ArrayList<>()), p[2]);
            for (JsonObject membership : memberships) {
                if (p[1].equals(string(membership, "eventSchemaId")) && p[2].equals(string(membership, "eventObjectId"))
                        && membership.get("userId").getAsInt() == userId) {
                    if (m.equals("DELETE")) {
                        memberships.remove(membership);
                        return new JsonObject();
                    }
                    return membership;
                }
            }
            if (m.equals("DELETE")) {
                throw new Failure(404, "membershipNotFound");
            }
            JsonObject membership = new JsonObject();
            membership.addProperty("eventSchemaId", p[1]);
            membership.addProperty("eventObjectId", p[2]);
            membership.addProperty("userId", userId);
            membership.addProperty("status", "confirmed");
            stamp(membership, true);
            memberships.add(membership);
            return membership;
        }
        throw new Failure(404, "unknownEndpoint");
    }

    private static Object favoriteRoute(String m, String[] p, byte[] body, int userId) {
        if (is(m, p, "GET", "favorites")) {
            JsonArray own = new JsonArray();
            for (JsonObject favorite : favorites) {
                if (favorite.get("userId").getAsInt() == userId) {
                    own.add(favorite);
                }
            }
            return own;
        }
        if (is(m, p, "POST", "favorites")) {
            JsonObject favorite = parse(body).getAsJsonObject();
            favorite.addProperty("id", UUID.randomUUID().toString());
            favorite.addProperty("userId", userId);
            favorite.addProperty("isMandatory", "false");
            stamp(favorite, true);
            favorites.add(favorite);
            return favorite;
        }
        if (is(m, p, "DELETE", "favorites", "*")) {
            JsonObject favorite = find(favorites, p[1]);
            if (favorite.get("userId").getAsInt() != userId || "true".equals(string(favorite, "isMandatory"))) {
                throw new Failure(403, "favorites.Mandatory");
            }
            favorites.remove(favorite);
            return new JsonObject();
        }
        throw new Failure(404, "unknownEndpoint");
    }

    private static Object ratingRoute(String m, String[] p, Map<String, List<String>> q, int userId) {
        if (is(m, p, "GET", "ratings", "*")) {
            JsonArray stats = new JsonArray();
            for (String objectId : q.getOrDefault("objectIds", new ArrayList<>())) {
                stats.add(likeStats(p[1], objectId, userId));
            }
            return stats;
        }
        if (is(m, p, "POST", "ratings", "*", "*", "like") || is(m, p, "DELETE", "ratings", "*", "*", "like")) {
            likes.removeIf(like -> p[1].equals(string(like, "collectionName")) && p[2].equals(string(like, "objectId"))
                    && like.get("userId").getAsInt() == userId);
            if (m.equals("POST")) {
                JsonObject like = new JsonObject();
                like.addProperty("collectionName", p[1]);
                like.addProperty("objectId", p[2]);
                like.addProperty("userId", userId);
                likes.add(like);
            }
            return likeStats(p[1], p[2], userId);
        }
        throw new Failure(404, "unknownEndpoint");
    }

    /** {"objectId", "likesCount", "liked"}: the object's likes and whether the user is among them. */
    private static JsonObject likeStats(String collectionName, String objectId, int userId) {
        int count = 0;
        boolean liked = false;
        for (JsonObject like : likes) {
            if (collectionName.equals(string(like, "collectionName")) && objectId.equals(string(like, "objectId"))) {
                count++;
                liked |= like.get("userId").getAsInt() == userId;
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("objectId", objectId);
        stats.addProperty("likesCount", count);
        stats.addProperty("liked", liked);
        return stats;
    }

    private static Object viewRoute(String m, String[] p, Map<String, List<String>> q, int userId) {
        if (is(m, p, "GET", "views", "*")) {
            JsonArray stats = new JsonArray();
            for (String objectId : q.getOrDefault("objectIds", new ArrayList<>())) {
                stats.add(viewStats(p[1], objectId, userId));
            }
            return stats;
        }
        if (is(m, p, "POST", "views", "*", "*")) {
            JsonObject stats = viewStats(p[1], p[2], userId);
            if (!stats.get("viewed").getAsBoolean()) {
                JsonObject view = new JsonObject();
                view.addProperty("collectionName", p[1]);
                view.addProperty("objectId", p[2]);
                view.addProperty("userId", userId);
                views.add(view);
            }
            return viewStats(p[1], p[2], userId);
        }
        throw new Failure(404, "unknownEndpoint");
    }

    /** {"objectId", "viewsCount", "viewed"}: how many users viewed the object, the user among them. */
    private static JsonObject viewStats(String collectionName, String objectId, int userId) {
        int count = 0;
        boolean viewed = false;
        for (JsonObject view : views) {
            if (collectionName.equals(string(view, "collectionName")) && objectId.equals(string(view, "objectId"))) {
                count++;
                viewed |= view.get("userId").getAsInt() == userId;
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("objectId", objectId);
        stats.addProperty("viewsCount", count);
        stats.addProperty("viewed", viewed);
        return stats;
    }

    private static Object messengerRoute(HttpExchange exchange, String m, String[] p, Map<String, List<String>> q, byte[] body, int userId) {
        String groupId = first(q, "groupId");
        if (is(m, p, "GET", "messenger", "rooms", "updates")) {
            String since = first(q, "updatedAt");
            JsonArray updated = new JsonArray();
            JsonArray deleted = new JsonArray();
            int availableCount = 0;
            for (JsonObject room : rooms) {
                boolean changed = since == null || compare(room.get("updatedAt"), new JsonPrimitive(since)) > 0;
                if (groupId != null && !groupId.equals(string(room, "groupId"))) {
                    continue;
                }
                if (isTrue(room, "deleted") || !isMember(room, userId)) {
                    // A deleted room, or one the user left, is gone for the user.
                    if (changed && since != null) {
                        deleted.add(room.get("id"));
                    }
                    if (!isTrue(room, "deleted") && isJoinable(room)) {
                        availableCount++;
                    }
                } else if (changed) {
                    updated.add(roomView(room, userId));
                }
            }
            JsonObject update = new JsonObject();
            update.add("updated", updated);
            update.add("deleted", deleted);
            update.addProperty("updatedAt", Instant.now().toString());
            update.addProperty("availableCount", availableCount);
            return update;
        }
        if (is(m, p, "GET", "messenger", "rooms", "available")) {
            List<JsonObject> available = new ArrayList<>();
            for (JsonObject room : rooms) {
                if (!isTrue(room, "deleted") && !isMember(room, userId) && isJoinable(room)
                        && first(q, "type").equals(string(room, "type"))
                        && (groupId == null || groupId.equals(string(room, "groupId")))) {
                    available.add(roomView(room, userId));
                }
            }
            available.sort(Comparator.comparing(room -> room.get("title"), GarnetecBackend::compare));
            int skip = Math.min(Integer.parseInt(first(q, "skip")), available.size());
            return gson.toJsonTree(available.subList(skip, Math.min(available.size(), skip + Integer.parseInt(first(q, "take")))));
        }
        if (is(m, p, "POST", "messenger", "rooms")) {
            JsonObject room = parse(body).getAsJsonObject();
            room.addProperty("id", UUID.randomUUID().toString());
            room.addProperty("ownerId", userId);
            room.addProperty("notifications", true);
            if (!room.has("membersIds")) {
                room.add("membersIds", new JsonArray());
            }
            addMembers(room, new JsonArray(), userId);
            stamp(room, true);
            rooms.add(room);
            return roomView(room, userId);
        }
        if (is(m, p, "GET", "messenger", "messages", "updates")) {
            String since = first(q, "updatedAt");
            JsonArray received = new JsonArray();
            for (JsonObject message : messages) {
                if (since != null && compare(message.get("createdAt"), new JsonPrimitive(since)) > 0
                        && message.get("userId").getAsInt() != userId && isMember(find(rooms, string(message, "roomId")), userId)) {
                    received.add(message);
                }
            }
            JsonObject update = new JsonObject();
            update.add("messages", received);
            update.addProperty("updatedAt", Instant.now().toString());
            return update;
        }
        JsonObject room = find(rooms, p[2]);
        if (isTrue(room, "deleted")) {
            throw new Failure(404, "notFound");
        }
        if (is(m, p, "PUT", "messenger", "rooms", "*")) {
            for (Map.Entry<String, JsonElement> field : parse(body).getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("id") && !field.getKey().equals("membersIds")) {
                    room.add(field.getKey(), field.getValue());
                }
            }
        } else if (is(m, p, "DELETE", "messenger", "rooms", "*")) {
            if (room.get("ownerId").getAsInt() != userId) {
                throw new Failure(403, "notOwner");
            }
            room.addProperty("deleted", true);
        } else if (is(m, p, "POST", "messenger", "rooms", "*", "join")) {
            if (!isJoinable(room)) {
                throw new Failure(403, "roomNotPublic");
            }
            addMembers(room, new JsonArray(), userId);
        } else if (is(m, p, "POST", "messenger", "rooms", "*", "leave")) {
            room.getAsJsonArray("membersIds").remove(new JsonPrimitive(userId));
        } else if (is(m, p, "GET", "messenger", "rooms", "*", "members")) {
            return room.get("membersIds");
        } else if (is(m, p, "POST", "messenger", "rooms", "*", "members")) {
            addMembers(room, parse(body).getAsJsonArray());
        } else if (is(m, p, "DELETE", "messenger", "rooms", "*", "members")) {
            for (JsonElement member : parse(body).getAsJsonArray()) {
                room.getAsJsonArray("membersIds").remove(new JsonPrimitive(member.getAsInt()));
            }
        } else if (is(m, p, "GET", "messenger", "rooms", "*", "messages")) {
            List<JsonObject> roomMessages = new ArrayList<>();
            for (JsonObject message : messages) {
                if (room.get("id").equals(message.get("roomId"))) {
                    roomMessages.add(message);
                }
            }
            roomMessages.sort(Comparator.comparing(message -> message.get("createdAt"), GarnetecBackend::compare));
            return gson.toJsonTree(roomMessages);
        } else if (is(m, p, "POST", "messenger", "rooms", "*", "messages")) {
            if (!isMember(room, userId)) {
                throw new Failure(403, "notMember");
            }
            JsonObject message = parse(body).getAsJsonObject();
            message.addProperty("id", UUID.randomUUID().toString());
            message.add("roomId", room.get("id"));
            message.addProperty("userId", userId);
            stamp(message, true);
            messages.add(message);
            stamp(room, false);
            return message;
        } else if (is(m, p, "POST", "messenger", "rooms", "*", "members", "search")) {
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject profile : collections.getOrDefault(string(user, "profilesCollection"), new ArrayList<>())) {
                if (profile.has("userId") && room.getAsJsonArray("membersIds").contains(new JsonPrimitive(profile.get("userId").getAsInt()))) {
                    members.add(profile);
                }
            }
            return query(exchange, members, parse(body).getAsJsonObject(), q);
        } else {
            throw new Failure(404, "unknownEndpoint");
        }
        stamp(room, false);
        return roomView(room, userId);
    }

    /**
     * The items that match body's "where", sorted by its "order", then "skip" and "limit" (or the
     * skip and take parameters) applied and the fields cut to "include". The number of all
     * matches goes to the count header.
     */
    private static JsonArray query(HttpExchange exchange, List<JsonObject> items, JsonObject body, Map<String, List<String>> q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (!body.has("where") || matches(item, body.getAsJsonObject("where"))) {
                found.add(item);
            }
        }
        if (body.has("order")) {
            Comparator<JsonObject> order = (a, b) -> 0;
            for (JsonObject fieldOrder : objects(body.get("order"))) {
                Comparator<JsonObject> key = Comparator.comparing(item -> sortValue(item, fieldOrder), GarnetecBackend::compare);
                order = order.thenComparing(fieldOrder.get("ascending").getAsBoolean() ? key : key.reversed());
            }
            found.sort(order);
        }
        exchange.getResponseHeaders().set(ITEMS_COUNT_HEADER, String.valueOf(found.size()));
        long skip = body.has("skip") ? body.get("skip").getAsLong() : q.containsKey("skip") ? Long.parseLong(first(q, "skip")) : 0;
        long limit = body.has("limit") ? body.get("limit").getAsLong() : q.containsKey("take") ? Long.parseLong(first(q, "take")) : Long.MAX_VALUE;
        JsonArray result = new JsonArray();
        for (int i = (int) Math.min(skip, found.size()); i < Math.min(found.size(), skip + Math.min(limit, found.size())); i++) {
            JsonObject item = found.get(i);
            if (body.has("include")) {
                item = new JsonObject();
                for (JsonElement field : body.getAsJsonArray("include")) {
                    if (found.get(i).has(field.getAsString())) {
                        item.add(field.getAsString(), found.get(i).get(field.getAsString()));
                    }
                }
            }
            result.add(item);
        }
        return result;
    }

    /**
     * {field: {"$op": value, ...}, "$and": [...], "$or": [...]}: every entry must hold.
     */
    private static boolean matches(JsonObject item, JsonObject condition) {
        for (Map.Entry<String, JsonElement> entry : condition.entrySet()) {
            if (entry.getKey().equals("$and") || entry.getKey().equals("$or")) {
                boolean any = false;
                boolean all = true;
                for (JsonObject member : objects(entry.getValue())) {
                    boolean match = matches(item, member);
                    any |= match;
                    all &= match;
                }
                if (entry.getKey().equals("$and") ? !all : !any) {
                    return false;
                }
            } else {
                for (Map.Entry<String, JsonElement> operation : entry.getValue().getAsJsonObject().entrySet()) {
                    if (!test(item.get(entry.getKey()), operation.getKey(), operation.getValue())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean test(JsonElement value, String operator, JsonElement argument) {
        boolean present = value != null && !value.isJsonNull();
        switch (operator) {
            case "$exists":
                return present == argument.getAsBoolean();
            case "$eq":
                return isEqual(value, argument);
            case "$ne":
                return !isEqual(value, argument);
            case "$gte":
                return present && compare(value, argument) >= 0;
            case "$regex":
                return present && value.isJsonPrimitive() && Pattern.compile(argument.getAsString()).matcher(value.getAsString()).find();
            case "$in":
                for (JsonElement element : elements(value)) {
                    if (argument.getAsJsonArray().contains(element)) {
                        return true;
                    }
                }
                return false;
            case "$all":
                return present && elements(value).containsAll(elements(argument));
            default:
                throw new Failure(400, "unknownOperator");
        }
    }

    /** Equal JSON, or an array field holding the value. */
    private static boolean isEqual(JsonElement value, JsonElement argument) {
        if (value == null || value.isJsonNull()) {
            return argument.isJsonNull();
        }
        return value.equals(argument) || value.isJsonArray() && argument.isJsonPrimitive() && value.getAsJsonArray().contains(argument);
    }

    private static List<JsonElement> elements(JsonElement value) {
        List<JsonElement> elements = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            value.getAsJsonArray().forEach(elements::add);
        } else if (value != null && !value.isJsonNull()) {
            elements.add(value);
        }
        return elements;
    }

    /**
     * Missing values first, then numbers, booleans, ISO dates by instant, other text ignoring
     * case.
     */
    private static int compare(JsonElement a, JsonElement b) {
        boolean noA = a == null || a.isJsonNull();
        boolean noB = b == null || b.isJsonNull();
        if (noA || noB) {
            return Boolean.compare(!noA, !noB);
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive x = a.getAsJsonPrimitive();
            JsonPrimitive y = b.getAsJsonPrimitive();
            if (x.isNumber() && y.isNumber()) {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            }
            if (x.isBoolean() && y.isBoolean()) {
                return Boolean.compare(x.getAsBoolean(), y.getAsBoolean());
            }
            Instant i = instant(x.getAsString());
            Instant j = instant(y.getAsString());
            if (i != null && j != null) {
                return i.compareTo(j);
            }
        }
        return (a.isJsonPrimitive() ? a.getAsString() : a.toString()).compareToIgnoreCase(b.isJsonPrimitive() ? b.getAsString() : b.toString());
    }

    private static Instant instant(String text) {
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * The field's value, or for a similarity entry the sum of the weights of the fields that
     * contain a word of the text.
     */
    private static JsonElement sortValue(JsonObject item, JsonObject fieldOrder) {
        if (fieldOrder.has("field")) {
            return item.get(fieldOrder.get("field").getAsString());
        }
        JsonObject similarity = fieldOrder.getAsJsonObject("similarity");
        JsonArray fields = similarity.getAsJsonArray("fields");
        int score = 0;
        for (String word : similarity.get("text").getAsString().toLowerCase().split("\\s+")) {
            for (int i = 0; i < fields.size(); i++) {
                JsonElement value = item.get(fields.get(i).getAsString());
                if (value != null && value.isJsonPrimitive() && value.getAsString().toLowerCase().contains(word)) {
                    score += similarity.getAsJsonArray("weights").get(i).getAsInt();
                }
            }
        }
        return new JsonPrimitive(score);
    }

    /**
     * The room as the user sees it: isMember, membersCount, the other member as userId of a
     * direct room and the newest message as lastMessage.
     */
    private static JsonObject roomView(JsonObject room, int userId) {
        JsonObject view = room.deepCopy();
        JsonArray members = view.remove("membersIds").getAsJsonArray();
        view.addProperty("isMember", isMember(room, userId));
        view.addProperty("membersCount", members.size());
        for (JsonElement member : members) {
            if ("direct".equals(string(room, "type")) && member.getAsInt() != userId) {
                view.add("userId", member);
            }
        }
        for (JsonObject message : messages) {
            if (room.get("id").equals(message.get("roomId"))
                    && (!view.has("lastMessage") || compare(message.get("createdAt"), view.getAsJsonObject("lastMessage").get("createdAt")) > 0)) {
                view.add("lastMessage", message);
            }
        }
        return view;
    }

    private static boolean isMember(JsonObject room, int userId) {
        return room.getAsJsonArray("membersIds").contains(new JsonPrimitive(userId));
    }

    private static boolean isJoinable(JsonObject room) {
        return "publicGroup".equals(string(room, "type")) || "channel".equals(string(room, "type"));
    }

    private static void addMembers(JsonObject room, JsonArray userIds, int... more) {
        for (int id : more) {
            userIds.add(id);
        }
        for (JsonElement id : userIds) {
            if (!isMember(room, id.getAsInt())) {
                room.getAsJsonArray("membersIds").add(id.getAsInt());
            }
        }
    }

    /** The event exists and has not ended (its endAt, else its beginAt, is not past). */
    private static boolean isActual(String schemaId, String eventId) {
        for (JsonObject event : collections.getOrDefault(schemaId, new ArrayList<>())) {
            if (eventId.equals(string(event, "id"))) {
                JsonElement end = event.has("endAt") ? event.get("endAt") : event.get("beginAt");
                return end != null && compare(end, new JsonPrimitive(Instant.now().toString())) >= 0;
            }
        }
        return false;
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (string(item, "id").equals(id)) {
                return item;
            }
        }
        throw new Failure(404, "notFound");
    }

    private static void stamp(JsonObject item, boolean created) {
        String now = Instant.now().toString();
        if (created) {
            item.addProperty("createdAt", now);
        }
        item.addProperty("updatedAt", now);
    }

    private static boolean is(String method, String[] path, String expectedMethod, String... pattern) {
        if (!method.equals(expectedMethod) || path.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, List<String>> parameters(String rawQuery) throws IOException {
        Map<String, List<String>> parameters = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                parameters.computeIfAbsent(URLDecoder.decode(nameValue[0], "UTF-8"), name -> new ArrayList<>())
                        .add(nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return parameters;
    }

    private static String first(Map<String, List<String>> parameters, String name) {
        return parameters.containsKey(name) ? parameters.get(name).get(0) : null;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isTrue(JsonObject object, String field) {
        return object.has(field) && object.get(field).getAsBoolean();
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array.getAsJsonArray()) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static JsonElement parse(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static JsonElement read(Path file) throws IOException {
        return parse(Files.readAllBytes(file));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        return error.toString();
    }

    /** An answer with an HTTP error status and the body {"code": code}. */
    private static final class Failure extends RuntimeException {
        private final int status;

        Failure(int status, String code) {
            super(error(code));
            this.status = status;
        }
    }
}
