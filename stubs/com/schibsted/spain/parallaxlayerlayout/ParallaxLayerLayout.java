// Stand-in for the parallax-layer-layout library's ParallaxLayerLayout (not available here): a
// FrameLayout whose layers (children) are offset by the translations its updater feeds it.
package com.schibsted.spain.parallaxlayerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Each translation is in -1..1 per axis; the front child moves by up to MAX_OFFSET_DP, the
 * layers behind it by proportionally less, the back one least.
 */
public class ParallaxLayerLayout extends FrameLayout {

    private static final float MAX_OFFSET_DP = 10;

    public ParallaxLayerLayout(Context context) {
        super(context);
    }

    public ParallaxLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the updater feed this layout.
     */
    public void setTranslationUpdater(SensorTranslationUpdater translationUpdater) {
        translationUpdater.subscribe(this);
    }

    /**
     * Offsets the layers by {x, y}.
     */
    public void updateTranslations(float[] translations) {
        float maxOffset = MAX_OFFSET_DP * getResources().getDisplayMetrics().density;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            float depth = (i + 1f) / count;
            getChildAt(i).setTranslationX(translations[0] * maxOffset * depth);
            getChildAt(i).setTranslationY(translations[1] * maxOffset * depth);
        }
    }
}
