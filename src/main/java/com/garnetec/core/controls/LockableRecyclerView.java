/*
 * Gates the list's own touch handling with one flag and keeps nested scrolling in step with it, so
 * neither this list nor a scrolling parent moves when the user drags while scrolling is disabled.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that ignores the user's drags while scrolling is disabled; taps still reach its
 * items.
 */
public class LockableRecyclerView extends RecyclerView {

    private boolean scrollingEnabled = true;

    public LockableRecyclerView(Context context) {
        super(context);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
        // Turning nested scrolling off with the flag keeps a scrolling parent from being driven
        // through this list.
        setNestedScrollingEnabled(scrollingEnabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, only ACTION_MOVE is dropped; DOWN and UP still reach super, so an item
        // can still be tapped.
        return scrollingEnabled ? super.onTouchEvent(event) : event.getAction() != MotionEvent.ACTION_MOVE && super.onTouchEvent(event);
    }
}
