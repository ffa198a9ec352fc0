/*
 * Holds the chat's rows as one flat list that setRows replaces whole. Each row's class and sender
 * pick its view type: a message whose user id equals userId is outgoing, any other message is
 * incoming, and every other row is a header. Every row is also bound with the adapter itself, so
 * layouts can call onClick, which forwards the action and message to the closure given at
 * construction.
 */
package com.garnetec.core.mvna.actorviews.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a chat: day headers (item_header_message, "header"), the user's own messages
 * (item_outgoing_message, "message") and other members' messages (item_incoming_message,
 * "message" with this adapter as "adapter"); taps on a message are handed to the chat through the
 * click closure.
 */
public class MessengerChatAdapter extends RecyclerView.Adapter<BaseCatalogRecyclerAdapter.BindingViewHolder> {
    /**
     * The actions a message layout passes to onClick.
     */
    public enum OnClickAction {
        OPEN_USER_PROFILE,
        OPEN_CONTEXT_MENU
    }

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int OUTGOING_VIEW_TYPE = 1;
    private static final int INCOMING_VIEW_TYPE = 2;

    /**
     * Mixes header texts and IncomingMessageItem rows in display order.
     */
    private final List<Object> rows = new ArrayList<>();
    private final int userId;
    private final ExecuteWithParamsOnViewClosure<OnClickAction, IncomingMessageItem> onClickClosure;

    /**
     * @param userId the user whose messages are shown as outgoing.
     */
    public MessengerChatAdapter(int userId, ExecuteWithParamsOnViewClosure<OnClickAction, IncomingMessageItem> onClickClosure) {
        this.userId = userId;
        this.onClickClosure = onClickClosure;
    }

    /**
     * Replaces the rows: header texts (String) and messages (IncomingMessageItem).
     */
    public void setRows(List<Object> newRows) {
        rows.clear();
        rows.addAll(newRows);
        // The whole list is redrawn at once, with no per-row animations.
        notifyDataSetChanged();
    }

    public void onClick(OnClickAction action, IncomingMessageItem message) {
        onClickClosure.execute(action, message);
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof IncomingMessageItem) {
            return ((IncomingMessageItem) row).getUserId() == userId ? OUTGOING_VIEW_TYPE : INCOMING_VIEW_TYPE;
        }
        // Any row that is not a message, not only a String, is treated as a header.
        return HEADER_VIEW_TYPE;
    }

    @NonNull
    @Override
    public BaseCatalogRecyclerAdapter.BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout choice mirrors getItemViewType; any type other than header or outgoing gets
        // the incoming layout.
        int layoutId = viewType == HEADER_VIEW_TYPE ? R.layout.item_header_message : viewType == OUTGOING_VIEW_TYPE ? R.layout.item_outgoing_message : R.layout.item_incoming_message;
        return new BaseCatalogRecyclerAdapter.BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCatalogRecyclerAdapter.BindingViewHolder holder, int position) {
        // Headers are bound as "header", and both outgoing and incoming messages as "message".
        holder.binding.setVariable(getItemViewType(position) == HEADER_VIEW_TYPE ? BR.header : BR.message, rows.get(position));
        // The adapter is set on every row, headers and outgoing messages included.
        holder.binding.setVariable(BR.adapter, this);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
