/*
 * Produces thumbnail bitmaps from local or remote videos and opens videos in the player screen.
 * Frames are decoded on a shared pool of three worker threads. Each result, a bitmap or null on
 * failure, is handed back through VideoFrameCaptureCallback on the main thread. Remote URLs are
 * first downloaded into VIDEO_CACHE_PATH under a name built by getFileName. getNetVideoFrame and
 * playVideo both look for that same cached file, so a video fetched once for its thumbnail is
 * later played from disk.
 */
package com.calnovia.bdcard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calnovia.lib_exoplayer.VideoPlayerActivity;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoFrameCapture {
    private static final String PREFIX_VIDEO = "video/";
    /**
     * Bound to the main looper so callbacks may touch views directly.
     */
    static Handler mainLooperHandler = new Handler(Looper.getMainLooper());
    /**
     * At most three frames are extracted at once; further requests wait in the pool's queue.
     */
    static final ExecutorService ecutorService = Executors.newFixedThreadPool(3);
    static String VIDEO_CACHE_PATH = "";
    static {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            VIDEO_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/iwhere/cache/video";
        } else {
            VIDEO_CACHE_PATH = Environment.getDownloadCacheDirectory() + "/iwhere/cache/video";
        }
    }

    public static void getVideoFrame(final String videoPath, final int frame, final VideoFrameCaptureCallback callback) {
        ecutorService.execute(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    mediaMetadataRetriever.setDataSource(videoPath);
                    // The frame value is passed to the retriever as a time in microseconds; a
                    // negative value lets the retriever pick a representative frame itself.
                    if (frame >= 0) {
                        bitmap = mediaMetadataRetriever.getFrameAtTime(frame);
                    } else {
                        bitmap = mediaMetadataRetriever.getFrameAtTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception ex) {
                        // a failing release is ignored
                    }
                }
                // The anonymous Runnable can only capture a final or effectively final variable,
                // and bitmap is reassigned above.
                final Bitmap returnBm = bitmap;
                mainLooperHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFrameGet(returnBm);
                    }
                });
            }
        });
    }

    /**
     * A file already in the cache is decoded directly; otherwise the video is downloaded to that
     * exact path and decoded once the download reports success.
     */
    public static void getNetVideoFrame(String videoUrl, final int frame, final VideoFrameCaptureCallback callback) {
        final String fileName = getFileName(videoUrl);
        final String filePath = VIDEO_CACHE_PATH + "/" + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            getVideoFrame(filePath, frame, callback);
        } else {
            RetrofitDownLoader.startDownload(videoUrl, VIDEO_CACHE_PATH, fileName, new RetrofitDownLoader.DownLoadCallBack() {
                @Override
                public void onLoadProgress(long progress, long total) {

                }

                @Override
                public void onLoadSuccess() {
                    getVideoFrame(filePath, frame, callback);
                }

                @Override
                public void onLoadFail() {
                    // Reports a failed download as a null frame, on the main thread like
                    // getVideoFrame, since the downloader calls this from its worker thread.
                    mainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFrameGet(null);
                        }
                    });
                }
            });
        }

    }

    /**
     * Paths starting with "http" (https included) go through the download cache; anything else is
     * read as a local file. A failed extraction passes null, which clears the image.
     */
    public static void loadVideoFrameInfoImageView(final ImageView imageView, String videoPath, int frame) {
        VideoFrameCaptureCallback captureCallback = new VideoFrameCaptureCallback() {
            @Override
            public void onFrameGet(Bitmap result) {
                imageView.setImageBitmap(result);
            }
        };
        if (videoPath.startsWith("http")) {
            getNetVideoFrame(videoPath, frame, captureCallback);
        } else {
            getVideoFrame(videoPath, frame, captureCallback);
        }
    }

    /**
     * Uses the cached copy of a remote video when one exists, otherwise hands the original URL or
     * path to the player unchanged; nothing is downloaded here.
     */
    public static void playVideo(Context context, String videoPath) {
        String videoPathPlay = videoPath;
        if (videoPath.startsWith("http")) {
            final String fileName = getFileName(videoPath);
            final String path = VIDEO_CACHE_PATH + "/" + fileName;
            File file = new File(path);
            if (file.exists()) {
                videoPathPlay = path;
            }
        }
        VideoPlayerActivity.start(context, videoPathPlay);

    }

    private static String getFileName(String videoUrl) {
        String extra = "mp4";
        int lastIndex = videoUrl.lastIndexOf(".");
        if (lastIndex <= videoUrl.lastIndexOf("/") || lastIndex > videoUrl.length()) {
            lastIndex = -1;
        }
        if (lastIndex > 0) {
            extra = videoUrl.substring(lastIndex + 1, videoUrl.length());
        }
        final String fileName = MD5Utils.md5(videoUrl) + "." + extra;
        return fileName;
    }

    /**
     * 得到一个文件的ContentType（文件的MIME类型），例如xx.zip MIME类型是 application/zip
     */
    private static String getMimeType(String fileName) {
        String type;
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        type = fileNameMap.getContentTypeFor(fileName);
        return type;
    }

    /**
     * Judged by extension only, through the JDK's file-name-to-MIME table; empty names and unknown
     * extensions give false.
     */
    public static boolean isVideoFile(String fileName) {
        boolean isVideo = false;
        if (!TextUtils.isEmpty(fileName)) {
            final String mimeType = getMimeType(fileName);
            isVideo = !TextUtils.isEmpty(mimeType) && mimeType.contains(PREFIX_VIDEO);
        }
        return isVideo;
    }

    public interface VideoFrameCaptureCallback {
        void onFrameGet(Bitmap result);
    }
}
