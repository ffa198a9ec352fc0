/*
 * Binds the news catalog row that stands for the actor's banner tuple, filling a nested horizontal
 * list with one entry per banner. Matching is by identity, so only the object the actor currently
 * returns from getNewsBannerTuple is taken by this delegate. Binding builds the inner list's
 * adapter once per row view, then replaces its rows each time, with the actor as every banner's
 * parent model.
 */
package com.garnetec.core.mvna.actorviews.adapters.delegates;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.mvna.actorviews.NewsCatalogActorView;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.NewsBannerListItem;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the actor's banner row of a news catalog: a card with a horizontal list of the banners.
 */
public class NewsBannersAdapterDelegate extends CommonCatalogAdapterDelegate {
    private final NewsCatalogActor navigationActor;

    public NewsBannersAdapterDelegate(NewsCatalogActor navigationActor) {
        // Object.class plays no part in matching, because isForItem is overridden and never checks
        // the class.
        super(Object.class, R.layout.partial_news_banner_catalog);
        this.navigationActor = navigationActor;
    }

    /**
     * Only the actor's current banner tuple is shown by this delegate.
     */
    @Override
    public boolean isForItem(Object item) {
        return item != null && item == navigationActor.getNewsBannerTuple();
    }

    @Override
    public void bind(ViewDataBinding binding, Object item, Object itemsParentModel) {
        // The row's itemParent is the actor, not the adapter's parent model, and no item variable
        // is set for this layout.
        binding.setVariable(BR.itemParent, navigationActor);
        RecyclerView bannersView = binding.getRoot().findViewById(R.id.recycler_news_banners_catalog_view);
        // An adapter already present means this row view is being bound again after recycling. The
        // layout manager, decoration and adapter are set only once, since adding the decoration
        // again would stack a second one.
        if (bannersView.getAdapter() == null) {
            bannersView.setLayoutManager(new LinearLayoutManager(bannersView.getContext(), RecyclerView.HORIZONTAL, false));
            bannersView.addItemDecoration(new NewsCatalogActorView.NewsCatalogBannerItemDecoration());
            BaseCatalogRecyclerAdapter<NewsBannerListItem, NewsCatalogActor> bannersAdapter =
                    new BaseCatalogRecyclerAdapter<>(NewsBannerListItem.class, R.layout.partial_news_banner_catalog_item);
            bannersAdapter.setItemsParentModel(navigationActor);
            bannersView.setAdapter(bannersAdapter);
        }
        List<NewsBannerListItem> banners = new ArrayList<>();
        for (NewsBannerItem bannerItem : navigationActor.getNewsBannerTuple().getBannerItems()) {
            banners.add(new NewsBannerListItem(bannerItem));
        }
        ((BaseCatalogRecyclerAdapter) bannersView.getAdapter()).setChildItems(banners);
    }
}
