// Stand-in for mediapicker's GalleryFinal: picks media files from the device's storage in a plain
// picker screen (MediaPickerActivity) and hands the chosen ones to the caller's listener. Type 1
// pictures, 2 videos (MP4), 3 both. Capturing is a device (the camera): captureMedia opens the
// same screen as a stand-in camera whose shutter writes a blank photo (type 1) or a blank, empty
// MP4 recording (type 2) into the given folder and hands it on.
package com.hai.mediapicker.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.hai.mediapicker.activity.MediaPickerActivity;
import com.hai.mediapicker.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GalleryFinal {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_ALL = 3;

    public interface OnSelectMediaListener {
        void onSelected(ArrayList<Photo> photoArrayList);
    }

    public interface OnCaptureListener {
        void onSelected(Photo photo);
    }

    private static OnSelectMediaListener selectListener;
    private static OnCaptureListener captureListener;

    /** Opens the picker; at most maxSum files of the type can be chosen. */
    public static void selectMedias(Context context, int type, int maxSum, OnSelectMediaListener listener) {
        selectListener = listener;
        Intent intent = new Intent(context, MediaPickerActivity.class);
        intent.putExtra(MediaPickerActivity.EXTRA_MODE, MediaPickerActivity.MODE_SELECT);
        intent.putExtra(MediaPickerActivity.EXTRA_TYPE, type);
        intent.putExtra(MediaPickerActivity.EXTRA_MAX, Math.max(1, maxSum));
        start(context, intent);
    }

    /** Opens the stand-in camera: type 1 a photo, 2 a video, saved into the folder dir. */
    public static void captureMedia(Context context, int type, String dir, OnCaptureListener listener) {
        captureListener = listener;
        Intent intent = new Intent(context, MediaPickerActivity.class);
        intent.putExtra(MediaPickerActivity.EXTRA_MODE, MediaPickerActivity.MODE_CAPTURE);
        intent.putExtra(MediaPickerActivity.EXTRA_TYPE, type);
        intent.putExtra(MediaPickerActivity.EXTRA_DIR, dir);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by the picker screen with the chosen files. */
    public static void deliverSelection(ArrayList<Photo> photos) {
        OnSelectMediaListener listener = selectListener;
        selectListener = null;
        if (listener != null) listener.onSelected(photos);
    }

    /** Called by the stand-in camera with the file it wrote. */
    public static void deliverCapture(Photo photo) {
        OnCaptureListener listener = captureListener;
        captureListener = null;
        if (listener != null) listener.onSelected(photo);
    }

    /**
     * The media files of the type on the device, newest first: what MediaStore knows, and the
     * files under the external storage's DCIM, Pictures and Movies folders.
     */
    public static List<Photo> queryMedias(Context context, int type) {
        Map<String, Photo> found = new LinkedHashMap<>();
        if (type != TYPE_VIDEO) {
            queryStore(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type, found);
        }
        if (type != TYPE_IMAGE) {
            queryStore(context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, type, found);
        }
        String[] dirs = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES};
        for (String dir : dirs) {
            scanDir(Environment.getExternalStoragePublicDirectory(dir), type, found, 0);
        }
        List<Photo> result = new ArrayList<>(found.values());
        Collections.sort(result, new Comparator<Photo>() {
            @Override
            public int compare(Photo a, Photo b) {
                return Long.compare(b.getAddTime(), a.getAddTime());
            }
        });
        return result;
    }

    /** The MIME type for a file name, or null if it is not a picture or an MP4 video. */
    public static String mimeTypeOf(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".bmp")) return "image/bmp";
        if (lower.endsWith(".mp4")) return "video/mp4";
        return null;
    }

    private static boolean fits(String mime, int type) {
        if (mime == null) return false;
        boolean image = mime.startsWith("image/");
        // Only MP4 counts as video: the app tells videos by "mp4" in the MIME type.
        boolean video = mime.equals("video/mp4");
        return (image && type != TYPE_VIDEO) || (video && type != TYPE_IMAGE);
    }

    @SuppressWarnings("deprecation")
    private static void queryStore(ContentResolver resolver, Uri uri, int type, Map<String, Photo> found) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, null);
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                String mime = cursor.getString(2);
                if (path == null || found.containsKey(path)) continue;
                if (mime == null) mime = mimeTypeOf(path);
                if (!fits(mime, type) || !new File(path).isFile()) continue;
                found.put(path, new Photo(cursor.getLong(0), path, mime, cursor.getLong(3), cursor.getLong(4) * 1000L));
            }
        } catch (RuntimeException e) {
            // No media provider (or no permission to read it): the folders are scanned instead.
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private static void scanDir(File dir, int type, Map<String, Photo> found, int depth) {
        if (dir == null || depth > 4) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) scanDir(file, type, found, depth + 1);
                continue;
            }
            String path = file.getAbsolutePath();
            String mime = mimeTypeOf(file.getName());
            if (found.containsKey(path) || !fits(mime, type) || file.length() == 0) continue;
            found.put(path, new Photo(0, path, mime, file.length(), file.lastModified()));
        }
    }
}
