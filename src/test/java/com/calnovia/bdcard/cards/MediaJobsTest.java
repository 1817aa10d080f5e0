/*
 * Exercises the card media paths under Robolectric with native graphics. The first test makes the
 * upload dialog fail against an unreachable proxy, checks its progress text and retry row, then
 * retries and checks that the stored image is smaller than its source. The second builds a video
 * row whose thumbnail comes from a frame registered for the cached download path, and whose tap
 * plays that cached file. The third checks that the photo-taking screen returns the capture path.
 * Each test first logs in with its own number, and waitUntil polls for answers that arrive in the
 * background.
 */
package com.calnovia.bdcard.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.PhotoBase;
import com.calnovia.bdcard.cards.activity.PerCardCreateActivity;
import com.calnovia.bdcard.cards.activity.PhotosListActivity;
import com.calnovia.bdcard.cards.activity.TakePhotoActivity;
import com.calnovia.bdcard.cards.views.UploadUrlDialog;
import com.calnovia.bdcard.utils.AppPhoneMgr;
import com.calnovia.bdcard.utils.MD5Utils;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.lib_exoplayer.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static com.calnovia.bdcard.cards.CardScreens.follow;
import static com.calnovia.bdcard.cards.CardScreens.open;
import static com.calnovia.bdcard.cards.CardScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upload with compression, progress and retry; video thumbnail, player and taking a photo.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest extends AppTestBase {

    @Test
    public void uploadCompressesRetriesAndHandsBackLoadableUrls() throws Exception {
        loginAs("13800000041");
        // A 3264x2448 source is large enough that the stored copy's smaller width and height show
        // that compression took place.
        File photo = CardScreens.dcimPhoto("IMG_big.jpg", 3264, 2448);
        PerCardCreateActivity host = open(Robolectric.buildActivity(PerCardCreateActivity.class));
        // One-element array so the anonymous callback can hand its map back to the test; it stays
        // null until uploadSuccess runs.
        final Map<String, String>[] urls = new Map[1];
        UploadUrlDialog dialog = new UploadUrlDialog(host, new UploadUrlDialog.SimpleIUploadCallback() {
            @Override
            public void uploadSuccess(Map<String, String> idUrlMap) {
                urls[0] = idUrlMap;
            }
        });

        // the upload host can't be reached: the dialog offers a retry
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port, and closing it straight away leaves a port that
        // refuses connections, so the upload through http.proxyPort fails.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            dialog.startUpload(Collections.singletonMap("photo", photo.getPath()));
            // Runs posted main-thread work so the dialog's progress text has been set before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            String progress = ((TextView) dialog.findViewById(R.id.tv_is_loading)).getText().toString();
            // With one file in the map, the counter must end with 1/1.
            assertTrue(progress, progress.endsWith("1/1"));
            waitUntil("retry offered", () -> dialog.findViewById(R.id.rl_loadRetry).isShown());
            // The failed attempt must not have called uploadSuccess.
            assertNull(urls[0]);
        } finally {
            // Restoring the port in finally keeps the retry, and any later test, on the working
            // proxy even if an assertion above fails.
            System.setProperty("http.proxyPort", port);
        }
        // The retry now runs with the proxy restored, so it ends with uploadSuccess filling the
        // map.
        tap(dialog.findViewById(R.id.tvRetry));
        waitUntil("uploaded", () -> urls[0] != null);
        String url = urls[0].get("photo");
        assertTrue(url, url.startsWith("http://qiniu.files.example/bdcard/"));

        // the URL loads (through the proxy to the storage), and holds the compressed image
        InputStream in = new URL(url).openStream();
        // Reading the URL back proves the storage kept a decodable image; both of its sides must
        // be below those of the 3264x2448 source.
        Bitmap stored = BitmapFactory.decodeStream(in);
        in.close();
        assertNotNull(stored);
        assertTrue(stored.getWidth() + "x" + stored.getHeight(), stored.getWidth() < 3264 && stored.getHeight() < 2448);
    }

    @Test
    public void videoThumbnailFromCacheAndPlayer() throws Exception {
        loginAs("13800000042");
        // uploadVideo puts a real object into the storage, so this URL can be downloaded.
        String url = "http://qiniu.files.example/bdcard/" + uploadVideo();
        // the frame the retriever finds in the downloaded cache file
        java.lang.reflect.Field dir = VideoFrameCapture.class.getDeclaredField("VIDEO_CACHE_PATH");
        dir.setAccessible(true);
        File cache = new File((String) dir.get(null), MD5Utils.md5(url) + ".mp4");
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(android.graphics.Color.RED);
        // A red 16x9 frame at time 1 for that path means the thumbnail matches only if the
        // retriever read the cached file.
        ShadowMediaMetadataRetriever.addFrame(cache.getPath(), 1, frame);

        // A single video entry passed as the photos extra gives a list with one row.
        PhotoBase video = new PhotoBase();
        video.setType(PhotoBase.TYPE_VIDEO);
        video.setUrl(url);
        ArrayList<PhotoBase> photos = new ArrayList<>();
        photos.add(video);
        PhotosListActivity list = open(Robolectric.buildActivity(PhotosListActivity.class,
                new Intent(app(), PhotosListActivity.class).putParcelableArrayListExtra("photos", photos)));
        final ImageView thumb = row((RecyclerView) list.findViewById(R.id.recyclerView), 0).findViewById(R.id.img);
        // sameAs compares pixels, so only the registered red frame ends the wait.
        waitUntil("thumbnail", () -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(frame));
        // The thumbnail must have come from a download that left the file in the cache.
        assertTrue(cache.getPath(), cache.isFile());

        // the player plays the cached copy once prepared
        tap(thumb);
        VideoPlayerActivity player = follow(VideoPlayerActivity.class);
        android.widget.VideoView view = player.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(view);
        assertTrue(shadow.getVideoURIString(), shadow.getVideoURIString().endsWith(cache.getName()));
        // Calling the prepared listener directly runs what the activity does once the video is
        // ready, which must start playback.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // a video missing from the storage gives no frame, answered on the main thread too
        final Thread[] answered = new Thread[1];
        // For a URL with no stored object the callback must still run, and it must run on the main
        // looper's thread.
        VideoFrameCapture.getNetVideoFrame("http://qiniu.files.example/bdcard/missing.mp4", 1,
                result -> answered[0] = Thread.currentThread());
        waitUntil("no frame", () -> answered[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), answered[0]);
    }

    @Test
    public void takePhotoReturnsTheCapturedPath() {
        loginAs("13800000043");
        TakePhotoActivity take = open(Robolectric.buildActivity(TakePhotoActivity.class));
        // Opening the screen starts the camera intent at once.
        Intent camera = shadowOf(app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK arrives with no data, so the returned path can only come from
        // AppPhoneMgr.photoUri; the screen must finish and pass it back under
        // RESULT_MAKEPHOTO_IMG_SRC.
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(take.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        assertEquals(AppPhoneMgr.photoUri.getPath(),
                shadowOf(take).getResultIntent().getStringExtra(TakePhotoActivity.RESULT_MAKEPHOTO_IMG_SRC));
    }

    /** A video put into the storage as the app uploads one; answers its key. */
    private String uploadVideo() throws Exception {
        File file = new File(app().getCacheDir(), "v.mp4");
        // A small non-empty file is enough for the upload to produce a key.
        java.nio.file.Files.write(file.toPath(), new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        final String[] url = new String[1];
        com.calnovia.bdcard.cards.been.photo.taking.UploadUtil.getInstance(app()).uploadVideo(file,
                new com.calnovia.bdcard.cards.been.photo.taking.UploadUtil.UploadCallBack() {
                    @Override
                    public void onUpload(double percent) {
                    }

                    @Override
                    public void onSuccess(String fileUrlKey) {
                        url[0] = fileUrlKey;
                    }

                    @Override
                    public void onFail() {
                        // On failure the key becomes empty rather than staying null, so the wait
                        // ends and the prefix assertion fails instead of timing out.
                        url[0] = "";
                    }
                });
        waitUntil("video stored", () -> url[0] != null);
        assertTrue(url[0].startsWith("http://qiniu.files.example/bdcard/"));
        // Only the key after the storage prefix is returned; the caller rebuilds the full URL.
        return url[0].substring("http://qiniu.files.example/bdcard/".length());
    }
}
