/*
 * Wraps the Tencent QQ SDK for sign-in and for sharing a web page to QQ friends or Qzone, and
 * turns each SDK result into an onSuccess or onFail call on the registered listeners. authlize and
 * share start an SDK flow bound to one of two IUiListener fields. The answer returns later through
 * onActivityResult, which routes it by request code to that field, and the field then calls
 * notifySuccess or notifyFail. The listener list is the state these paths share, and share images
 * always go to one fixed file name.
 */
package iwhere.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.R;
import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.authorize.AuthroizeConfig;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * QQ 登录与分享. Every result is reported with platform QQ to each registered listener. QQ answers
 * through the host activity's onActivityResult, so the host must pass its results to
 * onActivityResult here.
 */
public class QQUtils {
    private static final String SCOPE_ALL = "all";
    /**
     * Fixed file name, so each share's image overwrites the previous one in the same cache
     * directory.
     */
    private static final String SHARE_IMAGE_NAME = "qq_share_image.png";

    private Context mContext;
    private Tencent mTencent;
    /**
     * Listeners are called in the order they were added. A listener added twice is called twice,
     * and one remove call takes out only its first entry.
     */
    private List<AuthlizeListener> mAuthlizeListeners = new ArrayList<AuthlizeListener>();

    public QQUtils(Context mContext, AuthroizeConfig config) {
        this.mContext = mContext;
        // Every login and share goes through this one SDK instance, bound to the QQ app id from
        // config.
        mTencent = Tencent.createInstance(config.mQQAppId, mContext);
    }

    /**
     * 增加授权事件监听者
     */
    public void addAuthlizeListener(AuthlizeListener mAuthlizeListener) {
        mAuthlizeListeners.add(mAuthlizeListener);
    }

    /**
     * 删除授权事件监听者
     */
    public void removeAuthlizeListener(AuthlizeListener mAuthlizeListener) {
        mAuthlizeListeners.remove(mAuthlizeListener);
    }

    /**
     * QQ授权登录. The success payload is QQ's JSON answer, holding openid and access_token.
     */
    public void authlize(Activity activity) {
        // The answer comes back through onActivityResult with REQUEST_LOGIN, which hands it to
        // mLoginListener.
        mTencent.login(activity, SCOPE_ALL, mLoginListener);
    }

    /**
     * 分享网页到QQ好友或QQ空间. Title, content, link and bitmap are taken from the content when
     * present; the bitmap is written to a file first, because QQ reads images from files.
     *
     * @param toQZone true 分享到QQ空间, false 分享给QQ好友
     */
    public void share(Activity activity, ShareContent content, boolean toQZone) {
        Bundle params = new Bundle();
        String imagePath = null;
        if (content.getBitmap() != null) {
            // The image is written before the branch so both targets can use the path. A failed
            // write leaves it null, and the share goes on without an image.
            imagePath = saveShareImage(activity, content.getBitmap());
        }
        if (toQZone) {
            // Qzone takes a list of image paths, while QQ friends take a single local path. Either
            // is set only when the image file was written.
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            putIfNotEmpty(params, QzoneShare.SHARE_TO_QQ_TITLE, content.getTitle());
            putIfNotEmpty(params, QzoneShare.SHARE_TO_QQ_SUMMARY, content.getContent());
            putIfNotEmpty(params, QzoneShare.SHARE_TO_QQ_TARGET_URL, content.getActionurl());
            if (imagePath != null) {
                ArrayList<String> images = new ArrayList<String>();
                images.add(imagePath);
                params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
            }
            mTencent.shareToQzone(activity, params, mShareListener);
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            putIfNotEmpty(params, QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
            putIfNotEmpty(params, QQShare.SHARE_TO_QQ_SUMMARY, content.getContent());
            putIfNotEmpty(params, QQShare.SHARE_TO_QQ_TARGET_URL, content.getActionurl());
            putIfNotEmpty(params, QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
            // Always added for friend shares: the app's label from the package manager, as text.
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME,
                    String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
            mTencent.shareToQQ(activity, params, mShareListener);
        }
    }

    /**
     * QQ 登录和分享的回调. Results with other request codes are ignored, so a host can forward all
     * of its results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than login and the two share codes fall through, so forwarding
        // unrelated results here is harmless.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mLoginListener);
        } else if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE
                || requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
        }
    }

    private void putIfNotEmpty(Bundle params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.putString(key, value);
        }
    }

    /**
     * Writes the bitmap to the app's cache directory (external when available, so QQ can read it)
     * and returns its path, or null when it cannot be written.
     */
    private String saveShareImage(Context context, Bitmap bitmap) {
        // getExternalCacheDir returns null when external storage is unavailable; the internal
        // cache is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, SHARE_IMAGE_NAME);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("QQUtils", "share image not written", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void notifySuccess(Constants.SHARE_TYPES type, String msg) {
        // A copy is iterated so that a listener can add or remove listeners inside its own
        // callback without a ConcurrentModificationException.
        for (AuthlizeListener listener : new ArrayList<AuthlizeListener>(mAuthlizeListeners)) {
            listener.onSuccess(Constants.PLANT_TYPES.QQ, type, msg);
        }
    }

    private void notifyFail(Constants.SHARE_TYPES type, int code, String msg) {
        for (AuthlizeListener listener : new ArrayList<AuthlizeListener>(mAuthlizeListeners)) {
            listener.onFail(Constants.PLANT_TYPES.QQ, type, code, msg);
        }
    }

    /**
     * A sign-in answer without openid or access_token is reported as "授权失败".
     */
    private IUiListener mLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Any answer that is not a JSONObject counts as invalid. optString returns "" for an
            // absent key, so the emptiness checks catch both absent and empty values.
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
            if (json == null || TextUtils.isEmpty(json.optString("openid"))
                    || TextUtils.isEmpty(json.optString("access_token"))) {
                notifyFail(Constants.SHARE_TYPES.AUTHLIZE, -1, "授权失败");
                return;
            }
            // Listeners get the whole JSON text and must read openid and access_token out of it
            // themselves.
            notifySuccess(Constants.SHARE_TYPES.AUTHLIZE, json.toString());
        }

        @Override
        public void onError(UiError e) {
            // The SDK's error code and message are passed on unchanged.
            notifyFail(Constants.SHARE_TYPES.AUTHLIZE, e.errorCode, e.errorMessage);
        }

        @Override
        public void onCancel() {
            // Cancelling uses code -1, the same as an invalid answer, so listeners can tell the
            // two apart only by the message.
            notifyFail(Constants.SHARE_TYPES.AUTHLIZE, -1, "用户取消");
        }
    };

    /**
     * Share messages come from string resources, like WeChat's.
     */
    private IUiListener mShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The SDK's response object is not inspected: any completion counts as a successful
            // share.
            notifySuccess(Constants.SHARE_TYPES.SHARE, mContext.getString(R.string.errcode_success));
        }

        @Override
        public void onError(UiError e) {
            // An empty SDK message is replaced by the generic unknown-error string, so listeners
            // always receive some text.
            String msg = TextUtils.isEmpty(e.errorMessage) ? mContext.getString(R.string.errcode_unknown) : e.errorMessage;
            notifyFail(Constants.SHARE_TYPES.SHARE, e.errorCode, msg);
        }

        @Override
        public void onCancel() {
            notifyFail(Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.errcode_cancel));
        }
    };
}
