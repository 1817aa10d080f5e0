/*
 * Wraps the WeChat open SDK for login authorization, sharing webpages, images and mini program
 * cards, saving to favorites, launching a mini program and payment, and reports each result to
 * registered AuthlizeListeners. Outgoing methods build a request and send it through the IWXAPI
 * created and registered in the constructor. Results arrive only when the host passes the callback
 * Intent to handleEvent or handlePayEvent, which hands it to a new MyWxHander. authState links
 * authlize to the later auth response, and plantform, set by share and wxCollection, labels later
 * share and pay results. Each outcome goes first to the single deprecated listener if set, then to
 * every listener in the list.
 */
package iwhere.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;
import cn.pridetra.libumengshare.R;
import cn.pridetra.libumengshare.ShareContent;

import com.android.volley.VolleyError;
import com.calnovia.authorize.AuthroizeConfig;
import com.calnovia.authorize.ILog;
import com.calnovia.authorize.JsonTools;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import iwhere.http.HttpListener;
import iwhere.http.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 微信工具类
 */
public class WxUtils {
    /**
     * Side length in pixels of the square thumbnail that shareImage scales to.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Created and registered in the constructor; every outgoing request and every incoming
     * callback passes through this handle.
     */
    private IWXAPI api;
    /**
     * Listener from the deprecated setter; on each outcome it is notified before the listeners in
     * the list.
     */
    private AuthlizeListener mAuthlizeListener;
    /**
     * Listeners are notified in insertion order; adding the same one twice means it is notified
     * twice, and one remove call drops only the first occurrence.
     */
    private List<AuthlizeListener> mAuthlizeListeners = new ArrayList<AuthlizeListener>();
    private Context mContext;
    /**
     * Supplies the app id used by the constructor and the app secret and auth base URL used by
     * getAccessToken.
     */
    AuthroizeConfig config;
    /**
     * Platform label for share and pay results; only share and wxCollection assign it, so it is
     * null until one of them has run.
     */
    Constants.PLANT_TYPES plantform;
    /**
     * Original id sent as userName by both shareMiniProgram and launchMiniProgram.
     */
    private final static String miniProgramName="YOUR_MINI_PROGRAM_ID";
    private final SecureRandom random = new SecureRandom();
    /**
     * Set by authlize and cleared by the first auth response that follows; null means no
     * authorization is pending, so any success response that arrives then is rejected.
     */
    private String authState;
    public IWXAPI getApi() {
        return api;
    }

    /**
     * 已废弃，请使用 addAuthlizeListener
     *
     * @param mAuthlizeListener
     */
    @Deprecated
    public void setAuthlizeListener(AuthlizeListener mAuthlizeListener) {
        this.mAuthlizeListener = mAuthlizeListener;
    }

    /**
     * Registers the app id right away so that later requests are accepted; mContext is kept for
     * string resources and for the HTTP client in getAccessToken.
     */
    public WxUtils(Context mContext, AuthroizeConfig config) {
        this.mContext = mContext;
        this.config = config;
        api = WXAPIFactory.createWXAPI(mContext, config.mWxAppId);
        api.registerApp(config.mWxAppId);
    }

    /**
     * 添加授权回调接口
     *
     * @param mAuthlizeListener
     */
    public void addAuthlizeListener(AuthlizeListener mAuthlizeListener) {
        this.mAuthlizeListeners.add(mAuthlizeListener);
    }

    /**
     * Removes only the first matching entry; if the listener was never added, nothing happens.
     */
    public void removeAuthlizeListener(AuthlizeListener mAuthlizeListener) {
        this.mAuthlizeListeners.remove(mAuthlizeListener);
    }

    /**
     * 处理各类Event
     *
     * @param intent
     */
    public void handleEvent(Intent intent) {
        // A null intent is reported to all listeners as a cancelled authorization with code -1,
        // and is still passed on to handleIntent below.
        if (intent == null) {
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, -1, "用户取消");
            }
            for (AuthlizeListener listener : mAuthlizeListeners) {
                listener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, -1, "用户取消");
            }
        }
        // The SDK calls back onReq or onResp on this new handler; the handler keeps no state of
        // its own and reads this instance's fields.
        api.handleIntent(intent, new MyWxHander());

    }

    /**
     * 处理微信支付返回
     *
     * @param intent
     */
    public void handlePayEvent(Intent intent) {
        // Same handling as handleEvent, except that a null intent is reported as a cancelled
        // payment rather than a cancelled authorization.
        if (intent == null) {
            if (mAuthlizeListener != null) {
                mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.PAY, -1, "支付取消");
            }
            for (AuthlizeListener listener : mAuthlizeListeners) {
                listener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.PAY, -1, "支付取消");
            }
        }
        api.handleIntent(intent, new MyWxHander());

    }

    /**
     * Turns SDK callbacks into listener calls; the response type chooses the SHARE_TYPES:
     * authorization, payment, or any other type, which is reported as a share.
     */
    class MyWxHander implements IWXAPIEventHandler {

        @Override
        public void onReq(BaseReq req) {
            ILog.e("LDP", "分享回调onReq " + req.getType() + "|" + req.transaction + "|" + req.toString());
            // Only show-message requests are routed; every other request type is logged and
            // dropped.
            switch (req.getType()) {
                case 4: // 微信发来的展示消息请求
                    goToShowMsg((ShowMessageFromWX.Req) req);
                    break;
                default:
                    break;
            }
        }

        private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        }

        @Override
        public void onResp(BaseResp resp) {
            ILog.e("LDP", "微信回调 onResp" + resp.getType() + " " + resp.errStr + " " + resp.errCode + " " + resp.transaction + " " + resp.openId);
            String result;
            // Auth failures pass the SDK's errCode and errStr through unchanged; a success is not
            // reported here but only after the code exchange in getAccessToken finishes.
            if (resp.getType() == 1) { // 登录授权
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp aures = (SendAuth.Resp) resp;
                        // The state is read and cleared before the comparison, so one authlize
                        // call accepts at most one response; a second or replayed response finds
                        // null and fails with -1.
                        String expectedState = authState;
                        authState = null;
                        // On a mismatch or when no request is pending, listeners get -1 and the
                        // code is never exchanged.
                        if (expectedState == null || !expectedState.equals(aures.state)) {
                            if (mAuthlizeListener != null) {
                                mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, -1, "授权失败");
                            }
                            for (AuthlizeListener listener : mAuthlizeListeners) {
                                listener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, -1, "授权失败");
                            }
                            return;
                        }
                        String code = aures.code;
                        getAccessToken(code);
                    }
                } else {
                    if (mAuthlizeListener != null) {
                        mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, resp.errCode, resp.errStr);
                    }
                    for (AuthlizeListener listener : mAuthlizeListeners) {
                        listener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, resp.errCode, resp.errStr);
                    }
                }
            } else if (resp.getType() == 5) { // 支付
                // Payment results use the SDK errCode: ERR_OK succeeds, a user cancel fails as
                // cancelled, and any other code fails as a payment failure; plantform is whatever
                // the last share or wxCollection call set.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onSuccess(plantform, Constants.SHARE_TYPES.PAY, "支付成功");
                        }
                        for (AuthlizeListener listener : mAuthlizeListeners) {
                            listener.onSuccess(plantform, Constants.SHARE_TYPES.PAY, "支付成功");
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform, Constants.SHARE_TYPES.PAY, resp.errCode, "支付取消");
                        }
                        for (AuthlizeListener listener : mAuthlizeListeners) {
                            listener.onFail(plantform, Constants.SHARE_TYPES.PAY, resp.errCode, "支付取消");
                        }
                        break;
                    default:
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform, Constants.SHARE_TYPES.PAY, resp.errCode, "支付失败");
                        }
                        for (AuthlizeListener listener : mAuthlizeListeners) {
                            listener.onFail(plantform, Constants.SHARE_TYPES.PAY, resp.errCode, "支付失败");
                        }
                        break;
                }
            } else {
                // Every remaining response type, including favorites and mini program shares, is
                // treated as a share; the messages come from string resources, so mContext must
                // resolve them.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = mContext.getString(R.string.errcode_success);
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onSuccess(plantform, Constants.SHARE_TYPES.SHARE, result);
                        }
                        for (AuthlizeListener listener : mAuthlizeListeners) {
                            listener.onSuccess(plantform, Constants.SHARE_TYPES.SHARE, result);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = mContext.getString(R.string.errcode_cancel);
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform, Constants.SHARE_TYPES.SHARE, resp.errCode, result);
                        }
                        for (AuthlizeListener listener : mAuthlizeListeners) {
                            listener.onFail(plantform, Constants.SHARE_TYPES.SHARE, resp.errCode, result);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        result = mContext.getString(R.string.errcode_deny);
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform, Constants.SHARE_TYPES.SHARE, resp.errCode, result);
                        }
                        for (AuthlizeListener listener : mAuthlizeListeners) {
                            listener.onFail(plantform, Constants.SHARE_TYPES.SHARE, resp.errCode, result);
                        }
                        break;
                    default:
                        result = mContext.getString(R.string.errcode_unknown);
                        if (mAuthlizeListener != null) {
                            mAuthlizeListener.onFail(plantform, Constants.SHARE_TYPES.SHARE, resp.errCode, result);
                        }
                        for (AuthlizeListener listener : mAuthlizeListeners) {
                            listener.onFail(plantform, Constants.SHARE_TYPES.SHARE, resp.errCode, result);
                        }
                        break;
                }
            }
        }

        /**
         * Sends a GET to config.mWxAuthUrl plus the oauth2 access_token path, with the app id, app
         * secret, code and grant_type as parameters. The raw response body becomes the success
         * message without being parsed or checked, so listeners must read any token or error
         * fields themselves.
         */
        private void getAccessToken(String code) {
            HashMap<String, String> params = new HashMap<>();
            params.put("appid", config.mWxAppId);
            params.put("secret", config.mWxAppSecret);
            params.put("code", code);
            params.put("grant_type", "authorization_code");
            HttpUtils httpUtils = new HttpUtils(mContext, config.mWxAuthUrl);
            httpUtils.sendByGet("/sns/oauth2/access_token", params, new HttpListener<String>() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    ILog.v("LDP", "拉取微信授权成功");
                    if (mAuthlizeListener != null) {
                        mAuthlizeListener.onSuccess(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, response.toString());
                    }
                    for (AuthlizeListener listener : mAuthlizeListeners) {
                        listener.onSuccess(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, response.toString());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport errors are reported with code -1 and Volley's localized message as
                    // the text.
                    super.onErrorResponse(error);
                    ILog.v("LDP", "拉取微信授权错误==>" + error.getLocalizedMessage());
                    if (mAuthlizeListener !=null){
                        mAuthlizeListener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, -1, error.getLocalizedMessage());
                    }
                    for (AuthlizeListener listener : mAuthlizeListeners){
                        listener.onFail(Constants.PLANT_TYPES.WX, Constants.SHARE_TYPES.AUTHLIZE, -1, error.getLocalizedMessage());
                    }
                }
            });
        }
    }

    /**
     * 微信授权
     *
     * @param activity
     */
    public void authlize(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is 130 random bits written in base 32; at 5 bits per digit that is at most 26
        // characters, since leading zero digits are dropped.
        authState = new BigInteger(130, random).toString(32);
        req.state = authState;
        // A new call overwrites any pending state, so only the response to the most recent request
        // can pass the check in onResp.
        api.sendReq(req);
    }

    /**
     * 分享图片到微信
     *
     * @param issendtopengyouquan 是否发送到朋友圈
     * @param bitmap
     */
    public void shareImage(Bitmap bitmap, boolean issendtopengyouquan) {
        // Does not set plantform, so its result is labelled with whatever an earlier share or
        // wxCollection call left.
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject imgObj = new WXImageObject(bitmap);
        msg.mediaObject = imgObj;
        // Width and height are both forced to 150, so the aspect ratio is not kept; a 600x300
        // bitmap becomes a 150x150 thumbnail.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // A true flag posts to the timeline (Moments); false sends to a chat session.
        req.scene = issendtopengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean result = api.sendReq(req);
        ILog.e("yk", "start wx share result : " + result);
    }

    /**
     * 微信收藏
     *
     * @param activity    上下文
     * @param content     需要分享的内容
     */
    public void wxCollection(Activity activity,ShareContent content) {
        WXWebpageObject webpage = new WXWebpageObject();
        String contents = content.getContent();
        // Text longer than 500 characters is cut to its first 499 and written back into the
        // caller's ShareContent; a 600-character text becomes 499 characters, while exactly 500 is
        // left as it is.
        if (!TextUtils.isEmpty(contents) && contents.length()>500){
            LogUtil.e("test",contents);
            content.setContent(contents.substring(0,499));
        }
        String descrption = content.getDescription();
        if (!TextUtils.isEmpty(descrption) && descrption.length()>500){
            LogUtil.e("test",descrption);
            content.setDescription(descrption.substring(0,499));
        }
        // Without an action URL, the webpage object is sent with no URL set.
        if (!TextUtils.isEmpty(content.getActionurl())) {
            webpage.webpageUrl = content.getActionurl();
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (content.getBitmap() != null) {
            msg.setThumbImage(content.getBitmap());
        }
        // Favorites are reported to listeners under the WXC platform label.
        plantform = Constants.PLANT_TYPES.WXC;

        if (!TextUtils.isEmpty(content.getTitle())) {
            msg.title = content.getTitle();
        }
        // Reads the content again after the cut above, so the description holds at most 499
        // characters when the text was trimmed.
        if (!TextUtils.isEmpty(content.getContent())) {
            msg.description = content.getContent();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // The favorite scene saves the item to the user's favorites instead of sending it to a
        // chat.
        req.scene = SendMessageToWX.Req.WXSceneFavorite;
        ILog.e("yk", "start wx collcetion" );
        boolean result = api.sendReq(req);
        ILog.e("yk", "start wx collcetion result : " + result);
    }


    /**
     * 微信分享
     *
     * @param activity    上下文
     * @param content     需要分享的内容
     * @param issendtopengyouquan 是否发送到朋友圈
     */
    public void share(Activity activity, ShareContent content, boolean issendtopengyouquan) {
        WXWebpageObject webpage = new WXWebpageObject();
        String contents = content.getContent();
        // Uses the same 500/499 trimming as wxCollection, and it also changes the caller's
        // ShareContent.
        if (!TextUtils.isEmpty(contents) && contents.length()>500){
            LogUtil.e("test",contents);
            content.setContent(contents.substring(0,499));
        }
        String descrption = content.getDescription();
        if (!TextUtils.isEmpty(descrption) && descrption.length()>500){
            LogUtil.e("test",descrption);
            content.setDescription(descrption.substring(0,499));
        }
        if (!TextUtils.isEmpty(content.getActionurl())) {
            webpage.webpageUrl = content.getActionurl();
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (content.getBitmap() != null) {
            msg.setThumbImage(content.getBitmap());
        }
        // The timeline shows a single title line, so title and content are joined with a newline
        // into msg.title and no description is set; title "A" with content "B" gives "A\nB",
        // content alone gives "B", and neither gives an empty title.
        if(issendtopengyouquan) {
            plantform = Constants.PLANT_TYPES.WXF;
            String newtitle = "";
            if (!TextUtils.isEmpty(content.getTitle())) {
                newtitle += content.getTitle();
                newtitle += "\n";
            }
            if (!TextUtils.isEmpty(content.getContent())) {
                newtitle += content.getContent();
            }
            msg.title = newtitle;
        }else {
            // In a chat, title and description stay in separate fields, and empty values are left
            // unset.
            plantform = Constants.PLANT_TYPES.WX;
            if (!TextUtils.isEmpty(content.getTitle())) {
                msg.title = content.getTitle();
            }
            if (!TextUtils.isEmpty(content.getContent())) {
                msg.description = content.getContent();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = issendtopengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        ILog.e("yk", "start wx share" );
        boolean result = api.sendReq(req);
        ILog.e("yk", "start wx share result : " + result);
    }

    /**
     * 微信支付
     *
     * @param json
     */
    public void pay(JSONObject json) {
        // Copies seven string fields from the order JSON into the request; the keys are read as
        // they stand, including "timestamp" and "packagz". The result comes back through
        // handlePayEvent.
        PayReq req = new PayReq();
        req.appId = JsonTools.getString(json, "appId");
        req.partnerId = JsonTools.getString(json, "partnerId");
        req.prepayId = JsonTools.getString(json, "prepayId");
        req.nonceStr = JsonTools.getString(json, "nonceStr");
        req.timeStamp = JsonTools.getString(json, "timestamp");
        req.packageValue = JsonTools.getString(json, "packagz");
        req.sign = JsonTools.getString(json, "sign");
        ILog.e("yk", " wx pay : " + json.toString());
        api.sendReq(req);
    }
    /**
     * 分享小程序（小程序webpageUrl字段的值请兼容旧版本，设置为小程序端页面的原始页面地址）
     *
     * @param path
     * @param title
     * @param description
     * @param logo
     */
    public void shareMiniProgram(String path,String title,String description,Bitmap logo) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = miniProgramName;     // 小程序原始id
        miniProgramObj.path = path;    //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        // With no logo, no cover bytes are set; with one, the full-size PNG from getThumb is used
        // without scaling.
        if (logo != null) {
            msg.thumbData = getThumb(logo); // 小程序消息封面图片
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Mini program cards are sent to a chat session only, never to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    /**
     * 打开小程序
     *
     * @param path
     */
    public void launchMiniProgram(String path) {
        // The user name and release type are fixed, so only the page path varies between calls.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramName;  // 填小程序原始id
        if (!TextUtils.isEmpty(path)) {
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        api.sendReq(req);
    }

    /**
     * Encodes the bitmap at its full size as PNG; PNG is lossless, so the quality argument of 100
     * has no effect and the byte count grows with the logo's dimensions.
     */
    private byte[] getThumb(Bitmap logo) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
    /**
     * 构建唯一标识
     *
     * @param type
     * @return
     */
    private String buildTransaction(String type) {
        // The id is the type followed by the current time in milliseconds, for example "img" plus
        // the millis; two calls of the same type within one millisecond get the same id, and a
        // null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
