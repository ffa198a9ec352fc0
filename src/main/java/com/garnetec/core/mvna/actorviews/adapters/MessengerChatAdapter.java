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
 * The messages of a chat, each bound to item_incoming_message as "message" with this adapter as
 * "adapter"; taps on a message are handed to the chat through the click closure.
 */
public class MessengerChatAdapter extends RecyclerView.Adapter<BaseCatalogRecyclerAdapter.BindingViewHolder> {
    public enum OnClickAction {
        OPEN_USER_PROFILE,
        OPEN_CONTEXT_MENU
    }

    private final List<IncomingMessageItem> messages = new ArrayList<>();
    private final ExecuteWithParamsOnViewClosure<OnClickAction, IncomingMessageItem> onClickClosure;

    public MessengerChatAdapter(ExecuteWithParamsOnViewClosure<OnClickAction, IncomingMessageItem> onClickClosure) {
        this.onClickClosure = onClickClosure;
    }

    public void addMessages(List<IncomingMessageItem> newMessages) {
        int position = messages.size();
        messages.addAll(newMessages);
        notifyItemRangeInserted(position, newMessages.size());
    }

    public void onClick(OnClickAction action, IncomingMessageItem message) {
        onClickClosure.execute(action, message);
    }

    @NonNull
    @Override
    public BaseCatalogRecyclerAdapter.BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseCatalogRecyclerAdapter.BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_incoming_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCatalogRecyclerAdapter.BindingViewHolder holder, int position) {
        holder.binding.setVariable(BR.message, messages.get(position));
        holder.binding.setVariable(BR.adapter, this);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
