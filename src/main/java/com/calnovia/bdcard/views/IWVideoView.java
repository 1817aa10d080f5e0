/*
 * A video tile that shows a thumbnail of its video and opens the separate full-screen player when
 * its play icon is tapped. setData stores the path, returns the embedded MediaPlayer to idle and
 * loads the thumbnail through VideoFrameCapture. The embedded player draws onto the TextureView's
 * surface, attached when the texture becomes available and detached when it is destroyed. state
 * mirrors the player with the STATE_ constants as start, pause, reset and the prepared listener
 * change it.
 */
package com.calnovia.bdcard.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.utils.Repeater;
import com.calnovia.bdcard.utils.VideoFrameCapture;

public class IWVideoView extends FrameLayout {
    private Repeater repeater;
    private MediaPlayer player;
    private TextureView textureView;
    private Surface surface;
    private ImageView playOrPauseIcon;
    private ProgressBar pb;
    private ImageView thumb;
    /**
     * Starts as STATE_UNKNOWN; written only by start, pause, reset and onPrepared.
     */
    private int state = -1;
    private String path;
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_PREPARE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;

    public IWVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public IWVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IWVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public IWVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        repeater = new Repeater();
        repeater.setRepeaterDelay(500);
        repeater.setRepeatListener(new Repeater.RepeatListener() {
            @Override
            public void onRepeat() {

            }
        });
        player = new MediaPlayer();
        player.setOnPreparedListener(onPreparedListener);
        player.setOnCompletionListener(onCompletionListener);
        player.setOnInfoListener(onInfoListener);
        player.setOnErrorListener(onErrorListener);
        player.setOnBufferingUpdateListener(onBufferingUpdateListener);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video, this);
        playOrPauseIcon = findViewById(R.id.playOrPause);
        thumb = findViewById(R.id.image);
        textureView = findViewById(R.id.texture);
        pb = findViewById(R.id.progressBar);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // Kept in a field so it can be released when the texture goes away.
                surface = new Surface(surfaceTexture);
                player.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            // Pauses a playing player, then detaches and resets it before the texture goes away
            // (pause is not allowed on a player never prepared). Returning true lets the
            // TextureView release the SurfaceTexture.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                surface.release();
                surface = null;
                if (state == STATE_PLAYING) {
                    pause();
                }
                player.setSurface(null);
                player.reset();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        playOrPauseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback goes to the separate player screen, not to the embedded player.
                VideoFrameCapture.playVideo(getContext(), path);
            }
        });
    }

    public int getState() {
        return state;
    }

    public void start() {
        player.start();
        // Set after the call, so a start that throws leaves the previous state in place.
        state = STATE_PLAYING;
    }

    public void pause() {
        player.pause();
        state = STATE_PAUSE;
    }

    public void reset() {
        // stop throws IllegalStateException in states such as idle, so any failure is ignored;
        // reset then returns the player to idle from any state.
        try {
            player.stop();
        } catch (Exception e) {
        }
        player.reset();
        state = STATE_UNKNOWN;
    }

    public void setData(String path) {
        this.path = path;
        reset();
        // The 1 is a time of one microsecond, so the thumbnail is the frame at the very start of
        // the video.
        VideoFrameCapture.loadVideoFrameInfoImageView(thumb, path, 1);
    }

    private void resizeVideo(int vWidth, int vHeight) {
    }

    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            state = STATE_READY;
            final int vWidth = player.getVideoWidth();
            final int vHeight = player.getVideoHeight();
            resizeVideo(vWidth, vHeight);
        }
    };
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (TextUtils.isEmpty(path)) {
                setData(path);
            } else {
                reset();
            }
        }
    };
    MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
            Log.i("IWVideoView", "onInfo " + i + " " + i1);
            // False means the event is not handled here; it is only logged.
            return false;
        }
    };
    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            Log.e("IWVideoView", "onError " + i + " " + i1);
            // True marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };
    MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Buffered percent is compared with the playback position as an integer percent of
            // duration. Example: at 30000 of 60000 ms cPercent is 50; a buffered 51 is within one
            // point, so the spinner shows, while 80 hides it, and 100 always hides it.
            final int cPercent = player.getCurrentPosition() * 100 / player.getDuration();
            if (state == STATE_PLAYING) {
                if (percent < 100 && percent - cPercent <= 1) {
                    showLoading(true);
                } else {
                    showLoading(false);
                }
            }
        }
    };

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no space in layout.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            pb.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.GONE);
        }
    }
}
