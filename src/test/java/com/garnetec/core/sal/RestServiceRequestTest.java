/*
 * Sends requests built by GarnetecServiceClient to a local HTTP backend and checks their results.
 * It also sends bare requests to local ports that never answer or that refuse, and checks the
 * error codes. Each test first gets a session id, which requests needing it carry in the session
 * header. send turns the listener callback into a blocking call with a latch, so every check reads
 * a finished result.
 */
package com.garnetec.core.sal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestServiceRequestTest {

    /**
     * The sessionId from the answer to the session request made in startBackend.
     */
    private String session;

    @Before
    public void startBackend() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        session = JsonParser.parseString(send(GarnetecServiceClient.getSessionRequest()).getResponse())
                .getAsJsonObject().get("sessionId").getAsString();
    }

    @After
    public void stopBackend() {
        GarnetecBackend.stop();
    }

    @Test
    public void sendsGetWithParametersAndPostWithBody() throws Exception {
        RestServiceRequest get = GarnetecServiceClient.getMembershipsRequest("events", new String[]{"e1", "e2"}, true)
                .addHeader(GarnetecServiceClient.SESSION_HEADER, session);
        // Of the two event ids asked for, the loaded memberships give the session's user only e1.
        RestServiceRequestResult memberships = send(get);
        assertTrue(memberships.getSuccess());
        JsonArray own = JsonParser.parseString(memberships.getResponse()).getAsJsonArray();
        assertEquals(1, own.size());
        assertEquals("e1", own.get(0).getAsJsonObject().get("eventObjectId").getAsString());

        RestServiceRequest post = GarnetecServiceClient.createCollectionObjectRequest("catalog", "{\"title\":\"New\"}")
                .addHeader(GarnetecServiceClient.SESSION_HEADER, session);
        // The id comes from the answer to the create request; reading the item back by that id
        // shows the body was stored.
        String id = JsonParser.parseString(send(post).getResponse()).getAsJsonObject().get("id").getAsString();
        RestServiceRequestResult stored = send(GarnetecServiceClient.getCollectionItemRequest("catalog", id)
                .addHeader(GarnetecServiceClient.SESSION_HEADER, session));
        assertEquals("New", JsonParser.parseString(stored.getResponse()).getAsJsonObject().get("title").getAsString());

        // Without the session header, the same read is answered 401.
        assertEquals(401, send(GarnetecServiceClient.getCollectionItemRequest("catalog", id)).getResponseCode());
    }

    @Test
    public void collectionQueryReturnsMatchingItemsInOrderAndTheirCount() throws Exception {
        // As the contacts list builds it: named profiles of the user's groups (or of none) whose
        // names contain the search word, by last name.
        WhereQuery named = new WhereQuery().notEquals("firstName", "").notEquals("lastName", "")
                .exists("firstName").exists("lastName");
        // Three alternatives are allowed: the staff group among groupIds, no groupIds field, or an
        // empty list.
        WhereQuery groups = new WhereQuery().containsAny("groupIds", new Object[]{"staff"})
                .or().notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY);
        OrderedQuery query = new WhereQuery().search(new String[]{"firstName", "lastName"}, new String[]{"A"})
                .and(groups).setGlobalCondition(named).take(1).orderBy("lastName");
        RestServiceRequest request = GarnetecServiceClient.getCollectionItemsRequest("profiles")
                .addHeader(GarnetecServiceClient.SESSION_HEADER, session);
        request.setBodyQuery(query);
        RestServiceRequestResult result = send(request);
        JsonArray items = JsonParser.parseString(result.getResponse()).getAsJsonArray();
        // take(1) limits the answer to one item while the count header reports all matches. Two
        // profiles match, and p2 comes first by last name.
        assertEquals(1, items.size());
        assertEquals("p2", items.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("2", result.getHeaders().get(GarnetecServiceClient.ITEMS_COUNT_HEADER));

        // With count set, the same query gives an empty list but still reports a count of 2 in the
        // header.
        query.setIsCount(true);
        request.setBodyQuery(query);
        result = send(request);
        assertEquals("[]", result.getResponse());
        assertEquals("2", result.getHeaders().get(GarnetecServiceClient.ITEMS_COUNT_HEADER));
    }

    @Test
    public void failuresReachListenersWithTheirErrorCodes() throws Exception {
        // The socket is bound but never accepts, so the connection waits unanswered and the
        // timeout of 1 gives TIMEOUT_ERROR_CODE.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            RestServiceRequest request = new RestServiceRequest(new URL("http://localhost:" + silent.getLocalPort() + "/"), HttpMethod.Get);
            assertEquals(RestServiceRequest.TIMEOUT_ERROR_CODE, send(request.setTimeout(1)).getResponseCode());
        }
        int closedPort;
        // The port comes from a socket closed at once, so a connection to it is refused and gives
        // IO_ERROR_CODE.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        RestServiceRequest refused = new RestServiceRequest(new URL("http://localhost:" + closedPort + "/"), HttpMethod.Get);
        assertEquals(RestServiceRequest.IO_ERROR_CODE, send(refused).getResponseCode());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network in the ConnectivityManager shadow, the request ends with
        // UNAVAILABLE_NETWORK_ERROR_CODE and no success.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RestServiceRequestResult offline = send(refused);
        assertEquals(RestServiceRequest.UNAVAILABLE_NETWORK_ERROR_CODE, offline.getResponseCode());
        assertTrue(!offline.getSuccess());
    }

    /**
     * Blocks until the listener gets a result or 10 seconds pass. The one-element array carries
     * the result out of the anonymous listener, and the latch makes that write on the listener's
     * thread visible here after await.
     */
    private static RestServiceRequestResult send(RestServiceRequest request) throws InterruptedException {
        final RestServiceRequestResult[] result = new RestServiceRequestResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        request.addListener(new RequestListener() {
            @Override
            public void requestResult(String requestId, RestServiceRequestResult requestResult) {
                result[0] = requestResult;
                done.countDown();
            }
        });
        request.send();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }
}
