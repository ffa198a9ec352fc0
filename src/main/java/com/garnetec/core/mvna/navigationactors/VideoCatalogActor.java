/*
 * Lists video catalog items and opens the chosen one in a modal player. The query hooks build the
 * fetch: a global condition keeps only items whose url starts with http or https, a non-empty
 * search string adds a title/subtitle search and similarity ordering, and the group filter always
 * applies. Loaded items pass a second URL check before display. navigateTo builds the player
 * parameters as JSON and picks the YouTube or the generic player. A static permit and flag, shared
 * by all instances, stop a second player from opening until 300 ms after the presented actor
 * reports a resume.
 */
package com.garnetec.core.mvna.navigationactors;

import android.webkit.URLUtil;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Shows a list of video elements optionally grouped by user defined categories.
 */
public class VideoCatalogActor extends BaseCatalogActor<VideoCatalogItem> {
    private static final String TAG = VideoCatalogActor.class.getSimpleName();
    /**
     * One fair permit that serialises the check-and-set of navigateProcess across threads and
     * instances.
     */
    private final static Semaphore openVideoSemaphore = new Semaphore(1, true);
    /**
     * True from the moment a player is being opened until the delayed reset after that actor's
     * resume; while set, navigateTo returns without navigating.
     */
    private static volatile boolean navigateProcess = false;


    public VideoCatalogActor() {
        super(VideoCatalogItem.class);
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery query) {
        WhereQuery filterQuery = new WhereQuery().exists("url")
                .regex("url", "(?i)^(http|https).*");
        getFieldFilterCondition(filterQuery);
        return query.setGlobalCondition(filterQuery);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // Without a search string, only the group filter narrows the results.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            String[] fields = {VideoCatalogItem.TITLE_FIELD, VideoCatalogItem.SUBTITLE_FIELD};
            return query.search(fields, getSearchWorldsArray()).and(getGroupsFilterCondition());
        } else {
            return query.and(getGroupsFilterCondition());
        }
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery query) {
        OrderedQuery orderedQuery = super.setOrderByCondition(query);
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // Added after the base ordering; title matches weigh 2 and subtitle matches 1, highest
            // similarity first.
            orderedQuery = orderedQuery.addSimilarityOperation("desc",
                    new String[]{VideoCatalogItem.TITLE_FIELD, VideoCatalogItem.SUBTITLE_FIELD},
                    new Integer[]{2, 1}, getSearchString());
        }
        return orderedQuery;
    }

    @Override
    public List<VideoCatalogItem> preprocessLoadedItems(List<VideoCatalogItem> items) {
        return filterLoadedItems(items);
    }

    private List<VideoCatalogItem> filterLoadedItems(List<VideoCatalogItem> items) {
        return ListUtils.select(items, new Predicate<VideoCatalogItem>() {
            @Override
            public boolean evaluate(VideoCatalogItem item) {
                // Empty URLs are dropped before URLUtil.isValidUrl is asked, so only non-empty,
                // recognisable URLs reach the list.
                return !item.getUrl().isEmpty() && URLUtil.isValidUrl(item.getUrl());
            }
        });
    }

    /**
     * Opens the item's video unless another open is still in progress; the flag is tested and set
     * while the permit is held, so of two near-simultaneous calls only the first proceeds.
     */
    public void navigateTo(VideoCatalogItem item) {
        try {
            openVideoSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        if (navigateProcess) {
            if (openVideoSemaphore.availablePermits() == 0) {
                openVideoSemaphore.release();
            }
            return;
        } else {
            navigateProcess = true;
            if (openVideoSemaphore.availablePermits() == 0) {
                openVideoSemaphore.release();
            }
        }
        final JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty(VideoPlayerActor.JSON_URL_KEY, item.getUrl());
        paramsJson.addProperty(VideoPlayerActor.JSON_AUTO_PLAY_KEY, true);
        paramsJson.addProperty(VideoPlayerActor.JSON_TITLE_KEY, item.getTitle());
        // The URL decides the player: YouTube links go to YouTubeVideoPlayerActor, every other URL
        // to VideoPlayerActor.
        final String actorName = YouTubeVideoPlayerActor.isYouTubeVideo(item.getUrl())
                ? YouTubeVideoPlayerActor.class.getSimpleName() : VideoPlayerActor.class.getSimpleName();
        // The actor is resolved by simple class name, and the JSON keys match those
        // VideoPlayerActor.initParams reads.
        BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(actorName);
            setParamsString(paramsJson.toString());
        }});
        navigationActor.addViewResumeListener(new ViewResumeListener() {
            @Override
            public boolean onResume() {
                // Clearing the flag 300 ms after resume, not at once, keeps a repeated tap from
                // opening another player right away; the timer cancels itself after one run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        navigateProcess = false;
                        timer.cancel();
                    }
                }, 300);
                return true;
            }
        });
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(navigationActor);
    }

    /**
     * Three sort keys in priority order (orderIndex, then publishedAt, then title), each paired
     * with a boolean direction flag.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"publishedAt\":false}, {\"title\":true}]";

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
