package com.garnetec.core.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.schibsted.spain.parallaxlayerlayout.ParallaxLayerLayout;

/**
 * A ParallaxLayerLayout that takes translations from the sensor thread without touching its views
 * there: the latest one is kept and applied on the UI thread at each frame while the queue
 * handler runs (started and stopped with the screen).
 */
public class FixedParallaxLayerLayout extends ParallaxLayerLayout {

    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private float[] pendingTranslations;
    private final Runnable applyTranslations = new Runnable() {
        @Override
        public void run() {
            float[] translations;
            synchronized (FixedParallaxLayerLayout.this) {
                translations = pendingTranslations;
                pendingTranslations = null;
            }
            if (translations != null) {
                FixedParallaxLayerLayout.super.updateTranslations(translations);
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public FixedParallaxLayerLayout(Context context) {
        super(context);
    }

    public FixedParallaxLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void updateTranslations(float[] translations) {
        pendingTranslations = translations;
    }

    public void startQueueHandler() {
        handler.removeCallbacks(applyTranslations);
        handler.post(applyTranslations);
    }

    public void stopQueueHandler() {
        handler.removeCallbacks(applyTranslations);
    }
}
