package com.garnetec.core.mvna.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An item that fills the list that its layout holds.
 */
public interface RecyclerViewBinder {
    void bindRecyclerView(RecyclerView recyclerView);
}
