package com.garnetec.core.controls.comments;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * The scroll view of a page with comments below its content: the comments list inside it does
 * not scroll on its own and asks this view to bring a comment into sight.
 */
public class CommentsNestedScrollView extends NestedScrollView {

    public CommentsNestedScrollView(Context context) {
        super(context);
    }

    public CommentsNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls so that the descendant's top is at the top of this view.
     */
    public void scrollToDescendant(View descendant) {
        Rect bounds = new Rect();
        descendant.getDrawingRect(bounds);
        offsetDescendantRectToMyCoords(descendant, bounds);
        smoothScrollTo(0, bounds.top);
    }
}
