// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the playback controls: a play / pause button over the video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Only a play/pause button, with no seek bar, position or skip buttons as in ExoPlayer's control
 * view, and it never hides itself after a timeout.
 */
public class PlaybackControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final ImageButton playPauseButton;
    private SimpleExoPlayer player;

    public PlaybackControlView(Context context) {
        super(context);
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackground(null);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    updatePlayPauseButton();
                }
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        updatePlayPauseButton();
    }

    void updatePlayPauseButton() {
        playPauseButton.setImageResource(player != null && player.getPlayWhenReady() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
