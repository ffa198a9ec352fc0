/*
 * Exercises the data layer against a backend started for each test. Setup logs out, deletes the
 * Realm store named DataBaseManager.REALM_NAME and loads the app configuration, so collection
 * settings come from the backend. The tests cover caching of on-demand profile lists and the
 * ignore-cache flag, update info for single items and pages, expiry of an on-demand list, a
 * preloaded events collection, and favorites. rename changes a profile on the backend through an
 * update request, so the store shows the change only after a fresh load.
 */
package com.garnetec.core.dal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.dto.CollectionUpdateListener;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.FavoritesUpdateListener;
import com.garnetec.core.dal.dto.OnDemandInfo;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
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
public class CollectionManagerTest {

    /**
     * Collection name passed to every profile call; store lookups take it together with the item
     * id.
     */
    private static final String PROFILES = "profiles";

    @Before
    public void startBackend() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        // A session of an earlier backend is unknown to this one.
        AuthenticationManager.getInstance().logout();
        // An empty store means no item, setting or OnDemandInfo left by an earlier test can answer
        // a query.
        Realm.deleteRealm(new RealmConfiguration.Builder().name(DataBaseManager.REALM_NAME).build());
        final CountDownLatch loaded = new CountDownLatch(1);
        // The listener counts down on any result, successful or not, so a failed load shows only
        // in later assertions; the wait gives up after 10 seconds.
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
    public void onDemandCollectionIsCachedUntilIgnoreCache() {
        // Profiles with a non-empty last name at company Garnetec, sorted by last name; the
        // backend's data yields Adler and Berg, where Berg is p1.
        OrderedQuery named = new WhereQuery().notEquals(UserProfileItem.LAST_NAME_FIELD, "").equals("company", "Garnetec").orderBy(UserProfileItem.LAST_NAME_FIELD);
        assertEquals(Arrays.asList("Adler", "Berg"), lastNames(CollectionManager.getItems(UserProfileItem.class, PROFILES, named).getItems()));

        rename("p1", "Brandt");
        // Within the cache valid period the store answers, so the change is not seen yet.
        assertEquals(Arrays.asList("Adler", "Berg"), lastNames(CollectionManager.getItems(UserProfileItem.class, PROFILES, named).getItems()));
        // The stored copy of p1 still has the old name, which shows the answer above came from the
        // store.
        assertEquals("Berg", DataBaseManager.getInstance().getItem(UserProfileItem.class, "p1", PROFILES).getLastName());
        // The extra true asks the backend again, so p1 now reads Brandt, and it still sorts after
        // Adler.
        assertEquals(Arrays.asList("Adler", "Brandt"), lastNames(CollectionManager.getItems(UserProfileItem.class, PROFILES, named, true).getItems()));
    }

    @Test
    public void updateInfoDetectsAChangedItem() {
        // Loads every profile so that p2's updatedAt is in the store to compare with.
        OrderedQuery all = new WhereQuery().orderBy("orderIndex");
        CollectionManager.getItems(UserProfileItem.class, PROFILES, all);
        String storedUpdatedAt = DataBaseManager.getInstance().getItem(UserProfileItem.class, "p2", PROFILES).getUpdatedAt();
        // getItemUpdateInfo gives the backend's current value, which matches the stored one until
        // the backend changes.
        assertEquals(storedUpdatedAt, CollectionManager.getItemUpdateInfo(PROFILES, "p2").getUpdatedAt());

        rename("p2", "Abel");
        // After the rename the backend's updatedAt differs, while the stored one is unchanged.
        assertNotEquals(storedUpdatedAt, CollectionManager.getItemUpdateInfo(PROFILES, "p2").getUpdatedAt());
        // Two pages of two items, at skip 0 and skip 2, sent in one batch. The result holds one
        // entry per item across both pages in orderIndex order, so index 1 is p2.
        LinkedList<OrderedQuery> pages = new LinkedList<>();
        pages.add(new WhereQuery().take(2).orderBy("orderIndex"));
        pages.add(new WhereQuery().skip(2).take(2).orderBy("orderIndex"));
        List<UpdateInfo> updateInfo = CollectionManager.getBatchItemsUpdateInfo(PROFILES, pages);
        assertEquals(4, updateInfo.size());
        assertEquals("p2", updateInfo.get(1).getId());
        assertNotEquals(storedUpdatedAt, updateInfo.get(1).getUpdatedAt());
    }

    @Test
    public void onDemandListExpiresAfterTheCacheValidPeriod() {
        // The on-demand list is recorded under the request's full URL with its body. The test
        // therefore builds the same request for user id 3 to look up that record.
        WhereQuery query = new WhereQuery().equals(UserProfileItem.USER_ID_FIELD, 3);
        CollectionManager.getItems(UserProfileItem.class, PROFILES, query);
        RestServiceRequest request = GarnetecServiceClient.getCollectionItemsRequest(PROFILES);
        request.setBodyQuery(query);
        // Just loaded, so it has not expired.
        assertFalse(OnDemandCollectionManager.onDemandItemsInfoExpired(DataSettingsManager.getDataSettings(PROFILES), request));

        // The list was asked for 16 minutes ago; the profiles' cache valid period is 15.
        OnDemandInfo info = DataBaseManager.getInstance().getObject(OnDemandInfo.class, OnDemandInfo.REALM_KEY_TITLE, request.getRequestFullUrlWithBody());
        // The backdated time is written back with addOrUpdate before the expiry check runs again.
        info.setUpdateTime(new Date(System.currentTimeMillis() - 16 * 60000L));
        DataBaseManager.getInstance().addOrUpdate(info);
        assertTrue(OnDemandCollectionManager.onDemandItemsInfoExpired(DataSettingsManager.getDataSettings(PROFILES), request));
    }

    @Test
    public void preloadCollectionAnswersQueriesFromTheStoreAndTellsOfItsFirstLoad() {
        // A one-element array lets the anonymous listener increment the count, since captured
        // locals must be effectively final.
        final int[] loads = {0};
        // Registered before the first query, so the first load of the collection is counted.
        CollectionManager.addCollectionLoadedListener("events", new CollectionUpdateListener() {
            @Override
            public void onCollectionUpdate() {
                loads[0]++;
            }
        });
        // Not canceled and starting now or later, sorted by start; only e2 of the three stored
        // events qualifies.
        List<EventCatalogItem> upcoming = CollectionManager.getItems(EventCatalogItem.class, "events",
                new WhereQuery().notEquals("isCanceled", true).greaterThanOrEqual("beginAt", new Date()).orderBy("beginAt")).getItems();
        assertEquals(1, upcoming.size());
        assertEquals("e2", upcoming.get(0).getId());
        // The store holds all three events even though the query returned one.
        assertEquals(3, DataBaseManager.getInstance().getItems(EventCatalogItem.class, "events", null).size());
        // A second query does not notify again, so the count stays at one.
        CollectionManager.getItems(EventCatalogItem.class, "events", null);
        assertEquals(1, loads[0]);
    }

    @Test
    public void favoritesAreAddedAndRemovedButMandatoryOnesStay() throws Exception {
        FavoritesManager favorites = FavoritesManager.getInstance();
        assertArrayEquals(new String[]{"e2"}, favorites.getFavoriteItems("events"));
        // The array lets a fresh latch be swapped in for the second change while the same listener
        // stays registered.
        final CountDownLatch[] updated = {new CountDownLatch(1)};
        favorites.addFavoritesUpdateListener("events", new FavoritesUpdateListener() {
            @Override
            public void onFavoritesUpdate() {
                updated[0].countDown();
            }
        });
        favorites.setItemFavorite("events", "e1", true);
        assertTrue(updated[0].await(10, TimeUnit.SECONDS));
        // Now e2 and e1.
        assertEquals(2, favorites.getFavoriteItems("events").length);

        updated[0] = new CountDownLatch(1);
        favorites.setItemFavorite("events", "e1", false);
        assertTrue(updated[0].await(10, TimeUnit.SECONDS));
        assertArrayEquals(new String[]{"e2"}, favorites.getFavoriteItems("events"));
        // e2 stays because it is marked mandatory.
        assertTrue(favorites.getItemFavorite("events", "e2").isMandatory());
    }

    private static void rename(String profileId, String lastName) {
        // Sends the new last name to the backend as a JSON body and fails the test unless the
        // request reports success.
        assertTrue(CollectionManager.send(GarnetecServiceClient.updateCollectionObjectRequest(PROFILES, profileId,
                "{\"lastName\": \"" + lastName + "\"}"), false).getSuccess());
    }

    /**
     * Keeps the list order, so the equality checks above also check the sorting.
     */
    private static List<String> lastNames(List<UserProfileItem> profiles) {
        List<String> names = new LinkedList<>();
        for (UserProfileItem profile : profiles) {
            names.add(profile.getLastName());
        }
        return names;
    }
}
