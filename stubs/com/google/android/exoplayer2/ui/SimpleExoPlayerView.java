// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the player view: the video surface with the controls, shown and hidden by a tap.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final PlaybackControlView controller;
    private SimpleExoPlayer player;
    private PlaybackControlView.VisibilityListener visibilityListener;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // The surface fills the whole view, so the video is stretched to it, whereas ExoPlayer's
        // view keeps the video's aspect ratio.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlaybackControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusable(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setVideoSurfaceHolder(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setVideoSurfaceHolder(null);
                }
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        controller.setPlayer(player);
        Surface surface = surfaceView.getHolder().getSurface();
        if (player != null && surface != null && surface.isValid()) {
            player.setVideoSurfaceHolder(surfaceView.getHolder());
        }
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * A tap shows the controls when hidden and hides them when shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles on every finger lift and consumes every touch even with no player set, whereas
        // ExoPlayer's view ignores touches while it has no player.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            controller.updatePlayPauseButton();
            controller.setVisibility(controller.getVisibility() == VISIBLE ? GONE : VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(controller.getVisibility());
            }
        }
        return true;
    }
}
