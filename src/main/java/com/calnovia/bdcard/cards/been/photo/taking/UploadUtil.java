/*
 * Uploads local files to Qiniu cloud storage through one shared UploadManager. The upload* methods
 * build an object key from the stored uid and the current time, then upload asks the app server
 * for a token for that key and, when the server reports status 200, hands file, key and token to
 * the manager. Progress, success with a public URL, or failure reach the caller through
 * UploadCallBack from inside the Retrofit and SDK callbacks. Resumable chunk records are kept in a
 * directory on external storage when a FileRecorder can be created there.
 */
package com.calnovia.bdcard.cards.been.photo.taking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import com.google.gson.Gson;
import com.calnovia.authorize.JsonTools;
import com.calnovia.bdcard.cards.been.UploadTokenBeen;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.net.Api;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 维护一个上传类
 */
public class UploadUtil {
    /**
     * Created by the first getInstance call and kept for the process; the Context given then is
     * the one later uploads read preferences from.
     */
    private static UploadUtil util; // 上传类的维护，单例
    private UploadManager manager; // 真正的上传管理类
    private Context mContext;
    /**
     * Directory for chunk-upload records; the constructor creates it if it does not exist.
     */
    public static final String UPLOAD_RECORD = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/appdata/qiniu/temp/";
    /**
     * uploadVideo and uploadImg pass these as upload's type argument, while audio and generic
     * files pass an empty string.
     */
    public static final String TYPE_VIDEO = "1";
    public static final String TYPE_IMG = "2";

    private UploadUtil(Context context) {
        File r = new File(UPLOAD_RECORD);
        if (!r.exists()) {
            r.mkdirs();
        }
        // If FileRecorder cannot be created, recorder stays null and the manager is built without
        // resumable records.
        Recorder recorder = null;
        try {
            recorder = new FileRecorder(UPLOAD_RECORD);
        } catch (IOException e) {
            e.printStackTrace();
        }

        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // Record name is the object key, the separator _._ and the reversed absolute path,
                // so key bdcard/a.jpg for /sdcard/x.jpg gives bdcard/a.jpg_._gpj.x/dracds/.
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }

        };

        // init Configuration
        if (recorder != null) {
            Configuration cfg = new Configuration.Builder()
                    // recorder分片上传时，已上传片记录器
                    // keyGen分片上传时，为片记录文件的名字生成不重复的key
                    .recorder(recorder, keyGen).zone(Zone.zone1).build();
            manager = new UploadManager(cfg);
        } else {
            manager = new UploadManager(new Configuration.Builder()
                    .zone(Zone.zone1).build());
        }
        mContext = context;
    }

    /**
     * The context argument is used only when no instance exists yet; later contexts are ignored.
     */
    public static UploadUtil getInstance(Context context) {
        if (util == null) {
            util = new UploadUtil(context);
        }
        return util;
    }

    /**
     * 上传文件的回调
     */
    public interface UploadCallBack {
        void onUpload(double percent);

        void onSuccess(String fileUrlKey);

        void onFail();
    }

    /**
     * Builds bdcard/, year, month, then the MD5 of the uid followed by the millisecond time and a
     * random int; the random int can be negative, adding a minus sign to the key.
     */
    public static String getKey(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("authroize", Context.MODE_PRIVATE);
        // With no stored uid the literal uid is used, so every such device hashes the same value.
        String uid = preferences.getString("uid", "uid");
        long time = System.currentTimeMillis();// 当前时间毫秒
        Random r = new Random();
        String key = getMD5(uid) + String.valueOf(time) + r.nextInt();
        Time mTime = new Time("GMT+8");
        mTime.setToNow();
        int year = mTime.year;
        // Time.month is zero-based, so January appears as 0 in the path.
        int month = mTime.month;
        String root = "bdcard/";
        root = root + year + "/" + month + "/" + key;
        Log.e("yk", "videoupload key:" + root);
        return root;
    }

    public void uploadImg(File file, UploadCallBack callBack) {
        SharedPreferences preferences = mContext.getSharedPreferences("authroize", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "uid");
        long time = System.currentTimeMillis();// 当前时间毫秒
        // The name depends only on uid and millisecond: their concatenation is hashed to 32 hex
        // characters, so two image uploads in the same millisecond get the same key.
        String key = uid + String.valueOf(time);
        String root = "bdcard/";
        root = root + getMD5(key) + ".jpg";
        upload(file, root, TYPE_IMG, callBack);
    }

    public void uploadAudio(File file, UploadCallBack callBack) {
        SharedPreferences preferences = mContext.getSharedPreferences("authroize", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "uid");
        long time = System.currentTimeMillis();// 当前时间毫秒
        String key = uid + String.valueOf(time);
        String root = "bdcard/";
        root = root + getMD5(key) + ".mp3";
        upload(file, root, "", callBack);
    }

    public void uploadVideo(File file, UploadCallBack callBack) {
        SharedPreferences preferences = mContext.getSharedPreferences("authroize", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "uid");
        //上传视频
        long time = System.currentTimeMillis();// 当前时间毫秒
        String key = uid + String.valueOf(time);
        String root = "bdcard/";
        root = root + getMD5(key) + ".mp4";
        Log.e("yk", "videoupload key:" + root);
        upload(file, root, TYPE_VIDEO, callBack);
    }

    public void uploadFile(File file, UploadCallBack callBack) {
        SharedPreferences preferences = mContext.getSharedPreferences("authroize", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "uid");
        long time = System.currentTimeMillis();// 当前时间毫秒
        String key = uid + String.valueOf(time);
        // Unlike the other uploaders, the hash becomes a folder and the file keeps its own name,
        // for example bdcard/<hash>/report.pdf.
        String root = "bdcard/" + getMD5(key) + "/";
        root = root + file.getName();
        Log.e("yk", "videoupload key:" + root);
        upload(file, root, "", callBack);
    }


    public void upload(final File file, final String key, String type, final UploadCallBack callBack) {
        CardService service = Api.getService(CardService.class);
        // The token request runs asynchronously, and the response body is turned back into JSON
        // with Gson so upToken and server_status can be read by field name.
        service.getUploadToken(key).enqueue(new Callback<UploadTokenBeen>() {
            @Override
            public void onResponse(Call<UploadTokenBeen> call,
                                   Response<UploadTokenBeen> response) {
                UploadTokenBeen info = response.body();
                Gson gson = new Gson();

                String json = gson.toJson(info);

                if (json == null) {
                    Log.i("Info", "===============info.isOK()");
                    callBack.onFail();
                } else {
                    Log.e("Info", "===============info.isOK()" + json);
                    JSONObject jsonObj = JsonTools.getJSONObject(json);
                    String upToken = JsonTools.getString(jsonObj, "upToken");
                    int server_status = JsonTools.getInt(jsonObj, "server_status");
                    // Only a server_status of 200 starts the transfer; any other value reports
                    // onFail without touching the manager.
                    if (200 == server_status) {
                        // The same key is the one the token was requested for and the object name
                        // in storage, so the URL built on success points at it.
                        manager.put(file, key, upToken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key,
                                                         ResponseInfo info, JSONObject response) {
                                        Log.e("yk", "info.isOK():" + info.isOK());
                                        if (info.isOK()) {
                                            // The public URL is a fixed domain prefix joined with
                                            // the stored key, for example the prefix followed by
                                            // bdcard/<hash>.jpg.
                                            callBack.onSuccess("http://qiniu.files.example/" + key);
                                        } else {
                                            callBack.onFail();
                                        }
                                    }
                                }, new UploadOptions(null, null, true,
                                        new UpProgressHandler() {

                                            @Override
                                            public void progress(String key,
                                                                 double percent) {
                                                // percent comes straight from the SDK and is
                                                // forwarded on each progress update.
                                                callBack.onUpload(percent);
                                            }

                                        }, null));

                    } else {
                        Log.e("yk", "bean.getServer_status():" + server_status);
                        callBack.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadTokenBeen> call, Throwable t) {
                Log.i("Info", "===============info.isOK()4=" + t.getMessage());
                callBack.onFail();
            }
        });
    }


    /**
     * 利用md5进行加密
     *
     * @param content 待加密的内容
     * @return 加密后的内容
     */
    public static String getMD5(String content) {
        // Returns 32 lowercase hex characters, or an empty string if MD5 or UTF-8 is unavailable;
        // a null content throws when getBytes is called.
        String s1 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes("UTF-8"));
            byte[] b = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                // Integer.toHexString drops leading zeros, so byte 0x0A yields a; this branch pads
                // it to 0a to keep two characters per byte.
                if (Integer.toHexString(0xFF & b[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & b[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & b[i]));
                }
            }
            s1 = sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return s1;
    }
}
