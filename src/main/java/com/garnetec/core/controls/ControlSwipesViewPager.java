package com.garnetec.core.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be switched by swiping only while swipes are enabled; pages are
 * always switched through setCurrentItem.
 */
public class ControlSwipesViewPager extends ViewPager {

    private boolean swipesEnabled = true;

    public ControlSwipesViewPager(Context context) {
        super(context);
    }

    public ControlSwipesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipesEnabled(boolean swipesEnabled) {
        this.swipesEnabled = swipesEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipesEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipesEnabled && super.onTouchEvent(event);
    }
}
