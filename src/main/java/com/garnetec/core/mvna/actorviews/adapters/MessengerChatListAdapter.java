/*
 * Keeps the rooms in one list with an optional loading row at its end; loadingItem marks that row.
 * roomsCount leaves the loading row out, so appended rooms and the sort stay before it. Each
 * change edits the list first and then sends the matching notify call, so the positions
 * RecyclerView gets match the list.
 */
package com.garnetec.core.mvna.actorviews.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.messenger.dto.BaseMessengerRoomListItem;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rooms of the chat list, each bound to partial_messenger_chat_list_item as "item" with the
 * chat list actor as "itemParent", and a loading row (item_infinite_scroll) after them while more
 * rooms load.
 */
public class MessengerChatListAdapter extends RecyclerView.Adapter<BaseCatalogRecyclerAdapter.BindingViewHolder> {
    private static final int ROOM_VIEW_TYPE = 0;
    private static final int LOADING_VIEW_TYPE = 1;

    private final List<BaseMessengerRoomListItem> items = new ArrayList<>();
    private final MessengerChatListActor navigationActor;
    /**
     * Non-null only while the loading row is shown; it is found by identity.
     */
    private BaseMessengerRoomListItem loadingItem;

    public MessengerChatListAdapter(List<MessengerRoom> rooms, MessengerChatListActor navigationActor) {
        this.navigationActor = navigationActor;
        items.addAll(rooms);
    }

    /**
     * The rows, the loading row included.
     */
    public List<BaseMessengerRoomListItem> getItems() {
        // Changes made to the returned list send no notify calls.
        return items;
    }

    /**
     * Appends the rooms before the loading row.
     */
    public void addItems(List<MessengerRoom> rooms) {
        // With 5 rooms and the loading row shown, the position is 5, so new rooms go at 5 and
        // later and the loading row moves after them.
        int position = roomsCount();
        items.addAll(position, rooms);
        notifyItemRangeInserted(position, rooms.size());
    }

    public void addItem(MessengerRoom room) {
        addItems(Collections.singletonList(room));
    }

    public void addToTopPosition(MessengerRoom room) {
        items.add(0, room);
        notifyItemInserted(0);
    }

    /**
     * Moves a room of the list to the top and redraws it.
     */
    public void moveToTopPosition(MessengerRoom room) {
        // indexOf uses equals; a room that is not found gives -1 and is not added, but row 0 is
        // still redrawn.
        int position = items.indexOf(room);
        if (position > 0) {
            items.remove(position);
            items.add(0, room);
            notifyItemMoved(position, 0);
        }
        // Runs even when the room was already at the top, so its changed content is rebound.
        notifyItemChanged(0);
    }

    public void removeItem(int position) {
        // The position is a list position, with the loading row counted.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearChildItems() {
        items.clear();
        // Clearing loadingItem lets a later showLoading(true) add a fresh row.
        loadingItem = null;
        notifyDataSetChanged();
    }

    /**
     * Orders the rooms newest first by their last message, else their creation; the loading row
     * stays last.
     */
    public void sortItems() {
        // The sort covers only the sublist before the loading row, so the casts meet only the
        // rooms the add methods put in; comparing rhs to lhs orders the dates newest first.
        Collections.sort(items.subList(0, roomsCount()), new Comparator<BaseMessengerRoomListItem>() {
            @Override
            public int compare(BaseMessengerRoomListItem lhs, BaseMessengerRoomListItem rhs) {
                return ((MessengerRoom) rhs).getLastMessageDateOrRoomCreateDate().compareTo(((MessengerRoom) lhs).getLastMessageDateOrRoomCreateDate());
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the loading row after the rooms.
     */
    public void showLoading(boolean show) {
        // Showing while shown, or hiding while hidden, changes nothing.
        if (show && loadingItem == null) {
            loadingItem = new BaseMessengerRoomListItem();
            items.add(loadingItem);
            notifyItemInserted(items.size() - 1);
        } else if (!show && loadingItem != null) {
            int position = items.indexOf(loadingItem);
            items.remove(position);
            loadingItem = null;
            notifyItemRemoved(position);
        }
    }

    private int roomsCount() {
        return loadingItem != null ? items.size() - 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact loading object counts as the loading row, by identity.
        return items.get(position) == loadingItem ? LOADING_VIEW_TYPE : ROOM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public BaseCatalogRecyclerAdapter.BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == LOADING_VIEW_TYPE ? R.layout.item_infinite_scroll : R.layout.partial_messenger_chat_list_item;
        return new BaseCatalogRecyclerAdapter.BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCatalogRecyclerAdapter.BindingViewHolder holder, int position) {
        // The loading row's layout has no variables to bind.
        if (getItemViewType(position) == ROOM_VIEW_TYPE) {
            holder.binding.setVariable(BR.item, items.get(position));
            holder.binding.setVariable(BR.itemParent, navigationActor);
            holder.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
