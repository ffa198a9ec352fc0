// Stand-in for the old ExoPlayer API that VideoPlayerActorView uses (no version with that API is
// served here): the player, which plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Prepares the source's URI in a MediaPlayer (sending the source's user agent), plays it once
 * prepared while playWhenReady is set, and reports each state change to the listeners. A media
 * the platform cannot read (unsupported or malformed) and failed loads go to the source's
 * listener; other failures are player errors.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaSource source;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // After the media has ended, setting playWhenReady to true restarts the MediaPlayer from
        // the beginning and goes back to READY, whereas ExoPlayer stays ENDED until a seek.
        if (mediaPlayer != null && (state == STATE_READY || state == STATE_ENDED)) {
            if (playWhenReady) {
                mediaPlayer.start();
                setState(STATE_READY);
            } else {
                mediaPlayer.pause();
            }
        }
        // Listeners hear the state even when playWhenReady did not change, unlike ExoPlayer, which
        // tells them only of a change.
        notifyState();
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        source = mediaSource;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                setState(STATE_READY);
                setPlayWhenReady(playWhenReady);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                setState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                setState(STATE_IDLE);
                // Unreadable media and load failures reach only the source's listener and never
                // onPlayerError, whereas ExoPlayer also reports a source error to the player
                // listeners.
                if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    source.reportLoadError(new UnrecognizedInputFormatException("Unsupported media (" + what + ", " + extra + ")", source.getUri()));
                } else if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    source.reportLoadError(new IOException("Media load failed (" + what + ", " + extra + ")"));
                } else {
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(new ExoPlaybackException("Playback failed (" + what + ", " + extra + ")"));
                    }
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(context, source.getUri(), Collections.singletonMap("User-Agent", source.getDataSourceFactory().getUserAgent()));
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            setState(STATE_IDLE);
            source.reportLoadError(e);
        }
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            setState(STATE_IDLE);
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
