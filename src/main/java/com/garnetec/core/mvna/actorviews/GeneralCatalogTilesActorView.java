/*
 * Shows a catalog as a vertical list of first-level groups, each holding a nested grid or
 * horizontal strip of second-level tiles, with an optional header (parallax background, header
 * image, search panel) and an optional full-screen background image. onCreateView builds the UI in
 * a fixed order and starts the first load; each loaded batch reaches
 * onFirstLevelItemsLoadedClosure, which picks either the tile adapter or a flat search-result
 * adapter, groups items under their root, and posts the rows to the adapter on the UI thread. The
 * searchModeActive flag, toggled by activateSearchMode and deactivateSearchMode, decides which
 * view scrolls: the outer nested scroll view, or the list itself at a fixed height.
 * Pull-to-refresh follows the same flag. The two inner classes are data-binding models:
 * first-level rows fill their own inner RecyclerView, and second-level tiles load their image or
 * icon into a SimpleDraweeView.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.controls.FixedParallaxLayerLayout;
import com.garnetec.core.controls.LockableNestedScrollView;
import com.garnetec.core.controls.LockableRecyclerView;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.delegates.CommonCatalogAdapterDelegate;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.interfaces.NewItemReturner;
import com.garnetec.core.mvna.interfaces.RecyclerViewBinder;
import com.garnetec.core.mvna.interfaces.SimpleDraweeViewBinder;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.garnetec.core.utilities.ActorHasNewItemUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.schibsted.spain.parallaxlayerlayout.SensorTranslationUpdater;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GeneralCatalogTilesActorView extends BaseCatalogActorView<GeneralCatalogItem, GeneralCatalogTilesActor> {
    private final static String TAG = GeneralCatalogTilesActorView.class.getSimpleName();

    /**
     * Sets the snap scroll speed in calculateSpeedPerPixel as 500 / densityDpi milliseconds per
     * pixel. At 480 dpi that is about 1.04 ms per pixel, so a 300 px snap lasts roughly 312 ms; a
     * larger value makes snapping slower.
     */
    private static final float MILLISECONDS_PER_INCH = 500f;

    /**
     * Created lazily the first time setRecyclerAdapter runs and then reused for every rebuilt
     * adapter. The load handler calls hasDelegate with this instance to tell whether the tile
     * adapter is the one installed, so it must not be replaced once set.
     */
    private CommonCatalogAdapterDelegate recyclerDelegate;
    /**
     * Counterpart of recyclerDelegate for the flat search-result list. It is created on the first
     * setSearchAdapter call and is also compared with hasDelegate.
     */
    private CommonCatalogAdapterDelegate recyclerSearchDelegate;
    /**
     * Holds 16 hex colour strings, indexed 0 to 15 by getSecondLevelGeneratedIconColor from a
     * single hex digit of an item id, so the table must keep exactly 16 entries to cover every
     * digit.
     */
    private String[] generatedIconColors = {"#FFD073", "#FFBC78", "#FFA96C", "#FF7676", "#FF7BFF", "#B77EFF", "#7B7BFF", "#66B3FF", "#4BA5FF", "#71D6D6", "#4FB192", "#35D09E", "#67C667", "#69A52D", "#BECE58", "#CEBF31"};
    /**
     * Assigned only in setUiValues when header mode is off. In header mode it stays empty, because
     * the header panel takes the place of the toolbar.
     */
    private String toolbarTitle = "";

    /**
     * View references found by getUiVariables. They stay null until onCreateView has run, and
     * nearly every later method dereferences them without a null check.
     */
    private RelativeLayout relativeHeaderPanel;
    private RelativeLayout relativeSearchPanelContainer;
    private RelativeLayout relativeIncludedFramesContainer;
    private RelativeLayout relativeSearchPanel;
    private View searchPanelActivateView;
    private SimpleDraweeView headerImage;
    private SimpleDraweeView headerBackgroundImage;
    private FixedParallaxLayerLayout headerBackground;
    private EditText searchEditText;
    private ImageView searchVoiceButtonIcon;
    private FrameLayout searchBackButton;
    private ImageView searchShadow;

    /**
     * Full-screen image behind the list. It is shown when the actor has a background image file
     * id, and hidden on load failure or while the search adapter is in use.
     */
    private SimpleDraweeView backgroundImageContainer;
    /**
     * Becomes true only when the background image load succeeds and false when it fails. It is
     * read when an adapter is rebuilt and when search ends, to restore the transparent backgrounds
     * and the text colour meant for the image.
     */
    private boolean backgroundImageMode;

    /**
     * Created in onCreateView only in header mode; otherwise it stays null and enableParallax and
     * disableParallax do nothing.
     */
    private SensorTranslationUpdater sensorTranslationUpdater;
    private LockableNestedScrollView nestedScrollView;

    /**
     * Changed only by activateSearchMode and deactivateSearchMode. It is read by the load handler,
     * the back-press closure, the strip scroll listener and the recycler-height layout listener.
     */
    private boolean searchModeActive;

    /**
     * Cached tile width in pixels; null means it has not been computed yet. It is reset on
     * orientation change because the grid-mode value depends on the screen width.
     */
    private Integer secondLevelItemWidth;

    /**
     * Keeps the most recent layout listener registered by enableRecyclerScroll so that
     * disableRecyclerScroll can remove it. Each enableRecyclerScroll call overwrites this
     * reference with a new listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener fixReciclerHeightInSearchModeListener;

    public GeneralCatalogTilesActorView() {
        super();
        // Field initializers run after super() and before this body, so
        // onFirstLevelItemsLoadedClosure already holds its instance here. That instance becomes
        // the items-loaded handler stored in onItemsLoadedClosure.
        this.onItemsLoadedClosure = onFirstLevelItemsLoadedClosure;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_general_catalog_tiles_actor, container, false);
        // When the actor does not ask for an options menu, this view requests one only while it is
        // visible to the user.
        if (!this.navigationActor.isHasOptionsMenu()) {
            this.setHasOptionsMenu(this.isVisibleToUser());
        }
        // The updater must exist before setUiValues runs, because setUiValues passes it to
        // headerBackground.setTranslationUpdater.
        if(this.navigationActor.isHeaderMode()) {
            this.sensorTranslationUpdater = new SensorTranslationUpdater(getContext());
        }
        // The order matters. Views are found first because every later step dereferences them. The
        // adapter is installed before loadItems, and since this runs on the UI thread the
        // runOnUiThread in setRecyclerAdapter runs at once. The handler therefore sees a non-null
        // catalogRecyclerAdapter instead of returning early.
        this.getUiVariables(fragmentView);
        this.setUiValues();
        this.setUiEventHandlers();
        this.setNavigationActorClosures();
        this.setRecyclerAdapter();
        this.setRecyclerLayoutManager();
        this.setToolbar();
        // The progress frame stays up until the final Runnable of the load handler hides it,
        // whatever the outcome of the load.
        this.loadingProgressFrame.setVisibility(View.VISIBLE);
        this.navigationActor.loadItems(true);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Parallax is switched off in onPause, so it is switched back on here together with the
        // toolbar state.
        this.setToolbar();
        this.enableParallax();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // In header mode this fragment manages visibility itself instead of calling the base
        // class. Hiding returns the parent toolbar and stops the sensor; showing sends the
        // open-screen analytics, notifies show listeners, hides the parent toolbar and restarts
        // parallax.
        if(navigationActor.isHeaderMode()) {
            this.setFragmentHidden(hidden);
            if (hidden) {
                this.restoreToolbar();
                this.disableParallax();
            } else {
                this.analyticsSendOpenScreen();
                this.notifyViewShowListeners();
                this.setToolbar();
                this.enableParallax();
            }
        } else {
            super.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Same pattern as onHiddenChanged, for pager-style visibility. When shown it also
        // refreshes the actor data, but only if the fragment is currently visible. The options
        // menu follows the visibility flag.
        if(navigationActor.isHeaderMode()) {
            this.setVisibleToUser(isVisibleToUser);
            if (!isVisibleToUser) {
                this.restoreToolbar();
                this.disableParallax();
            } else {
                this.analyticsSendOpenScreen();
                this.notifyViewShowListeners();
                this.setToolbar();
                this.enableParallax();
                if (this.navigationActor != null && this.isVisible()) {
                    this.navigationActor.actualizeActorData();
                }
            }
            this.setHasOptionsMenu(isVisibleToUser);
        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDetach() {
        // In header mode the parent toolbar was hidden and the sensor was running, so both are put
        // back before detaching.
        if(navigationActor.isHeaderMode()) {
            this.restoreToolbar();
            this.disableParallax();
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.disableParallax();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reacts only to a real orientation change, compared against getLastOrientation. The
        // header background width is re-applied after the next layout, and rows plus the cached
        // tile width are cleared, because the width formula depends on screen width. Items are
        // then reloaded.
        if (newConfig.orientation != getLastOrientation()) {
            if (this.navigationActor.isHeaderMode()) {
                if (this.headerBackgroundImage != null && this.headerBackgroundImage.getVisibility() == View.VISIBLE) {
                    // The listener removes itself on its first call, so the new screen width is
                    // applied once per orientation change.
                    this.headerBackgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            headerBackgroundImage.getLayoutParams().width = getCurrentScreenWidth();
                            headerBackgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            headerBackgroundImage.refreshDrawableState();
                            headerBackgroundImage.requestLayout();
                        }
                    });
                }
            }
            if (this.catalogRecyclerAdapter != null && this.catalogRecyclerAdapter.getItemCount() > 0) {
                this.catalogRecyclerAdapter.clearChildItems();
                this.clearViewShowListeners();
            }
            this.secondLevelItemWidth = null;
            this.navigationActor.loadItems(true, false);
        }
    }

    @Override
    protected void setToolbar() {
        // Does nothing when the view is not visible, or when it sits under a bottom-navigation
        // parent and is not the page shown to the user. This keeps a hidden page from changing the
        // shared toolbar.
        if ((navigationActor.anyParentIsAssignableFrom(BottomNavigationActor.class)
                && !this.isVisibleToUser()) || !this.isVisible()) {
            return;
        }
        // In header mode both the parent's toolbar and this view's own toolbar are hidden, along
        // with the shadow, and the header panel takes their place.
        if(this.navigationActor.isHeaderMode()) {
            if (this.getCurrentInternalToolbar() != null) {
                this.getCurrentInternalToolbar().setVisibility(View.GONE);
            }
            this.hideCurrentToolbarShadow();
            if (this.internalToolbar != null) {
                this.internalToolbar.setVisibility(View.GONE);
            }

            if (relativeHeaderPanel != null) {
                relativeHeaderPanel.setVisibility(View.VISIBLE);
            }
        } else {
            super.setToolbar();
        }
    }

    private void restoreToolbar() {
        // Undoes the header-mode hiding. It shows the parent's toolbar again and sets the
        // ToolbarUtils flag asking for its shadow to be restored.
        Toolbar parentToolbar = this.getCurrentInternalToolbar();
        if(parentToolbar != null) {
            parentToolbar.setVisibility(View.VISIBLE);
            ToolbarUtils.setNeedRestoreCurrentShadow(true);
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return this.toolbarTitle;
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Uses a fixed literal title when the actor's toolbar title is empty. getToolbarTitle is
        // expected to be non-null, since isEmpty is called on it directly.
        return navigationActor.getToolbarTitle().isEmpty() ? "Плиточный каталог" : navigationActor.getToolbarTitle();
    }

    @Override
    protected void getUiVariables(@Nonnull View fragmentView) {
        // The base class fills its shared views first; this class then adds the header, search and
        // background views used only here.
        super.getUiVariables(fragmentView);

        this.relativeHeaderPanel = fragmentView.findViewById(R.id.relative_header_panel);
        this.headerImage = fragmentView.findViewById(R.id.image_header_icon);
        this.headerBackgroundImage = fragmentView.findViewById(R.id.image_header_background);
        this.headerBackground = fragmentView.findViewById(R.id.relative_header_background);
        this.relativeSearchPanel = fragmentView.findViewById(R.id.relative_search_panel);
        this.relativeSearchPanelContainer = fragmentView.findViewById(R.id.relative_search_panel_container);
        this.searchPanelActivateView = fragmentView.findViewById(R.id.view_activate_search_panel);
        this.searchEditText = fragmentView.findViewById(R.id.edit_text_catalog_search);
        this.searchVoiceButtonIcon = fragmentView.findViewById(R.id.image_bca_search_voice_button_icon);
        this.searchBackButton = fragmentView.findViewById(R.id.frame_bca_search_back_button);
        this.searchShadow = fragmentView.findViewById(R.id.image_search_shadow);
        this.nestedScrollView = fragmentView.findViewById(R.id.nested_scroll_view);
        this.relativeIncludedFramesContainer = fragmentView.findViewById(R.id.relative_included_frames_container);
        this.backgroundImageContainer = fragmentView.findViewById(R.id.simple_background_image);
    }

    @Override
    protected void setRecyclerAdapter() {
        // A new adapter is built on every call, which drops all current rows; only the delegate is
        // reused. The field is assigned inside the Runnable, so later Runnables posted from the
        // same thread see this adapter. When called on the UI thread, runOnUiThread runs the block
        // at once.
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerDelegate == null) {
                    recyclerDelegate = new CommonCatalogAdapterDelegate(GeneralCatalogTilesFirstLevelItem.class, R.layout.partial_general_catalog_tiles_first_level_item);
                }
                BaseCatalogRecyclerAdapter catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(recyclerDelegate);
                catalogRecyclerAdapter.setItemsParentModel(navigationActor);
                GeneralCatalogTilesActorView.this.catalogRecyclerAdapter = catalogRecyclerAdapter;
                catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
                catalogRecyclerView.setHasFixedSize(true);
                catalogRecyclerView.setNestedScrollingEnabled(false);
                catalogRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingTop), 0, 0);
                // With a background image, the list and its grandparent container are made
                // transparent so the image shows through, and the text colour switches to the
                // actor's background-image colour. The search panel stays opaque only while
                // searching.
                if (isBackgroundImageMode()) {
                    catalogRecyclerView.setBackgroundColor(Color.TRANSPARENT);
                    ((View) catalogRecyclerView.getParent().getParent()).setBackgroundColor(Color.TRANSPARENT);
                    navigationActor.setTextColor(ColorUtils.parseColor(navigationActor.getTextColorForBackgroundImage()));
                    backgroundImageContainer.setVisibility(View.VISIBLE);
                    if (isSearchModeActive()) {
                        relativeSearchPanelContainer.setBackgroundColor(navigationActor.getPanelBackgroundColor());
                    } else {
                        relativeSearchPanelContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });
    }

    private void setSearchAdapter() {
        // Shows search results as a flat list without icons, on an opaque background with a
        // divider. Any background image is hidden and the actor's text colour is reset, because
        // results are drawn on a plain colour.
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerSearchDelegate == null) {
                    recyclerSearchDelegate = new CommonCatalogAdapterDelegate(GeneralCatalogItem.class, R.layout.partial_general_catalog_noicon_item);
                }
                BaseCatalogRecyclerAdapter catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(recyclerSearchDelegate);
                catalogRecyclerAdapter.setItemsParentModel(navigationActor);
                GeneralCatalogTilesActorView.this.catalogRecyclerAdapter = catalogRecyclerAdapter;
                catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
                catalogRecyclerView.setHasFixedSize(true);
                catalogRecyclerView.setNestedScrollingEnabled(false);
                final int px = getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingTop);
                catalogRecyclerView.setPadding(0, px, 0, getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingBottom));
                // Removes every existing decoration before adding the divider, so switching to
                // search results several times never stacks dividers.
                while (catalogRecyclerView.getItemDecorationCount() > 0) {
                    catalogRecyclerView.removeItemDecorationAt(0);
                }
                catalogRecyclerView.addItemDecoration(new GeneralCatalogActorView.SimpleDividerItemDecoration(getContext()));
                catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
                ((View) catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
                relativeSearchPanelContainer.setBackgroundColor(navigationActor.getPanelBackgroundColor());
                if (isBackgroundImageMode()) {
                    navigationActor.setTextColor(null);
                    backgroundImageContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();

        // Stays 0 outside header mode. In header mode it is the header height in dp converted to
        // pixels, and it is shared by the header background, the header image and the background
        // image.
        int headerSize = 0;
        if(this.navigationActor.isHeaderMode()) {
            headerSize = convertDipToPixels(this.navigationActor.getHeader().getHeight());
            this.headerBackground.getLayoutParams().height = headerSize;
            this.headerBackground.setBackgroundColor(ColorUtils.parseColor(navigationActor.getHeader().getBackgroundColor()));
            this.headerImage.getLayoutParams().height = headerSize;
            this.headerBackgroundImage.getLayoutParams().height = headerSize;
            this.headerBackgroundImage.getLayoutParams().width = this.getCurrentScreenWidth();
            this.headerBackground.setVisibility(View.VISIBLE);
            this.headerBackground.setTranslationUpdater(sensorTranslationUpdater);

            final int finalHeaderSize = headerSize;
            // Waits for the first pre-draw, when the header image has a measured width, so the
            // backend image is requested at the real width and at the header height. The listener
            // removes itself, so only one request is made, and returning true lets that frame
            // draw.
            this.headerImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Uri headerImageUri = GarnetecServiceClient.getBackendImageUri(
                            navigationActor.getHeader().getImageFileId(),
                            headerImage.getMeasuredWidth(), finalHeaderSize,
                            BackendImageStretch.uniform);
                    if (headerImageUri != null) {
                        headerImage.setVisibility(View.VISIBLE);
                        headerImage.getHierarchy().setPlaceholderImage(new ColorDrawable(navigationActor.getPanelBackgroundColor()));
                        headerImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                        headerImage.setImageURI(headerImageUri);
                    }
                    headerImage.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

            // A header background image is requested only when its file id is non-empty. Its size
            // comes from the layout params set above (screen width by header height), not from a
            // measurement, and it is fetched to fill and then center-cropped.
            if (this.navigationActor.getHeader().getBackgroundImageFileId() != null && !this.navigationActor.getHeader().getBackgroundImageFileId().isEmpty()) {
                this.headerBackgroundImage.setVisibility(View.VISIBLE);
                this.headerBackgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Uri headerImageUri = GarnetecServiceClient.getBackendImageUri(
                                navigationActor.getHeader().getBackgroundImageFileId(),
                                headerBackgroundImage.getLayoutParams().width, headerBackgroundImage.getLayoutParams().height,
                                BackendImageStretch.uniformToFill);
                        if (headerImageUri != null) {
                            headerBackgroundImage.setVisibility(View.VISIBLE);
                            headerBackgroundImage.getHierarchy().setPlaceholderImage(new ColorDrawable(navigationActor.getPanelBackgroundColor()));
                            headerBackgroundImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                            headerBackgroundImage.setImageURI(headerImageUri);
                        }
                        headerBackgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            } else {
                this.headerBackgroundImage.setVisibility(View.GONE);
            }

            // The search panel starts inactive. The edit text is disabled and cannot take focus,
            // so the overlay view on top receives the tap that calls activateSearchMode. A search
            // icon replaces the voice icon, and the not-found frame gets the tiles background
            // colour.
            if (this.navigationActor.isSearchEnabled()) {
                this.relativeSearchPanel.setBackground(getResources().getDrawable(R.drawable.gcta_search_panel_background));
                int searchForegroundColor = getResources().getColor(R.color.gcta_search_panel_foreground_color);
                int iconColor = getResources().getColor(R.color.gcta_search_panel_deactivate_icon_color);
                int hintColor = getResources().getColor(R.color.gcta_search_panel_deactivate_icon_color);
                bindSearchPanel("", this.relativeSearchPanel, searchForegroundColor, false);
                this.searchBackButton.setVisibility(View.GONE);
                this.searchVoiceButtonIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_white_24dp));
                this.searchVoiceButtonIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                EditText partialSearchEditText = this.relativeSearchPanel.findViewById(R.id.edit_text_catalog_search);
                partialSearchEditText.setHintTextColor(hintColor);
                partialSearchEditText.clearFocus();
                partialSearchEditText.setEnabled(false);
                partialSearchEditText.setClickable(false);
                partialSearchEditText.setFocusable(false);
                partialSearchEditText.setFocusableInTouchMode(false);
                this.searchPanelActivateView.setVisibility(View.VISIBLE);
                this.searchPanelActivateView.requestFocus();
                this.searchNotFoundFrame.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gcta_background_color, null));
                this.relativeSearchPanelContainer.setVisibility(View.VISIBLE);
            } else {
                this.relativeSearchPanelContainer.setVisibility(View.GONE);
            }
        } else {
            this.headerBackground.setVisibility(View.GONE);
            this.toolbarTitle = this.navigationActor.getToolbarTitle();
            this.setToolbarTitle();
        }

        // A full-screen background image file id makes the progress frame transparent, so the
        // image stays visible during loading. The image itself is requested on the first pre-draw,
        // at the container's measured size.
        if(this.navigationActor.getBackgroundImageFileId() != null && !this.navigationActor.getBackgroundImageFileId().isEmpty()) {
            this.loadingProgressFrame.setBackgroundColor(Color.TRANSPARENT);
            this.backgroundImageContainer.setVisibility(View.VISIBLE);
            this.backgroundImageContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Uri imageUri = GarnetecServiceClient.getBackendImageUri(navigationActor.getBackgroundImageFileId(), backgroundImageContainer.getMeasuredWidth(), backgroundImageContainer.getMeasuredHeight(), BackendImageStretch.uniformToFill);
                    if (imageUri != null) {
                        backgroundImageContainer.setVisibility(View.VISIBLE);
                        backgroundImageContainer.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                        // The listener sets only backgroundImageMode and the text colour.
                        // Backgrounds switch to transparent the next time setRecyclerAdapter runs
                        // or search ends. On failure the container is hidden and the mode is
                        // cleared.
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setUri(imageUri)
                                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                        setBackgroundImageMode(true);
                                        if(navigationActor.getTextColorForBackgroundImage() != null && !navigationActor.getTextColorForBackgroundImage().isEmpty()){
                                            int backgroundTextColor = ColorUtils.parseColor(navigationActor.getTextColorForBackgroundImage());
                                            navigationActor.setTextColor(backgroundTextColor);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        backgroundImageContainer.setVisibility(View.GONE);
                                        setBackgroundImageMode(false);
                                    }
                                })
                                .build();
                        backgroundImageContainer.setController(controller);
                    }
                    backgroundImageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        } else {
            this.backgroundImageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setUiEventHandlers() {
        super.setUiEventHandlers();

        // Handlers are attached only when search is enabled; otherwise the panel is gone. The back
        // button posts deactivateSearchMode to the UI thread.
        if (this.navigationActor.isSearchEnabled()) {
            this.searchPanelActivateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateSearchMode();
                }
            });
            this.searchBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deactivateSearchMode();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        // Clears the search back-press hook registered in setNavigationActorClosures, so the actor
        // stops calling into this view.
        this.navigationActor.setOnSearchModeBackPressedClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        // Gives the actor onBackPressedClosure, so a back press while searching closes search
        // first.
        this.navigationActor.setOnSearchModeBackPressedClosure(this.onBackPressedClosure);
    }

    /**
     * Synchronized, and it returns early when search is already active, so repeated taps on the
     * overlay do nothing. The flag is set before the UI changes, so the load handler and the
     * layout listener already see search mode while the panel is switching.
     */
    private synchronized void activateSearchMode() {
        if (this.isSearchModeActive()) {
            return;
        }

        this.setSearchModeActive(true);

        this.searchEditText.setEnabled(true);
        this.searchEditText.setClickable(true);
        this.searchEditText.setFocusable(true);
        this.searchEditText.setFocusableInTouchMode(true);

        int searchForegroundColor = getResources().getColor(R.color.gcta_search_panel_foreground_color);
        int iconColor = getResources().getColor(R.color.gcta_search_panel_icons_color);

        this.searchBackButton.setVisibility(View.VISIBLE);
        this.searchVoiceButtonIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_voice_black_24dp));
        this.searchVoiceButtonIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        EditText partialSearchEditText = this.relativeSearchPanel.findViewById(R.id.edit_text_catalog_search);
        ImageView searchBackIcon = this.relativeSearchPanel.findViewById(R.id.image_bca_search_back_button_icon);
        ImageView searchVoiceIcon = this.relativeSearchPanel.findViewById(R.id.image_bca_search_voice_button_icon);
        ImageView searchClearIcon = this.relativeSearchPanel.findViewById(R.id.image_bca_search_clear_button_icon);
        partialSearchEditText.setTextColor(searchForegroundColor);
        // The hint uses the current text colours at alpha 96 of 255, about 38% opacity, so it
        // reads as a faded version of the typed text.
        partialSearchEditText.setHintTextColor(partialSearchEditText.getTextColors().withAlpha(96));
        searchBackIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        searchVoiceIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        searchClearIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        this.searchPanelActivateView.setVisibility(View.GONE);
        searchShadow.setVisibility(View.VISIBLE);
        this.relativeSearchPanelContainer.setBackgroundColor(this.navigationActor.getPanelBackgroundColor());
        partialSearchEditText.requestFocus();

        // Focus is requested first because showSoftInput attaches the keyboard to the focused edit
        // text.
        InputMethodManager keyboard = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(partialSearchEditText, 0);

        // The header is hidden and outer scrolling is locked, so the search panel sits at the top
        // and only the list scrolls. enableRecyclerScroll sizes the list to fill the remaining
        // height.
        this.headerBackground.setVisibility(View.GONE);

        GarnetecLogger.logInfo(TAG, "Lock vertical scroll");
        this.nestedScrollView.setScrollingEnabled(false);

        this.enableRecyclerScroll();

        // Pull-to-refresh is turned off while searching, both on the actor and on the layout, and
        // deactivateSearchMode turns both back on.
        if(this.swipeRefreshLayout != null) {
            this.navigationActor.setPullToRefreshEnabled(false);
            this.swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Reverses activateSearchMode. The keyboard is hidden using the window token of the focused
     * view, or of the fragment root when nothing has focus. Inputs are disabled, the overlay view
     * returns, the header is shown, outer scrolling is unlocked and the list returns to
     * wrap_content height.
     */
    protected void deactivateSearchMode() {
        InputMethodManager inputManager = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentActivity().getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (this.getView() != null) {
            inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        }

        this.searchEditText.clearFocus();
        this.searchEditText.setEnabled(false);
        this.searchEditText.setClickable(false);
        this.searchEditText.setFocusable(false);
        this.searchEditText.setFocusableInTouchMode(false);

        this.searchBackButton.setVisibility(View.GONE);
        int iconColor = getResources().getColor(R.color.gcta_search_panel_deactivate_icon_color);
        int hint2Color = getResources().getColor(R.color.gcta_search_panel_deactivate_icon_color);

        this.searchVoiceButtonIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_white_24dp));
        this.searchVoiceButtonIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        EditText partialSearchEditText = this.relativeSearchPanel.findViewById(R.id.edit_text_catalog_search);
        partialSearchEditText.setHintTextColor(hint2Color);

        this.searchPanelActivateView.setVisibility(View.VISIBLE);
        this.searchPanelActivateView.requestFocus();

        searchShadow.setVisibility(View.GONE);
        this.searchNotFoundFrame.setVisibility(View.GONE);

        // The flag is cleared before disableRecyclerScroll, so a pending height listener sees
        // search mode as off and removes itself on its next call.
        this.setSearchModeActive(false);

        this.headerBackground.setVisibility(View.VISIBLE);

        GarnetecLogger.logInfo(TAG, "Unlock vertical scroll");
        this.nestedScrollView.setScrollingEnabled(true);

        this.disableRecyclerScroll();

        if(this.swipeRefreshLayout != null) {
            this.navigationActor.setPullToRefreshEnabled(true);
            this.swipeRefreshLayout.setEnabled(true);
        }

        // The text is cleared only when something was typed, which avoids setting an already empty
        // text again.
        if (partialSearchEditText.getText().length() > 0) {
            partialSearchEditText.setText("");
        }
        this.relativeSearchPanelContainer.setBackgroundColor(Color.TRANSPARENT);
        // Search mode made backgrounds opaque, so background-image mode puts back the transparent
        // list, the image and the image text colour, matching setRecyclerAdapter.
        if(this.isBackgroundImageMode()){
            this.catalogRecyclerView.setBackgroundColor(Color.TRANSPARENT);
            ((View) this.catalogRecyclerView.getParent().getParent()).setBackgroundColor(Color.TRANSPARENT);
            this.navigationActor.setTextColor(ColorUtils.parseColor(this.navigationActor.getTextColorForBackgroundImage()));
            backgroundImageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives each loaded batch. Work that touches views is posted to the UI thread, while branch
     * decisions read the adapter field directly. A null argument, or one with no items, goes to
     * the error, not-found or plain paths below.
     */
    protected ExecuteWithParamOnViewClosure<CollectionItems<GeneralCatalogItem>> onFirstLevelItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<GeneralCatalogItem>>() {
        @Override
        public void execute(@Nullable CollectionItems<GeneralCatalogItem> argument) {
            CollectionItems<GeneralCatalogItem> generalCatalogChildItems = argument;
            // Returns before any UI work when no adapter is installed yet. In that case the
            // progress frame also stays as it is.
            if (catalogRecyclerAdapter == null) {
                return;
            }
            if (generalCatalogChildItems != null && generalCatalogChildItems.getItems() != null && generalCatalogChildItems.getItems().size() > 0) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // During pull-to-refresh the old rows are dropped before the fresh batch
                        // is added, so a refresh replaces the list instead of appending to it.
                        if (GeneralCatalogTilesActorView.this.swipeRefreshLayout.isRefreshing()) {
                            if (catalogRecyclerAdapter != null && catalogRecyclerAdapter.getItemCount() > 0) {
                                catalogRecyclerAdapter.clearChildItems();
                                clearViewShowListeners();
                            }
                        }
                    }
                });
                // Search results are used only when the actor has a non-empty search string and
                // search is enabled. The search adapter is swapped in when the list is empty or
                // another delegate is installed, and each batch is appended.
                if (navigationActor.getSearchString() != null && !navigationActor.getSearchString().isEmpty() && navigationActor.isSearchEnabled()) {
                    if (catalogRecyclerAdapter.getItemCount() == 0 || !catalogRecyclerAdapter.hasDelegate(recyclerSearchDelegate)) {
                        setSearchAdapter();
                        if (isSearchModeActive()) {
                            enableRecyclerScroll();
                            if (GeneralCatalogTilesActorView.this.swipeRefreshLayout != null) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationActor.setPullToRefreshEnabled(false);
                                        GeneralCatalogTilesActorView.this.swipeRefreshLayout.setEnabled(false);
                                    }
                                });
                            }
                        }
                    }
                    // This Runnable reads catalogRecyclerAdapter when it runs. Runnables posted
                    // from one thread run in posting order, so it reaches the adapter installed by
                    // setSearchAdapter just above, not the one that was current when the branch
                    // was chosen.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            catalogRecyclerAdapter.addChildItems(generalCatalogChildItems.getItems());
                        }
                    });
                } else {
                    // The tile adapter is rebuilt whenever a search string exists, even an empty
                    // one, or when the tile delegate is not installed. Scrolling and
                    // pull-to-refresh are then set for the current search mode.
                    if (catalogRecyclerAdapter == null || navigationActor.getSearchString() != null || !catalogRecyclerAdapter.hasDelegate(recyclerDelegate)) {
                        setRecyclerAdapter();
                        if (isSearchModeActive()) {
                            enableRecyclerScroll();
                            if(swipeRefreshLayout != null) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationActor.setPullToRefreshEnabled(false);
                                        swipeRefreshLayout.setEnabled(false);
                                    }
                                });
                            }
                        } else {
                            disableRecyclerScroll();
                            if(swipeRefreshLayout != null) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationActor.setPullToRefreshEnabled(true);
                                        swipeRefreshLayout.setEnabled(true);
                                    }
                                });
                            }
                        }
                    }
                    // loadSecondLevelItems maps a first-level id to its children. Only root items
                    // that have an entry in this map become rows. For a batch of A (root), B
                    // (child of A) and C (root) with map {A: [B]}, one row A holding B is built
                    // and C is left out.
                    HashMap<String, List<GeneralCatalogItem>> loadedSecondLevelItems = navigationActor.loadSecondLevelItems(generalCatalogChildItems.getItems());
                    List<GeneralCatalogTilesFirstLevelItem> tilesFirstLevelItems = new LinkedList<>();
                    for (int i = 0; i < generalCatalogChildItems.getItems().size(); i++) {
                        GeneralCatalogItem firstLevelItem = generalCatalogChildItems.getItems().get(i);
                        if (firstLevelItem.getParentId() != null && !firstLevelItem.getParentId().isEmpty()) {
                            // A first-level item with a non-empty parent id is skipped. The rest of
                            // the batch and the UI updates below still run.
                            continue;
                        }
                        if (loadedSecondLevelItems.containsKey(firstLevelItem.getId())) {
                            tilesFirstLevelItems.add(new GeneralCatalogTilesFirstLevelItem(firstLevelItem, loadedSecondLevelItems.get(firstLevelItem.getId())));
                        }
                    }
                    // Old rows are cleared only when the new list has rows. A batch that yields no
                    // grouped roots therefore leaves the current rows in place, and the add then
                    // appends nothing.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (catalogRecyclerAdapter != null) {
                                if (tilesFirstLevelItems.size() > 0) {
                                    catalogRecyclerAdapter.clearChildItems();
                                    clearViewShowListeners();
                                }
                                catalogRecyclerAdapter.addChildItems(tilesFirstLevelItems);
                            }
                        }
                    });
                }
                // After a non-empty batch, the not-found and fallback views are hidden and the
                // adapter's loading indicator is turned off.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        catalogRecyclerAdapter.showLoading(false);
                    }
                });
            } else if (generalCatalogChildItems != null && generalCatalogChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                catalogRecyclerAdapter.showLoading(false);
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(View.GONE);
                    }
                });
                // The retry reloads with both flags true and shows the progress frame again, which
                // the next handler call hides.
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
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", navigationActor.getSearchString()));
                    }
                });
            } else {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        catalogRecyclerAdapter.showLoading(false);
                    }
                });
            }

            // Runs after every branch. It hides the progress frame, and if a pull-to-refresh was
            // running it stops it and scrolls to the top so the refreshed list starts at its first
            // row.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgressFrame.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        catalogRecyclerView.scrollToPosition(0);
                    }
                }
            });
        }
    };

    /**
     * Draws a square RGB_565 bitmap filled with the colour chosen from the item id and writes the
     * 1-based tile number in the middle; index 0 shows "1". Its size and font come from dimension
     * resources.
     */
    private BitmapDrawable getSecondLevelGeneratedIcon(@Nonnull SimpleDraweeView simpleDraweeView, int itemIndex, @Nonnull String itemId) {
        int iconBitmapSize = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
        int backgroundColor = getSecondLevelGeneratedIconColor(itemId);
        int fontSize = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_text_size);
        int fontColor = getResources().getColor(R.color.gcta_second_level_item_icon_text_color);

        Paint paint = new Paint();
        Bitmap iconBitmap = Bitmap.createBitmap(iconBitmapSize, iconBitmapSize, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(iconBitmap);
        canvas.drawColor(backgroundColor);

        // find the center of the canvas
        int centerX = iconBitmap.getWidth() / 2;
        int centerY = iconBitmap.getHeight() / 2;
        paint.setTextSize(fontSize);        // set text size
        paint.setTypeface(Typeface.SANS_SERIF);        // set typeface
        paint.setTextAlign(Paint.Align.CENTER);        // set text alignment
        paint.setAntiAlias(true);        // draw anti aliased text
        paint.setColor(fontColor);        // set text color
        // The baseline is shifted by half of (descent + ascent) so the glyphs are centered
        // vertically. With centerY 48, ascent -30 and descent 8, y = 48 - (-22 / 2) = 59.
        int y = (int) ((centerY) - ((paint.descent() + paint.ascent()) / 2)) ;
        canvas.drawText(String.valueOf(itemIndex + 1), centerX, y, paint);

        return new BitmapDrawable(simpleDraweeView.getResources(), iconBitmap);
    }

    private int getSecondLevelGeneratedIconColor(@Nonnull String itemId) {
        String hexColor;
        // Parses the id's last character as a hex digit; an id of one character is parsed whole.
        // For id "1a3f" the digit "f" gives index 15, the last colour. A character that is not a
        // hex digit makes parseInt throw NumberFormatException.
        int hexColorIndex = Integer.parseInt(itemId.length() > 1 ? itemId.substring(itemId.length() - 1) : itemId, 16);
        hexColor = generatedIconColors[hexColorIndex];
        return ColorUtils.parseColor(hexColor);
    }

    /**
     * Gives the list a fixed height so it scrolls on its own while the outer scroll view is
     * locked. The height is the nested scroll view height minus the search panel height minus the
     * top padding; 1600 - 160 - 24 gives 1416 px. The included frames container gets the same
     * height.
     */
    private void enableRecyclerScroll() {
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int recyclerViewHeight = nestedScrollView.getMeasuredHeight() - relativeSearchPanel.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingTop);
                ViewGroup.LayoutParams layoutParams = catalogRecyclerView.getLayoutParams();
                layoutParams.height = recyclerViewHeight;
                catalogRecyclerView.setLayoutParams(layoutParams);
                catalogRecyclerView.setNestedScrollingEnabled(true);
                ((LockableRecyclerView) catalogRecyclerView).setScrollingEnabled(true);
                ViewGroup.LayoutParams relativeLayoutParams = relativeIncludedFramesContainer.getLayoutParams();
                relativeLayoutParams.height = recyclerViewHeight;
                relativeIncludedFramesContainer.setLayoutParams(relativeLayoutParams);
                // Re-apply the recycler height when the available space changes while searching
                fixReciclerHeightInSearchModeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int previousRecyclerHeight = recyclerViewHeight;
                    @Override
                    public void onGlobalLayout() {
                        // Acts only while the fragment is attached and search mode is on, and
                        // otherwise removes itself. When the available height changes, for example
                        // when the keyboard opens, it removes itself and calls
                        // enableRecyclerScroll again, which registers a fresh listener with the
                        // new height.
                        if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached() && GeneralCatalogTilesActorView.this.isSearchModeActive()) {
                            int currentRecyclerHeight = nestedScrollView.getMeasuredHeight() - relativeSearchPanel.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingTop);
                            if (currentRecyclerHeight != previousRecyclerHeight) {
                                previousRecyclerHeight = currentRecyclerHeight;
                                // The call goes through a background thread, but
                                // enableRecyclerScroll posts its work back to the UI thread, so
                                // the layout params are still changed on the UI thread.
                                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        enableRecyclerScroll();
                                    }
                                });
                                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } else {
                            nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                };
                nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(fixReciclerHeightInSearchModeListener);
            }
        });
    }

    private void disableRecyclerScroll() {
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the last height listener stored in the field before returning the list
                // to wrap_content height and the container to match_parent. The outer nested
                // scroll view then scrolls everything.
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(fixReciclerHeightInSearchModeListener);
                ViewGroup.LayoutParams layoutParams = catalogRecyclerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                catalogRecyclerView.setLayoutParams(layoutParams);
                catalogRecyclerView.setNestedScrollingEnabled(false);
                ((LockableRecyclerView) catalogRecyclerView).setScrollingEnabled(false);
                ViewGroup.LayoutParams relativeLayoutParams = relativeIncludedFramesContainer.getLayoutParams();
                relativeLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                relativeIncludedFramesContainer.setLayoutParams(relativeLayoutParams);
            }
        });
    }

    private void disableParallax() {
        // Requires both the header background and the sensor updater; outside header mode the
        // updater is null, so this does nothing.
        if(this.headerBackground != null && this.sensorTranslationUpdater != null) {
            this.sensorTranslationUpdater.unregisterSensorManager();
            this.sensorTranslationUpdater.unSubscribe();
            this.headerBackground.stopQueueHandler();
        }
    }

    private void enableParallax() {
        // Mirrors disableParallax. The sensor is registered, the header background subscribes to
        // its updates and its queue handler starts.
        if(this.headerBackground != null && this.sensorTranslationUpdater != null) {
            this.sensorTranslationUpdater.registerSensorManager();
            this.sensorTranslationUpdater.subscribe(this.headerBackground);
            this.headerBackground.startQueueHandler();
        }
    }

    private int getCurrentScreenWidth() {
        // Reads the width in pixels of the default display through the current activity. It is
        // used for the header background width and the grid tile width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private void setSearchModeActive(boolean value) {
        this.searchModeActive = value;
    }

    private boolean isSearchModeActive() {
        return this.searchModeActive;
    }

    private ExecuteWithParamReturnOnViewClosure onBackPressedClosure = new ExecuteWithParamReturnOnViewClosure<Boolean, Object>() {
        @Override
        public Boolean execute(@Nonnull Object object) {
            // When a search string exists or search mode is on, search is closed and false is
            // returned. True is returned only when neither holds.
            if (navigationActor.getSearchString() != null || isSearchModeActive()) {
                deactivateSearchMode();
                return false;
            } else {
                return true;
            }
        }
    };

    public void setBackgroundImageMode(boolean mode) { this.backgroundImageMode = mode; }
    public boolean isBackgroundImageMode() { return this.backgroundImageMode; }

    /**
     * Grid mode divides the screen width, less the per-column margins and the list paddings, by
     * the column count and clamps the result to the min/max dimensions. For 1080 px, 3 columns,
     * margin 16 and paddings 24 + 24: (1080 - 96) / 3 = 328, then clamped. Slider mode uses a
     * fixed width. The result is cached.
     */
    public int getSecondLevelItemWidth() {
        if(this.secondLevelItemWidth == null) {
            if(!this.navigationActor.IsSliderEnabled()) {
                int minWidth = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_minWidth);
                int maxWidth = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_maxWidth);
                int screenWidth = getCurrentScreenWidth();
                int columns = getResources().getInteger(R.integer.gcta_glm_columns);
                int recyclerPaddingStart = getResources().getDimensionPixelSize(R.dimen.gcta_first_level_recycler_paddingStart);
                int recyclerPaddingEnd = getResources().getDimensionPixelSize(R.dimen.gcta_first_level_recycler_paddingEnd);
                int marginWidth = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_marginStart) * columns;

                int itemWidth = (screenWidth - (marginWidth + recyclerPaddingStart + recyclerPaddingEnd)) / columns;
                if (itemWidth < minWidth) {
                    itemWidth = minWidth;
                } else if (itemWidth > maxWidth) {
                    itemWidth = maxWidth;
                }
                this.secondLevelItemWidth = itemWidth;
            } else {
                this.secondLevelItemWidth = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_width);
            }
        }
        return this.secondLevelItemWidth;
    }

    /**
     * Model for one first-level row. bindRecyclerView fills the row's inner list with tiles built
     * from the children, and the bindable show-all and loaded flags drive the row layout.
     */
    public class GeneralCatalogTilesFirstLevelItem extends BaseObservable implements RecyclerViewBinder {
        private GeneralCatalogItem generalCatalogItem;
        /**
         * The constructor copies the children into this list, so later changes to the map's list
         * do not reach this row.
         */
        private List<GeneralCatalogItem> generalCatalogChildItems = new LinkedList<>();
        private BaseCatalogRecyclerAdapter secondLevelRecyclerAdapter;
        private Boolean showAllButton  = false;
        private Boolean childItemsLoaded = false;

        public GeneralCatalogTilesFirstLevelItem(GeneralCatalogItem generalCatalogItem) {
            this.generalCatalogItem = generalCatalogItem;
        }

        public GeneralCatalogTilesFirstLevelItem(GeneralCatalogItem generalCatalogItem, List<GeneralCatalogItem> generalCatalogItems) {
            this.generalCatalogItem = generalCatalogItem;
            this.generalCatalogChildItems.addAll(generalCatalogItems);
        }

        @Override
        public void bindRecyclerView(@Nonnull RecyclerView recyclerView) {
            // Does nothing after the fragment is detached. The layout manager, scroll listener and
            // adapter are created only on the first bind of this model; later binds only rebuild
            // the tile rows.
            if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                if (this.secondLevelRecyclerAdapter == null) {
                    // Without slider mode the children form a grid with the column count from
                    // resources and no show-all button. In slider mode they form a horizontal
                    // strip, with the button shown only for more than 3 children.
                    if(!navigationActor.IsSliderEnabled()) {
                        this.setShowAllButton(false);
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.setLayoutManager(new GridLayoutManager(GeneralCatalogTilesActorView.this.getContext(), getResources().getInteger(R.integer.gcta_glm_columns)));
                            }
                        });
                    } else {
                        if(this.generalCatalogChildItems.size() > 3) {
                            this.setShowAllButton(true);
                        } else {
                            this.setShowAllButton(false);
                        }
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.setLayoutManager(new LinearLayoutManager(GeneralCatalogTilesActorView.this.getContext(), RecyclerView.HORIZONTAL, false));
                            }
                        });
                        // While a strip is dragged, outer vertical scrolling is locked so the
                        // gesture moves only the strip; in search mode the main list is locked
                        // instead. iLockVerticalScroll records whether this listener locked the
                        // nested scroll view, so it unlocks only what it locked itself.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            private boolean iLockVerticalScroll = false;
                            private boolean hasStarted = false;

                            @Override
                            public void onScrollStateChanged(@Nonnull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_DRAGGING:
                                        if (nestedScrollView.getScrollingEnabled()) {
                                            GarnetecLogger.logInfo(TAG, "Lock vertical scroll");
                                            nestedScrollView.setScrollingEnabled(false);
                                            this.iLockVerticalScroll = true;
                                        } else if(isSearchModeActive()) {
                                            ((LockableRecyclerView) catalogRecyclerView).setScrollingEnabled(false);
                                        }
                                        this.hasStarted = true;
                                        break;
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        // Snap to the nearest item once the horizontal scroll stops
                                        if (this.hasStarted && recyclerView.getLayoutManager() != null) {
                                            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                            int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                                            int maxPosition = recyclerView.getAdapter().getItemCount() - 1;
                                            int fullVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                                            // Snapping happens only when the first visible tile is
                                            // partly cut off. If more than half of it is off the
                                            // left edge, the strip snaps to the first fully
                                            // visible tile; otherwise it scrolls back to show the
                                            // cut-off tile.
                                            if (fullVisiblePosition != firstPosition) {
                                                View view = recyclerView.getLayoutManager().findViewByPosition(firstPosition);
                                                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(GeneralCatalogTilesActorView.this.getContext()) {
                                                    @Override
                                                    public PointF computeScrollVectorForPosition(int targetPosition) {
                                                        return super.computeScrollVectorForPosition(targetPosition);
                                                    }

                                                    @Override
                                                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                                                    }

                                                    @Override
                                                    protected int getHorizontalSnapPreference() {
                                                        // SNAP_TO_START aligns the target tile's left edge
                                                        // with the strip's left edge.
                                                        return SNAP_TO_START;
                                                    }
                                                };
                                                if (view != null) {
                                                    int leftOffset = view.getLeft();
                                                    // The limit is minus half the tile width; with a 300
                                                    // px tile it is -150. The left edge of the first
                                                    // visible tile is compared against it.
                                                    int leftOffsetLimit = (view.getMeasuredWidth() / 2) * (-1);
                                                    if (leftOffset < leftOffsetLimit) {
                                                        firstPosition = fullVisiblePosition;
                                                    } else if (lastPosition == maxPosition) {
                                                        view = recyclerView.getLayoutManager().findViewByPosition(lastPosition);
                                                        int recyclerWidth = recyclerView.getMeasuredWidth();
                                                        int offsetFromRight = leftOffset - (view.getRight() - recyclerWidth);
                                                        if (offsetFromRight >= leftOffsetLimit) {
                                                            this.hasStarted = false;
                                                            if (this.iLockVerticalScroll) {
                                                                GarnetecLogger.logInfo(TAG, "Unlock vertical scroll");
                                                                nestedScrollView.setScrollingEnabled(true);
                                                                this.iLockVerticalScroll = false;
                                                            } else if(isSearchModeActive()) {
                                                                ((LockableRecyclerView) catalogRecyclerView).setScrollingEnabled(true);
                                                            }
                                                            return;
                                                        }
                                                    }
                                                }
                                                smoothScroller.setTargetPosition(firstPosition);
                                                recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                                            }
                                        }
                                        this.hasStarted = false;
                                        if (this.iLockVerticalScroll) {
                                            GarnetecLogger.logInfo(TAG, "Unlock vertical scroll");
                                            nestedScrollView.setScrollingEnabled(true);
                                            this.iLockVerticalScroll = false;
                                        } else if(isSearchModeActive()) {
                                            ((LockableRecyclerView) catalogRecyclerView).setScrollingEnabled(true);
                                        }
                                        break;
                                }
                            }
                        });
                    }

                    // The tile adapter takes this row as its parent model; the tiles are created
                    // as inner-class items of the outer view.
                    this.secondLevelRecyclerAdapter = new BaseCatalogRecyclerAdapter(GeneralCatalogTilesSecondLevelItem.class, R.layout.partial_general_catalog_tiles_second_level_item);
                    this.secondLevelRecyclerAdapter.setItemsParentModel(this);
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setAdapter(GeneralCatalogTilesFirstLevelItem.this.secondLevelRecyclerAdapter);
                        }
                    });
                }
                // At most 20 tiles (indices 0 to 19) are built. With more than 20 children one
                // extra show-all tile follows, so 25 children give 21 tiles and exactly 20 give
                // 20.
                List<GeneralCatalogTilesSecondLevelItem> secondLevelItems = new LinkedList<>();
                for (int i = 0; i < generalCatalogChildItems.size(); i++) {
                    if (i >= 20) {
                        break;
                    }
                    secondLevelItems.add(new GeneralCatalogTilesSecondLevelItem(generalCatalogChildItems.get(i), i));
                }
                if (generalCatalogChildItems.size() > 20) {
                    // The show-all tile wraps this first-level item's own GeneralCatalogItem, and
                    // its index 21 is what makes bindSimpleDraweeView take the itemIndex >= 20
                    // branch. That tile shows the show-all title without changing this object.
                    secondLevelItems.add(new GeneralCatalogTilesSecondLevelItem(this.getGeneralCatalogItem(), 21));
                }
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tiles are cleared before being added on every bind, so rebinding a
                        // recycled row view never duplicates its tiles.
                        GeneralCatalogTilesFirstLevelItem.this.secondLevelRecyclerAdapter.clearChildItems();
                        GeneralCatalogTilesFirstLevelItem.this.secondLevelRecyclerAdapter.addChildItems(secondLevelItems);
                    }
                });
                // Marked loaded after the UI work is posted, and the bindable change is notified
                // through BR.childItemsLoaded.
                this.setChildItemsLoaded(true);
            }
        }

        public String getTitle() {
            return this.generalCatalogItem.getTitle();
        }

        public String getShowAllTitle() {
            // The row's button uses the "All" key, while the show-all tile uses a separate
            // "ShowAll" key.
            return navigationActor.getActorLocalizedString("All");
        }

        public GeneralCatalogItem getGeneralCatalogItem() {
            return generalCatalogItem;
        }

        public void setGeneralCatalogItem(GeneralCatalogItem generalCatalogItem) {
            this.generalCatalogItem = generalCatalogItem;
            this.notifyChange();
        }

        @Bindable
        public Boolean getChildItemsLoaded() {
            return childItemsLoaded;
        }

        public void setChildItemsLoaded(Boolean childItemsLoaded) {
            this.childItemsLoaded = childItemsLoaded;
            this.notifyPropertyChanged(BR.childItemsLoaded);
        }

        @Bindable
        public boolean getShowAllButton() {
            return this.showAllButton;
        }

        public void setShowAllButton(boolean showAllButton) {
            this.showAllButton = showAllButton;
            this.notifyPropertyChanged(BR.showAllButton);
        }

        public List<GeneralCatalogItem> getGeneralCatalogChildItems() {
            return generalCatalogChildItems;
        }

        /**
         * Unlike the outer isBackgroundImageMode, this checks only that a background image file id
         * is set. It is true even if that image failed to load.
         */
        public Boolean isBackgroundImageMode() {
            return navigationActor.getBackgroundImageFileId() != null && !navigationActor.getBackgroundImageFileId().isEmpty();
        }

        public int getTilesWidth(){
            // All rows share the outer cached width, so they agree until the cache is reset on
            // orientation change.
            return getSecondLevelItemWidth();
        }

        public void navigate(GeneralCatalogItem generalCatalogItem, boolean canRefresh) {
            // Navigates through the actor, using the actor's own navigation controller, to the
            // given item; canRefresh is passed through unchanged.
            navigationActor.navigate(navigationActor.getNavigationController(), generalCatalogItem, canRefresh);
        }

        public int getAccentColor() {
            return navigationActor.getAccentColor();
        }
    }

    /**
     * Model for one tile. The tile at index 20 or above is the show-all tile; the others show a
     * generated number placeholder and then the item's icon, or otherwise its image, fetched from
     * the backend.
     */
    public class GeneralCatalogTilesSecondLevelItem extends BaseObservable implements SimpleDraweeViewBinder{
        private int itemIndex;
        private GeneralCatalogItem generalCatalogItem;
        private BitmapDrawable placeholder;
        private Uri imageUri;
        private Uri iconUri;
        /**
         * Set to true only by binding the show-all tile, and published through
         * BR.ignoreDeeplinkOnOpen.
         */
        private boolean ignoreDeeplinkOnOpen = false;
        /**
         * Null means the unread check has not run yet; getDeeplinkContainsNewUnreadItem starts it
         * on the first read.
         */
        private Boolean deeplinkContainsNewUnreadItem = null;

        public GeneralCatalogTilesSecondLevelItem(GeneralCatalogItem generalCatalogItem, int i) {
            this.generalCatalogItem = generalCatalogItem;
            this.itemIndex = i;
        }

        @Bindable
        public String getTitle() {
            // Index 20 or above marks the show-all tile, which shows a localized label instead of
            // the wrapped item's title.
            if (this.itemIndex >= 20) {
                return navigationActor.getActorLocalizedString("ShowAll");
            }
            return this.generalCatalogItem.getTitle();
        }

        @Bindable
        public boolean getIgnoreDeeplinkOnOpen() {
            return ignoreDeeplinkOnOpen;
        }

        public GeneralCatalogItem getGeneralCatalogItem() {
            return generalCatalogItem;
        }

        public void setGeneralCatalogItem(GeneralCatalogItem generalCatalogItem) {
            this.generalCatalogItem = generalCatalogItem;
            this.notifyChange();
        }

        @Override
        public void bindSimpleDraweeView(SimpleDraweeView simpleDraweeView) {
            if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                // The show-all tile gets a square icon-sized view with margins, no rounding, and
                // the same "all" drawable as both placeholder and failure image. It also sets the
                // flag that makes opening this tile ignore the deeplink.
                if(itemIndex >= 20) {
                    this.notifyPropertyChanged(BR.title);

                    ignoreDeeplinkOnOpen = true;
                    this.notifyPropertyChanged(BR.ignoreDeeplinkOnOpen);

                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(false);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                    layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginTop), 0, getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginBottom));

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            simpleDraweeView.setLayoutParams(layoutParams);
                            simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
                            simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER);
                            simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.ic_gcta_secod_level_item_all, ScalingUtils.ScaleType.FIT_CENTER);
                            simpleDraweeView.getHierarchy().setFailureImage(R.drawable.ic_gcta_secod_level_item_all, ScalingUtils.ScaleType.FIT_CENTER);
                            simpleDraweeView.setImageURI("");
                        }
                    });
                } else {
                    // The number placeholder is drawn once per tile and cached, so rebinding does
                    // not draw a new bitmap.
                    if (placeholder == null) {
                        placeholder = getSecondLevelGeneratedIcon(simpleDraweeView, itemIndex, this.getGeneralCatalogItem().getId());
                    }
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                                simpleDraweeView.getHierarchy().setPlaceholderImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);
                                simpleDraweeView.getHierarchy().setFailureImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);
                                Uri imageUri = Uri.EMPTY;
                                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                                final RoundingParams roundingParams = new RoundingParams();
                                // The icon takes precedence over the image. When neither file id
                                // is set, both getters return Uri.EMPTY and this local Uri stays
                                // EMPTY.
                                if (getIconUri() != null && !getIconUri().equals(Uri.EMPTY)) {
                                    imageUri = getIconUri();
                                } else if (getImageUri() != null && !getImageUri().equals(Uri.EMPTY)) {
                                    imageUri = getImageUri();
                                }
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setUri(imageUri)
                                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                            @Override
                                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                                if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                                                    simpleDraweeView.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.WHITE), ScalingUtils.ScaleType.FIT_CENTER);
                                                    // A loaded icon gets the square icon size with
                                                    // margins and is centered inside. A loaded image
                                                    // fills the tile width at the image height, with
                                                    // rounded top corners and a center crop. Both shapes
                                                    // reuse the layout params and rounding captured
                                                    // before the request.
                                                    if (getIconUri() != null && !getIconUri().equals(Uri.EMPTY)) {
                                                        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                                                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                                                        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginTop), 0, getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginBottom));
                                                        roundingParams.setRoundAsCircle(false);
                                                        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                                                    } else if (getImageUri() != null && !getImageUri().equals(Uri.EMPTY)) {
                                                        simpleDraweeView.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.TRANSPARENT), ScalingUtils.ScaleType.FIT_CENTER);
                                                        simpleDraweeView.getHierarchy().setFailureImage(new ColorDrawable(Color.TRANSPARENT), ScalingUtils.ScaleType.FIT_CENTER);
                                                        int desiredWidth = getSecondLevelItemWidth();
                                                        layoutParams.width = desiredWidth;
                                                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_image_height);
                                                        layoutParams.setMargins(0, 0, 0, 0);
                                                        roundingParams.setCornersRadii(
                                                                getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius),
                                                                getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius),
                                                                0.0f, 0.0f);
                                                        roundingParams.setRoundAsCircle(false);
                                                        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                                                    }
                                                    simpleDraweeView.setLayoutParams(layoutParams);
                                                    simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
                                                }
                                            }

                                            @Override
                                            public void onFailure(String id, Throwable throwable) {
                                                // On failure the view goes back to the icon size,
                                                // and the generated placeholder set as the failure
                                                // image is shown as a center-cropped circle.
                                                if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                                                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                                                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                                                    layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginTop), 0, getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginBottom));
                                                    simpleDraweeView.setLayoutParams(layoutParams);
                                                    RoundingParams roundingParams = new RoundingParams();
                                                    roundingParams.setRoundAsCircle(true);
                                                    simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
                                                    simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                                                }
                                            }
                                        })
                                        .build();
                                simpleDraweeView.setController(controller);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Computed once and cached. While the fragment is detached it returns null without
         * caching, so a later call tries again. Uri.EMPTY marks an item without an image so the
         * backend is not asked again. The size comes from the fixed tile width dimension, not from
         * the computed width.
         */
        private Uri getImageUri() {
            if (this.imageUri == null) {
                if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached()) {
                    return null;
                }
                if (this.getGeneralCatalogItem().getImageFileId() != null && !this.getGeneralCatalogItem().getImageFileId().isEmpty()) {
                    this.imageUri = GarnetecServiceClient.getBackendImageUri(this.getGeneralCatalogItem().getImageFileId(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_width), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_image_height));
                } else {
                    this.imageUri = Uri.EMPTY;
                }
            }
            return this.imageUri;
        }

        /**
         * Same caching rules as getImageUri, requesting a square icon at the icon size dimension.
         */
        private Uri getIconUri() {
            if (this.iconUri == null) {
                if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached()) {
                    return null;
                }
                if (this.getGeneralCatalogItem().getIconFileId() != null && !this.getGeneralCatalogItem().getIconFileId().isEmpty()) {
                    this.iconUri = GarnetecServiceClient.getBackendImageUri(this.getGeneralCatalogItem().getIconFileId(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size));
                } else {
                    this.iconUri = Uri.EMPTY;
                }
            }
            return this.iconUri;
        }

        @Nonnull
        @Bindable
        public Boolean getDeeplinkContainsNewUnreadItem() {
            // The first read returns false and starts the background check; the real value arrives
            // later through BR.deeplinkContainsNewUnreadItem.
            if(this.deeplinkContainsNewUnreadItem == null) {
                this.deeplinkContainsNewUnreadItem = false;
                this.updateDeeplinkContainsNewUnreadItem();
            }
            return this.deeplinkContainsNewUnreadItem;
        }

        private void updateDeeplinkContainsNewUnreadItem() {
            // Finds the actor the item's deeplink targets and asks whether it has new items. When
            // no actor is found the value stays false. After each successful check a show listener
            // is added that runs the check again the next time the view is shown.
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    if(GeneralCatalogTilesSecondLevelItem.this.generalCatalogItem != null) {
                        NewItemReturner actor = ActorHasNewItemUtils.getInstance().getTargetActor(GeneralCatalogTilesSecondLevelItem.this.generalCatalogItem.getDeeplink());
                        if(actor != null){
                            GeneralCatalogTilesSecondLevelItem.this.deeplinkContainsNewUnreadItem = ActorHasNewItemUtils.getInstance().actorHasNewItem(actor);
                            GeneralCatalogTilesSecondLevelItem.this.notifyPropertyChanged(BR.deeplinkContainsNewUnreadItem);
                            addViewShowListener(new ViewShowListener() {
                                @Override
                                public boolean onShow() {
                                    GeneralCatalogTilesSecondLevelItem.this.updateDeeplinkContainsNewUnreadItem();
                                    return true;
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
