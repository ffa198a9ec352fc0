/*
 * Blocks only touch handling, so calls such as scrollTo or smoothScrollTo still move the content
 * while scrolling is disabled.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that ignores the user's drags while scrolling is disabled.
 */
public class LockableNestedScrollView extends NestedScrollView {

    private boolean scrollingEnabled = true;

    public LockableNestedScrollView(Context context) {
        super(context);
    }

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getScrollingEnabled() {
        return scrollingEnabled;
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting while disabled leaves every touch to the children, so they keep their
        // taps.
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this view does not consume the gesture, so no drag or fling
        // scrolls it.
        return scrollingEnabled && super.onTouchEvent(event);
    }
}
