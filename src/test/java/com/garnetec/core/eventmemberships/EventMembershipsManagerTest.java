/*
 * Tests EventMembershipsManager against a backend started for each test. Setup first logs out and
 * loads the configuration, and waits up to 10 seconds for that. The single test reads the
 * participants of e2, registers the backend's user to e3, and finds e3 among that user's event
 * ids. It then unregisters, clears the cache, and finds the user has no listed events in the
 * collection.
 */
package com.garnetec.core.eventmemberships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventMembershipsManagerTest {

    @Before
    public void startBackend() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        // A session of an earlier backend is unknown to this one.
        AuthenticationManager.getInstance().logout();
        final CountDownLatch loaded = new CountDownLatch(1);
        AppConfigurationManager.getInstance().loadConfiguration(new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestName, @Nonnull RestServiceRequestResult result) {
                loaded.countDown();
            }
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
    }

    @After
    public void stopBackend() {
        GarnetecBackend.stop();
    }

    @Test
    public void registersAndUnregistersTheUserAndListsParticipants() {
        EventMembershipsManager memberships = EventMembershipsManager.getInstance();
        // The events collection is preloaded, so are its participants.
        memberships.preloadParticipants("events", true);
        // The two participants are expected as user 2 and then user 3; get(1) needs at least two
        // in the list.
        List<UserProfileItem> participants = memberships.getParticipantsList("events", "e2");
        assertEquals(Arrays.asList(2, 3), Arrays.asList(participants.get(0).getUserId(), participants.get(1).getUserId()));

        // registerToEvent returns the created membership, whose event id is e3.
        EventMemberships registered = memberships.registerToEvent("events", "e3");
        assertEquals("e3", registered.getEventObjectId());
        // The lookup maps each given collection name to the event ids of user 1, the user just
        // registered.
        assertTrue(memberships.getUserEventsIds(Collections.singletonList("events"), 1).get("events").contains("e3"));
        assertEquals("e3", memberships.unregisterFromEvent("events", "e3").getEventObjectId());
        // Clearing the cache means the next lookup does not reuse ids gathered before
        // unregistering.
        memberships.clearCache();
        // The user's only other membership is to an event that has ended.
        assertFalse(memberships.getUserEventsIds(Collections.singletonList("events"), 1).containsKey("events"));
    }
}
