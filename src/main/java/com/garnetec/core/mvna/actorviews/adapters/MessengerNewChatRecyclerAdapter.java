package com.garnetec.core.mvna.actorviews.adapters;

import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.delegates.CommonCatalogAdapterDelegate;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;

import java.util.LinkedList;
import java.util.List;

/**
 * The contacts to start a chat with, headed, while no search is running, by rows that create a
 * group chat and a channel where the messenger allows them. The creation rows get the actor as
 * "itemParent".
 */
public class MessengerNewChatRecyclerAdapter extends BaseCatalogRecyclerAdapter<UserProfileItem, MessengerNewChatActor> {
    private enum CreateRoomRow {
        GROUP,
        CHANNEL
    }

    public MessengerNewChatRecyclerAdapter(Class<UserProfileItem> itemClass, int itemLayoutId) {
        super(itemClass, itemLayoutId);
        addDelegate(new CreateRoomRowDelegate(CreateRoomRow.GROUP, R.layout.partial_messenger_new_group_room_item));
        addDelegate(new CreateRoomRowDelegate(CreateRoomRow.CHANNEL, R.layout.partial_messenger_new_channel_room_item));
    }

    /**
     * The first page of contacts outside a search comes after the creation rows.
     */
    @Override
    public void addChildItems(List<?> childItems) {
        String searchString = getItemsParentModel().getSearchString();
        if (getItemCount() == 0 && (searchString == null || searchString.isEmpty())) {
            List<Object> rows = new LinkedList<>();
            if (MessengerManager.getInstance().isGroupsEnabled()) {
                rows.add(CreateRoomRow.GROUP);
            }
            if (MessengerManager.getInstance().isChannelsEnabled()) {
                rows.add(CreateRoomRow.CHANNEL);
            }
            rows.addAll(childItems);
            childItems = rows;
        }
        super.addChildItems(childItems);
    }

    private static class CreateRoomRowDelegate extends CommonCatalogAdapterDelegate {
        private final CreateRoomRow row;

        CreateRoomRowDelegate(CreateRoomRow row, int layoutId) {
            super(CreateRoomRow.class, layoutId);
            this.row = row;
        }

        @Override
        public boolean isForItem(Object item) {
            return item == row;
        }

        @Override
        public void bind(ViewDataBinding binding, Object item, Object itemsParentModel) {
            binding.setVariable(BR.itemParent, itemsParentModel);
        }
    }
}
