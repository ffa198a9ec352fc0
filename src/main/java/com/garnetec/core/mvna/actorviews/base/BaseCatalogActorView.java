/*
 * Shows a catalog actor's items in a RecyclerView fragment and keeps it in step with its
 * BaseCatalogActor. onCreateView finds the views, wires the handlers, hands the actor a set of
 * closures, builds the adapter and layout manager, sizes a page and starts the first load. The
 * actor reports results back through onItemsLoadedClosure, which either fills the adapter or picks
 * one placeholder: network error, search not found, empty favorites or no tag match. A toolbar
 * search panel waits for typing to pause, using a Timer, and then reloads the actor with the
 * query. Lifecycle and visibility callbacks hide the panel and set needRestoreSearchPanel so it
 * can come back later.
 */
package com.garnetec.core.mvna.actorviews.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnetec.core.R;
import com.garnetec.core.controls.TagFilter;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.FavoritesUpdateListener;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.GoogleAnalyticsUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base actor view class for displaying of some catalog content from app content storage.
 * Extends {@link BaseNavigationActorView} with {@link RecyclerView}-based content container.
 *
 * @param <ItemType>  type of items, dictates the type of catalog which current actor operates on.
 * @param <ActorType> type of actor model, for which current actor view is used to display content.
 */
public abstract class BaseCatalogActorView<ItemType extends RealmObject, ActorType extends BaseCatalogActor>
        extends BaseNavigationActorView<ActorType> {
    /**
     * Passed to setItemViewCacheSize in setUiValues, so up to 20 off-screen rows keep their bound
     * views before they go back to the shared recycled pool.
     */
    public static final int DEFAULT_RECYCLER_ITEM_VIEW_CACHE_SIZE = 20;    // Default recycler cache size for actors with catalogs.

    /**
     * Key passed to getCoreLocalizedString for the hint of the search field in bindSearchPanel.
     */
    public static final String LOCALIZATION_CORE_SEARCH_KEY = "SearchButton.Placeholder";
    /**
     * Key for the message shown when the selected tags match no items; it is looked up with
     * getClassLocalizedString under BaseCatalogActor.
     */
    public static final String LOCALIZATION_NO_RESULT_KEY = "NoResults";
    /**
     * Key for the search not-found message; the current query is passed as its only format
     * argument.
     */
    public static final String LOCALIZATION_NO_RESULT_REQUEST_KEY = "NoResultsForRequest";

    /**
     * Created in setRecyclerAdapter and set to null in onDestroyView, so code that can still run
     * after the view is destroyed tests it for null before use.
     */
    protected BaseCatalogRecyclerAdapter catalogRecyclerAdapter;        // Catalog recycler adapter linked to RecyclerView.
    /**
     * The infinite scroll listener reads visible, total and first-visible positions from this
     * manager, so an override of setRecyclerLayoutManager must still assign this field.
     */
    protected LinearLayoutManager catalogRecyclerLayoutManager;         // Recycler layout style.
    protected RecyclerView catalogRecyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in setUiValues only when the layout has the tag filter frame; while it is null, the
     * tag handling in this class is skipped.
     */
    protected TagFilter tagFilter;

    protected FrameLayout searchNotFoundFrame;        // Search error container(it is show if data not found for search query)
    protected TextView searchNotFoundMessage;         // Not found message UI text block.
    protected TextView notFoundMessage;               // "Not found data" text(it is show if no items match the selected tags)
    protected FrameLayout notFoundTagsFrame;          // Not found items with tags container.
    protected FrameLayout emptyFavoritesFrame;        // Empty favorites container (it is show if favorites is empty).
    protected ImageView emptyFavoritesIcon;           // Icon for empty favorites frame.
    private TextView emptyFavoritesTitle;             // Title for empty favorites frame.
    private TextView emptyFavoritesText;              // Text for empty favorites frame.
    private TextView emptyFavoritesButton;            // Button for empty favorites frame.
    private FrameLayout tagFilterLayout;

    /**
     * The action bar custom view that was showing before the search panel replaced it.
     * showSearchPanel records it only while this is null, and hideSearchPanel puts it back when
     * asked to restore.
     */
    private View previousCustomView;
    /**
     * Menu received in onCreateOptionsMenu. The search panel hides and shows its search item
     * through it, and it stays null until the menu is created.
     */
    protected Menu appbarMenu;

    /**
     * Currently loaded items.
     */
    protected List<ItemType> loadedChildItems;
    /**
     * Request code that the voice button passes to startIntentForResult with the speech recognizer
     * intent.
     */
    private static final int VOICE_SEARCH_REQUEST_CODE = 4242;
    /**
     * Handed to the actor in setNavigationActorClosures so the actor can empty the list; the work
     * is posted with runOnUiThread, so callers on any thread may invoke it.
     */
    protected ExecuteOnViewClosure clearAdapterClosure;
    /**
     * Registered with ToolbarUtils in onPrepareOptionsMenu while this actor is really visible; it
     * draws the filter icon indicator again once a toolbar foreground color change has finished.
     */
    protected ExecuteOnViewClosure onFinishChangeForegroundToolbarColorClosure;
    /**
     * Counterpart of the finish closure: it hides the filter indicator when ToolbarUtils starts a
     * color change. onDestroy unregisters both only if they are still the ones registered.
     */
    protected ExecuteOnViewClosure onStartChangeForegroundToolbarColorClosure;
    /**
     * Timer delaying the search until typing pauses.
     */
    private Timer searchTimer = null;

    /**
     * Delay in milliseconds before a typed search query is run.
     */
    private final long SEARCH_DELAY = 800;
    /**
     * Whether the search panel should be shown again when the view returns.
     */
    private boolean needRestoreSearchPanel;
    /**
     * True from showSearchPanel until hideSearchPanel. Lifecycle callbacks read it to decide
     * whether to hide the panel and mark it for restore.
     */
    private boolean searchPanelVisible;
    /**
     * Registered with FavoritesManager under the actor's schema id, and only for favorites-only
     * actors. It is removed before any new one is registered and again in onDestroy, so each view
     * holds at most one registration.
     */
    private FavoritesUpdateListener favoritesUpdateListener;
    /**
     * Filter menu item found in onCreateOptionsMenu and handed to the tag filter, which draws its
     * indicator on it.
     */
    private MenuItem filterMenuItem;

    /**
     * Binds the rows again when a rating changes, for rows that bind their like count and icon from
     * the cached ratings (feed cards). A view that shows them adds it to RatingsManager.
     */
    protected final ExecuteOnViewClosure ratingsUpdateListener = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // Posted to the UI thread. Every row is rebound with notifyDataSetChanged because the
            // closure takes no parameter that could say which rows changed.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (catalogRecyclerAdapter != null) {
                        catalogRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Basic constructor.
     */
    public BaseCatalogActorView() {
        super();
        // Each closure built here posts its work with runOnUiThread, so the actor or ToolbarUtils
        // may call it from any thread.
        clearAdapterClosure = new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (catalogRecyclerAdapter != null) {
                            catalogRecyclerAdapter.clearChildItems();
                        }
                    }
                });
            }
        };


        // The tags check runs when the closure fires, not when it is built, so it uses the actor's
        // current settings.
        onFinishChangeForegroundToolbarColorClosure = new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
                            getTagFilter().setFilterIconIndicator();
                        }
                    }
                });
            }
        };
        onStartChangeForegroundToolbarColorClosure = new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
                            getTagFilter().hideFilterIconIndicator();
                        }
                    }
                });
            }
        };
        // Starts empty; searchString and hideSearchPanel clear it before each fresh load.
        loadedChildItems = new LinkedList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in a fixed order. Views are found first. setUiValues creates the tag
        // filter that setUiEventHandlers then wires. The closures reach the actor before any load
        // starts. The adapter exists before calculateAndSetLoadItemsCount inflates its item
        // layout.
        View view = inflater.inflate(R.layout.fragment_base_catalog_actor, container, false);
        // Only when the actor itself does not ask for an options menu does the menu follow whether
        // this page is visible to the user.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isVisibleToUser());
        }
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        // Recycler setting up.
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        // Retrieve count of items which will be loaded in one time.
        calculateAndSetLoadItemsCount();
        // First catalog initialization.
        // Loading begin here!
        loadingProgressFrame.setVisibility(View.VISIBLE);
        // true asks for a fresh first page. The result arrives through onItemsLoadedClosure, which
        // hides the progress frame again.
        navigationActor.loadItems(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the base class has finished its own view setup; getToolbarTitle
        // below supplies it from the actor.
        setToolbarTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel is restored only when the page is really shown. A page resumed behind another
        // one keeps its restore flag, and onPrepareOptionsMenu acts on it later.
        if (getNeedRestoreSearchPanel() && isVisibleToUser() && isVisible() && !isFragmentHidden()) {
            showSearchPanel(navigationActor.getSearchString());
            setNeedRestoreSearchPanel(false);
        }
        // A reload that was flagged while the page was away, for example by the favorites
        // listener, runs here. The list is cleared first so old rows do not mix with the new first
        // page, and then the flag is reset so the reload runs only once.
        if (navigationActor.isNeedReloadItems()) {
            loadingProgressFrame.setVisibility(View.VISIBLE);
            catalogRecyclerAdapter.clearChildItems();
            navigationActor.loadItems(true, false);
            navigationActor.setNeedReloadItems(false);
        }
        analyticsSendOpenScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding without reload or view restore keeps the current results and leaves the query
        // stored in the actor. The flag makes onResume or onPrepareOptionsMenu reopen the panel
        // with getSearchString().
        if (isSearchPanelVisible() && isVisibleToUser() && isVisible() && !isFragmentHidden()) {
            hideSearchPanel(false, false);
            setNeedRestoreSearchPanel(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, the open-screen event is sent. If the panel is still
        // open, the up and home buttons are turned off again on the activity's shared action bar.
        if (isVisibleToUser) {
            analyticsSendOpenScreen();
            if (isSearchPanelVisible()) {
                ActionBar actionBar = getActivityActionBar();
                if (actionBar != null) {
                    changeBaseNavigationVisible(actionBar, false);
                }
            }
            // Unlike onResume, this also checks the adapter, because a fragment can receive the
            // visibility hint before onCreateView has built the adapter.
            if (navigationActor.isNeedReloadItems() && catalogRecyclerAdapter != null) {
                loadingProgressFrame.setVisibility(View.VISIBLE);
                catalogRecyclerAdapter.clearChildItems();
                navigationActor.loadItems(true, false);
                navigationActor.setNeedReloadItems(false);
            }
        } else if (isVisible() && !isVisibleToUser && isSearchPanelVisible() && isSearchPanelVisible()) {
            hideSearchPanel(false, false);
            setNeedRestoreSearchPanel(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding the fragment does not call onResume or onPause, so the same reload
        // handling, and the same hide-and-restore step, are repeated here.
        if (!hidden) {
            analyticsSendOpenScreen();
            if (navigationActor.isNeedReloadItems()) {
                loadingProgressFrame.setVisibility(View.VISIBLE);
                catalogRecyclerAdapter.clearChildItems();
                navigationActor.loadItems(true, false);
                navigationActor.setNeedReloadItems(false);
            }
        } else if (isSearchPanelVisible()) {
            hideSearchPanel(false, false);
            setNeedRestoreSearchPanel(true);
        }
    }

    @Override
    public void onDestroy() {
        // hideSearchPanel(true) reloads the items and restores the earlier custom view, so the
        // activity's action bar does not keep this fragment's search view.
        if (isSearchPanelVisible()) {
            hideSearchPanel(true);
        }
        // Unregistering stops FavoritesManager from calling into this view after it is destroyed.
        if (favoritesUpdateListener != null) {
            FavoritesManager.getInstance().removeFavoritesUpdateListener(navigationActor.getSchemaId(), favoritesUpdateListener);
            favoritesUpdateListener = null;
        }
        // ToolbarUtils holds one closure of each kind for all views. Each is cleared only if it is
        // still this view's own, so a closure that another view registered since then stays in
        // place.
        if (ToolbarUtils.getOnFinishChangeForegroundColorClosure() != null && ToolbarUtils.getOnFinishChangeForegroundColorClosure().equals(onFinishChangeForegroundToolbarColorClosure)) {
            ToolbarUtils.setOnFinishChangeForegroundColorClosure(null);
        }
        if (ToolbarUtils.getOnStartChangeForegroundColorClosure() != null && ToolbarUtils.getOnStartChangeForegroundColorClosure().equals(onStartChangeForegroundToolbarColorClosure)) {
            ToolbarUtils.setOnStartChangeForegroundColorClosure(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Runs after onDestroy; the flag check means the panel is not hidden a second time if
        // onDestroy has already hidden it.
        if (isSearchPanelVisible()) {
            hideSearchPanel(true);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Release the adapter and detach everything from the recycler view.
        if (catalogRecyclerAdapter != null) {
            // From here on, the UI closures that test catalogRecyclerAdapter for null stop
            // touching the list.
            catalogRecyclerAdapter = null;
        }
        // The decorations are always removed at index 0 until none remain, because each removal
        // shifts the rest down one place.
        if (catalogRecyclerView != null) {
            catalogRecyclerView.setAdapter(null);
            catalogRecyclerView.setLayoutManager(null);
            catalogRecyclerView.setItemAnimator(null);
            while (catalogRecyclerView.getItemDecorationCount() > 0) {
                catalogRecyclerView.removeItemDecorationAt(0);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only on a real orientation change and only while the empty favorites frame is
        // showing. The top margins of the icon, title and button are read again from dimens, so
        // the values for the new orientation apply.
        if (newConfig.orientation != getLastOrientation()) {
            if (emptyFavoritesFrame != null && emptyFavoritesFrame.getVisibility() == View.VISIBLE) {
                ((RelativeLayout.LayoutParams) emptyFavoritesIcon.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_icon_marginTop);
                ((RelativeLayout.LayoutParams) emptyFavoritesTitle.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_title_marginTop);
                ((RelativeLayout.LayoutParams) emptyFavoritesButton.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_button_marginTop);
            }
        }

    }

    @Override
    @Nullable
    protected String getToolbarTitle() {
        // The title comes from the actor and may be null.
        return navigationActor.getToolbarTitle();
    }

    /*
    ****************************************************************************
    * MENU MANAGEMENT.
    ****************************************************************************
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // appbarMenu is kept even when search is off. Later lookups of the search item then find
        // nothing, and the callers test for that.
        super.onCreateOptionsMenu(menu, inflater);
        appbarMenu = menu;
        if (navigationActor.isSearchEnabled()) {
            // If fragment attached to dialog
            if (isDialogMode()) {
                if (internalToolbar.getMenu() != null) {
                    internalToolbar.getMenu().clear();
                }
                internalToolbar.inflateMenu(R.menu.menu_base_catalog);
                internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        return onOptionsItemSelected(menuItem);
                    }
                });
                menu = internalToolbar.getMenu();
            } else {
                inflater.inflate(R.menu.menu_base_catalog, menu);
            }


            // Icon color update.
            Drawable menuIcon = menu.findItem(R.id.menu_base_catalog_search).getIcon();
            if (menuIcon != null) {
                menuIcon.mutate();
                menuIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            // The filter item is handed to the tag filter, which sets the indicator and shows the
            // button only when tags are enabled.
            filterMenuItem = menu.findItem(R.id.menu_base_catalog_filter);
            if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
                getTagFilter().setFilterMenuItem(filterMenuItem);
                getTagFilter().setFilterIconIndicator();
                getTagFilter().showTagsMenuButton();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Registering on each menu prepare lets the actor that is really visible own the
        // ToolbarUtils closures. The equals checks skip the step when this view's closures are
        // already registered.
        if (isRealyVisibleActor()) {
            if (ToolbarUtils.getOnFinishChangeForegroundColorClosure() == null || !ToolbarUtils.getOnFinishChangeForegroundColorClosure().equals(onFinishChangeForegroundToolbarColorClosure)) {
                ToolbarUtils.setOnFinishChangeForegroundColorClosure(onFinishChangeForegroundToolbarColorClosure);
            }
            if (ToolbarUtils.getOnStartChangeForegroundColorClosure() == null || !ToolbarUtils.getOnStartChangeForegroundColorClosure().equals(onStartChangeForegroundToolbarColorClosure)) {
                ToolbarUtils.setOnStartChangeForegroundColorClosure(onStartChangeForegroundToolbarColorClosure);
            }
        }
        // A restore that was flagged while the page was not really shown happens on the next menu
        // prepare.
        if (getNeedRestoreSearchPanel()) {
            showSearchPanel(navigationActor.getSearchString());
            setNeedRestoreSearchPanel(false);
        }
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().showTagsMenuButton();
            // While a color change runs, the indicator stays hidden; the finish closure draws it
            // again when the change ends.
            if (ToolbarUtils.isChangeMenuIconsColorProcessActive()) {
                getTagFilter().hideFilterIconIndicator();
            } else {
                getTagFilter().setFilterIconIndicator();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Menu items are handled only by the actor that is really visible. In dialog mode, home
        // dismisses the dialog and the event still goes on to super.
        if (isRealyVisibleActor()) {
            if (id == R.id.menu_base_catalog_search) {
                showSearchPanel();
                return true;
            } else if (id == R.id.menu_base_catalog_filter && getTagFilter() != null) {
                getTagFilter().showTagsMenu();
                return true;
            } else if (id == android.R.id.home && isDialogMode()) {
                dismiss();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    ****************************************************************************
    * UI LAYOUT MANAGEMENT.
    ****************************************************************************
     */

    @Override
    protected void getUiVariables(@Nonnull View actorView) {
        super.getUiVariables(actorView);
        // Several of these views are tested for null later, among them the swipe layout, the tag
        // filter frame and the not-found frame, so those may be missing from the layout.
        catalogRecyclerView = (RecyclerView) actorView.findViewById(R.id.recycler_catalog_view);
        swipeRefreshLayout = (SwipeRefreshLayout) actorView.findViewById(R.id.swipe_catalog_refresh_layout);
        searchNotFoundFrame = (FrameLayout) actorView.findViewById(R.id.frame_search_not_found);
        searchNotFoundMessage = (TextView) actorView.findViewById(R.id.text_search_not_found_message);
        notFoundMessage = (TextView) actorView.findViewById(R.id.text_not_found_message);
        notFoundTagsFrame = (FrameLayout) actorView.findViewById(R.id.frame_not_found);
        emptyFavoritesFrame = (FrameLayout) actorView.findViewById(R.id.frame_empty_favorites);
        emptyFavoritesIcon = (ImageView) actorView.findViewById(R.id.image_empty_favorites_icon);
        emptyFavoritesTitle = (TextView) actorView.findViewById(R.id.text_empty_favorites_title);
        emptyFavoritesText = (TextView) actorView.findViewById(R.id.text_empty_favorites_text);
        emptyFavoritesButton = (TextView) actorView.findViewById(R.id.button_empty_favorites);
        tagFilterLayout = (FrameLayout) actorView.findViewById(R.id.frame_tag_filter);
    }

    protected void setUiValues() {
        if (swipeRefreshLayout != null) {
            // Pull to refresh is off unless the actor allows it. changeSwipeEnabledClosure later
            // combines this same setting with the actor's request.
            swipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled());
            swipeRefreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }
        // Keeping up to twenty bound rows, plus their drawing caches, costs memory in exchange for
        // rows that come back on screen without binding again.
        catalogRecyclerView.setItemViewCacheSize(DEFAULT_RECYCLER_ITEM_VIEW_CACHE_SIZE);
        catalogRecyclerView.setDrawingCacheEnabled(true);
        catalogRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        if (tagFilterLayout != null) {
            // The tag filter takes the actor's panel, foreground, background and accent colors.
            tagFilter = new TagFilter(this, tagFilterLayout, navigationActor.getPanelAccentColor(), navigationActor.getPanelForegroundColor(), navigationActor.getPanelBackgroundColor(), navigationActor.getAccentColor());
        }

    }

    protected void setUiEventHandlers() {
        if (navigationActor.isInfinityScrollEnabled()) {
            catalogRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls can start a load. When the first visible position plus
                    // the visible child count reaches the total, the last row is on screen: with
                    // 20 rows, first visible 14 and 6 visible, 14 + 6 = 20 >= 20 loads the next
                    // page. This does not happen if everything is loaded, a load is running, or no
                    // page size was set.
                    if (dy > 0) {
                        int visibleItemCount = catalogRecyclerLayoutManager.getChildCount();
                        int totalItemCount = catalogRecyclerLayoutManager.getItemCount();
                        int pastVisibleItems = catalogRecyclerLayoutManager.findFirstVisibleItemPosition();
                        if (!navigationActor.isAllItemsLoaded() && !navigationActor.isLoadingData()
                                && (visibleItemCount + pastVisibleItems) >= totalItemCount && navigationActor.getLoadItemsCount() != null) {
                            navigationActor.loadItems(false);
                        }
                    }
                }
            });
        }
        // If actor is pull to refresh enabled, get required closure
        // to correct handle pull to refresh event.
        if (navigationActor.isPullToRefreshEnabled() && swipeRefreshLayout != null) {
            // Pull to refresh hides the refresh panel and reloads with both flags true.
            // onItemsLoadedClosure sees the swipe layout still refreshing and drops the old rows
            // before adding the new ones.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (refreshPanelLayout != null && refreshPanelLayout.getVisibility() == View.VISIBLE) {
                        refreshPanelLayout.setVisibility(View.GONE);
                    }
                    navigationActor.loadItems(true, true);
                }
            });
        }
        if (navigationActor.isFavoritesOnly()) {
            // Any earlier listener is removed before a new one is created, so a second call does
            // not leave two registered.
            if (favoritesUpdateListener != null) {
                FavoritesManager.getInstance().removeFavoritesUpdateListener(navigationActor.getSchemaId(), favoritesUpdateListener);
                favoritesUpdateListener = null;
            }
            favoritesUpdateListener = new FavoritesUpdateListener() {
                @Override
                public void onFavoritesUpdate() {
                    // The list reloads at once only when the page is visible and the actor asks
                    // for an immediate refresh. Otherwise needReloadItems is set, and onResume,
                    // setUserVisibleHint or onHiddenChanged act on it later.
                    if (isVisible() && navigationActor.isRefreshImmediatelyOnFavoritesChanged()) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                                catalogRecyclerAdapter.clearChildItems();
                                navigationActor.loadItems(true, false);
                            }
                        });
                    } else {
                        navigationActor.setNeedReloadItems(true);
                    }
                }
            };
            FavoritesManager.getInstance().addFavoritesUpdateListener(navigationActor.getSchemaId(), favoritesUpdateListener);
        }

        if (tagFilter != null) {
            // Reset and apply both hide the no-match frame, clear the rows and reload from the
            // first page. Reset stores an empty tag list, while apply stores the tags picked in
            // the filter.
            tagFilter.setOnResetButtonListener(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    notFoundTagsFrame.setVisibility(View.GONE);
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    catalogRecyclerAdapter.clearChildItems();
                    navigationActor.setSelectedFilterTags(new LinkedList<>());
                    navigationActor.loadItems(true);
                }
            });
            tagFilter.setOnApplyButtonListener(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    notFoundTagsFrame.setVisibility(View.GONE);
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    catalogRecyclerAdapter.clearChildItems();
                    navigationActor.setSelectedFilterTags(tagFilter.getFilteredTags());
                    navigationActor.loadItems(true);
                }
            });
        }

    }

    @Override
    protected void removeNavigationActorClosures() {
        // Clears the same five closures that setNavigationActorClosures sets, so the actor stops
        // calling into this view through them.
        navigationActor.setOnItemsLoadedClosure(null);
        navigationActor.setOnBackPressedClosure(null);
        navigationActor.setClearAdapterClosure(null);
        navigationActor.setChangeSwipeEnabledClosure(null);
        navigationActor.setCloseKeyboardClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        // The closures are fields that are set up before any lifecycle call. Through them, the
        // actor reports load results, back presses, list clearing, swipe enable changes and
        // keyboard close requests.
        navigationActor.setOnItemsLoadedClosure(onItemsLoadedClosure);
        navigationActor.setOnBackPressedClosure(onBackPressedClosure);
        navigationActor.setClearAdapterClosure(clearAdapterClosure);
        navigationActor.setChangeSwipeEnabledClosure(changeSwipeEnabledClosure);
        navigationActor.setCloseKeyboardClosure(closeKeyboardClosure);
    }

    /*
    ****************************************************************************
    * RECYCLER ADAPTER MANAGEMENT.
    ****************************************************************************
     */

    protected void setRecyclerAdapter() {
        // The base version shows BaseItem rows with the default item layout.
        // calculateAndSetLoadItemsCount measures whatever layout id this adapter reports, so an
        // override must set the adapter before that step.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(BaseItem.class, R.layout.partial_base_catalog_item);
        // The adapter gets the actor as the parent model of its items.
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    protected void setRecyclerLayoutManager() {
        // A default LinearLayoutManager lists the rows vertically.
        catalogRecyclerLayoutManager = new LinearLayoutManager(getCurrentActivity());
        catalogRecyclerView.setLayoutManager(catalogRecyclerLayoutManager);
    }

    /*
    ****************************************************************************
    * ADDITIONAL UI SHOW FUNCTIONALITY.
    ****************************************************************************
     */

    /**
     * Calculate the minimum number of elements that will be loaded in one loading
     * cycle if infinity scroll enabled else null.
     */
    protected void calculateAndSetLoadItemsCount() {
        // Without infinite scroll, the page size stays null.
        Integer loadItemsCount = null;
        if (navigationActor.isInfinityScrollEnabled()) {
            DisplayMetrics metrics = new DisplayMetrics();
            getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // One item row is inflated against the recycler without being attached and is measured
            // against the screen size, so its height can be read.
            View view = LayoutInflater.from(catalogRecyclerView.getContext()).inflate(catalogRecyclerAdapter.getItemLayoutId(), catalogRecyclerView, false);
            view.measure(metrics.widthPixels, metrics.heightPixels);
            // Load enough items to fill two screens.
            loadItemsCount = 2 * (metrics.heightPixels / view.getMeasuredHeight());
        }
        // Null means no paging: the scroll listener never asks for more, and onItemsLoadedClosure
        // never shows the loading row.
        navigationActor.setLoadItemsCount(loadItemsCount);
    }

    /**
     * Show placeholder for an empty favorites list.
     */
    protected void showEmptyFavoritesPlaceholder() {
        // Nothing is shown when the actor has no params. The title and the text show only when
        // they are non-empty. The button needs both text and an actor id, and a click opens the
        // "actor:" URL for that id through UrlResolver.
        final BaseCatalogActor.EmptyFavoritesParams emptyFavoritesParams = navigationActor.getEmptyFavoritesParams();
        if (emptyFavoritesParams != null) {
            if (emptyFavoritesParams.getTitle() != null && !emptyFavoritesParams.getTitle().isEmpty()) {
                emptyFavoritesTitle.setText(emptyFavoritesParams.getTitle());
                emptyFavoritesTitle.setVisibility(View.VISIBLE);
            } else {
                emptyFavoritesTitle.setVisibility(View.GONE);
            }
            if (emptyFavoritesParams.getText() != null && !emptyFavoritesParams.getText().isEmpty()) {
                emptyFavoritesText.setText(emptyFavoritesParams.getText());
                emptyFavoritesText.setVisibility(View.VISIBLE);
            } else {
                emptyFavoritesText.setVisibility(View.GONE);
            }
            if (emptyFavoritesParams.getButton() != null && !emptyFavoritesParams.getButton().isEmpty() && emptyFavoritesParams.getActorId() != null) {
                emptyFavoritesButton.setText(emptyFavoritesParams.getButton());
                emptyFavoritesButton.setTextColor(navigationActor.getPanelForegroundColor());
                ((GradientDrawable) emptyFavoritesButton.getBackground().getCurrent()).setColor(navigationActor.getPanelBackgroundColor());
                emptyFavoritesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlResolver.openUrl("actor:" + emptyFavoritesParams.getActorId());
                    }
                });
                emptyFavoritesButton.setVisibility(View.VISIBLE);
            } else {
                emptyFavoritesButton.setVisibility(View.GONE);
            }
            emptyFavoritesFrame.setVisibility(View.VISIBLE);
        }
    }

    protected void setTagFilterTags() {
        if (tagFilter != null && navigationActor != null) {
            // Tag lists are read off the UI thread, and the indicator and menu button are then
            // updated through a main-looper Handler. Tags from the filtered results are preferred,
            // with all tags used when that list is null or empty. Selected tags are pushed only
            // when there are some, so an empty selection leaves the filter's own selection as it
            // is.
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    if (navigationActor.isTagsEnabled()) {
                        if (navigationActor.getFilteredTagItems() != null && navigationActor.getFilteredTagItems().size() > 0) {
                            tagFilter.setAvailableTags(navigationActor.getFilteredTagItems());
                        } else {
                            tagFilter.setAvailableTags(navigationActor.getAllTags());
                        }
                        if (navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                            tagFilter.setFilteredTags(navigationActor.getSelectedFilterTags());
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (navigationActor.isTagsEnabled()) {
                                    tagFilter.setFilterIconIndicator();
                                    tagFilter.showTagsMenuButton();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

   /*
   ****************************************************************************
   * SEARCH FUNCTIONALITY.
    **************************************************************************** */

    /**
     * Show the search panel with an empty query.
     */
    protected void showSearchPanel() {
        // An empty string, not null, is stored as the actor's query, and bindSearchPanel then
        // leaves the field blank.
        showSearchPanel("");
    }

    /**
     * Show the search panel, restoring the given query.
     *
     * @param searchString Restore search query.
     */
    private void showSearchPanel(@Nullable String searchString) {
        // Inflated without a parent because the action bar takes it as a custom view with its own
        // MATCH_PARENT params. The query is stored in the actor before binding, and the search
        // menu item stays hidden while the panel is open.
        View searchPanelView = LayoutInflater.from(getContext()).inflate(R.layout.partial_base_catalog_toolbar_search_view, null, false);
        navigationActor.setSearchString(searchString);
        int color = navigationActor.getPanelBackgroundColor();
        searchPanelView.setBackgroundColor(color);
        bindSearchPanel(searchString, searchPanelView, null, true);
        // Set the search view as custom view of the action bar.
        clearToolbarTitle();
        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            changeBaseNavigationVisible(actionBar, false);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            if (getPreviousCustomView() == null) {
                setPreviousCustomView(actionBar.getCustomView());
            }
            actionBar.setCustomView(searchPanelView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        if (appbarMenu != null) {
            MenuItem item = appbarMenu.findItem(R.id.menu_base_catalog_search);
            if (item != null) {
                item.setVisible(false);
            }
        }
        setSearchPanelVisible(true);

    }

    /**
     * Toggles up and home. The logo is toggled too, but only when the actor's parent or
     * grandparent is a BottomNavigationActor that is also the real root actor. Other actors keep
     * their logo setting.
     */
    private void changeBaseNavigationVisible(@Nonnull ActionBar actionBar, boolean isVisible) {
        actionBar.setDisplayHomeAsUpEnabled(isVisible);
        actionBar.setHomeButtonEnabled(isVisible);
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        if (lifecycleManager.getRealRootActor() != null && (navigationActor.getParent() != null && navigationActor.getParent() instanceof BottomNavigationActor && lifecycleManager.getRealRootActor().equals(navigationActor.getParent())
                || (navigationActor.getParent() != null && navigationActor.getParent().getParent() != null && navigationActor.getParent().getParent() instanceof BottomNavigationActor
                && lifecycleManager.getRealRootActor().equals(navigationActor.getParent().getParent())))) {
            actionBar.setDisplayUseLogoEnabled(isVisible);
        }
    }

    /**
     * Set search panel color settings and all required event handlers.
     *
     * @param searchString    Already stored search query.
     * @param customView      Custom view(search panel).
     * @param foregroundColor Layout foreground color.
     * @param requestFocus    True if search input field must be focused else false
     */
    protected void bindSearchPanel(@Nullable String searchString,
                                   View customView,
                                   @Nullable Integer foregroundColor,
                                   boolean requestFocus) {
        // If foreground color is null, get this as predefined for current view.
        if (foregroundColor == null) {
            // A caller may pass its own color; null falls back to the actor's panel foreground
            // color.
            foregroundColor = navigationActor.getPanelForegroundColor();
        }
        final EditText searchEditText = (EditText) customView.findViewById(R.id.edit_text_catalog_search);
        searchEditText.setTextColor(foregroundColor);
        // The hint uses the text color at alpha 96 out of 255, about 38% opacity, so it looks
        // fainter than typed text.
        searchEditText.setHintTextColor(searchEditText.getTextColors().withAlpha(96));
        searchEditText.setHint(navigationActor.getCoreLocalizedString(LOCALIZATION_CORE_SEARCH_KEY));
        ImageView backButtonIcon = (ImageView) customView.findViewById(R.id.image_bca_search_back_button_icon);
        ImageView voiceButtonIcon = (ImageView) customView.findViewById(R.id.image_bca_search_voice_button_icon);
        ImageView clearButtonIcon = (ImageView) customView.findViewById(R.id.image_bca_search_clear_button_icon);
        // We do need icon color only not fill color.
        backButtonIcon.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        voiceButtonIcon.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        clearButtonIcon.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        FrameLayout backButton = (FrameLayout) customView.findViewById(R.id.frame_bca_search_back_button);
        final FrameLayout voiceButton = (FrameLayout) customView.findViewById(R.id.frame_bca_search_voice_button);
        final FrameLayout clearButton = (FrameLayout) customView.findViewById(R.id.frame_bca_search_clear_button);
        // Shows progress and calls hideSearchPanel(true), which reloads the catalog without a
        // query and restores the earlier custom view.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });
                        hideSearchPanel(true);
                    }
                });
            }
        });
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak the word");
                // The recognizer result comes back through the lifecycle manager's callback. The
                // first match is written into the field on the UI thread, which fires the text
                // watcher and so starts the delayed search.
                lifecycleManager.startIntentForResult(intent, VOICE_SEARCH_REQUEST_CODE, new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
                    @Override
                    public void execute(@Nullable Intent data, @Nullable Boolean isSuccess) {
                        if (isSuccess && data != null) {
                            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            if (!matches.isEmpty()) {
                                final String str = matches.get(0);
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchEditText.setText(str);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
        // clearSearchPanel shows progress. Setting empty text then sends afterTextChanged into its
        // empty branch, which clears the query and reloads everything.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearSearchPanel();
                        searchEditText.setText("");
                    }
                });

            }
        });
        // Each keystroke cancels the pending timer in onTextChanged, and afterTextChanged
        // schedules a new one. A search therefore runs only after a pause of SEARCH_DELAY: typing
        // "ab" with 300 ms between keys cancels the task for "a" and runs "ab" 800 ms after the b.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchTimer != null)
                    searchTimer.cancel();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // An empty field swaps the clear button for the voice button, hides the not-found
                // frame and reloads the catalog with a null query at once, without the delay.
                if (s.length() >= 1) {
                    voiceButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The search runs when no load is in progress, or, even during a
                            // load, when the actor's stored query (null while the catalog loads
                            // unfiltered) differs from the typed text. This check runs on the
                            // timer's own thread, not the UI thread.
                            if (!navigationActor.isLoadingData() || !s.toString().equals(navigationActor.getSearchString())) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Search handler.
                                searchString(s.toString());
                            }
                        }
                    }, SEARCH_DELAY);
                } else {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            voiceButton.setVisibility(View.VISIBLE);
                            clearButton.setVisibility(View.GONE);
                            searchNotFoundFrame.setVisibility(View.GONE);
                            loadingProgressFrame.setVisibility(View.VISIBLE);
                            if (catalogRecyclerAdapter != null) {
                                catalogRecyclerAdapter.clearChildItems();
                            }
                            navigationActor.setSearchString(null);
                            navigationActor.loadItems(true);
                        }
                    });
                }

            }
        });
        // The keyboard's search key runs the query at once, without the timer. searchString
        // ignores an empty query, which is why progress is shown only when there is text.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.length() > 0)
                        loadingProgressFrame.setVisibility(View.VISIBLE);
                    searchString(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // The new field takes focus, and the soft keyboard is asked to show on it.
        if (requestFocus) {
            searchEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(searchEditText, 0);
            inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_SHOWN, 0);
        }
        // The query is restored after the watcher is attached, so setText schedules a search for
        // the restored query once the delay has passed.
        if (searchString != null && !searchString.isEmpty()) {
            searchEditText.setText(searchString);
        }
    }

    /**
     * Called when the search query is cleared; shows the loading progress.
     */
    protected void clearSearchPanel() {
        // May be overridden; the base version only shows progress before the field is emptied.
        loadingProgressFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Hide search panel
     */
    protected void hideSearchPanel(boolean restorePreviousView) {
        // Always reloads; restorePreviousView chooses between putting back the saved custom view
        // and removing the custom view.
        hideSearchPanel(true, restorePreviousView);
    }

    /**
     * Hide search panel
     */
    protected void hideSearchPanel(boolean reloadItems, boolean restorePreviousView) {
        // A pending delayed search is cancelled so it cannot fire after the panel closes. The
        // keyboard is closed through the focused view's window, or through the fragment view's
        // window when nothing has focus.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        //Close the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentActivity().getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (getView() != null) {
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            // With a saved view and a restore requested, the saved view goes back with its own
            // layout params. Otherwise the custom view is removed and the up and home buttons come
            // back. In both cases the navigation button and the title are set again.
            if (getPreviousCustomView() != null && restorePreviousView) {
                actionBar.setCustomView(getPreviousCustomView(), (ActionBar.LayoutParams) getPreviousCustomView().getLayoutParams());
            } else {
                actionBar.setCustomView(null);
                actionBar.setDisplayShowCustomEnabled(false);
                changeBaseNavigationVisible(actionBar, true);
            }
            setNavigationButton();
            setToolbarTitle();
        }
        if (appbarMenu != null) {
            MenuItem item = appbarMenu.findItem(R.id.menu_base_catalog_search);
            if (item != null) {
                item.setVisible(true);
            }
        }
        if (searchNotFoundFrame != null) {
            searchNotFoundFrame.setVisibility(View.GONE);
        }
        // With reloadItems, the query is dropped and the full catalog reloads from the first page.
        // Without it, the results and the stored query stay for a later restore.
        if (reloadItems) {
            setToolbarTitle();
            loadedChildItems.clear();
            if (catalogRecyclerAdapter != null) {
                catalogRecyclerAdapter.clearChildItems();
            }
            navigationActor.setSearchString(null);
            // Reload catalog data.
            navigationActor.loadItems(true);
        }
        setSearchPanelVisible(false);
    }

    private void searchString(@Nonnull final String searchString) {
        // Empty queries, and the query that a running load already searches for, are ignored
        // here; a new query typed during a load is loaded after it. The UI work is posted to the
        // UI thread because the debounce timer calls this from its own thread.
        if (!searchString.isEmpty() && (!navigationActor.isLoadingData() || !searchString.equals(navigationActor.getSearchString()))) {
            // An analytics event records the query, the actor's class name and the screen title
            // before the reload starts.
            String analyticsScreenName = getAnalyticsScreenTitle(null);
            GoogleAnalyticsUtils ga = GoogleAnalyticsUtils.getInstance();
            ga.sendEvent("Catalog",
                    "Searched",
                    null,
                    searchString,
                    getNavigationActor().getClass().getSimpleName(),
                    analyticsScreenName);
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Refresh main catalog.
                    searchNotFoundFrame.setVisibility(View.GONE);
                    loadedChildItems.clear();
                    if (catalogRecyclerAdapter != null) {
                        catalogRecyclerAdapter.clearChildItems();
                    }
                    // The query is stored before loadItems, so the actor loads filtered results
                    // and onItemsLoadedClosure can put the query in the not-found message.
                    navigationActor.setSearchString(searchString);
                    // Reload catalog data.
                    navigationActor.loadItems(true);
                }
            });
        }
    }

    /**
     * Handles the actor's back press by hiding the search panel.
     */
    private ExecuteOnViewClosure onBackPressedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // The back press is handled as a full hide: the catalog reloads without a query and
            // the earlier custom view returns.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideSearchPanel(true);
                }
            });
        }
    };

    /**
     * Lets the actor turn pull to refresh on and off; it is enabled only when both the actor's
     * setting and the parameter are true.
     */
    private ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nullable final Boolean parameter) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled() && parameter);
                    }
                }
            });

        }
    };

    private ExecuteOnViewClosure closeKeyboardClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // Lets the actor close the soft keyboard through this view's hideKeyboard, posted to
            // the UI thread.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                }
            });
        }
    };
    protected ExecuteWithParamOnViewClosure<CollectionItems<ItemType>> onItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<ItemType>>() {
        @Override
        public void execute(@Nullable final CollectionItems<ItemType> collectionChildItems) {
            // Every load result is handled on the UI thread. Tags are refreshed first, even when
            // the adapter is already gone. One branch of the chain below decides what is shown:
            // rows, network error, search not found, empty favorites, tag no-match, or nothing
            // extra.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTagFilterTags();
                    if (catalogRecyclerAdapter == null) {
                        return;
                    }
                    if (collectionChildItems != null && collectionChildItems.getItems() != null &&
                            collectionChildItems.getItems().size() > 0) {
                        // Clear if need(when swipe refreshed or anyway else...)
                        if (swipeRefreshLayout.isRefreshing()) {
                            catalogRecyclerAdapter.clearChildItems();
                        }
                        // Results that are not from a refresh are appended, which is how infinite
                        // scroll pages build up in the list.
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        // hide not found error, empty favorites and connection error messages if we have data.
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        // If infinity scroll is enabled, and current items count loaded
                        // is equal to number of loaded items in stepping, show loading while
                        // items will be loaded.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null
                                && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            // With a page size of 16, a result of exactly 16 rows keeps the
                            // loading row and a result of 9 removes it.
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        // Check whether is first loading, if so, show connection error placeholder.
                        catalogRecyclerAdapter.showLoading(false);
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });
                        // The error placeholder appears only when no rows are shown yet. Its retry
                        // closure reloads with the same flags as pull to refresh and shows
                        // progress again.
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                navigationActor.loadItems(true, true);
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        // No items for the search query: show the search not found message.
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        fallbackView.setVisibility(View.GONE);
                        // The query is the format argument of the not-found message.
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, LOCALIZATION_NO_RESULT_REQUEST_KEY, new String[]{navigationActor.getSearchString()}));
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.isFavoritesOnly()
                            && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        // The empty favorites placeholder applies only when no tags are selected;
                        // with tags selected, the next branch shows the tag no-match frame
                        // instead.
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        showEmptyFavoritesPlaceholder();
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                searchNotFoundFrame.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.GONE);
                                notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, LOCALIZATION_NO_RESULT_KEY, new String[]{navigationActor.getSearchString()}));
                                notFoundTagsFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        catalogRecyclerAdapter.showLoading(false);
                    }
                    // Reached for every result while the adapter exists, so the progress frame and
                    // the refresh spinner stop whichever branch ran.
                    loadingProgressFrame.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    public boolean isSearchPanelVisible() {
        return searchPanelVisible;
    }

    public void setSearchPanelVisible(boolean searchPanelVisible) {
        this.searchPanelVisible = searchPanelVisible;
    }

    /**
     * Set to true when pause or a loss of visibility hides the panel; onResume and
     * onPrepareOptionsMenu read it and reset it once the panel is shown again.
     */
    public void setNeedRestoreSearchPanel(boolean needRestoreSearchPanel) {
        this.needRestoreSearchPanel = needRestoreSearchPanel;
    }

    public boolean getNeedRestoreSearchPanel() {
        return needRestoreSearchPanel;
    }

    /*
    ****************************************************************************
    * GETTERS/SETTERS.
    ****************************************************************************
     */
    @Nullable
    public TagFilter getTagFilter() {
        return tagFilter;
    }

    /**
     * Within this class, only showSearchPanel calls this, and only while the value is still null.
     */
    public void setPreviousCustomView(@Nullable View previousCustomView) {
        this.previousCustomView = previousCustomView;
    }

    @Nullable
    public View getPreviousCustomView() {
        return previousCustomView;
    }

}
