/*
 * Fills an area page from its actor. onCreateView finds the views, registers the loaded closure
 * with the actor, sets up the two vertical lists and prepares the web view. The actor calls that
 * closure from its loading thread, and the closure posts to the UI thread. There it shows the
 * area's title, address, html description, events and child areas, or a network error placeholder
 * with a retry when no area came. The closure is set and cleared through
 * setNavigationActorClosures and removeNavigationActorClosures, each of which also runs the
 * superclass version first.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.AreasPageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows an area: its title and address, its description (html) in the web view, the area's
 * current events and its child areas. An event opens its page, a child area its own areas page.
 */
public class AreasPageActorView extends BaseHtmlPageActorView<AreasPageActor> {
    /**
     * Log tag for web view loads that finish with an error.
     */
    private static final String TAG = AreasPageActorView.class.getSimpleName();

    private TextView areaTitle;
    private TextView areaAddress;
    private TextView eventsTitle;
    private RecyclerView eventsRecycler;
    private TextView childAreasTitle;
    private RecyclerView childAreasRecycler;
    /**
     * Both adapters are made in setUiValues and get their rows in the loaded closure; the actor is
     * their rows' parent model.
     */
    private BaseCatalogRecyclerAdapter<EventCatalogItem, AreasPageActor> eventsAdapter;
    private BaseCatalogRecyclerAdapter<AreaCatalogItem, AreasPageActor> childAreasAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_areas_page_actor, container, false);

        // The views must be found first, because setUiValues and the loaded closure both use the
        // fields this fills.
        getUiVariables(view);
        setNavigationActorClosures();
        setUiValues();
        prepareWebView();
        setToolbar();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title comes from the loaded area, so it is null until the load ends; the loaded
        // closure sets it again then.
        setToolbarTitle();
        analyticsSendOpenScreen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not run onResume, so a page shown again takes the
        // toolbar back and sets its title here.
        if (!hidden) {
            setToolbar();
            setToolbarTitle();
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // Null until the actor holds the area.
        return navigationActor.getPageActorItem() != null ? navigationActor.getPageActorItem().getTitle() : null;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        areaTitle = view.findViewById(R.id.text_areas_page_title);
        areaAddress = view.findViewById(R.id.text_areas_page_address);
        eventsTitle = view.findViewById(R.id.text_areas_page_events_title);
        eventsRecycler = view.findViewById(R.id.recycler_areas_page_events);
        childAreasTitle = view.findViewById(R.id.text_areas_page_child_areas_title);
        childAreasRecycler = view.findViewById(R.id.recycler_areas_page_child_areas);
    }

    /**
     * The lists scroll with the page; their rows get the actor, which opens what is touched.
     */
    @Override
    protected void setUiValues() {
        super.setUiValues();
        eventsTitle.setText(navigationActor.getActorLocalizedString("Events"));
        childAreasTitle.setText(navigationActor.getActorLocalizedString("Areas"));
        eventsAdapter = new BaseCatalogRecyclerAdapter<>(EventCatalogItem.class, R.layout.partial_event_catalog_item);
        eventsAdapter.setItemsParentModel(navigationActor);
        childAreasAdapter = new BaseCatalogRecyclerAdapter<>(AreaCatalogItem.class, R.layout.partial_area_catalog_item);
        childAreasAdapter.setItemsParentModel(navigationActor);
        // Both lists are set up alike, and turning nested scrolling off is what makes them move
        // with the page.
        for (RecyclerView recycler : new RecyclerView[]{eventsRecycler, childAreasRecycler}) {
            recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            recycler.setNestedScrollingEnabled(false);
        }
        eventsRecycler.setAdapter(eventsAdapter);
        childAreasRecycler.setAdapter(childAreasAdapter);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        // Cleared so a later load result no longer reaches this view.
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    @Override
    protected void prepareWebView() {
        super.prepareWebView();
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(false);
    }

    @Override
    protected void loadCollectionData() {
        // The actor reports the result through the loaded closure registered in
        // setNavigationActorClosures.
        navigationActor.loadCollectionData();
    }

    @Override
    protected void setWebViewClient() {
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
            }

            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                // After a failed load the page only logs the error and is given no session.
                if (pageLoadingError) {
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                    return;
                }
                // A page that loaded without error gets the actor's session JSON through
                // sessionFromNative.
                sessionFromNative(navigationActor.getSessionFromNativeJson());
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // Every link goes to UrlResolver, and returning true keeps the web view from
                // loading it itself.
                UrlResolver.openUrl(url);
                return true;
            }
        });
    }

    /**
     * Shows the list under its title, or hides both when the list is empty.
     */
    private void showList(@Nullable List<?> items, @Nonnull BaseCatalogRecyclerAdapter adapter, @Nonnull View title, @Nonnull View recycler) {
        // Example: null or an empty list gives false, so title and list both become GONE and the
        // adapter keeps whatever rows it had; a list of three events goes into the adapter and
        // both views show.
        boolean shown = items != null && !items.isEmpty();
        if (shown) {
            adapter.setChildItems(items);
        }
        title.setVisibility(shown ? View.VISIBLE : View.GONE);
        recycler.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the loaded area, or the network error placeholder with a retry when it could not be
     * loaded. Called off the UI thread.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // The actor calls this from its loading thread, and views may only be changed on the
            // UI thread.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view may already be destroyed when the runnable runs; then nothing is
                    // touched.
                    if (getView() == null) {
                        return;
                    }
                    loadingProgressFrame.setVisibility(View.GONE);
                    AreaCatalogItem area = navigationActor.getPageActorItem();
                    // No area means the load failed. The retry shows the progress frame again and
                    // asks the actor to reload with true, which leads back into this closure.
                    if (area == null) {
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                                navigationActor.loadCollectionData(true);
                            }
                        });
                        return;
                    }
                    areaTitle.setText(area.getTitle());
                    areaAddress.setText(area.getAddress());
                    // An address of null or "" hides the address line.
                    areaAddress.setVisibility(area.getAddress() != null && !area.getAddress().isEmpty() ? View.VISIBLE : View.GONE);
                    setWebViewContent(area.getDescription(), navigationActor.getConfigurationCss(), true);
                    showList(navigationActor.getEventItems(), eventsAdapter, eventsTitle, eventsRecycler);
                    showList(navigationActor.getAreaChildItems(), childAreasAdapter, childAreasTitle, childAreasRecycler);
                    // The toolbar title is set again now that the area exists, because
                    // getToolbarTitle gave null before.
                    setToolbarTitle();
                }
            });
        }
    };
}
