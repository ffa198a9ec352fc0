/*
 * Shows the event catalog items loaded by an EventsCatalogActor, either as one scrolling list or
 * as a strip of day tabs over a pager of per-day lists. The actor is asked to load in onCreateView
 * and on pull-to-refresh. Its result arrives in the loaded-items closure, which rebuilds a static
 * area lookup, groups the items through groupChildItems and then posts the chosen layout and
 * placeholder frames to the UI thread. createTabs builds the tabs and the private pager adapter
 * from the grouped map and restores the previously selected day through the last-selected tag and
 * position fields. Options-menu setup wires the search and tag-filter items either into the
 * activity app bar or, in dialog mode, into the view's internal toolbar.
 */
package com.garnetec.core.mvna.actorviews;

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
import com.garnetec.core.mvna.actorviews.adapters.dto.EventsCatalogTitleItem;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.EventsCatalogActor;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Most views and the navigationActor used here are inherited fields; this class adds the tab
 * strip, its pager and a second pull-to-refresh layout around them.
 */
public class EventsCatalogActorView extends BaseCatalogActorView<EventCatalogItem, EventsCatalogActor>
{
    public EventsCatalogActorView()
    {
        super();
        // Instance field initialisers run after super() returns and before this line, so
        // onEventItemsLoadedClosure is already built here and the inherited onItemsLoadedClosure
        // field receives a non-null closure.
        this.onItemsLoadedClosure = onEventItemsLoadedClosure;
    }

    private static final String TAG = EventsCatalogActorView.class.getSimpleName();
    private MenuItem filterMenuItem;
    /**
     * True only while createTabs is adding tabs; the tab-selected listener checks it so that
     * selections made automatically during creation do not overwrite the remembered tab.
     */
    private boolean tabCreateProcess;
    private TabLayout tabLayout;
    private RelativeLayout tabLayoutContainer;
    private ControlSwipesViewPager tabPager;
    private RelativeLayout relativeTabLayout;
    private EventCatalogTabAdapter viewPagerAdapter;
    /**
     * The remembered selection survives reloads so that createTabs can reopen the same day. The
     * position is the zero-based tab index written by createTabs and by the tab listener, and the
     * tag is that tab's map key.
     */
    private Integer lastSelectedTabPosition;
    private String lastSelectedTabTag;
    /**
     * A pull-to-refresh wrapper around the tab area, separate from the inherited
     * swipeRefreshLayout around the plain list; the loaded-items closure checks and resets both.
     */
    private SwipeRefreshLayout tabsSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_events_catalog_actor, container, false);
        // When the actor does not own an options menu, this view requests one only while it is
        // visible to the user.
        if (!this.navigationActor.isHasOptionsMenu())
        {
            setHasOptionsMenu(this.isVisibleToUser());
        }
        // Order matters: views are looked up first, values and handlers then use them, the actor
        // closures are attached, and the list gets its adapter and layout manager before any load
        // result can arrive.
        this.getUiVariables(view);
        this.setUiValues();
        this.setUiEventHandlers();
        this.setNavigationActorClosures();
        this.setRecyclerAdapter();
        this.setRecyclerLayoutManager();
        this.setToolbar();

        // The progress frame stays up until the loaded-items closure hides it in its final step;
        // loadItems(true) starts the first load.
        this.loadingProgressFrame.setVisibility(View.VISIBLE);
        this.navigationActor.loadItems(true);

        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Tab mode hides the current toolbar shadow, so detaching makes it visible again.
        if (this.getCurrentToolbarShadow() != null)
        {
            this.getCurrentToolbarShadow().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(Menu appbarMenu, MenuInflater inflater)
    {
        // The menu passed in is kept in the field and cleared, so items added earlier do not
        // remain.
        this.appbarMenu = appbarMenu;
        appbarMenu.clear();
        // In dialog mode the menu is inflated into the internal toolbar and its clicks are routed
        // back through onOptionsItemSelected. The local appbarMenu is then pointed at the toolbar
        // menu so the lookups below find the inflated items, while the field still holds the menu
        // that was passed in.
        if (this.isDialogMode())
        {
            if (this.internalToolbar.getMenu() != null)
            {
                // Clearing before inflating keeps repeated calls from stacking duplicate items in
                // the toolbar menu.
                this.internalToolbar.getMenu().clear();
            }
            this.internalToolbar.inflateMenu(R.menu.menu_events_catalog);
            this.internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem)
                {
                    return onOptionsItemSelected(menuItem);
                }
            });
            appbarMenu = this.internalToolbar.getMenu();
        } else
        {
            inflater.inflate(R.menu.menu_events_catalog, appbarMenu);
        }

        MenuItem searchMenuItem = appbarMenu.findItem(R.id.menu_base_catalog_search);
        if (this.navigationActor.isSearchEnabled())
        {
            // mutate() gives this icon its own state, so tinting it with the panel foreground
            // colour does not carry over to other users of the same drawable resource.
            Drawable itemIcon = searchMenuItem.getIcon();
            if (itemIcon != null)
            {
                itemIcon.mutate();
                itemIcon.setColorFilter(this.navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            searchMenuItem.setVisible(true);
        } else
        {
            searchMenuItem.setVisible(false);
        }

        this.filterMenuItem = appbarMenu.findItem(R.id.menu_events_catalog_filter);
        // The filter item is handed to the tag filter only when a filter exists and tags are
        // enabled; otherwise its visibility stays as the menu resource sets it.
        if (this.getTagFilter() != null && this.navigationActor.isTagsEnabled())
        {
            this.getTagFilter().setFilterMenuItem(this.filterMenuItem);
            this.getTagFilter().setFilterIconIndicator();
            this.getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The filter item opens the tag menu. Any other item, and the filter item when no tag
        // filter exists, goes to the base class.
        if (item.getItemId() == R.id.menu_events_catalog_filter && this.getTagFilter() != null)
        {
            this.getTagFilter().showTagsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void getUiVariables(@Nonnull View view)
    {
        super.getUiVariables(view);
        // These views come from fragment_events_catalog_actor; the tab strip, the pager and the
        // tab refresh layout come into use only when the grouped result has more than one day.
        this.relativeTabLayout = view.findViewById(R.id.relative_tabs_layout);
        this.tabLayout = view.findViewById(R.id.tab_layout_events_catalog);
        this.tabLayoutContainer = view.findViewById(R.id.relative_tab_layout_container);
        this.tabPager = view.findViewById(R.id.pager_events_catalog);
        this.tabsSwipeRefreshLayout = view.findViewById(R.id.swipe_catalog_tabs_refresh_layout);
    }

    @Override
    protected void setUiValues()
    {
        super.setUiValues();
        if (this.tabsSwipeRefreshLayout != null)
        {
            // Pull-to-refresh for the tab area follows the actor's setting, and the spinner cycles
            // through the four listed colour resources.
            this.tabsSwipeRefreshLayout.setEnabled(this.navigationActor.isPullToRefreshEnabled());
            this.tabsSwipeRefreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }
    }

    @Override
    protected void setRecyclerAdapter()
    {
        // The single-list adapter maps EventCatalogItem rows to the event layout and
        // EventsCatalogTitleItem rows to the day-title layout; each tab page builds its own
        // adapter the same way.
        this.catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(EventCatalogItem.class, R.layout.partial_event_catalog_item);
        this.catalogRecyclerAdapter.addItemType(EventsCatalogTitleItem.class, R.layout.partial_event_catalog_title_item);
        this.catalogRecyclerAdapter.setItemsParentModel(this.navigationActor);
        this.catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }


    @Override
    protected void setUiEventHandlers()
    {
        super.setUiEventHandlers();
        // Extends the standard listener that keeps the tab strip in step with the pager, and also
        // gates the tab refresh layout.
        this.tabPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout)
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                // Traced through a swipe: the dragging event finds the refresh layout enabled and
                // disables it, the next non-idle event finds it disabled and restores the actor's
                // setting, and the idle event finds it enabled and leaves it unchanged.
                if (state != ViewPager.SCROLL_STATE_IDLE && EventsCatalogActorView.this.tabsSwipeRefreshLayout.isEnabled())
                {
                    EventsCatalogActorView.this.tabsSwipeRefreshLayout.setEnabled(false);
                } else if (!EventsCatalogActorView.this.tabsSwipeRefreshLayout.isEnabled())
                {
                    EventsCatalogActorView.this.tabsSwipeRefreshLayout.setEnabled(EventsCatalogActorView.this.navigationActor.isPullToRefreshEnabled());
                }
                super.onPageScrollStateChanged(state);
            }
        });
        // Selecting a tab moves the pager to the same index and marks the tab's custom view
        // selected, which switches its title to the selected colour of the state list.
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                EventsCatalogActorView.this.tabPager.setCurrentItem(tab.getPosition());
                // Only createTabs adds tabs, and it gives every tab a custom view, so
                // getCustomView() is non-null here.
                tab.getCustomView().setSelected(true);
                //условие нужно, иначе при создании табов перетирается сохраненная позиция таба
                if (getLastSelectedTabTag() != null && !EventsCatalogActorView.this.isTabCreateProcess())
                {
                    // After createTabs has run to the end the tag is set, so user selections pass
                    // the tag check and their tag and zero-based index become the remembered
                    // selection.
                    setLastSelectedTabTag((String) tab.getTag());
                    setLastSelectedTabPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        if (this.navigationActor.isPullToRefreshEnabled())
        {
            if (this.tabsSwipeRefreshLayout != null)
            {
                // A pull on the tab area hides the refresh panel if it is showing and reloads with
                // loadItems(true, true); when the result arrives, the closure removes the tabs and
                // stops this spinner.
                this.tabsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        if (EventsCatalogActorView.this.refreshPanelLayout != null && EventsCatalogActorView.this.refreshPanelLayout.getVisibility() == View.VISIBLE)
                        {
                            EventsCatalogActorView.this.refreshPanelLayout.setVisibility(View.GONE);
                        }
                        EventsCatalogActorView.this.navigationActor.loadItems(true, true);
                    }
                });
            }
        }
    }

    /**
     * The grouping task of the latest groupChildItems call, shared by every instance; a new call
     * cancels one that has not finished.
     */
    private static Future groupThreadFuture;
    /**
     * Maps area id to area. It is shared by every instance and rebuilt by the loaded-items
     * closure, and both that rebuild and the grouping pass lock on the map itself.
     */
    private static final HashMap<String, AreaCatalogItem> areasHash = new HashMap<>();

    /**
     * Groups events for display into a map that keeps insertion order. In search mode there is one
     * key "0" holding day-title rows, each followed by that day's events; otherwise there is one
     * key per day holding only the events. Items are read in the given order, so titles and keys
     * follow that order. The copy made below keeps later structural changes to the caller's list
     * out of the pass.
     */
    @Nullable
    public static LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupChildItems(@Nonnull List<EventCatalogItem> sourceItems, boolean isSearchMode)
    {

        LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = new LinkedHashMap<>();

        final List<EventCatalogItem> childItems = new LinkedList<>();
        childItems.addAll(sourceItems);

        // awaitMonitor[0] is true while the result is still wanted. The caller clears it under the
        // monitor after waiting, so a worker that starts only after that sees false and returns
        // without touching the map, leaving it empty.
        final boolean[] awaitMonitor = new boolean[1];
        awaitMonitor[0] = true;
        final Object monitor = new Object();

        // A previous pass still in flight is registered with the executor manager and then
        // cancelled with interruption; its own caller's get() then ends with an exception, and
        // that caller returns whatever its map holds.
        if (groupThreadFuture != null && !groupThreadFuture.isDone() && !groupThreadFuture.isCancelled())
        {
            ThreadExecutorManager.getInstance().addCancelingThread(groupThreadFuture);
            groupThreadFuture.cancel(true);
            groupThreadFuture = null;
        }
        final Future groupFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The worker holds the monitor for the whole pass, so the caller cannot return
                // before the map is complete. A caller that has already stopped waiting clears the
                // flag first, and the worker then leaves the map untouched.
                synchronized (monitor)
                {
                    if (!awaitMonitor[0])
                    {
                        return;
                    }
                    // currentDateTime holds the day of the last title emitted in search mode, and
                    // currentYear the year of the last key created otherwise. Both start empty, so
                    // the first item always gets a title, or a key with no year marker.
                    String currentDateTime = "";
                    String currentYear = "";
                    // Both formatters use the app's selected language, so keys and titles carry
                    // localised month names; the current year is printed once for the comparisons
                    // below.
                    DateTimeFormatter dff_year_day_month = DateTimeFormat.forPattern("d MMMM").withLocale(new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                    DateTimeFormatter dff_year = DateTimeFormat.forPattern("yyyy").withLocale(new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                    String dateTimeCurrentYear = dff_year.print(new DateTime());
                    StringBuilder yearAsSpanSpaceBuilder = new StringBuilder();
                    // The loop never checks for interruption, so a pass that has already started
                    // runs to its end even after cancel(true).
                    for (EventCatalogItem currentItem : childItems)
                    {

                        DateTime eventDateTime = currentItem.getBeginAtAsDateTime();

                        // Each item takes its area from the shared map when the map has the item's
                        // area id. Otherwise the area is reset to null and getArea() is called,
                        // and its return value is not used here. The lock is taken per item, so
                        // the closure can rebuild the map between two items.
                        synchronized (areasHash)
                        {
                            if (areasHash.isEmpty() || !areasHash.containsKey(currentItem.getAreaId()))
                            {
                                currentItem.setArea(null);
                                currentItem.getArea();
                            } else
                            {
                                currentItem.setArea(areasHash.get(currentItem.getAreaId()));
                            }
                        }

                        String currentEventDay = dff_year_day_month.print(eventDateTime);
                        String currentEventYear = dff_year.print(eventDateTime);
                        // Example: two events on day A and one on day B of the current year give
                        // key "0" holding [title A, event, event, title B, event], and a day in
                        // another year gets its year appended to the title. A title is added
                        // whenever the day differs from the previous item's, so days that come
                        // back out of order produce repeated titles.
                        if (isSearchMode)
                        {
                            if (!groupedChildItems.containsKey("0"))
                            {
                                groupedChildItems.put("0", new ArrayList<EventsCatalogRecyclerViewItem>());
                            }
                            if (!currentDateTime.equals(currentEventDay))
                            {
                                String titleDate;
                                if (!dateTimeCurrentYear.equals(currentEventYear))
                                {
                                    titleDate = currentEventDay + " " + currentEventYear;
                                } else
                                {
                                    titleDate = currentEventDay;
                                }
                                groupedChildItems.get("0").add(new EventsCatalogTitleItem(titleDate));
                                currentDateTime = currentEventDay;

                            }
                            groupedChildItems.get("0").add(currentItem);

                        } else
                        {
                            // zero-width space keeps same-day keys of different years apart
                            if (currentYear != null && !currentYear.isEmpty() && !currentYear.equals(currentEventYear))
                            {
                                // The builder only grows, so after n changes of year each new key
                                // carries n markers. For example, an event late in one year
                                // followed by one early in the next gives the second key one
                                // marker, and later days of that second year keep that single
                                // marker.
                                yearAsSpanSpaceBuilder.append("\u200b");
                            }

                            // Same-day events with the same marker count share a key, and
                            // currentYear moves only when a new key is created; the markers are
                            // invisible in the tab titles that display these keys.
                            String dictionaryKey = currentEventDay + yearAsSpanSpaceBuilder.toString();

                            if (!groupedChildItems.containsKey(dictionaryKey))
                            {
                                groupedChildItems.put(dictionaryKey, new ArrayList<EventsCatalogRecyclerViewItem>());
                                currentYear = currentEventYear;
                            }
                            groupedChildItems.get(dictionaryKey).add(currentItem);
                        }

                    }
                    // The flag is cleared while the monitor is still held, so the caller's closing
                    // block can run only after this pass finishes or when the pass never started.
                    awaitMonitor[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        groupThreadFuture = groupFuture;
        // The calling thread blocks here until the worker finishes, is cancelled or fails, which
        // makes this method synchronous despite the background submit. An interrupt is logged and
        // waiting resumes.
        boolean waitingForGroup = true;
        while (waitingForGroup)
        {
            try
            {
                groupFuture.get();
                waitingForGroup = false;
            } catch (InterruptedException e)
            {
                GarnetecLogger.logError(TAG, e);
            } catch (Exception e)
            {
                GarnetecLogger.logError(TAG, e);
                waitingForGroup = false;
            }
        }
        // A worker that is still running holds the monitor until its pass ends.
        synchronized (monitor)
        {
            awaitMonitor[0] = false;
        }

        return groupedChildItems;
    }

    /**
     * A pager adapter with one page per day key, where each page is a RecyclerView listing that
     * day's events. Removed pages go onto a stack and are rebound to another day when reused. Each
     * index's scroll state is saved on removal and restored when a reused view shows that index
     * again.
     */
    private class EventCatalogTabAdapter extends PagerAdapter
    {
        /**
         * Day lists in the map's insertion order, so page index i matches tab index i as
         * createTabs adds them.
         */
        private List<EventsCatalogRecyclerViewItem>[] childItems;
        private boolean allowDestroyChilds = false;


        /**
         * Detached page views waiting for reuse; a view is created only when this stack is empty.
         */
        private Stack<RecyclerView> recycledViews = new Stack<>();
        /**
         * Saved layout-manager state per page index, sized in the constructor; setChildItems does
         * not resize it.
         */
        private Parcelable[] scrollingStates;

        public EventCatalogTabAdapter(@Nonnull LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> collections)
        {
            super();
            childItems = collections.values().toArray(new List[0]);
            scrollingStates = new Parcelable[childItems.length];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The page view itself is the key object for the page, which is what isViewFromObject
            // compares.
            View view = reuseOrCreateItemView(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount()
        {
            return childItems.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            RecyclerView view = (RecyclerView) object;
            // The scroll state is saved before the view is detached and pushed for reuse.
            this.scrollingStates[position] = view.getLayoutManager().onSaveInstanceState();
            container.removeView(view);
            this.recycledViews.push(view);
        }

        private View reuseOrCreateItemView(int position)
        {
            RecyclerView recyclerView;
            if (recycledViews.isEmpty())
            {
                // A new page is inflated without a parent, keeps up to 20 off-screen row views and
                // uses a vertical LinearLayoutManager with an adapter built like the single-list
                // one, so its rows use the same layouts.
                recyclerView = (RecyclerView) LayoutInflater.from(EventsCatalogActorView.this.getActivity()).inflate(R.layout.partial_eca_recycler_view, null, false);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(EventsCatalogActorView.this.getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                BaseCatalogRecyclerAdapter catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(EventCatalogItem.class, R.layout.partial_event_catalog_item);
                catalogRecyclerAdapter.addItemType(EventsCatalogTitleItem.class, R.layout.partial_event_catalog_title_item);
                catalogRecyclerAdapter.setItemsParentModel(EventsCatalogActorView.this.navigationActor);
                recyclerView.setAdapter(catalogRecyclerAdapter);
                List<EventsCatalogRecyclerViewItem> eventList = this.childItems[position];

                catalogRecyclerAdapter.setChildItems(eventList);
            } else
            {
                // A reused view keeps its adapter and layout manager. It gets this day's list, a
                // full rebind and the scroll state saved for this index, which is null for an
                // index never removed before.
                recyclerView = this.recycledViews.pop();
                BaseCatalogRecyclerAdapter catalogRecyclerAdapter = (BaseCatalogRecyclerAdapter) recyclerView.getAdapter();
                List<EventsCatalogRecyclerViewItem> eventList = this.childItems[position];

                catalogRecyclerAdapter.setChildItems(eventList);
                catalogRecyclerAdapter.notifyDataSetChanged();
                recyclerView.getLayoutManager().onRestoreInstanceState(scrollingStates[position]);
            }
            return recyclerView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view.equals(object);
        }

        public void setAllowDestroyChilds(boolean allowDestroyChilds)
        {
            this.allowDestroyChilds = allowDestroyChilds;
        }

        public void clearAdapter()
        {
            setAllowDestroyChilds(true);
            // Binding an empty map and notifying makes the pager query getCount again and drop
            // every page.
            setChildItems(new LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>>());
        }

        public void setChildItems(@Nonnull LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> collections)
        {
            childItems = collections.values().toArray(new List[0]);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the tab strip and pager from the grouped map and selects a tab. It is called only
     * from a UI-thread runnable in the loaded-items closure, and only for maps with at least two
     * keys, so the first-key fallback below never meets an empty map.
     */
    private void createTabs(@Nonnull final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems)
    {

        this.tabLayout.removeAllTabs();

        // Tabs are removed first, so a strip not attached to a window is left empty and the
        // remembered selection is left untouched.
        if (!this.tabLayout.isAttachedToWindow())
        {
            return;
        }

        ColorStateList colorStateList = prepareForegroundColorStateList();
        setTabColors();
        // TabLayout selects the first tab added to an empty strip, which fires the selected
        // listener; this flag keeps that automatic selection from replacing the remembered tag and
        // position.
        setTabCreateProcess(true);

        int tabWidths = 0;
        for (Map.Entry<String, List<EventsCatalogRecyclerViewItem>> entry : groupedChildItems.entrySet())
        {
            View tabView = getTabHeaderView(colorStateList, entry);

            // measure(0, 0) measures with an unspecified size, giving each header its natural
            // width before the header is attached.
            tabView.measure(0, 0);
            int tabViewWidth = tabView.getMeasuredWidth();
            final TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setCustomView(tabView);
            tab.setTag(entry.getKey());
            this.tabLayout.addTab(tab);
            int tabMinWidth = (int) getResources().getDimension(R.dimen.eca_tab_min_width);
            // Each tab counts as at least eca_tab_min_width. For example, measured widths of 90,
            // 200 and 150 with a minimum of 120 sum to 120 + 200 + 150 = 470, which setTabMode
            // compares with the content width.
            tabWidths += tabViewWidth > tabMinWidth ? tabViewWidth : tabMinWidth;
        }
        setTabCreateProcess(false);
        setTabMode(tabWidths);

        // A new adapter is created on each rebuild, and with an offscreen limit of 2 the pages up
        // to two positions on either side of the current one stay attached instead of being
        // recycled.
        this.viewPagerAdapter = new EventCatalogTabAdapter(groupedChildItems);
        this.tabPager.setAdapter(viewPagerAdapter);
        this.tabPager.setOffscreenPageLimit(2);


        // The single-element array lets the anonymous predicate read a value that is reassigned
        // after the predicate is declared.
        final String[] tDate = new String[1];
        List<String> keysList = new ArrayList<>(groupedChildItems.keySet());
        // The starting tab is the remembered tag when it is still a key. Otherwise, when the
        // remembered position is above zero and the map has more than position - 1 keys, it is
        // keysList.get(position - 1); failing both, it is today's day string. Example: a missing
        // tag, a remembered position of 3 and five keys pick the key at index 2.
        if (this.getLastSelectedTabTag() != null && groupedChildItems.containsKey(this.getLastSelectedTabTag()))
        {
            tDate[0] = this.getLastSelectedTabTag();
        } else if (this.getLastSelectedTabPosition() != null && groupedChildItems.size() > this.getLastSelectedTabPosition() - 1 && this.getLastSelectedTabPosition() > 0)
        {
            tDate[0] = keysList.get(this.getLastSelectedTabPosition() - 1);
        } else
        {
            tDate[0] = DateTimeFormat.forPattern("d MMMM").withLocale(new Locale(AppConfigurationManager.getInstance().getSelectedLanguage())).print(new Date().getTime()); //today date
        }
        // The first key that contains the chosen text wins, so today's day string still matches a
        // key carrying zero-width year markers. A match at index 0 and no match (-1) both fall
        // back to the first key, index 0.
        int currentDatePos = ListUtils.indexOf(keysList, new Predicate<String>()
        {
            @Override
            public boolean evaluate(String s)
            {
                return s.contains(tDate[0]);
            }
        });

        if (currentDatePos > 0)
        {
            tDate[0] = keysList.get(currentDatePos);
        } else
        {
            tDate[0] = groupedChildItems.keySet().iterator().next(); //first
            currentDatePos = keysList.indexOf(tDate[0]);
        }

        // The chosen tag and its zero-based index become the remembered selection before the tab
        // is shown.
        this.setLastSelectedTabTag(tDate[0]);
        this.setLastSelectedTabPosition(currentDatePos);

        final TabLayout.Tab tab = this.tabLayout.getTabAt(currentDatePos);
        // If the pager already sits on this index, no page change is reported, so the custom view
        // is also marked selected directly to give its title the selected colour.
        this.tabPager.setCurrentItem(tab.getPosition());

        (tab.getCustomView()).setSelected(true);

    }

    @Nonnull
    private View getTabHeaderView(ColorStateList colorStateList, Map.Entry<String, List<EventsCatalogRecyclerViewItem>> entry)
    {
        // The header is inflated without a parent, so its layout params are set here: wrap-content
        // width and match-parent height. The title is the map key itself, including any invisible
        // year markers, and it takes the state-list colours; the padding comes from the tab
        // dimension resources, with none at the bottom.
        View tabInflater = getCurrentActivity().getLayoutInflater().inflate(R.layout.partial_tab_events_header, null);
        TextView tabTitle = tabInflater.findViewById(R.id.text_tab_title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabInflater.setLayoutParams(params);
        tabTitle.setText(entry.getKey());
        tabTitle.setTextColor(colorStateList);
        tabInflater.setPadding(getResources().getDimensionPixelSize(R.dimen.tab_paddingStart),
                getResources().getDimensionPixelSize(R.dimen.tab_padding_top_text_single_line),
                getResources().getDimensionPixelSize(R.dimen.tab_paddingEnd), 0);
        return tabInflater;
    }

    private ColorStateList prepareForegroundColorStateList()
    {
        // A ColorStateList uses the first entry whose states all match, and the empty set matches
        // any state. A selected tab therefore gets the full panel foreground colour, and every
        // other tab gets the secondary colour that ColorUtils.setAlpha derives from it with 0.7f.
        final int panelForegroundColor = this.navigationActor.getPanelForegroundColor();
        final int secondaryPanelForegroundColor = ColorUtils.setAlpha(panelForegroundColor, 0.7f);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{android.R.attr.defaultValue}, // default
                new int[]{}  // any other
        };
        int[] colors = new int[]{
                panelForegroundColor,
                secondaryPanelForegroundColor,
                secondaryPanelForegroundColor
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    private void setTabColors()
    {
        // The container background is painted on every draw: the panel background colour fills the
        // canvas, then a band tab_shadow_height pixels tall in the shadow colour covers the bottom
        // edge. The colours are read from the actor at draw time, so a change shows on the next
        // redraw.
        tabLayoutContainer.setBackground(new ShapeDrawable()
        {
            private Paint mPaint = new Paint();

            @Override
            public void draw(Canvas canvas)
            {
                final int shadowHeight = getResources().getDimensionPixelSize(R.dimen.tab_shadow_height);

                Rect bounds = getBounds();

                // Рисуем фон и тень под ТабЛэйаутом
                canvas.drawColor(EventsCatalogActorView.this.navigationActor.getPanelBackgroundColor());

                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.tabs_shadow_color));
                canvas.drawRect(0, bounds.height() - shadowHeight, bounds.width(), bounds.height(), mPaint);
            }
        });

        // The selected-tab indicator uses the actor's accent colour.
        tabLayout.setSelectedTabIndicatorColor(this.navigationActor.getPanelAccentColor());
    }

    private void setTabMode(int tabWidths)
    {
        // A content_width resource of zero or less falls back to the full display width.
        int contentWidth = getResources().getDimensionPixelSize(R.dimen.content_width);
        if (contentWidth <= 0)
        {
            // ширина экрана в пикселях
            contentWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        //  Если экран шире чем сумма ширин всех табов использовать скроллинг нет
        //  смысла, вместо этого нужно растягивать таб лауст
        if (tabWidths > contentWidth)
        {
            // Example: tab widths summing to 470 on a 400-pixel content width make the strip
            // scrollable, while a 480-pixel width keeps the tabs fixed across the strip.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else
        {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    private void setLastSelectedTabTag(@Nullable String lastSelectedTabTag)
    {
        this.lastSelectedTabTag = lastSelectedTabTag;
    }

    @Nullable
    private String getLastSelectedTabTag()
    {
        return this.lastSelectedTabTag;
    }

    private void setLastSelectedTabPosition(@Nullable Integer lastSelectedTabPosition)
    {
        this.lastSelectedTabPosition = lastSelectedTabPosition;
    }

    @Nullable
    private Integer getLastSelectedTabPosition()
    {
        return lastSelectedTabPosition;
    }

    private void setTabCreateProcess(boolean tabCreateProcess)
    {
        this.tabCreateProcess = tabCreateProcess;
    }

    private boolean isTabCreateProcess()
    {
        return this.tabCreateProcess;
    }

    /**
     * Receives each load result from the actor and decides the layout. With items, it rebuilds the
     * shared area map and groups them, showing one list for a single day or for search, and tabs
     * for several days. Without items, it picks the network-error, search-not-found,
     * empty-favourites or not-found-tags placeholder from the actor state and the adapter count.
     * Grouping and the map rebuild run on the thread that calls the closure, while view changes go
     * through runOnUiThread.
     */
    private ExecuteWithParamOnViewClosure<CollectionItems<EventCatalogItem>> onEventItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<EventCatalogItem>>()
    {
        @Override
        public void execute(@Nullable CollectionItems<EventCatalogItem> catalogItems)
        {
            // Защита от загрузки, пока не создан адаптер списка событий
            if (EventsCatalogActorView.this.catalogRecyclerAdapter == null)
            {
                return;
            }

            setTagFilterTags();
            // A pull on either refresh layout clears what that layout shows before the new result
            // is applied: the list adapter's items, or all the tabs.
            if (EventsCatalogActorView.this.swipeRefreshLayout.isRefreshing())
            {
                EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventsCatalogActorView.this.catalogRecyclerAdapter.clearChildItems();
                    }
                });
            }
            if (EventsCatalogActorView.this.tabsSwipeRefreshLayout.isRefreshing())
            {
                EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventsCatalogActorView.this.tabLayout.removeAllTabs();
                    }
                });
            }
            if (catalogItems != null && catalogItems.getItems() != null && catalogItems.getItems().size() > 0)
            {
                List<AreaCatalogItem> areaCatalogItems = navigationActor.getAllAreas();


                // The map is emptied and refilled under its own lock, so a grouping pass sees
                // either the old or the new map for each item; when ids repeat, the last area in
                // the list wins, and a null area list leaves the map empty.
                synchronized (areasHash)
                {
                    areasHash.clear(); //Очищаем на то, что будем заполнять новым	значением
                    if (areaCatalogItems != null)
                    {
                        for (AreaCatalogItem current : areaCatalogItems)
                        {
                            areasHash.put(current.getId(), current);
                        }

                    }
                }
                // The ungrouped list is kept in the inherited field.
                EventsCatalogActorView.this.loadedChildItems = catalogItems.getItems();
                // Day grouping applies only when there is no search string and getGroupByMonth is
                // true; otherwise the search-mode grouping produces one titled list.
                if (EventsCatalogActorView.this.navigationActor.getSearchString() == null && EventsCatalogActorView.this.navigationActor.getGroupByMonth())
                {
                    final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = groupChildItems(catalogItems.getItems(), false);

                    // One day means no tabs: the plain list gets a title row. When the first row
                    // is already a title, it is replaced by that title plus ", " and the key;
                    // otherwise a title made of the key, plus the event year when that differs
                    // from the current year, is inserted at the front.
                    if (groupedChildItems.size() == 1)
                    {
                        Map.Entry<String, List<EventsCatalogRecyclerViewItem>> entry = groupedChildItems.entrySet().iterator().next();
                        String key = entry.getKey();
                        // The list is changed in place, so the map's list and the one given to the
                        // adapter are the same object.
                        List t_list = entry.getValue();
                        DateTimeFormatter dff_year = DateTimeFormat.forPattern("yyyy").withLocale(new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                        StringBuilder stringBuilder = new StringBuilder();
                        if (t_list.get(0) instanceof EventsCatalogTitleItem)
                        {
                            stringBuilder.append(((EventsCatalogTitleItem) t_list.get(0)).getTitle());
                            stringBuilder.append(", ").append(key);
                            t_list.set(0, new EventsCatalogTitleItem(stringBuilder.toString()));
                        } else
                        {
                            String dateTimeCurrentYear = dff_year.print(new DateTime());
                            String eventYear = dff_year.print(((EventCatalogItem) t_list.get(0)).getBeginAtAsDateTime());
                            stringBuilder.append(key);

                            if (!dateTimeCurrentYear.equals(eventYear))
                            {
                                stringBuilder.append(" ");
                                stringBuilder.append(eventYear);
                            }

                            t_list.add(0, new EventsCatalogTitleItem(stringBuilder.toString()));
                        }

                        // The two posts run in order on the UI thread: the items first, then the
                        // visibility and shadow changes.
                        getCurrentActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                EventsCatalogActorView.this.catalogRecyclerAdapter.setChildItems(t_list);
                            }
                        });

                        EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                EventsCatalogActorView.this.catalogRecyclerView.setVisibility(View.VISIBLE);
                                EventsCatalogActorView.this.relativeTabLayout.setVisibility(View.GONE);
                                if (EventsCatalogActorView.this.getCurrentToolbarShadow(true) != null)
                                {
                                    // Operator precedence reads this as: no parent, or a
                                    // MenuNavigationActor parent, or a parent that is neither a
                                    // TabsNavigationActor nor a SegmentedNavigationActor; in those
                                    // cases the shadow is shown and the actor's hide-shadow flag
                                    // is cleared.
                                    if (EventsCatalogActorView.this.navigationActor.getParent() == null ||
                                            EventsCatalogActorView.this.navigationActor.getParent() instanceof MenuNavigationActor ||
                                            !(EventsCatalogActorView.this.navigationActor.getParent() instanceof TabsNavigationActor)
                                                    && !(EventsCatalogActorView.this.navigationActor.getParent() instanceof SegmentedNavigationActor))
                                    {
                                        EventsCatalogActorView.this.getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                                        EventsCatalogActorView.this.setActorHideShadow(false);
                                    }
                                }

                            }
                        });
                    } else if (groupedChildItems.size() > 1)
                    {
                        // With several days, the tabs are rebuilt on the UI thread and the plain
                        // list is hidden; the toolbar shadow is hidden as well, while the tab
                        // container paints its own bottom shadow band.
                        getCurrentActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                EventsCatalogActorView.this.createTabs(groupedChildItems);
                                EventsCatalogActorView.this.catalogRecyclerView.setVisibility(View.GONE);
                                EventsCatalogActorView.this.relativeTabLayout.setVisibility(View.VISIBLE);
                                EventsCatalogActorView.this.hideCurrentToolbarShadow();
                            }
                        });
                    } else
                    {
                        // An empty map, as returned when the grouping pass was cancelled before it
                        // started, hides both the list and the tabs.
                        getCurrentActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                EventsCatalogActorView.this.catalogRecyclerView.setVisibility(View.GONE);
                                EventsCatalogActorView.this.relativeTabLayout.setVisibility(View.GONE);
                                if (EventsCatalogActorView.this.getCurrentToolbarShadow(true) != null)
                                {
                                    if (EventsCatalogActorView.this.navigationActor.getParent() == null ||
                                            EventsCatalogActorView.this.navigationActor.getParent() instanceof MenuNavigationActor ||
                                            !(EventsCatalogActorView.this.navigationActor.getParent() instanceof TabsNavigationActor)
                                                    && !(EventsCatalogActorView.this.navigationActor.getParent() instanceof SegmentedNavigationActor))
                                    {
                                        EventsCatalogActorView.this.getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                                        EventsCatalogActorView.this.setActorHideShadow(false);
                                    }
                                }
                            }
                        });
                    }
                    // In day-grouping mode every outcome hides these four placeholder frames.
                    getCurrentActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            EventsCatalogActorView.this.searchNotFoundFrame.setVisibility(View.GONE);
                            EventsCatalogActorView.this.emptyFavoritesFrame.setVisibility(View.GONE);
                            EventsCatalogActorView.this.notFoundTagsFrame.setVisibility(View.GONE);
                            EventsCatalogActorView.this.fallbackView.setVisibility(View.GONE);
                        }
                    });
                } else
                {
                    // Search results, or lists with day grouping turned off, are shown as one list
                    // under key "0". Because the items list is non-empty, a null entry comes only
                    // from an empty map, and it shows the not-found message for the current search
                    // string.
                    final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = groupChildItems(catalogItems.getItems(), true);

                    getCurrentActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (groupedChildItems.get("0") != null)
                            {
                                EventsCatalogActorView.this.catalogRecyclerAdapter.setChildItems(groupedChildItems.get("0"));

                                EventsCatalogActorView.this.catalogRecyclerView.setVisibility(View.VISIBLE);
                                EventsCatalogActorView.this.relativeTabLayout.setVisibility(View.GONE);
                                if (EventsCatalogActorView.this.getCurrentToolbarShadow() != null)
                                {
                                    if (EventsCatalogActorView.this.navigationActor.getParent() == null ||
                                            EventsCatalogActorView.this.navigationActor.getParent() instanceof MenuNavigationActor ||
                                            !(EventsCatalogActorView.this.navigationActor.getParent() instanceof TabsNavigationActor)
                                                    && !(EventsCatalogActorView.this.navigationActor.getParent() instanceof SegmentedNavigationActor))
                                    {
                                        EventsCatalogActorView.this.getCurrentToolbarShadow().setVisibility(View.VISIBLE);
                                    }
                                }

                                EventsCatalogActorView.this.searchNotFoundFrame.setVisibility(View.GONE);
                                EventsCatalogActorView.this.emptyFavoritesFrame.setVisibility(View.GONE);
                                EventsCatalogActorView.this.notFoundTagsFrame.setVisibility(View.GONE);
                            } else
                            {
                                EventsCatalogActorView.this.loadingProgressFrame.setVisibility(View.GONE);
                                EventsCatalogActorView.this.emptyFavoritesFrame.setVisibility(View.GONE);
                                EventsCatalogActorView.this.notFoundTagsFrame.setVisibility(View.GONE);
                                EventsCatalogActorView.this.searchNotFoundFrame.setVisibility(View.VISIBLE);
                                EventsCatalogActorView.this.searchNotFoundMessage.setText(EventsCatalogActorView.this.navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", EventsCatalogActorView.this.navigationActor.getSearchString()));
                            }

                        }
                    });
                }
            } else if (catalogItems != null && catalogItems.isLoadError() && EventsCatalogActorView.this.catalogRecyclerAdapter.getItemCount() == 0)
            {
                EventsCatalogActorView.this.catalogRecyclerAdapter.showLoading(false);
                EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventsCatalogActorView.this.loadingProgressFrame.setVisibility(View.GONE);
                    }
                });

                EventsCatalogActorView.this.showNetworkErrorPlaceholder(new ExecuteOnViewClosure()
                {
                    @Override
                    public void execute()
                    {
                        EventsCatalogActorView.this.navigationActor.loadItems(true, true);
                        EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                EventsCatalogActorView.this.loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            } else if ((EventsCatalogActorView.this.catalogRecyclerAdapter.getItemCount() == 0) && (EventsCatalogActorView.this.navigationActor.getSearchString() != null))
            {

                EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventsCatalogActorView.this.emptyFavoritesFrame.setVisibility(View.GONE);
                        EventsCatalogActorView.this.notFoundTagsFrame.setVisibility(View.GONE);
                        EventsCatalogActorView.this.fallbackView.setVisibility(View.GONE);
                        EventsCatalogActorView.this.searchNotFoundFrame.setVisibility(View.VISIBLE);
                        EventsCatalogActorView.this.searchNotFoundMessage.setText(EventsCatalogActorView.this.navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", EventsCatalogActorView.this.navigationActor.getSearchString()));
                    }
                });

            } else if ((EventsCatalogActorView.this.catalogRecyclerAdapter.getItemCount() == 0) && EventsCatalogActorView.this.navigationActor.isFavoritesOnly() && (EventsCatalogActorView.this.navigationActor.getSelectedFilterTags() == null || EventsCatalogActorView.this.navigationActor.getSelectedFilterTags().size() == 0))
            {

                EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventsCatalogActorView.this.searchNotFoundFrame.setVisibility(View.GONE);
                        EventsCatalogActorView.this.notFoundTagsFrame.setVisibility(View.GONE);
                        EventsCatalogActorView.this.fallbackView.setVisibility(View.GONE);
                        EventsCatalogActorView.this.showEmptyFavoritesPlaceholder();

                        EventsCatalogActorView.this.catalogRecyclerAdapter.showLoading(false);
                    }
                });

            } else if ((EventsCatalogActorView.this.catalogRecyclerAdapter.getItemCount() == 0) && (((EventsCatalogActorView.this.navigationActor.getSelectedFilterTags() != null) && (EventsCatalogActorView.this.navigationActor.getSelectedFilterTags().size() > 0))))
            {

                EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventsCatalogActorView.this.emptyFavoritesFrame.setVisibility(View.GONE);
                        EventsCatalogActorView.this.searchNotFoundFrame.setVisibility(View.GONE);
                        EventsCatalogActorView.this.fallbackView.setVisibility(View.GONE);
                        EventsCatalogActorView.this.notFoundMessage.setText(EventsCatalogActorView.this.navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", EventsCatalogActorView.this.navigationActor.getSearchString()));
                        EventsCatalogActorView.this.notFoundTagsFrame.setVisibility(View.VISIBLE);
                    }
                });

            } else
            {

                EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventsCatalogActorView.this.catalogRecyclerAdapter.showLoading(false);
                    }
                });

            }
            // Reached on every path past the adapter guard, and it runs after the view updates
            // above, whether the closure was called on the UI thread or posted to it.
            EventsCatalogActorView.this.getCurrentActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    EventsCatalogActorView.this.loadingProgressFrame.setVisibility(View.GONE);
                    if (EventsCatalogActorView.this.swipeRefreshLayout.isRefreshing())
                    {
                        EventsCatalogActorView.this.swipeRefreshLayout.setRefreshing(false);
                    }
                    if (EventsCatalogActorView.this.tabsSwipeRefreshLayout.isRefreshing())
                    {
                        EventsCatalogActorView.this.tabsSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };
}
