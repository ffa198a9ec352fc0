package com.garnetec.core.mvna.actorviews;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.navigationactors.VideoCatalogActor;

/**
 * Shows the video catalog as a list of video cards; a tap on a card opens its player.
 */
public class VideoCatalogActorView extends BaseCatalogActorView<VideoCatalogItem, VideoCatalogActor> {

    @Override
    protected void setRecyclerAdapter() {
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(VideoCatalogItem.class, R.layout.partial_video_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }
}
