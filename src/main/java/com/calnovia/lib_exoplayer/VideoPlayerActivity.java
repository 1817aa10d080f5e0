/*
 * Plays one video named by the path extra in a VideoView while keeping the screen on. onCreate
 * wires the listeners and sets the URI, and onPrepared hides the overlays, seeks to resumePosition
 * and starts. onPause records the position in resumePosition, onResume seeks back to it and plays,
 * and onSaveInstanceState carries it across recreation. The fields prepared and resumePosition are
 * the state these callbacks and the player listeners share.
 */
package com.calnovia.lib_exoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.calnovia.bdcard.R;

import java.io.File;

/**
 * Full-screen player for one video, a local file path or a URL, on the platform VideoView with
 * its MediaController. Playback starts once the video is prepared and goes on from the same
 * position after the screen was paused or recreated.
 */
public class VideoPlayerActivity extends Activity {
    /**
     * Intent extra key that start() writes and onCreate reads.
     */
    private static final String EXTRA_PATH = "path";
    /**
     * Bundle key that carries resumePosition across recreation.
     */
    private static final String STATE_POSITION = "position";

    private VideoView videoView;
    private ProgressBar loading;
    private TextView error;
    private MediaController controller;
    /**
     * Set by onPrepared; until then onPause and onResume leave the player alone, as position and
     * duration are not valid yet.
     */
    private boolean prepared;
    /**
     * Milliseconds to resume from; 0 means from the start and is set on completion or when paused
     * at the very end.
     */
    private int resumePosition;

    public static void start(Context context, String path) {
        Intent starter = new Intent(context, VideoPlayerActivity.class);
        starter.putExtra(EXTRA_PATH, path);
        // A non-activity context such as the application has no task to start into, so NEW_TASK is
        // needed or startActivity throws.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.video_view);
        loading = findViewById(R.id.video_loading);
        error = findViewById(R.id.video_error);
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Null or empty path: nothing to play, so the screen closes; the early return skips the
        // listener setup, which is why onResume and onPause check prepared.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, R.string.video_player_no_path, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Position recorded before recreation; onPrepared seeks there once the video is ready.
        if (savedInstanceState != null) {
            resumePosition = savedInstanceState.getInt(STATE_POSITION, 0);
        }

        controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Also called again when the surface comes back after a pause.
                prepared = true;
                loading.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
                // At 0 no seek is made, so a first start simply plays from the beginning.
                if (resumePosition > 0) {
                    videoView.seekTo(resumePosition);
                }
                videoView.start();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loading.setVisibility(View.GONE);
                }
                // Returning false leaves the event unconsumed; the listener only toggles the
                // loading indicator.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Played to the end: the controls stay up, their play button starts it again.
                resumePosition = 0;
                if (controller != null) {
                    controller.show(0);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        loading.setVisibility(View.VISIBLE);
        // The loading indicator stays until onPrepared, BUFFERING_END or the first rendered frame
        // hides it.
        videoView.setVideoURI(toUri(path));
    }

    /**
     * URLs and content/file/resource URIs are used as they are; anything else is a file path.
     */
    private static Uri toUri(String path) {
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Seeks again because the surface may have been torn down while in the background; not
        // prepared means nothing to resume yet.
        if (prepared && videoView != null) {
            videoView.seekTo(resumePosition);
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (prepared && videoView != null) {
            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            // played to the end: start from the beginning next time
            resumePosition = duration > 0 && position >= duration ? 0 : position;
            videoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever onPause last recorded, or the restored value if the video was never
        // prepared.
        outState.putInt(STATE_POSITION, resumePosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // The controller shows in its own popup window; hiding it first keeps that window from
            // staying attached to the finishing activity.
            controller.hide();
        }
        if (videoView != null) {
            // Releases the player; also reached when the video never got prepared.
            videoView.stopPlayback();
        }
    }
}
