/*
 * Shows a news catalog list by extending the generic catalog view with a news menu, a tinted
 * search icon, a tag filter button, item spacing and a callback that fills the list. The
 * constructor installs onNewstemsLoadedClosure as the base class's load callback. That callback
 * runs on the UI thread. It either appends an optional banner row plus the loaded news items, or
 * shows one placeholder: network error, no search results, empty favorites or no tag matches.
 * setRecyclerAdapter pairs the news item layout with a banner delegate, so both row kinds can sit
 * in one list.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.PorterDuff;
import android.graphics.Rect;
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.delegates.NewsBannersAdapterDelegate;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.ActorHasNewItemUtils;

import java.util.LinkedList;

import javax.annotation.Nullable;

public class NewsCatalogActorView extends BaseCatalogActorView<NewsCatalogItem, NewsCatalogActor> {

	private MenuItem filterMenuItem;	// handed to the tag filter

	public NewsCatalogActorView() {
		// Field initializers run before the constructor body, so onNewstemsLoadedClosure is
		// already non-null when it is handed to the base class here.
		onItemsLoadedClosure = onNewstemsLoadedClosure;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View viewRoot = super.onCreateView(inflater, container, savedInstanceState);

		// The same background color goes on the list and on its grandparent container. The cast
		// assumes super.onCreateView left the list at least two levels deep in a ViewGroup.
		catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.nca_background_color, null));
		((ViewGroup)catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.nca_background_color, null));

		return viewRoot;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The activity menu is stored before any branching, so the base class keeps a reference
		// even in dialog mode, where items go elsewhere.
		appbarMenu = menu;
		menu.clear();
		// In dialog mode the items are inflated into the internal toolbar instead. Rebinding menu
		// makes the findItem lookups below search the toolbar's menu.
		if (isDialogMode()) {
			// Clearing first keeps repeated calls from adding a second copy of each item.
			if (internalToolbar.getMenu() != null) {
				internalToolbar.getMenu().clear();
			}
			internalToolbar.inflateMenu(R.menu.menu_news_catalog);
			// Clicks on a standalone toolbar menu don't reach onOptionsItemSelected by themselves,
			// so they are forwarded here.
			internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener(){
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					return onOptionsItemSelected(item);
				}
			});
			menu = internalToolbar.getMenu();
		} else {
			inflater.inflate(R.menu.menu_news_catalog, menu);
		}

		// menu_news_catalog is expected to contain this item. findItem returns null otherwise, and
		// the calls below would throw.
		MenuItem searchItem = menu.findItem(R.id.menu_base_catalog_search);
		if (navigationActor.isSearchEnabled()) {
			Drawable searchIcon = searchItem.getIcon();
			if (searchIcon != null) {
				searchIcon.mutate();    // needed for tinting icons
				// SRC_IN keeps the icon's shape but replaces its color with the panel foreground
				// color.
				searchIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
			}
			searchItem.setVisible(true);
		} else {
			searchItem.setVisible(false);
		}

		// Stored even when tags are off. The filter only receives it when both conditions below
		// hold.
		filterMenuItem = menu.findItem(R.id.menu_news_catalog_filter);
		if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
			getTagFilter().setFilterMenuItem(filterMenuItem);
			getTagFilter().setFilterIconIndicator();
			getTagFilter().showTagsMenuButton();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The filter item consumes the click only when a tag filter exists. Otherwise it falls
		// through to the base handling like every other id.
		if (id == R.id.menu_news_catalog_filter && getTagFilter() != null) {
			getTagFilter().showTagsMenu();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setRecyclerAdapter() {
		// Ordinary rows inflate partial_news_catalog_item for NewsCatalogItem. The banner delegate
		// renders the banner tuple row that the load callback inserts.
		BaseCatalogRecyclerAdapter recyclerAdapter = new BaseCatalogRecyclerAdapter(NewsCatalogItem.class, R.layout.partial_news_catalog_item);
		recyclerAdapter.setItemsParentModel(navigationActor);
		recyclerAdapter.addDelegate(new NewsBannersAdapterDelegate(navigationActor));

		catalogRecyclerAdapter = recyclerAdapter;
		catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
		catalogRecyclerView.addItemDecoration(new NewsCatalogItemDecoration());
		// Declares that adapter changes never resize the RecyclerView itself, which lets it skip a
		// layout pass on updates.
		catalogRecyclerView.setHasFixedSize(true);
	}

	private class NewsCatalogItemDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Every row gets the bottom gap, including rows that are detached or not yet bound.
			outRect.bottom = getResources().getDimensionPixelSize(R.dimen.nca_items_marginBottom);
			int itemPosition = parent.getChildAdapterPosition(view);
			if (itemPosition == RecyclerView.NO_POSITION) {
				return;
			}
			// getAdapter is non-null here because this decoration is only added after setAdapter.
			int adapterViewType = parent.getAdapter().getItemViewType(itemPosition);
			// top margin only for a first item of view type 1
			if (itemPosition == 0 && adapterViewType == 1) {
				outRect.top = getResources().getDimensionPixelSize(R.dimen.nca_items_marginTop);
			}
		}
	}

	public static class NewsCatalogBannerItemDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Static, so it reaches resources through the item view rather than an outer fragment.
			// Each banner gets a right-hand gap.
			outRect.right = view.getResources().getDimensionPixelSize(R.dimen.nca_banner_item_marginRight);
		}
	}

	/**
	 * Receives each loaded page, or null. It decides between appending rows and picking one
	 * placeholder, checking the branches in order.
	 */
	protected ExecuteWithParamOnViewClosure<CollectionItems<NewsCatalogItem>> onNewstemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<NewsCatalogItem>>() {
		@Override
		public void execute(@Nullable final CollectionItems<NewsCatalogItem> collectionChildItems) {

			// Posted to the UI thread because every branch touches views.
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// The adapter is null until setRecyclerAdapter has run, so an early result is
					// dropped.
					if(catalogRecyclerAdapter == null){
						return;
					}

					// Tags are refreshed on every result, even an empty or failed one.
					setTagFilterTags();

					if(collectionChildItems != null
						&& collectionChildItems.getItems() != null
						&& collectionChildItems.getItems().size() > 0)
					{
						// On pull-to-refresh, old rows and view-show listeners are dropped first,
						// so the new page replaces the list instead of appending to it.
						if(swipeRefreshLayout.isRefreshing()){
							catalogRecyclerAdapter.clearChildItems();
							clearViewShowListeners();
						}
						// The banner row is only inserted into an empty adapter, meaning the first
						// page or a page right after a refresh clear. That keeps it at the top
						// exactly once.
						if(navigationActor.getBannerSchemaId() != null
								&& !navigationActor.getBannerSchemaId().isEmpty()
								&& navigationActor.getNewsBannerTuple() != null
								&& navigationActor.getNewsBannerTuple().getBannerItems() != null
								&& !navigationActor.getNewsBannerTuple().getBannerItems().isEmpty()
								&& catalogRecyclerAdapter.getItemCount() == 0){
							for (NewsBannerItem bannerItem : navigationActor.getNewsBannerTuple().getBannerItems()) {
								// Only banners whose deep link resolves to a target actor get a
								// listener that registers their view-show tracking.
								if(ActorHasNewItemUtils.getInstance().getTargetActor(bannerItem.getDeepLink()) != null) {
									bannerItem.setAddViewShowListener(new ExecuteWithParamOnViewClosure<ViewShowListener>() {
										@Override
										public void execute(@Nullable ViewShowListener param) {
											addViewShowListener(param);
										}
									});
								}
							}
							// The whole banner tuple becomes a single row, ahead of the news
							// items.
							catalogRecyclerAdapter.addChildItems(new LinkedList<DataBaseItem>() {{add(navigationActor.getNewsBannerTuple());}});
						}
						// Only the first item of each batch is marked as read.
						ActorHasNewItemUtils.getInstance().markActorItemAsRead(collectionChildItems.getItems().get(0));
						catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
						searchNotFoundFrame.setVisibility(View.GONE);
						notFoundTagsFrame.setVisibility(View.GONE);
						emptyFavoritesFrame.setVisibility(View.GONE);
						fallbackView.setVisibility(View.GONE);
						// A full page implies more may follow. For example, with a load count of
						// 20, a batch of 20 shows the loading footer and a batch of 13 hides it.
						if (navigationActor.isInfinityScrollEnabled()
							&& navigationActor.getLoadItemsCount() != null
							&& collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
							catalogRecyclerAdapter.showLoading(true);
						} else {
							catalogRecyclerAdapter.showLoading(false);
						}
					}
					else if (collectionChildItems != null
							&& collectionChildItems.isLoadError()
							&& catalogRecyclerAdapter.getItemCount() == 0)
					{
						// The error placeholder appears only when nothing is shown yet. A failed
						// later page with rows already present falls through to the final branch.
						catalogRecyclerAdapter.showLoading(false);
						getCurrentActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingProgressFrame.setVisibility(View.GONE);
							}
						});
						// Retry asks the actor to reload with both flags true and shows the
						// progress frame again.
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
					}
					else if (catalogRecyclerAdapter.getItemCount() == 0
						&& navigationActor.getSearchString() != null)
					{
						// An empty list during a search takes priority over the favorites and tag
						// placeholders.
						emptyFavoritesFrame.setVisibility(View.GONE);
						notFoundTagsFrame.setVisibility(View.GONE);
						fallbackView.setVisibility(View.GONE);
						searchNotFoundFrame.setVisibility(View.VISIBLE);
						searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(
							BaseCatalogActor.class
							, "NoResultsForRequest"
							, navigationActor.getSearchString()
						));
						catalogRecyclerAdapter.showLoading(false);
					}
					else if (catalogRecyclerAdapter.getItemCount() == 0
						&& navigationActor.isFavoritesOnly()
						&& (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0))
					{
						// Empty favorites are reported only when no filter tags are selected. With
						// tags selected, the next branch reports a tag miss instead.
						searchNotFoundFrame.setVisibility(View.GONE);
						notFoundTagsFrame.setVisibility(View.GONE);
						fallbackView.setVisibility(View.GONE);
						showEmptyFavoritesPlaceholder();
						catalogRecyclerAdapter.showLoading(false);
					}
					else if (catalogRecyclerAdapter.getItemCount() == 0
						&& navigationActor.getSelectedFilterTags() != null
						&& navigationActor.getSelectedFilterTags().size() > 0)
					{
						getCurrentActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								emptyFavoritesFrame.setVisibility(View.GONE);
								searchNotFoundFrame.setVisibility(View.GONE);
								fallbackView.setVisibility(View.GONE);
								// The "NoResults" text is formatted with the search string, which
								// may be null here.
								notFoundMessage.setText(navigationActor.getClassLocalizedString(
									BaseCatalogActor.class
									, "NoResults"
									, navigationActor.getSearchString()
								));
								notFoundTagsFrame.setVisibility(View.VISIBLE);
							}
						});

					}
					else {
						// Non-empty results from an earlier page with no new items land here and
						// just hide the footer.
						catalogRecyclerAdapter.showLoading(false);
					}

					// Reached after every branch, so the initial progress frame never stays
					// visible once a result arrives.
					loadingProgressFrame.setVisibility(View.GONE);

					// Ends the pull-to-refresh spinner whatever the outcome was.
					if (swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}
			});
		}
	};
}
