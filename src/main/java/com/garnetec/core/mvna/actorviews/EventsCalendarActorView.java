/*
 * Shows a catalog of events that arrive through the navigation actor, either as two lists of
 * current and past events or as one tab per month with a swipeable pager of lists. onCreateView
 * wires the views, adapters and handlers and asks the actor to load items; the loaded-items
 * closure then builds an area lookup, calls groupChildItems (which runs the grouping on a
 * background executor and blocks until it finishes) and posts the resulting adapter and visibility
 * changes to the UI thread. Search mode, the actor's group-by-month flag and the number of month
 * groups decide between lists and tabs, and empty, filtered, favorites-only and failed loads each
 * get their own placeholder. The area lookup and the handle of the running grouping task are
 * static, so every instance of this view shares them. The remembered tab tag and position carry
 * the selected month across reloads when a year filter is set.
 */
package com.garnetec.core.mvna.actorviews;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.R;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.controls.ControlSwipesViewPager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.EventsCatalogRecyclerViewItem;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.EventsCalendarActor;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The event calendar view
 */
public class EventsCalendarActorView extends BaseCatalogActorView<EventCatalogItem, EventsCalendarActor> {

    /**
     * Localization keys passed to navigationActor.getActorLocalizedString: "Past" gives the title
     * above the completed-events list in setUiValues, and "Year" gives the title of the year
     * choices in the tag filter in setTagFilterTags.
     */
    public static final String LOCALIZATION_PAST_KEY = "Past";
    public static final String LOCALIZATION_YEAR_KEY = "Year";

    private static final String TAG = EventsCalendarActorView.class.getSimpleName();
    /**
     * Static, so it is shared by all instances: it holds the last grouping task submitted by
     * groupChildItems, and the next call cancels that task if it is still running before
     * submitting its own.
     */
    private static Future groupThreadFuture;

    /**
     * Static lookup from area id to area, cleared and refilled on each non-empty load and read by
     * the grouping task to attach an area to each event; because it is static, a load in one
     * instance replaces the areas seen by another.
     */
    private static final HashMap<String, AreaCatalogItem> areasHash = new HashMap<>();

    /**
     * Outer container of the month tabs and pager; visible only in tab mode, while the nested
     * scroll view holds the two plain lists in list mode.
     */
    private RelativeLayout relativeTabLayout;
    private TabLayout tabLayout;
    /**
     * Receives the custom background drawn in setTabColors (panel color plus a bottom shadow
     * strip).
     */
    private RelativeLayout tabLayoutContainer;
    /**
     * Separate pull-to-refresh wrapper for tab mode; the base class's swipeRefreshLayout serves
     * list mode, and the closure stops whichever of the two is refreshing.
     */
    private SwipeRefreshLayout tabsSwipeRefreshLayout;
    private ControlSwipesViewPager tabPager;
    /**
     * Replaced with a new adapter every time createTabs runs, so it only ever reflects the latest
     * grouping.
     */
    private EventsCalendarTabAdapter viewPagerAdapter;

    /**
     * Remembered tab selection used by createTabs to restore a month after a reload; the tag is a
     * group key (a month name) and the position an index into the tabs.
     */
    private Integer lastSelectedTabPosition;
    /**
     * Stays null until createTabs runs with a filtered year, and onTabSelected only records
     * selections once it is non-null.
     */
    private String lastSelectedTabTag;

    /**
     * Holds the current and past lists together; shown for list mode and hidden when tabs or a
     * placeholder are shown.
     */
    private NestedScrollView nestedScrollView;
    /**
     * Second list holding past events (group key "1"), with its own adapter and title view; the
     * base catalogRecyclerView holds current events (key "0").
     */
    private RecyclerView completedCatalogRecyclerView;
    private TextView completedCatalogTitleView;
    private BaseCatalogRecyclerAdapter completedCatalogRecyclerAdapter;
    /**
     * True only while createTabs is adding tabs, so the tab-selected callbacks fired by addTab do
     * not overwrite the remembered selection.
     */
    private boolean tabCreateProcess;
    /**
     * Filter action found in onCreateOptionsMenu and handed to the tag filter, which controls its
     * icon indicator.
     */
    private MenuItem filterMenuItem;

    /**
     * The event calendar view
     */
    public EventsCalendarActorView() {
        // Field initializers run before the constructor body, so onEventItemsLoadedClosure already
        // holds the handler below when it is stored in the base class's onItemsLoadedClosure slot.
        this.onItemsLoadedClosure = onEventItemsLoadedClosure;
    }


    /**
     * On groups and items loaded action.
     */
    private ExecuteWithParamOnViewClosure<CollectionItems<EventCatalogItem>> onEventItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<EventCatalogItem>>() {
        /**
         * Method executes base closure:
         * setTagFilterTags();
         * show or hide swipe refresh layout
         *
         * Also method:
         * groups the loaded items by month or into current and past ones and shows them in lists or tabs
         * @param response - response with data
         */
        @Override
        public void execute(@Nullable CollectionItems<EventCatalogItem> response) {
            // Runs first so the year choices and the selected year in the tag filter reflect the
            // actor's current state before results are shown.
            setTagFilterTags();

            // On a list-mode pull-to-refresh the old rows and the past title are cleared first;
            // runOnUiThread keeps the order of posted runnables, so this clear happens before the
            // new rows posted further down are set.
            if (swipeRefreshLayout.isRefreshing()) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapters are created in onCreateView; this guard skips the UI work
                        // if the closure fires before that.
                        if (catalogRecyclerAdapter == null) return;
                        catalogRecyclerAdapter.clearChildItems();
                        completedCatalogRecyclerAdapter.clearChildItems();
                        completedCatalogTitleView.setVisibility(View.GONE);
                    }
                });
            }

            // On a tab-mode pull-to-refresh the old month tabs are removed before createTabs
            // rebuilds them.
            if (tabsSwipeRefreshLayout.isRefreshing()) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.removeAllTabs();
                    }
                });
            }

            // A non-empty item list takes this branch; a null response, a null item list or an
            // empty list falls through to the placeholder checks below.
            if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                // Rebuilds the static area lookup from the actor's areas; a null area list leaves
                // it empty, and the grouping task then sets every event's area to null.
                List<AreaCatalogItem> areas = navigationActor.getAllAreas();

                areasHash.clear();
                if (areas != null)
                    for (AreaCatalogItem area : areas) {
                        areasHash.put(area.getId(), area);
                    }

                // Stores the raw loaded items on the base view before grouping.
                loadedChildItems = response.getItems();

                // A non-null search string forces the current/past split (keys "0" and "1")
                // whatever the group-by-month setting, so search results never appear as month
                // tabs.
                if (navigationActor.getSearchString() != null) {
                    final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = groupChildItems(response.getItems(), true);
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (catalogRecyclerAdapter == null) return;
                            // The search grouping puts every item under "0" or "1", so with items
                            // present the else branch is reached only when the returned map holds
                            // neither key, and it then shows the no-results frame.
                            if (groupedChildItems.get("0") != null || groupedChildItems.get("1") != null) {
                                if (groupedChildItems.get("0") != null) {
                                    catalogRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
                                    catalogRecyclerView.setVisibility(View.VISIBLE);
                                } else
                                    catalogRecyclerView.setVisibility(View.GONE);

                                if (groupedChildItems.get("1") != null) {
                                    completedCatalogRecyclerAdapter.setChildItems(groupedChildItems.get("1"));
                                    completedCatalogRecyclerView.setVisibility(View.VISIBLE);
                                    completedCatalogTitleView.setVisibility(View.VISIBLE);
                                } else {
                                    completedCatalogRecyclerView.setVisibility(View.GONE);
                                    completedCatalogTitleView.setVisibility(View.GONE);
                                }

                                relativeTabLayout.setVisibility(View.GONE);

                                nestedScrollView.setVisibility(View.VISIBLE);

                                // && binds tighter than ||, so the shadow is shown when the parent
                                // is null, is a MenuNavigationActor, or is neither a
                                // TabsNavigationActor nor a SegmentedNavigationActor; a tabs or
                                // segmented parent keeps it hidden.
                                if (getCurrentToolbarShadow() != null
                                        && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor
                                        || !(navigationActor.getParent() instanceof TabsNavigationActor)
                                        && !(navigationActor.getParent() instanceof SegmentedNavigationActor))
                                        ) {
                                    getCurrentToolbarShadow().setVisibility(View.VISIBLE);
                                }

                                searchNotFoundFrame.setVisibility(View.GONE);
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                notFoundTagsFrame.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.GONE);
                            } else {
                                loadingProgressFrame.setVisibility(View.GONE);
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                notFoundTagsFrame.setVisibility(View.GONE);
                                nestedScrollView.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.GONE);
                                searchNotFoundFrame.setVisibility(View.VISIBLE);
                                // The localized message comes from the BaseCatalogActor string
                                // table and receives the search string as its argument.
                                searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", navigationActor.getSearchString()));
                            }
                        }
                    });
                } else {
                    // Groups by current/past when group-by-month is off, and by month name when it
                    // is on; the number of month groups then chooses between lists and tabs.
                    final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = groupChildItems(response.getItems(), !navigationActor.getGroupByMonth());
                    // Group-by-month off: shows current and past events in the two stacked lists,
                    // each hidden when its group is missing.
                    if (!navigationActor.getGroupByMonth()) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (catalogRecyclerAdapter == null) return;
                                if (groupedChildItems.get("0") != null) {
                                    catalogRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
                                    catalogRecyclerView.setVisibility(View.VISIBLE);
                                } else
                                    catalogRecyclerView.setVisibility(View.GONE);

                                if (groupedChildItems.get("1") != null) {
                                    completedCatalogRecyclerAdapter.setChildItems(groupedChildItems.get("1"));
                                    completedCatalogRecyclerView.setVisibility(View.VISIBLE);
                                    completedCatalogTitleView.setVisibility(View.VISIBLE);
                                } else {
                                    completedCatalogRecyclerView.setVisibility(View.GONE);
                                    completedCatalogTitleView.setVisibility(View.GONE);
                                }

                                relativeTabLayout.setVisibility(View.GONE);

                                nestedScrollView.setVisibility(View.VISIBLE);
                                // Returns to the top so a new result set is not shown at the
                                // scroll offset of the previous one.
                                nestedScrollView.scrollTo(0, 0);

                                if (getCurrentToolbarShadow(true) != null
                                        && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor
                                        || !(navigationActor.getParent() instanceof TabsNavigationActor)
                                        && !(navigationActor.getParent() instanceof SegmentedNavigationActor))
                                        ) {
                                    getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                                    setActorHideShadow(false);
                                }
                            }
                        });
                    } else if (groupedChildItems.size() == 1) {
                        // The map is cleared and refilled rather than reassigned because the
                        // runnable below captures this final reference.
                        groupedChildItems.clear();
                        groupedChildItems.putAll(groupChildItems(response.getItems(), true));
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (catalogRecyclerAdapter == null) return;
                                if (groupedChildItems.get("0") != null) {
                                    catalogRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
                                    catalogRecyclerView.setVisibility(View.VISIBLE);
                                } else
                                    catalogRecyclerView.setVisibility(View.GONE);

                                if (groupedChildItems.get("1") != null) {
                                    completedCatalogRecyclerAdapter.setChildItems(groupedChildItems.get("1"));
                                    completedCatalogRecyclerView.setVisibility(View.VISIBLE);
                                    completedCatalogTitleView.setVisibility(View.VISIBLE);
                                } else {
                                    completedCatalogRecyclerView.setVisibility(View.GONE);
                                    completedCatalogTitleView.setVisibility(View.GONE);
                                }

                                relativeTabLayout.setVisibility(View.GONE);

                                nestedScrollView.setVisibility(View.VISIBLE);

                                if (getCurrentToolbarShadow(true) != null
                                        && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor
                                        || !(navigationActor.getParent() instanceof TabsNavigationActor)
                                        && !(navigationActor.getParent() instanceof SegmentedNavigationActor))
                                        ) {
                                    getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                                    setActorHideShadow(false);
                                }
                            }
                        });

                    } else if (groupedChildItems.size() > 1) {

                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // createTabs removes old tabs, adds one per group in map order,
                                // sets a new pager adapter and selects a tab.
                                createTabs(groupedChildItems);

                                nestedScrollView.setVisibility(View.GONE);

                                relativeTabLayout.setVisibility(View.VISIBLE);

                                // The tab container paints its own bottom shadow strip in
                                // setTabColors, so the toolbar shadow is hidden in tab mode;
                                // onDetach shows it again.
                                hideCurrentToolbarShadow();
                            }
                        });
                    } else {
                        // No groups at all: possible in month mode when every event ends before
                        // the month its grouping starts from, for example an event from November
                        // 2022 to February 2023 with the year filter "2024" starts at January 2024
                        // and yields no key; both containers are hidden.
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nestedScrollView.setVisibility(View.GONE);

                                relativeTabLayout.setVisibility(View.GONE);

                                if (getCurrentToolbarShadow(true) != null
                                        && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor
                                        || !(navigationActor.getParent() instanceof TabsNavigationActor)
                                        && !(navigationActor.getParent() instanceof SegmentedNavigationActor))
                                        ) {
                                    getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                                    setActorHideShadow(false);
                                }
                            }
                        });

                    }

                    // Every non-search path with items clears the four placeholder frames, since
                    // the previous load may have left one of them visible.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchNotFoundFrame.setVisibility(View.GONE);
                            emptyFavoritesFrame.setVisibility(View.GONE);
                            notFoundTagsFrame.setVisibility(View.GONE);
                            fallbackView.setVisibility(View.GONE);
                        }
                    });
                }
            } else if ((response == null || !response.isLoadError()) || catalogRecyclerAdapter.getItemCount() != 0) {
                // With a search active and either list empty, the search-not-found frame replaces
                // the lists.
                if ((catalogRecyclerAdapter.getItemCount() == 0 || completedCatalogRecyclerAdapter.getItemCount() == 0)
                        && navigationActor.getSearchString() != null) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptyFavoritesFrame.setVisibility(View.GONE);
                            notFoundTagsFrame.setVisibility(View.GONE);
                            nestedScrollView.setVisibility(View.GONE);
                            fallbackView.setVisibility(View.GONE);
                            searchNotFoundFrame.setVisibility(View.VISIBLE);
                            searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", navigationActor.getSearchString()));
                        }
                    });
                } else {
                    // Favorites-only mode with no selected tags and an empty list shows the
                    // empty-favorites placeholder instead of a generic no-results frame.
                    if ((catalogRecyclerAdapter.getItemCount() == 0 || completedCatalogRecyclerAdapter.getItemCount() == 0)
                            && navigationActor.isFavoritesOnly() && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchNotFoundFrame.setVisibility(View.GONE);
                                notFoundTagsFrame.setVisibility(View.GONE);
                                nestedScrollView.setVisibility(View.GONE);
                                relativeTabLayout.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.GONE);
                                showEmptyFavoritesPlaceholder();
                                catalogRecyclerAdapter.showLoading(false);
                            }
                        });
                    } else {
                        // Because && binds tighter than ||, a non-empty filtered year alone is
                        // enough to show the no-results frame, while selected tags show it only
                        // when one of the lists is empty.
                        if ((catalogRecyclerAdapter.getItemCount() == 0 || completedCatalogRecyclerAdapter.getItemCount() == 0)
                                && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0
                                || navigationActor.getFilteredYear() != null && !navigationActor.getFilteredYear().isEmpty()) {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    relativeTabLayout.setVisibility(View.GONE);
                                    emptyFavoritesFrame.setVisibility(View.GONE);
                                    searchNotFoundFrame.setVisibility(View.GONE);
                                    nestedScrollView.setVisibility(View.GONE);
                                    fallbackView.setVisibility(View.GONE);
                                    // Uses the "NoResults" string from the BaseCatalogActor table,
                                    // with the search string as argument.
                                    notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", navigationActor.getSearchString()));
                                    notFoundTagsFrame.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            // None of the placeholder cases apply, so only the adapter's loading
                            // row is turned off and the current content stays.
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    catalogRecyclerAdapter.showLoading(false);
                                }
                            });
                        }
                    }
                }
            } else {
                // Load error with nothing to show: the progress frame is hidden and the
                // network-error placeholder is shown with a retry action.
                catalogRecyclerAdapter.showLoading(false);
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(View.GONE);
                    }
                });
                showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        // Retry reloads with both flags true, the same call the tab
                        // pull-to-refresh uses, and shows the progress frame again until this
                        // closure runs for the new result.
                        navigationActor.loadItems(true, true);
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                });
            }

            // Posted last at the end of each call, so it runs after every runnable posted above:
            // the progress frame is hidden and both pull-to-refresh spinners stop.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgressFrame.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    if (tabsSwipeRefreshLayout.isRefreshing())
                        tabsSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment machinery attaches the returned view.
        View r = inflater.inflate(R.layout.fragment_events_calendar_actor, container, false);

        // When the actor reports no options menu of its own, the fragment's menu follows whether
        // it is visible to the user.
        if (!navigationActor.isHasOptionsMenu())
            this.setHasOptionsMenu(this.isVisibleToUser());

        // Order matters: views must be looked up before values, handlers and adapters are set,
        // because setRecyclerAdapter and setUiEventHandlers dereference the views found here.
        getUiVariables(r);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();

        setToolbar();

        // The progress frame stays visible until the loaded-items closure hides it at the end of
        // its run.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        // Starts the first load; its result arrives through onEventItemsLoadedClosure.
        navigationActor.loadItems(true);

        return r;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Tab mode hides the toolbar shadow, so it is made visible again when this view leaves its
        // activity.
        if (this.getCurrentToolbarShadow() != null)
            this.getCurrentToolbarShadow().setVisibility(View.VISIBLE);
    }


    /**
     * Inflates the events catalog options menu, into the internal toolbar in dialog mode.
     *
     * @param menu     The options menu in which you place your items.
     * @param inflater inflater
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept for the base class; the passed menu is cleared so the events menu is the only
        // content added.
        this.appbarMenu = menu;
        menu.clear();

        // In dialog mode the menu lives on the internal toolbar, its clicks are routed back to
        // onOptionsItemSelected, and the local menu variable is switched so the search and filter
        // lookups below find items in that toolbar menu.
        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null)
                internalToolbar.getMenu().clear();
            internalToolbar.inflateMenu(R.menu.menu_events_catalog);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return EventsCalendarActorView.this.onOptionsItemSelected(item);
                }
            });
            menu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_events_catalog, menu);
        }

        MenuItem searchActionItem = menu.findItem(R.id.menu_base_catalog_search);

        if (navigationActor.isSearchEnabled()) {
            Drawable searchActionIcon = searchActionItem.getIcon();
            if (searchActionIcon != null) {
                // mutate() gives this item its own drawable state, so tinting it with the panel
                // foreground color does not change other users of the same icon resource.
                searchActionIcon.mutate().setColorFilter(
                        navigationActor.getPanelForegroundColor(),
                        PorterDuff.Mode.SRC_IN);
            }
            searchActionItem.setVisible(true);
        } else
            searchActionItem.setVisible(false);

        // The filter item is handed to the tag filter only when a tag filter exists and tags are
        // enabled; otherwise it is left as inflated.
        filterMenuItem = menu.findItem(R.id.menu_events_catalog_filter);

        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The filter action opens the tags menu only when a tag filter exists; otherwise it falls
        // through to the base handling like any other item.
        if (menuItem.getItemId() == R.id.menu_events_catalog_filter) {
            if (getTagFilter() != null) {
                getTagFilter().showTagsMenu();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void getUiVariables(@Nonnull View parentView) {
        // The base class looks up the shared catalog views first; the lookups below add the tab,
        // pager and past-list views used only by this view.
        super.getUiVariables(parentView);

        relativeTabLayout = (RelativeLayout) parentView.findViewById(R.id.relative_tabs_layout);
        tabLayout = (TabLayout) parentView.findViewById(R.id.tab_layout_events_calendar);
        tabLayoutContainer = (RelativeLayout) parentView.findViewById(R.id.relative_tab_layout_container);
        tabPager = (ControlSwipesViewPager) parentView.findViewById(R.id.pager_events_calendar);
        completedCatalogRecyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_completed_catalog_view);
        completedCatalogTitleView = (TextView) parentView.findViewById(R.id.text_completed_title);
        nestedScrollView = (NestedScrollView) parentView.findViewById(R.id.nested_scroll_view);
        tabsSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_catalog_tabs_refresh_layout);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        // Title of the past-events list, shown only when that list has items.
        completedCatalogTitleView.setText(navigationActor.getActorLocalizedString(LOCALIZATION_PAST_KEY));

        // Tab-mode pull-to-refresh follows the actor's pull-to-refresh setting, the same setting
        // the page-scroll listener restores after swiping.
        if (tabsSwipeRefreshLayout != null) {
            tabsSwipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled());
            tabsSwipeRefreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }
    }

    @Override
    protected void setRecyclerAdapter() {
        // Both lists use the same adapter class and row layout; only the data differs: the upper
        // list gets group "0" (current) and the lower gets group "1" (past).
        this.catalogRecyclerAdapter =
                new BaseCatalogRecyclerAdapter(EventCatalogItem.class, R.layout.partial_event_calendar_item);
        this.catalogRecyclerAdapter.setItemsParentModel(this.navigationActor);
        catalogRecyclerView.setAdapter(this.catalogRecyclerAdapter);

        this.completedCatalogRecyclerAdapter =
                new BaseCatalogRecyclerAdapter(EventCatalogItem.class, R.layout.partial_event_calendar_item);
        this.completedCatalogRecyclerAdapter.setItemsParentModel(this.navigationActor);
        completedCatalogRecyclerView.setAdapter(completedCatalogRecyclerAdapter);

        // Only the past list gets a layout manager here; the main list's manager comes from
        // setRecyclerLayoutManager, called right after in onCreateView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        completedCatalogRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void setUiEventHandlers() {
        super.setUiEventHandlers();
        // TabLayoutOnPageChangeListener keeps the tab indicator in step with pager swipes;
        // pull-to-refresh is disabled once a swipe starts, and the next state change finds it
        // disabled and restores the actor's setting, so a DRAGGING state disables it and the
        // following SETTLING or IDLE re-enables it.
        tabPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE && tabsSwipeRefreshLayout.isEnabled()) {
                    tabsSwipeRefreshLayout.setEnabled(false);
                } else if (!tabsSwipeRefreshLayout.isEnabled())
                    tabsSwipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled());
                super.onPageScrollStateChanged(state);
            }
        });

        // Selecting a tab moves the pager to the same index and marks the custom header selected,
        // which switches its text to the selected color of the state list.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPager.setCurrentItem(tab.getPosition());
                tab.getCustomView().setSelected(true);
                // The selection is recorded only after createTabs has set a tag (which happens
                // only with a filtered year) and not while tabs are being added.
                if (getLastSelectedTabTag() != null && !isTabCreateProcess()) {
                    setLastSelectedTabTag((String) tab.getTag());
                    setLastSelectedTabPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The tag filter's existing listeners are wrapped so the year filter is updated on the
        // actor before they run: reset clears the year, and apply stores the chosen custom value
        // as the year.
        if (tagFilter != null) {
            final ExecuteOnViewClosure onResetCustomValueClosure = tagFilter.getOnResetButtonListener();

            tagFilter.setOnResetButtonListener(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    navigationActor.setFilteredYear(null);
                    if (onResetCustomValueClosure != null)
                        onResetCustomValueClosure.execute();
                }
            });

            final ExecuteOnViewClosure onApplyCustomValueClosure = tagFilter.getOnApplyButtonListener();

            tagFilter.setOnApplyButtonListener(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    // The year is set before the previous apply listener runs, so anything that
                    // listener triggers sees the new year.
                    navigationActor.setFilteredYear(tagFilter.getFilteredCustomValue());
                    if (onApplyCustomValueClosure != null)
                        onApplyCustomValueClosure.execute();
                }
            });
        }

        // Registered only when pull-to-refresh is enabled and the view exists; a refresh hides the
        // refresh panel if it is showing and reloads with both flags true.
        if (navigationActor.isPullToRefreshEnabled() && tabsSwipeRefreshLayout != null)
            tabsSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if(refreshPanelLayout != null && refreshPanelLayout.getVisibility() == View.VISIBLE) {
                                refreshPanelLayout.setVisibility(View.GONE);
                            }
                            navigationActor.loadItems(true, true);
                        }
                    }
            );
    }

    @Override
    protected void setTagFilterTags() {
        // The filter and actor may not exist yet; the base call is skipped as well in that case.
        if (tagFilter == null || navigationActor == null) return;
        // The year choices are set only when the actor reports at least one available year;
        // otherwise the filter keeps whatever year values it had.
        if (navigationActor.getAvailableYears().size() > 0) {

            tagFilter.setCustomValuesTitle(navigationActor.getActorLocalizedString(LOCALIZATION_YEAR_KEY));
            tagFilter.setAvailableCustomValues(navigationActor.getAvailableYears());
            tagFilter.setFilteredCustomValue(navigationActor.getFilteredYear());
        }

        super.setTagFilterTags();
    }

    //--------------------------------------------------------
    //searchbar

    @Override
    protected void hideSearchPanel(boolean isClose) {
        // Both lists and the past title are cleared before the base class closes the search panel,
        // so search results do not stay visible behind the reloaded content.
        catalogRecyclerAdapter.clearChildItems();
        completedCatalogRecyclerAdapter.clearChildItems();
        completedCatalogTitleView.setVisibility(View.GONE);
        super.hideSearchPanel(isClose, true);
    }

    @Override
    protected void clearSearchPanel() {
        // Same clearing as when hiding the panel, done before the base class clears the search
        // text.
        catalogRecyclerAdapter.clearChildItems();
        completedCatalogRecyclerAdapter.clearChildItems();
        completedCatalogTitleView.setVisibility(View.GONE);
        super.clearSearchPanel();
    }

    /**
     * Group event elements by the period/month
     *
     * @param eventCatalogItems incoming list to prepare groups
     * @return prepared groups array
     */
    @Nonnull
    public LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupChildItems(@Nonnull List<EventCatalogItem> eventCatalogItems, boolean isSearchMode) {
        // LinkedHashMap keeps keys in first-insertion order, so tabs follow the order in which
        // each month first appears in the item list; for items dated March, January, March the
        // keys are "March", "January".
        final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> _groupedChildItems =
                new LinkedHashMap<>();
        // The task iterates its own copy of the list rather than the caller's list.
        final List<EventCatalogItem> childItems = new LinkedList<>();

        childItems.addAll(eventCatalogItems);

        // The flag is true until the task has filled the map; the caller waits on monitor until
        // the task clears it and calls notifyAll.
        final boolean[] awaitMonitor = new boolean[1];
        final Object monitor = new Object();

        awaitMonitor[0] = true;

        // A grouping started earlier, by any instance, that is still running is cancelled with
        // interruption before this one is submitted, and the static handle is cleared.
        if (groupThreadFuture != null && !groupThreadFuture.isDone() && !groupThreadFuture.isCancelled()) {
            ThreadExecutorManager.getInstance().addCancelingThread(groupThreadFuture);
            groupThreadFuture.cancel(true);
            groupThreadFuture = null;
        }

        final Runnable groupTask = new Runnable() {

            /**
             * Method groups events by months. After this sorts past events in search mode.
             */
            @SuppressWarnings({"ConstantConditions", "JavaDoc"})
            @Override
            public void run() {
                // The task holds the monitor for its whole run, so a second run of the same task
                // waits for the first to finish.
                synchronized (monitor) {
                    // A task cancelled while running can still finish its work, and get() then
                    // throws CancellationException, which runs the task again on the caller; this
                    // check makes that second run return at once instead of adding every item to
                    // the map a second time.
                    if (!awaitMonitor[0])
                        return;
                    // Month names are formatted in UTC with the app's selected language; "LLLL"
                    // gives the standalone full month name with no year, so the same month of
                    // different years shares one key.
                    final TimeZone timeZone = TimeZone.getTimeZone("UTC");
                    SimpleDateFormat headerDateFormat = new SimpleDateFormat("LLLL", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                    headerDateFormat.setTimeZone(timeZone);

                    for (EventCatalogItem eventCatalogItem : childItems) {
                        Date periodBeginAt = eventCatalogItem.getBeginAt();

                        // Events whose area id is in the lookup get that area; all others get a
                        // null area.
                        if (areasHash.size() > 0 && areasHash.containsKey(eventCatalogItem.getAreaId()))
                            eventCatalogItem.setArea(areasHash.get(eventCatalogItem.getAreaId()));
                        else {
                            eventCatalogItem.setArea(null);
                            eventCatalogItem.getArea();
                        }

                        eventCatalogItem.generateEventTimeAndArea();

                        // Default group key: the month name of the event's begin date, used for
                        // events without an end date.
                        String currentGroupKey = headerDateFormat.format(periodBeginAt);

                        // Search mode splits into "1" for past events and "0" for the rest: an
                        // event is past when its end is before now or, with no end, when its begin
                        // in UTC is before the current day; an event that ended yesterday goes to
                        // "1", one with no end that began today goes to "0".
                        if (isSearchMode) {
                            // divide search result on current and completed
                            if (eventCatalogItem.getEndAt() != null && eventCatalogItem.getEndAt().getTime() < new Date().getTime()
                                    || eventCatalogItem.getEndAt() == null &&
                                    !DateUtils.isCurrentDayOrAfter(new DateTime(eventCatalogItem.getBeginAt()).toDateTime(DateTimeZone.UTC))) {
                                currentGroupKey = "1";
                                if (!_groupedChildItems.containsKey(currentGroupKey)) {
                                    _groupedChildItems.put(currentGroupKey, new ArrayList<EventsCatalogRecyclerViewItem>());
                                }
                                _groupedChildItems.get(currentGroupKey).add(eventCatalogItem);
                            } else {
                                currentGroupKey = "0";
                                if (!_groupedChildItems.containsKey(currentGroupKey)) {
                                    _groupedChildItems.put(currentGroupKey, new ArrayList<EventsCatalogRecyclerViewItem>());
                                }
                                _groupedChildItems.get(currentGroupKey).add(eventCatalogItem);
                            }
                        } else {
                            // check on multiple eventCatalogItem - will be added on tabs few times
                            List<String> groupKeys = new LinkedList<>();
                            // Events with an end date are added under every month they span; for
                            // example an event from 15 March to 2 May of the same year, with no
                            // filter, gets the keys March, April and May.
                            if (eventCatalogItem.getEndAt() != null) {
                                // clean event hours
                                Calendar beginCalendar = Calendar.getInstance(timeZone);
                                beginCalendar.setTime(eventCatalogItem.getBeginAt());
                                // Both calendars are moved to the first of the month at midnight
                                // UTC, so the loop below compares whole months rather than exact
                                // times.
                                beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
                                beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                beginCalendar.set(Calendar.MINUTE, 0);
                                beginCalendar.set(Calendar.SECOND, 0);
                                beginCalendar.set(Calendar.MILLISECOND, 0);
                                beginCalendar.setTimeZone(timeZone);
                                int currentYear = beginCalendar.get(Calendar.YEAR);
                                // Events that begin in another year are moved to January of the
                                // filtered year. For example, with filter "2024", an event running
                                // from the previous November to February is listed under January
                                // and February only. Without a filtered year the event's begin
                                // year is kept.
                                String filteredYear = navigationActor.getFilteredYear();
                                // A non-empty filtered year must parse as an integer; an empty or
                                // null filter uses the event's own begin year.
                                int selectedYear = filteredYear != null && !filteredYear.isEmpty() ? Integer.parseInt(filteredYear) : currentYear;
                                if (currentYear != selectedYear) {
                                    beginCalendar.set(Calendar.YEAR, selectedYear);
                                    beginCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                                    currentYear = selectedYear;
                                }
                                Calendar endCalendar = Calendar.getInstance(timeZone);
                                endCalendar.setTime(eventCatalogItem.getEndAt());
                                endCalendar.set(Calendar.DAY_OF_MONTH, 1);
                                endCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                endCalendar.set(Calendar.MINUTE, 0);
                                endCalendar.set(Calendar.SECOND, 0);
                                endCalendar.set(Calendar.MILLISECOND, 0);
                                endCalendar.setTimeZone(timeZone);
                                // The loop ends after the end month or when the month step rolls
                                // into the next year, so an event from November 2024 to February
                                // 2025 is listed only under November and December.
                                while (beginCalendar.getTime().getTime() <= endCalendar.getTime().getTime() && beginCalendar.get(Calendar.YEAR) == currentYear) {
                                    groupKeys.add(headerDateFormat.format(beginCalendar.getTime()));
                                    // Calendar is lenient by default, so setting month 12 rolls
                                    // the date to January of the next year, which ends the loop
                                    // through the year check.
                                    int nextMonth = beginCalendar.get(Calendar.MONTH) + 1;
                                    beginCalendar.set(Calendar.MONTH, nextMonth);
                                }
                            } else {
                                // Without an end date the event appears only under its begin
                                // month.
                                groupKeys.add(currentGroupKey);
                            }

                            // The same item object is added to each spanned month, so one event
                            // can appear on several tabs.
                            for (String groupKey : groupKeys) {
                                // add eventCatalogItem
                                if (!_groupedChildItems.containsKey(groupKey)) {
                                    _groupedChildItems.put(groupKey, new ArrayList<EventsCatalogRecyclerViewItem>());
                                }
                                _groupedChildItems.get(groupKey).add(eventCatalogItem);
                            }
                        }
                    }
                    // Only the past group in search mode is sorted, newest first: each item's
                    // reference time is its end, or its begin when the end is missing, and the
                    // later reference comes first; ties fall back to order index ascending (a set
                    // index before a null one) and then to the title ignoring case.
                    if (isSearchMode && _groupedChildItems.containsKey("1")) {
                        Collections.sort(_groupedChildItems.get("1"), new Comparator<EventsCatalogRecyclerViewItem>() {
                            @Override
                            public int compare(EventsCatalogRecyclerViewItem eventsCatalogRecyclerViewItem, EventsCatalogRecyclerViewItem eventsCatalogRecyclerViewItem2) {
                                EventCatalogItem eventCatalogItem1 = (EventCatalogItem) eventsCatalogRecyclerViewItem;
                                EventCatalogItem eventCatalogItem2 = (EventCatalogItem) eventsCatalogRecyclerViewItem2;

                                if (eventCatalogItem2.getEndAt() != null && eventCatalogItem1.getEndAt() != null && eventCatalogItem2.getEndAt().getTime() < eventCatalogItem1.getEndAt().getTime()
                                        || eventCatalogItem2.getEndAt() == null && eventCatalogItem1.getEndAt() != null && eventCatalogItem2.getBeginAt().getTime() < eventCatalogItem1.getEndAt().getTime()
                                        || eventCatalogItem1.getEndAt() == null && eventCatalogItem2.getEndAt() != null && eventCatalogItem2.getEndAt().getTime() < eventCatalogItem1.getBeginAt().getTime()
                                        || eventCatalogItem2.getEndAt() == null && eventCatalogItem1.getEndAt() == null && eventCatalogItem2.getBeginAt().getTime() < eventCatalogItem1.getBeginAt().getTime()) {
                                    // A negative result places item 1 first; for example, item 1
                                    // ending on 10 June and item 2 ending on 1 June return -1
                                    // here, so the later-ending item is listed first.
                                    return -1;
                                }

                                if (eventCatalogItem2.getEndAt() != null && eventCatalogItem1.getEndAt() != null && eventCatalogItem2.getEndAt().getTime() > eventCatalogItem1.getEndAt().getTime()
                                        || eventCatalogItem2.getEndAt() == null && eventCatalogItem1.getEndAt() != null && eventCatalogItem2.getBeginAt().getTime() > eventCatalogItem1.getEndAt().getTime()
                                        || eventCatalogItem1.getEndAt() == null && eventCatalogItem2.getEndAt() != null && eventCatalogItem2.getEndAt().getTime() > eventCatalogItem1.getBeginAt().getTime()
                                        || eventCatalogItem2.getEndAt() == null && eventCatalogItem1.getEndAt() == null && eventCatalogItem2.getBeginAt().getTime() > eventCatalogItem1.getBeginAt().getTime()) {
                                    return 1;
                                }

                                if (eventCatalogItem2.getOrderIndex() == null && eventCatalogItem1.getOrderIndex() != null || eventCatalogItem1.getOrderIndex() != null && eventCatalogItem2.getOrderIndex() != null && eventCatalogItem1.getOrderIndex() < eventCatalogItem2.getOrderIndex()) {
                                    return -1;
                                } else if (eventCatalogItem1.getOrderIndex() == null && eventCatalogItem2.getOrderIndex() != null || eventCatalogItem2.getOrderIndex() != null && eventCatalogItem1.getOrderIndex() != null && eventCatalogItem1.getOrderIndex() > eventCatalogItem2.getOrderIndex()) {
                                    return 1;
                                } else {
                                    // Reached only when the reference times and the order indexes
                                    // are equal or both indexes are null; titles are expected to
                                    // be non-null here.
                                    return (eventCatalogItem1.getTitle().compareToIgnoreCase(eventCatalogItem2.getTitle()));
                                }
                            }
                        });
                    }

                    // Cleared and signalled while still holding the monitor, so the caller sees
                    // the filled map once its wait ends.
                    awaitMonitor[0] = false;
                    monitor.notifyAll();
                }
            }
        };
        // The future is stored in the static field so a later call, from any instance, can cancel
        // this task.
        final Future ownFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(groupTask);
        groupThreadFuture = ownFuture;

        // A task cancelled by another grouping is run here instead, so the flag is still cleared.
        try {
            // Blocks the calling thread until the task finishes; callers are expected to call this
            // off the UI thread, since the closure posts its UI changes separately.
            ownFuture.get();
        } catch (CancellationException e) {
            groupTask.run();
        } catch (InterruptedException e) {
            // An interrupted wait is only logged; the monitor loop below still holds the caller
            // until the flag is cleared.
            GarnetecLogger.logError(TAG, e);
        } catch (ExecutionException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // The flag is checked in a loop under the monitor, so a wakeup before the task has
        // finished sends the caller back to waiting.
        synchronized (monitor) {
            while (awaitMonitor[0])
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
        }

        // The returned map is the one the task filled; keys are "0"/"1" in search mode and month
        // names otherwise.
        return _groupedChildItems;
    }

    /**
     * Method create dynamic headers tabs from groups names. After this creates view pager.
     *
     * @param _groupedChildItems dynamic groups
     */
    private void createTabs(@Nonnull LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> _groupedChildItems) {
        // Old tabs are removed even when the layout is detached and nothing new is added.
        tabLayout.removeAllTabs();

        // Returns before the tabs, the pager adapter or the selection are set when the tab layout
        // is not attached to a window.
        if (!tabLayout.isAttachedToWindow())
            return;

        ColorStateList colors = prepareForegroundColorStateList();

        setTabColors();
        // addTab selects the first tab added to an empty layout and fires onTabSelected; the flag
        // stops that callback from recording a selection.
        setTabCreateProcess(true);

        int measuredTabsWidth = 0;
        int selectedTabIndex = 0;

        for (Map.Entry<String, List<EventsCatalogRecyclerViewItem>> entry : _groupedChildItems.entrySet()) {
            View customHeader = getTabHeaderView(colors, entry);
            // measure(0, 0) uses unspecified specs, giving each header its natural width.
            customHeader.measure(0, 0);
            int headerWidth = customHeader.getMeasuredWidth();

            TabLayout.Tab currentTab = tabLayout.newTab();
            currentTab.setCustomView(customHeader);
            currentTab.setTag(entry.getKey());
            tabLayout.addTab(currentTab);

            // Each tab counts as at least the minimum tab width; with headers of 80, 150 and 120
            // px and a minimum of 100 px the total is 100 + 150 + 120 = 370 px.
            int minimalTabWidth = (int) getResources().getDimension(R.dimen.eca_tab_min_width);

            if (headerWidth > minimalTabWidth) {
                measuredTabsWidth += headerWidth;
            } else {
                measuredTabsWidth += minimalTabWidth;
            }
        }

        setTabCreateProcess(false);

        // The total width decides between scrollable and fixed tab modes.
        setTabMode(measuredTabsWidth);

        // Pages are built in the map's key order, matching the tab order added above, so page i
        // belongs to tab i.
        viewPagerAdapter = new EventsCalendarTabAdapter(_groupedChildItems);

        tabPager.setAdapter(viewPagerAdapter);
        // Keeps up to two pages on each side of the current one attached before they are handed to
        // destroyItem.
        tabPager.setOffscreenPageLimit(2);

        // Only with a filtered year is the selection restored: first the remembered tag if that
        // month still exists, then the remembered position, then the current month; without a
        // filter the first tab stays selected.
        if (navigationActor.getFilteredYear() != null && !navigationActor.getFilteredYear().isEmpty()) {
            String activeTab = null;
            List<String> tabsHolders = new ArrayList<>(_groupedChildItems.keySet());
            if (getLastSelectedTabTag() != null && _groupedChildItems.containsKey(getLastSelectedTabTag())) {
                activeTab = getLastSelectedTabTag();
            } else if (getLastSelectedTabPosition() != null && _groupedChildItems.size() > getLastSelectedTabPosition() - 1 && getLastSelectedTabPosition() > 0) {
                activeTab = tabsHolders.get(getLastSelectedTabPosition() - 1);
            } else {
                // The current month is formatted the same way as the group keys (UTC, selected
                // language), so it matches a tab key when that month has events.
                SimpleDateFormat currentMonthFormat = new SimpleDateFormat("LLLL", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                currentMonthFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                activeTab = currentMonthFormat.format(new Date().getTime());
            }
            if (activeTab != null && _groupedChildItems.containsKey(activeTab)) {
                selectedTabIndex = tabsHolders.indexOf(activeTab);
            } else {
                // The map is non-empty here because tabs are created only for two or more groups,
                // so the first key is available.
                activeTab = _groupedChildItems.keySet().iterator().next();
                selectedTabIndex = tabsHolders.indexOf(activeTab);
            }
            setLastSelectedTabTag(activeTab);
        }

        // The position is stored in both cases, with or without a filtered year.
        setLastSelectedTabPosition(selectedTabIndex);

        TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedTabIndex);
        tabPager.setCurrentItem(selectedTab.getPosition());
        // The selected header is marked selected directly so its text takes the selected color.
        selectedTab.getCustomView().setSelected(true);
    }

    /**
     * Method returns tab view with title text.
     *
     * @param colors color state list for setter selected for unselected states;
     * @param entry  entry where Key as string is a title of the tab
     * @return View element with specific styles
     */
    @Nonnull
    private View getTabHeaderView(ColorStateList colors, Map.Entry<String, List<EventsCatalogRecyclerViewItem>> entry) {
        // Inflated with no parent, so layout params are set explicitly below instead of coming
        // from a parent.
        @SuppressLint("InflateParams") View customHeader = getCurrentActivity().getLayoutInflater().inflate(R.layout.partial_tab_events_header, null);
        TextView headerText = (TextView) customHeader.findViewById(R.id.text_tab_title);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        customHeader.setLayoutParams(linearLayoutParams);
        // The group key (a month name) is the tab title and also the tab's tag in createTabs.
        headerText.setText(entry.getKey());
        headerText.setTextColor(colors);
        customHeader.setPadding(
                getResources().getDimensionPixelSize(R.dimen.tab_paddingStart),
                getResources().getDimensionPixelSize(R.dimen.tab_padding_top_text_single_line),
                getResources().getDimensionPixelSize(R.dimen.tab_paddingEnd), 0);
        return customHeader;
    }

    /**
     * Method generate and return color state list for specific actor;
     *
     * @return color state list
     */
    private ColorStateList prepareForegroundColorStateList() {
        // The first state set that matches wins: a selected header gets the full foreground color,
        // and any other state gets the color from ColorUtils.setAlpha with 0.4; the empty set at
        // the end matches all states.
        int foregroundColor = navigationActor.getPanelForegroundColor();
        int unselectedColor = ColorUtils.setAlpha(foregroundColor, 0.4F);
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected}, // selected
                        new int[]{android.R.attr.defaultValue}, // unselected
                        new int[]{}
                },
                new int[]{
                        foregroundColor,
                        unselectedColor,
                        unselectedColor
                });
    }

    /**
     * Method set up the tab colors.
     */
    private void setTabColors() {
        // The custom drawable fills the container with the panel background and paints a
        // shadow-colored strip of tab_shadow_height along its bottom edge; the colors are read on
        // each draw.
        tabLayoutContainer.setBackground(new ShapeDrawable() {
            private Paint mPaint = new Paint();

            public void draw(Canvas canvas) {
                final int tabShadowHeight = getResources().getDimensionPixelSize(R.dimen.tab_shadow_height);
                Rect shapeBounds = this.getBounds();
                canvas.drawColor(navigationActor.getPanelBackgroundColor());
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.tabs_shadow_color));
                canvas.drawRect(0, shapeBounds.height() - tabShadowHeight, shapeBounds.width(),
                        shapeBounds.height(), mPaint);
            }
        });

        // The selection indicator uses the actor's accent color while the header text uses the
        // foreground color.
        tabLayout.setSelectedTabIndicatorColor(navigationActor.getPanelAccentColor());
    }

    /**
     * Tabs scroll when their total measured width exceeds the available width; with 370 px of tabs
     * and a 360 px width the mode is scrollable, and with a 400 px width it is fixed.
     */
    private void setTabMode(int measuredWidth) {
        int counted_tab_width = getResources().getDimensionPixelSize(R.dimen.content_width);
        // A content_width dimension of zero or less falls back to the full display width in
        // pixels.
        if (counted_tab_width <= 0)
            counted_tab_width = Resources.getSystem().getDisplayMetrics().widthPixels;

        if (measuredWidth > counted_tab_width) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    private void setLastSelectedTabTag(@Nullable String lastSelectedTabTag) {
        this.lastSelectedTabTag = lastSelectedTabTag;
    }

    @Nullable
    private String getLastSelectedTabTag() {
        return lastSelectedTabTag;
    }

    private void setLastSelectedTabPosition(@Nullable Integer lastSelectedTabPosition) {
        this.lastSelectedTabPosition = lastSelectedTabPosition;
    }

    @Nullable
    private Integer getLastSelectedTabPosition() {
        return lastSelectedTabPosition;
    }

    /**
     * Set only by createTabs around the loop that adds tabs; read by onTabSelected.
     */
    private void setTabCreateProcess(boolean tabCreateProcess) {
        this.tabCreateProcess = tabCreateProcess;
    }

    private boolean isTabCreateProcess() {
        return tabCreateProcess;
    }

    /**
     * Events calendar tab adapter. Each page shows the items of one group (month).
     * Page views are recycled and their scroll states are kept.
     */
    private class EventsCalendarTabAdapter extends PagerAdapter {

        private boolean allowDestroyChilds = false;
        /**
         * One item list per page, in the order of the map's values, so index i is the page for tab
         * i.
         */
        private List<EventsCatalogRecyclerViewItem>[] childItems;
        /**
         * Pages removed by destroyItem are kept here and reused by the next instantiateItem, so
         * each page's adapter and layout manager survive swipes.
         */
        private Stack<RecyclerView> recycledViews = new Stack<>();
        /**
         * Saved layout manager state per page position, sized from the groups given to the
         * constructor; restored when a recycled view is reused for that position.
         */
        private Parcelable[] scrollingStates;

        /**
         * Default constructor
         *
         * @param _groupedChildItems grouped items for adapter
         */
        public EventsCalendarTabAdapter(@Nonnull LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> _groupedChildItems) {
            // values() of a LinkedHashMap keeps key order, so the array lines up with the tabs
            // created from the same map.
            this.childItems =_groupedChildItems.values().toArray(new List[0]);
            scrollingStates = new Parcelable[childItems.length];
        }

        /**
         * prepare view to the pager
         * @param container view container
         * @param position position
         * @return View for the pager
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which isViewFromObject compares by equality.
            View itemView = reuseOrCreateItemView(position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public int getCount() {
            return childItems.length;
        }

        //paged views recycler

        /**
         * Saves the scroll state of the page, removes the pager view from the container
         * and keeps it for reuse.
         *
         * @param container container object
         * @param position container object
         * @param object container object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RecyclerView pagedView = (RecyclerView) object;
            // The scroll state is saved before the view leaves the container so the same position
            // can return to this offset later.
            scrollingStates[position] = pagedView.getLayoutManager().onSaveInstanceState();
            container.removeView(pagedView);
            recycledViews.push(pagedView);
        }

        /**
         * Reuses a recycled page view or creates a new one.
         * @param position position helper for get items and layouts
         * @return recyclerView
         */
        private View reuseOrCreateItemView(int position) {
            RecyclerView recyclerView;

            // A new page is built only when no removed page is waiting for reuse; each new page
            // gets its own layout manager and adapter with the shared item layout.
            if (recycledViews.isEmpty()) {
                recyclerView = (RecyclerView) LayoutInflater.from(getActivity()).
                        inflate(R.layout.partial_ecra_recycler_view, null);

                // Keeps up to 20 off-screen rows cached per page.
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                recyclerView.setLayoutManager(linearLayoutManager);

                BaseCatalogRecyclerAdapter recyclerAdapter =
                        new BaseCatalogRecyclerAdapter(EventCatalogItem.class, R.layout.partial_event_calendar_item);
                recyclerAdapter.setItemsParentModel(EventsCalendarActorView.this.navigationActor);

                recyclerView.setAdapter(recyclerAdapter);

                recyclerAdapter.setChildItems(childItems[position]);
            } else {
                // A reused page gets the items for its new position, its adapter is told the data
                // changed, and the scroll state saved for that position is restored.
                recyclerView = recycledViews.pop();
                BaseCatalogRecyclerAdapter recyclerAdapter =
                        (BaseCatalogRecyclerAdapter) recyclerView.getAdapter();
                recyclerAdapter.setChildItems(childItems[position]);
                recyclerAdapter.notifyDataSetChanged();

                recyclerView.getLayoutManager().onRestoreInstanceState(scrollingStates[position]);
            }

            return recyclerView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Set true if its necessary to destroy views
         * @param allowDestroyChilds - allow destroy adapters and layouts
         */
        public void setAllowDestroyChilds(boolean allowDestroyChilds) {
            this.allowDestroyChilds = allowDestroyChilds;
        }

        /**
         * Clear the adapter
         */
        public void clearAdapter() {
            // Replaces the pages with an empty set, so getCount returns zero.
            this.setAllowDestroyChilds(true);
            this.setChildItems(new LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>>());
        }

        /**
         * Set child items to the views
         * @param _groupedChildItems grouped list
         */
        public void setChildItems(@Nonnull LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> _groupedChildItems) {
            // Replaces the page data and tells the pager to refresh; the saved scroll states keep
            // the size they had at construction.
            this.childItems = _groupedChildItems.values().toArray(new List[0]);
            notifyDataSetChanged();
        }

    }
}
