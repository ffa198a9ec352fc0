/*
 * Checks AuthenticationManager.checkAccessByGroup against the groups of the backend's user, once a
 * configuration request has opened that user's session. As the assertions show, null lists grant
 * access. One matching allowed group is enough, and any matching forbidden group denies.
 */
package com.garnetec.core.authentication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.sal.GarnetecServiceClient;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationManagerTest {

    @After
    public void stopBackend() {
        GarnetecBackend.stop();
    }

    @Test
    public void accessNeedsAnAllowedGroupAndNoForbiddenOne() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        // The first request opens the session of the backend's user, who is in the group "staff".
        assertTrue(CollectionManager.send(GarnetecServiceClient.getConfigurationRequest(), true).getSuccess());
        AuthenticationManager authentication = AuthenticationManager.getInstance();
        assertTrue(authentication.checkAccessByGroup(null, null));
        // "staff" matches even though "partners" does not, and the forbidden "guests" is not the
        // user's group, so access is granted.
        assertTrue(authentication.checkAccessByGroup(Arrays.asList("staff", "partners"), Collections.singletonList("guests")));
        assertFalse(authentication.checkAccessByGroup(Collections.singletonList("partners"), null));
        // No allowed list is given, but the user's own group is forbidden, so access is denied.
        assertFalse(authentication.checkAccessByGroup(null, Collections.singletonList("staff")));
    }
}
