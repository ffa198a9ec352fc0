/*
 * Shows a catalog screen: a RecyclerView of GeneralCatalogItem rows, with a title row inserted
 * wherever the group title changes, plus placeholder frames for empty or failed loads.
 * onCreateView sets up the views, adapter, toolbar and page size, then asks the navigation actor
 * to load items. The actor reports each loaded page through onEventItemsLoadedClosure, which on
 * the UI thread either appends grouped rows or shows one placeholder frame. The options menu goes
 * into the internal toolbar in dialog mode and into the app bar otherwise.
 * SimpleDividerItemDecoration spaces title rows and draws full-width or text-indented dividers.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GeneralCatalogActorView extends BaseCatalogActorView<GeneralCatalogItem, GeneralCatalogActor> {
    /**
     * Found in onCreateOptionsMenu and handed to the tag filter, which uses it to show the tags
     * menu button and its filter indicator.
     */
    private MenuItem filterMenuItem;

    public GeneralCatalogActorView() {
        super();
        // Field initializers run after super() returns and before this line, so
        // onEventItemsLoadedClosure is already built when it is assigned to the base class field.
        this.onItemsLoadedClosure = onEventItemsLoadedClosure;
    }

    /**
     * Handles one loaded page. The if/else chain is ordered, so the first match wins: a non-empty
     * page, then a load error, then no search results, then empty favorites, then no tag matches,
     * then a plain end of list.
     */
    protected ExecuteWithParamOnViewClosure<CollectionItems<GeneralCatalogItem>> onEventItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<GeneralCatalogItem>>() {

        @Override
        public void execute(@Nullable final CollectionItems<GeneralCatalogItem> collectionChildItems) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The closure can fire before setRecyclerAdapter has run in onCreateView; with
                    // no adapter there is nothing to update.
                    if (catalogRecyclerAdapter == null) {
                        return;
                    }

                    // A pull-to-refresh page replaces the list rather than extending it. The
                    // refreshing flag is only cleared at the end of this runnable, so it still
                    // marks this load as a refresh here.
                    if (swipeRefreshLayout.isRefreshing()) {
                        catalogRecyclerAdapter.clearChildItems();
                    }

                    setTagFilterTags();

                    // A null page or a null or empty item list falls through to the placeholder
                    // branches below.
                    if (collectionChildItems != null &&
                            collectionChildItems.getItems() != null &&
                            collectionChildItems.getItems().size() > 0) {
                        List<GeneralCatalogRecyclerViewItem> childItems = groupChildItems(collectionChildItems.getItems());
                        catalogRecyclerAdapter.addChildItems(childItems);
                        searchNotFoundFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);

                        // A full page suggests more data exists. With a load count of 20, a page
                        // of 20 items keeps the loading row for infinite scroll, while a page of
                        // 13 is treated as the last page and hides it.
                        if (navigationActor.isInfinityScrollEnabled()
                                && navigationActor.getLoadItemsCount() != null
                                && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        catalogRecyclerAdapter.showLoading(false);

                        getCurrentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });
                        // The retry action reloads through the actor and shows the progress frame
                        // again until the next callback hides it.
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                navigationActor.loadItems(true, true);

                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });

                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {

                        // An empty list while a search string is set means the search found
                        // nothing, so the other frames are hidden and the search message is shown.
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.VISIBLE);

                        // The localized text is looked up under BaseCatalogActor and given the
                        // search string as its argument.
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", navigationActor.getSearchString()));
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.isFavoritesOnly() &&
                            (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        // Empty favorites are only reported when no filter tags are selected; with
                        // tags selected the next branch shows the tag placeholder instead.
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        showEmptyFavoritesPlaceholder();
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 &&
                            navigationActor.getSelectedFilterTags() != null &&
                            navigationActor.getSelectedFilterTags().size() > 0) {

                        // Reached when the list is empty and at least one filter tag is selected.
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
                        // An empty page after rows were already shown, or an empty list that
                        // matches none of the cases above, just ends the loading row.
                        catalogRecyclerAdapter.showLoading(false);
                    }

                    // Runs on every path, so the progress frame shown by onCreateView or by a
                    // retry is always hidden once a page is handled.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });


                    // Clearing the flag here stops the spinner and keeps the next infinite-scroll
                    // page from clearing the list at the top of this runnable.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

        }
    };


    /**
     * Returns the page with a title row placed before each item whose group title differs from the
     * previous item's. For the first item, the previous title comes from the adapter: the search
     * scans backwards from the last entry down to index 1 and skips entries that hold no
     * GeneralCatalogItem, such as title rows. Example, with "A" last in the adapter and a page of
     * A, A, B, no title, B: the result is A, A, title B, B, no-title item, title B, B.
     */
    @Nonnull
    private List<GeneralCatalogRecyclerViewItem> groupChildItems(List<GeneralCatalogItem> childItems) {
        List<GeneralCatalogRecyclerViewItem> result = new LinkedList<>();

        for (int indexItem = 0; indexItem < childItems.size(); indexItem++) {
            final GeneralCatalogItem childItem = childItems.get(indexItem);
            String currentGroupTitle = null;



            if (indexItem == 0 && catalogRecyclerAdapter != null &&
                    catalogRecyclerAdapter.getItemCount() > 0) {
                for (int indexExistChildItem = catalogRecyclerAdapter.getItems().size() - 1;
                     indexExistChildItem > 0;
                     indexExistChildItem--) {
                    BaseCatalogListItem existChildItem = (BaseCatalogListItem) catalogRecyclerAdapter.getItems().get(indexExistChildItem);

                    if (existChildItem.getItem() == null ||
                            !(existChildItem.getItem() instanceof GeneralCatalogItem)) {
                        continue;
                    }
                    currentGroupTitle = ((GeneralCatalogItem) existChildItem.getItem()).getGroupTitle();
                    break;
                }

            } else if (indexItem > 0 ) {
                currentGroupTitle = childItems.get(indexItem - 1).getGroupTitle();
            }

            // A title row is only added when the item has a group title and the previous title is
            // null or different. Items without a group title never get a title row.
            if ((currentGroupTitle != null && childItem.getGroupTitle() != null && !currentGroupTitle.equals(childItem.getGroupTitle()))
                    || (currentGroupTitle == null && childItem.getGroupTitle() != null)) {
                // создали группу
                TitleGeneralCatalogItem groupItem = new TitleGeneralCatalogItem() {{
                    setGroupTitle(childItem.getGroupTitle());
                }};
                result.add(groupItem);
            }
            result.add(childItem);
        }
        return result;
    }

    /**
     * Steps run in a fixed order: views are looked up before values and handlers use them, and the
     * adapter and actor closures are set before loadItems can report back. The page size is
     * computed before the first load, which the closure later compares against the page size.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup containerViewGroup, @Nullable Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_general_catalog_actor, containerViewGroup, false);
        getUiVariables(rootView);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadItems(true);
        return rootView;
    }

    /**
     * The field keeps the app bar menu, while the local variable is switched to the internal
     * toolbar's menu in dialog mode so the lookups below find items there. Both menus are cleared
     * first so repeated calls don't add duplicate items.
     */
    @Override
    public void onCreateOptionsMenu(Menu appbarMenu, MenuInflater inflater) {
        this.appbarMenu = appbarMenu;

        appbarMenu.clear();
        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) {
                internalToolbar.getMenu().clear();
            }
            internalToolbar.inflateMenu(R.menu.menu_contacts_catalog);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                // Routes toolbar clicks through onOptionsItemSelected so dialog mode and app bar
                // mode share the same handling.
                @Override public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            appbarMenu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_contacts_catalog, appbarMenu);
        }

        MenuItem searchMenuItem = appbarMenu.findItem(R.id.menu_base_catalog_search);


        if (navigationActor.isSearchEnabled()) {
            Drawable icon = searchMenuItem.getIcon();
            if (icon != null) {
                // Drawables loaded from one resource share their state; mutate() keeps the color
                // filter from tinting other users of the same icon.
                icon.mutate();
                icon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            searchMenuItem.setVisible(true);
        } else {
            searchMenuItem.setVisible(false);
        }


        // The filter item is only wired when a tag filter exists and tags are enabled; otherwise
        // it stays as the menu resource defines it.
        filterMenuItem = appbarMenu.findItem(R.id.menu_contacts_catalog_filter);
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item is only consumed when a tag filter exists; otherwise it falls through to
        // the base handling.
        if (item.getItemId() == R.id.menu_contacts_catalog_filter) {
            if (getTagFilter() != null) {
                getTagFilter().showTagsMenu();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setRecyclerAdapter() {
        // Registers both row kinds that groupChildItems produces: GeneralCatalogItem with the
        // layout chosen by the actor, and TitleGeneralCatalogItem with the title layout. The local
        // variable shadows the field until it is assigned below.
        BaseCatalogRecyclerAdapter catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(
                GeneralCatalogItem.class,
                navigationActor.getChildrenViewType().getLayoutId());
        catalogRecyclerAdapter.addItemType(TitleGeneralCatalogItem.class, R.layout.partial_general_catalog_title_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        this.catalogRecyclerAdapter = catalogRecyclerAdapter;
        catalogRecyclerView.setAdapter(this.catalogRecyclerAdapter);

        // Each call adds another decoration; onCreateView calls this method once per created view.
        catalogRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        catalogRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        // The recycler and the view two levels above it get the same background. The cast requires
        // that grandparent to be a ViewGroup.
        this.catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                R.color.cca_background_color, null));
        ((ViewGroup) this.catalogRecyclerView.getParent().getParent()).setBackgroundColor(
                ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
    }

    /**
     * A header row that carries only a group title. It is built by groupChildItems and drawn with
     * the title layout registered in setRecyclerAdapter.
     */
    public static class TitleGeneralCatalogItem implements GeneralCatalogRecyclerViewItem {

        private String groupTitle;

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }
    }

    /**
     * Common type of the adapter rows. groupChildItems adds GeneralCatalogItem instances into a
     * list of this type, so GeneralCatalogItem must be a subtype of it.
     */
    public interface GeneralCatalogRecyclerViewItem {
    }

    public static class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private Context context;
        /**
         * Pixel height of the gap added above title rows, read from a dimension resource.
         */
        private int titleVerticalSpaceHeight;

        public SimpleDividerItemDecoration(@Nonnull Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.gca_items_line_divider);
            this.context = context;
            this.titleVerticalSpaceHeight = context.getResources().getDimensionPixelSize(R.dimen.gca_title_topMargin);
        }

        /**
         * Adds the top gap to a title row that is not at adapter position 0. The gap is skipped
         * when the row above shows a tag indicator whose ColorDrawable has a non-zero color. If
         * the row above isn't laid out, findViewByPosition returns null and no gap is added.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (view.getId() == R.id.relative_general_catalog_title_item &&
                    parent.getChildAdapterPosition(view) != 0) {
                View prevView = parent.getLayoutManager().findViewByPosition(parent.getChildAdapterPosition(view) - 1);
                if (prevView != null) {
                    View indicatorView = prevView.findViewById(R.id.view_tag_indicator);

                    if (indicatorView == null || indicatorView.getBackground() == null || !(indicatorView.getBackground() instanceof ColorDrawable) || ((ColorDrawable )indicatorView.getBackground()).getColor() == 0) {
                        outRect.top = this.titleVerticalSpaceHeight;
                    }
                }
            }
        }

        /**
         * Draws a divider above each visible child except the first, ending at the child's top
         * edge. For example, a child top of 300 with a bottom margin of 0 and a divider height of
         * 2 gives bounds from 298 to 300. The right edge is the parent width minus its right
         * padding.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = 0;
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();

            for (int i = 1; i < childCount; i++) {
                final View currentView = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) currentView.getLayoutParams();
                int top = currentView.getTop() + params.bottomMargin - mDivider.getIntrinsicHeight();
                int bottom = top + mDivider.getIntrinsicHeight();

                // Title, image and logo rows get a divider starting at x = 0.
                if (currentView.getId() == R.id.relative_general_catalog_title_item ||
                        currentView.getId() == R.id.relative_general_catalog_image_item ||
                        currentView.getId() == R.id.relative_general_catalog_logo_item) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                } else {
                    View indicatorView = currentView.findViewById(R.id.view_tag_indicator);
                    // Rows with a non-zero colored tag indicator also get a divider starting at x
                    // = 0.
                    if (indicatorView != null && indicatorView.getBackground() != null && indicatorView.getBackground() instanceof ColorDrawable && ((ColorDrawable) indicatorView.getBackground()).getColor() != 0) {
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                    } else {
                        // Other rows get a divider indented to their text block. Rows without a
                        // text block get no divider.
                        View view = currentView.findViewById(R.id.relative_text_block);
                        if (view != null) {
                            // разделитель с отступом от левого края текстового блока, кроме элемента сразу после заголовка
                            if (parent.getChildAt(i - 1) != null &&
                                    parent.getChildAt(i - 1).getId() == R.id.relative_general_catalog_title_item) {
                                continue;
                            }
                            // getLeft() is relative to the text block's parent, so the indent
                            // equals the block's offset inside its row.
                            mDivider.setBounds(view.getLeft(), top, right, bottom);
                            mDivider.draw(c);
                        }
                    }

                }
            }
        }
    }
}
