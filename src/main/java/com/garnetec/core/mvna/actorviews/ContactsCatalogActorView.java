/*
 * Shows the signed-in user's contacts as a scrolling catalog and manages the search and tag-filter
 * menu. onCreateView inflates the layout, wires widgets and the actor, then asks the actor for the
 * first page. The actor hands each page back through onEventItemsLoadedClosure. That closure runs
 * on the UI thread. It either appends the rows and resizes the RecyclerView view cache, or it
 * picks one placeholder: network error with retry, no search results, empty favorites or no items
 * for the selected tags. A list made only of the current user's own profile counts as empty
 * throughout.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.ContactsCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ContactsCatalogActorView extends BaseCatalogActorView<UserProfileItem, ContactsCatalogActor> {
    public ContactsCatalogActorView() {
        super();
        // Instance field initializers run after super() and before the rest of this body, so
        // onEventItemsLoadedClosure is already built when it is handed to the base class here.
        onItemsLoadedClosure = onEventItemsLoadedClosure;
    }

    private MenuItem filterMenuItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_contacts_catalog_actor, container, false);

        // The options menu is switched on here, following current visibility, only when the
        // actor's own flag is false.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isVisibleToUser());
        }

        // Widgets must be looked up before values and handlers use them, and closures must be
        // registered before loadItems can call back.
        getUiVariables(fragmentView);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();

        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();

        // The page size is set before the first request so the infinite-scroll check in the loaded
        // closure can compare against it.
        calculateAndSetLoadItemsCount();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        // The progress frame is shown first and hidden by the loaded closure once this request
        // answers.
        navigationActor.loadItems(true);

        return fragmentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The incoming menu is kept and emptied even in dialog mode, so no host items show beside
        // the dialog's own toolbar menu.
        appbarMenu = menu;
        menu.clear();

        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) {
                internalToolbar.getMenu().clear();
            }

            // A dialog has no host app bar, so the menu goes into the internal toolbar and its
            // clicks are routed to onOptionsItemSelected. This lets both modes share one handler.
            internalToolbar.inflateMenu(R.menu.menu_contacts_catalog);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    return onOptionsItemSelected(menuItem);
                }
            });
            // Rebinding menu makes the lookups below search the toolbar's menu rather than the
            // emptied host menu.
            menu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_contacts_catalog, menu);
        }

        MenuItem menuSearch = menu.findItem(R.id.menu_base_catalog_search);
        if (navigationActor.isSearchEnabled()) {
            Drawable icon = menuSearch.getIcon();
            if (icon != null) {
                // mutate keeps the tint on this icon instance from spreading to other users of the
                // same drawable resource.
                icon.mutate();
                icon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }

            menuSearch.setVisible(true);
        } else {
            menuSearch.setVisible(false);
        }

        filterMenuItem = menu.findItem(R.id.menu_contacts_catalog_filter);
        // The filter item is handed to the tag filter only when both a filter exists and the actor
        // enables tags. Otherwise the item is left as inflated.
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The filter click is consumed here. Every other item, including search, goes to the base
        // class.
        if (menuItem.getItemId() == R.id.menu_contacts_catalog_filter && getTagFilter() != null) {
            getTagFilter().showTagsMenu();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    //region Adapter

    public static final int MAX_RECYCLER_ITEM_VIEW_CACHE_SIZE = 500;

    @Override
    protected void setRecyclerAdapter() {
        // Rows are bound as UserProfileItem using the contact row layout. The actor is set as the
        // parent model the adapter reads from.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(UserProfileItem.class, R.layout.partial_contact_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);

        catalogRecyclerView.addItemDecoration(new SimpleDividerContactsDecoration(getContext()));
        // Fixed size tells RecyclerView that adapter changes do not resize the list itself, so
        // appending a page does not force a full relayout.
        catalogRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();

        // The grandparent is cast to ViewGroup, so the layout must keep the list nested two levels
        // inside a ViewGroup.
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color,null));
        ((ViewGroup)catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
    }

    /**
     * Draws one divider under every child currently laid out. Each divider starts at a fixed left
     * inset and ends at the list's inner right edge.
     */
    public static class SimpleDividerContactsDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private Context context;

        public SimpleDividerContactsDecoration(@Nonnull Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.cca_items_line_divider);
            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The inset is re-read on every draw pass. The right edge follows the list width, so
            // dividers stretch with resizes.
            int left = context.getResources().getDimensionPixelSize(R.dimen.cca_items_divider_paddingLeft);
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider sits just below the child's bottom margin. For example, bottom 300,
                // margin 0 and intrinsic height 1 give bounds from 300 to 301.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
    //endregion


    // region Events
    protected ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>> onEventItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter can still be null if a load answers before setRecyclerAdapter
                    // has run, so nothing is touched then.
                    if (catalogRecyclerAdapter == null) {
                        return;
                    }

                    // On pull-to-refresh the old rows are cleared first, so the fresh page
                    // replaces rather than appends and the count checks below see only new data.
                    if (swipeRefreshLayout.isRefreshing()) {
                        catalogRecyclerAdapter.clearChildItems();
                    }

                    setTagFilterTags();

                    // A page counts as content only if it is non-empty and is not exactly one item
                    // whose user id equals the signed-in user's id.
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0 && !(collectionChildItems.getItems().size() == 1 && collectionChildItems.getItems().get(0).getUserId().equals(AuthenticationManager.getInstance().getUserId()))) {
                        // The cache is sized as total rows divided by their log10, then clamped to
                        // 20–500. For example, 100 rows give 50, 1000 give 333, 10 give 10 (raised
                        // to 20) and 10000 give 2500 (cut to 500). With one row log10 is 0, the
                        // quotient is infinite, the cast gives Integer.MAX_VALUE and the clamp
                        // gives 500.
                        double val = catalogRecyclerAdapter.getItemCount() + collectionChildItems.getItems().size();
                        double divider = Math.log10(val);
                        int cacheSize = (int) (val / divider);

                        if ( cacheSize < 20){
                            catalogRecyclerView.setItemViewCacheSize(20);
                        } else if ( cacheSize > MAX_RECYCLER_ITEM_VIEW_CACHE_SIZE){
                            catalogRecyclerView.setItemViewCacheSize(MAX_RECYCLER_ITEM_VIEW_CACHE_SIZE);
                        } else {
                            catalogRecyclerView.setItemViewCacheSize(cacheSize);
                        }

                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());

                        // Real rows hide every placeholder, whichever one an earlier load had
                        // shown.
                        searchNotFoundFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);

                        // A full page means more may follow, so the loading footer stays. For
                        // example, with a page size of 20, 20 rows keep it and 13 rows remove it.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else {
                        // The error placeholder appears only when the load failed and nothing real
                        // is shown, either because the list is empty or only the user's own
                        // profile came back.
                        if (collectionChildItems != null && collectionChildItems.isLoadError() &&
                                (catalogRecyclerAdapter.getItemCount() == 0 || (collectionChildItems.getItems() != null && collectionChildItems.getItems().size() == 1 && collectionChildItems.getItems().get(0).getUserId().equals(AuthenticationManager.getInstance().getUserId())))) {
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
                                    // Retry calls loadItems with a second true and shows the
                                    // progress frame again until the next answer.
                                    navigationActor.loadItems(true, true);
                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingProgressFrame.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });

                        } else if (catalogRecyclerAdapter.getItemCount() == 0 && (navigationActor.getSearchString() != null)) {
                            // An empty list with any search string set, even an empty one, shows
                            // the no-results message built with that string.
                            emptyFavoritesFrame.setVisibility(View.GONE);
                            notFoundTagsFrame.setVisibility(View.GONE);
                            searchNotFoundFrame.setVisibility(View.VISIBLE);
                            fallbackView.setVisibility(View.GONE);
                            searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", navigationActor.getSearchString()));

                            catalogRecyclerAdapter.showLoading(false);
                        } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.isFavoritesOnly() && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                            searchNotFoundFrame.setVisibility(View.GONE);
                            notFoundTagsFrame.setVisibility(View.GONE);
                            fallbackView.setVisibility(View.GONE);
                            showEmptyFavoritesPlaceholder();
                            catalogRecyclerAdapter.showLoading(false);
                        }
                        else {
                            // An empty list with selected tags shows the no-tag-results frame. In
                            // this case the loading footer is left as it was.
                            if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        emptyFavoritesFrame.setVisibility(View.GONE);
                                        searchNotFoundFrame.setVisibility(View.GONE);
                                        fallbackView.setVisibility(View.GONE);
                                        notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", navigationActor.getSearchString()));
                                        notFoundTagsFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                catalogRecyclerAdapter.showLoading(false);
                            }
                        }
                    }

                    // Progress is hidden after every outcome above.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });

                    // The refresh spinner stops only after the rows were cleared and reloaded
                    // above.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    // endregion
}
