/*
 * Fills a catalog item page from its actor. onCreateView finds the views, makes the children list
 * vertical, registers the loaded and forbidden closures and sets up the web view. The loaded
 * closure runs from the loading thread and shows the network error placeholder when no item came.
 * Otherwise it fills the texts, the description and a new children adapter, then rebuilds the
 * options menu. The favourites items appear only once the item is loaded and the actor has
 * favourites on, and favoritesMenu keeps the menu so that add and remove can switch in place.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogPageActor;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The page of one catalog item: its title, subtitle and HTML description, the list of its
 * children (opened through the actor) and, where the collection has favourites, a menu to add or
 * remove it.
 */
public class GeneralCatalogPageActorView extends BaseHtmlPageActorView<GeneralCatalogPageActor> {
    /**
     * Holds all of the item's views; the forbidden closure hides it as a whole.
     */
    private View pageContent;
    private TextView titleText;
    private TextView subtitleText;
    private RecyclerView childrenRecyclerView;
    /**
     * Set only when onCreateOptionsMenu inflated the favourites items, and used by
     * onOptionsItemSelected to swap them.
     */
    private Menu favoritesMenu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_catalog_page_actor, container, false);
        getUiVariables(view);
        setUiValues();
        // The closures are set before the load starts, so its result reaches this view.
        setNavigationActorClosures();
        prepareWebView();
        setToolbar();
        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        pageContent = view.findViewById(R.id.linear_gcpa_content);
        titleText = view.findViewById(R.id.text_gcpa_title);
        subtitleText = view.findViewById(R.id.text_gcpa_subtitle);
        childrenRecyclerView = view.findViewById(R.id.recycler_gcpa_children);
        // The layout manager is set once; each load only swaps the adapter.
        childrenRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setOnShowForbiddenPlaceholderClosure(onShowForbiddenPlaceholderClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setOnCollectionLoadedClosure(null);
        // Cleared so a later result no longer reaches this view.
        navigationActor.setOnShowForbiddenPlaceholderClosure(null);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        GeneralCatalogItem item = navigationActor.getPageActorItem();
        // Null until the item is loaded; the loaded closure sets the title again then.
        return item != null ? item.getTitle() : null;
    }

    @Override
    protected void loadCollectionData() {
        navigationActor.loadCollectionData();
    }

    /**
     * When the page has loaded it gets the session; links go to the app's URL handling instead
     * of the web view.
     */
    @Override
    protected void setWebViewClient() {
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
            }

            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                // Both a page loaded without error and a session JSON are needed; otherwise the
                // page is given no session.
                if (!pageLoadingError && navigationActor.getSessionFromNativeJson() != null) {
                    sessionFromNative(navigationActor.getSessionFromNativeJson());
                }
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                UrlResolver.openUrl(url);
                return true;
            }
        });
    }

    /**
     * Runs on the loading thread, so the views are filled on the UI thread. Without an item the
     * network error placeholder offers a reload.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view can be destroyed before this runs; then nothing is touched.
                    if (getView() == null) {
                        return;
                    }
                    loadingProgressFrame.setVisibility(View.GONE);
                    GeneralCatalogItem item = navigationActor.getPageActorItem();
                    if (item == null) {
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                                // The retry shows the progress frame and reloads with true; the
                                // result comes back through this closure.
                                navigationActor.loadCollectionData(true);
                            }
                        });
                        return;
                    }
                    setPageContent(item);
                    setToolbarTitle();
                    // onCreateOptionsMenu returned early while there was no item, so the menu is
                    // rebuilt to add the favourites items now.
                    getCurrentActivity().invalidateOptionsMenu();
                }
            });
        }
    };

    /**
     * The user's groups may not see the item: nothing of it is shown.
     */
    private ExecuteOnViewClosure onShowForbiddenPlaceholderClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the view is already gone; this case shows no network error
                    // placeholder.
                    if (getView() != null) {
                        loadingProgressFrame.setVisibility(View.GONE);
                        pageContent.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    private void setPageContent(@Nonnull GeneralCatalogItem item) {
        titleText.setText(item.getTitle());
        subtitleText.setText(item.getSubtitle());
        // A subtitle of null or "" is hidden, but " " still shows, because unlike the description
        // below it is not trimmed.
        subtitleText.setVisibility(item.getSubtitle() == null || item.getSubtitle().isEmpty() ? View.GONE : View.VISIBLE);
        // A description of only spaces counts as empty and hides the web view.
        if (item.getDescription() != null && !item.getDescription().trim().isEmpty()) {
            setWebViewContent(item.getDescription(), navigationActor.getConfigurationCss(), true);
            webHtmlView.setVisibility(View.VISIBLE);
        } else {
            webHtmlView.setVisibility(View.GONE);
        }
        // The children use the row layout the item asks for, and a tap on one opens it through
        // the actor.
        BaseCatalogRecyclerAdapter childrenAdapter = new BaseCatalogRecyclerAdapter(GeneralCatalogItem.class,
                item.getChildrenViewType().getLayoutId());
        childrenAdapter.setItemsParentModel(navigationActor);
        if (navigationActor.getGeneralCatalogChildItems() != null) {
            childrenAdapter.setChildItems(navigationActor.getGeneralCatalogChildItems());
        }
        // Each load puts in a new adapter, so a reload keeps no old children; when the actor has
        // no child list, the adapter stays empty.
        childrenRecyclerView.setAdapter(childrenAdapter);
    }

    /**
     * Shows the favourite item that fits the page's item: add, remove, or a mandatory favourite
     * that can't be removed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Without a loaded item, or with favourites off, no favourites items are added and
        // favoritesMenu is not set.
        if (navigationActor.getPageActorItem() == null || !navigationActor.isFavoritesEnabled()) {
            return;
        }
        inflater.inflate(R.menu.menu_events_page, menu);
        favoritesMenu = menu;
        // Exactly one of the three items shows: no favourite gives add, a favourite that is not
        // mandatory gives remove, and a mandatory favourite gives the mandatory item.
        FavoriteItem favorite = FavoritesManager.getInstance().getItemFavorite(navigationActor.getSchemaId(), navigationActor.getObjectId());
        menu.findItem(R.id.menu_epa_add_to_favorite).setVisible(favorite == null);
        menu.findItem(R.id.menu_epa_remove_from_favorite).setVisible(favorite != null && !favorite.isMandatory());
        menu.findItem(R.id.menu_epa_mandatory_favorite).setVisible(favorite != null && favorite.isMandatory());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The other of add and remove takes the touched one's place.
        if (itemId == R.id.menu_epa_add_to_favorite || itemId == R.id.menu_epa_remove_from_favorite) {
            // Example: touching add gives favorite true, which is stored, hides add and shows
            // remove; touching remove stores false and does the reverse.
            boolean favorite = itemId == R.id.menu_epa_add_to_favorite;
            FavoritesManager.getInstance().setItemFavorite(navigationActor.getSchemaId(), navigationActor.getObjectId(), favorite);
            favoritesMenu.findItem(R.id.menu_epa_add_to_favorite).setVisible(!favorite);
            favoritesMenu.findItem(R.id.menu_epa_remove_from_favorite).setVisible(favorite);
            return true;
        }
        if (itemId == R.id.menu_epa_mandatory_favorite) {
            // A mandatory favourite can't be removed, so touching it only shows the error.
            FavoritesManager.getInstance().showMandatoryFavoriteError();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
