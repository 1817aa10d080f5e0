package com.calnovia.bdcard.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Hands work over to the phone's own apps (the camera).
 */
public class AppPhoneMgr {

    /**
     * file:// Uri of the photo the last camera request writes. Its getPath() is the photo's path
     * once the camera answers RESULT_OK (AppBaseActivity.getPhotoSelectResult reads it).
     */
    public static Uri photoUri;

    /**
     * Opens the camera app to take one photo, written to a new file under the app's pictures
     * folder (photoUri). The answer comes to activity.onActivityResult with requestCode.
     * frontCamera asks the camera to start with the front lens.
     */
    public static void toCameraActivity(Activity activity, int requestCode, boolean frontCamera) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File photo = new File(dir, name);
        photoUri = Uri.fromFile(photo);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(activity, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (frontCamera) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到相机应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Uri handed to the camera: a content Uri from the app's FileProvider
     * (authority "<package>.fileprovider") when one is declared, since other apps may not be
     * given file:// Uris from Android 7 on; otherwise the file Uri itself.
     */
    private static Uri outputUri(Activity activity, File photo) {
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        } catch (RuntimeException e) {
            return Uri.fromFile(photo);
        }
    }
}
