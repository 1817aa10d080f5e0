/*
 * Wraps the Weibo SDK for sign-in and sharing. The constructor builds the auth info, restores any
 * saved access token and registers the app with the share API; authlize() starts SSO
 * authorization, and the share methods send requests that carry the current token. Results come
 * back through onActivityResult for authorization and onNewIntent for shares, and the inner
 * AuthListener and MyShareResponse turn SDK outcomes into onSuccess or onFail calls. Each outcome
 * goes first to the single deprecated listener, if one is set, then to every listener in the list,
 * with platform SINA and type AUTHLIZE or SHARE.
 */
package iwhere.sina;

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
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaUtils {

	private Context mContext; 
	
	private AuthInfo mAuthInfo; 
    private SsoHandler mSsoHandler;
    
    /**
     * The current token. Each completed authorization replaces it, and every share request
     * attaches it, sending an empty token when it is null.
     */
    private Oauth2AccessToken mAccessToken;
    
    private IWeiboShareAPI  mWeiboShareAPI;
    
    /**
     * Single listener for older callers; it is notified before the listeners in
     * mAuthlizeListeners.
     */
    private AuthlizeListener mAuthlizeListener;
    
    private List<AuthlizeListener> mAuthlizeListeners=new ArrayList<AuthlizeListener>();
    
    /**
     * One handler instance is reused for every share result.
     */
    MyShareResponse mMyShareResponse=new MyShareResponse();
    
    /**
     * The same instance serves authorization and every share request, so token results from either
     * path update mAccessToken and reach the listeners as AUTHLIZE events.
     */
    AuthListener mAuthListener=new AuthListener();
    
    @Deprecated
    public void setAuthlizeListener(AuthlizeListener mAuthlizeListener) {
		this.mAuthlizeListener = mAuthlizeListener;
	}
	/**
	 * Leaves the context, auth info and share API unset; the authorize, share and notification
	 * paths rely on the two-argument constructor.
	 */
	public SinaUtils() {
	}
	
	public  SinaUtils(Context mContext,AuthroizeConfig config) {
		super();
		this.mContext = mContext;
		// The app id comes from config; the redirect address and the scope list are fixed here.
		mAuthInfo =new AuthInfo(mContext, config.mSinaAppId, 
				"http://www.redirect.example", "email,direct_messages_read,direct_messages_write,"
		               +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
		               +"follow_app_official_microblog,"+ "invitation_write");
		// 从 SharedPreferences 中读取上次已保存好 AccessToken 等信息，
        // 第一次启动本应用，AccessToken 不可用
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
        if (mAccessToken.isSessionValid()) {
        }
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, config.mSinaAppId);
        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();
	}
	
	/**
	 * 增加授权事件监听者
	 * @param mAuthlizeListener
	 */
	public void addAuthlizeListener(AuthlizeListener mAuthlizeListener){
		// ArrayList allows duplicates, so a listener added twice is notified twice.
		mAuthlizeListeners.add(mAuthlizeListener);
	}
	/**
	 * 删除授权事件监听者
	 * @param mAuthlizeListener
	 */
	public void removeAuthlizeListener(AuthlizeListener mAuthlizeListener) {
		// Removes only the first matching entry; a listener added twice needs two calls.
		mAuthlizeListeners.remove(mAuthlizeListener);
	}
	
	public void authlize(Activity activity){
		    // Replaces any earlier SsoHandler; onActivityResult forwards to this one, so authlize
		    // must run before a matching activity result arrives.
		    mSsoHandler = new SsoHandler(activity, mAuthInfo);
		    mSsoHandler.authorize(mAuthListener);
	}
	
	public void shareImage(Bitmap bitmap,Activity activity){
		// Builds a multi-message that holds only the image.
		ImageObject imageObject=new ImageObject();
		imageObject.setImageObject(bitmap);
		WeiboMultiMessage weiboMultiMessage=new WeiboMultiMessage();
		weiboMultiMessage.imageObject=imageObject;
		// 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The transaction id is the current time in milliseconds, so two requests built in the
        // same millisecond share an id.
        request.multiMessage = weiboMultiMessage;

        String token = "";
		if (mAccessToken != null) {
			token = mAccessToken.getToken();
		}
		// 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request,mAuthInfo, token,
        		mAuthListener);
	}
	
	/**
	 * 分享网页、图片和文字
	 * @param activity
	 * @param content
	 */
	public void share(Activity activity,ShareContent content){
		// 1. 初始化微博的分享消息
		WebpageObject mediaObject = new WebpageObject();
		// 图片处理
		ImageObject imageObject = new ImageObject();

		// Each field is copied only when the content supplies it; an empty title, text or action
		// URL leaves the SDK default in place.
		TextObject textObject = new TextObject();
		// A fresh GUID identifies the web page object on every call.
		mediaObject.identify = Utility.generateGUID();
		if(!TextUtils.isEmpty(content.getTitle())){
			mediaObject.title=content.getTitle();
		}
		if(!TextUtils.isEmpty(content.getContent())){
			mediaObject.description = content.getContent();
			textObject.text = content.getContent();
		}
		// The one bitmap serves both as the attached image and as the page thumbnail.
		if(content.getBitmap()!=null){
			imageObject.setImageObject(content.getBitmap());
			mediaObject.setThumbImage(content.getBitmap());
		}
		if(!TextUtils.isEmpty(content.getActionurl())){
			mediaObject.actionUrl = content.getActionurl();
		}
		WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
		textObject.text = content.getContent();
		// The page, image and text objects are always attached, even when no bitmap or text was
		// supplied.
		weiboMultiMessage.mediaObject = mediaObject;
		weiboMultiMessage.imageObject = imageObject;
		weiboMultiMessage.textObject=textObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMultiMessage;
		
		String token = "";
		if (mAccessToken != null) {
			token = mAccessToken.getToken();
		}
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(activity, request,mAuthInfo, token,
				mAuthListener);
	}
	
	/**
	 * 分享多条消息
	 */
	public void share(Activity activity,WeiboMultiMessage weiboMultiMessage){
		// 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The caller's message is sent unchanged; this method adds only the transaction id and the
        // token.
        request.multiMessage = weiboMultiMessage;
        
        String token = "";
		if (mAccessToken != null) {
			token = mAccessToken.getToken();
		}
		// 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request,mAuthInfo, token,
        		mAuthListener);
	}
	
	/**
	 * 分享单条消息
	 */
	public void share(Activity activity,WeiboMessage weiboMessage){
		// 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // Uses the single-message request type, unlike the other share methods.
        request.message =weiboMessage;
        String token = "";
		if (mAccessToken != null) {
			token = mAccessToken.getToken();
		}
		// 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request,mAuthInfo, token,
        		mAuthListener);
	}
	
	/**
	 * 处理微博分享返回的结果，没有intent时按分享失败通知
	 */
	public void onNewIntent(Intent intent) {
        if (intent != null) {
        	Log.e("LDP", "sina分享返回--->intent");
            // The SDK parses the intent and reports through mMyShareResponse, so the outcome
            // arrives in its onResponse rather than here.
            mWeiboShareAPI.handleWeiboResponse(intent, mMyShareResponse);
        }
        else {
        	if(mAuthlizeListener!=null){
        		mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_failed));
        	}
			 // Listeners must not add or remove listeners inside the callback, because the
			 // for-each over the ArrayList would then throw ConcurrentModificationException.
			 for(AuthlizeListener tListener:mAuthlizeListeners){
				 tListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_failed));
	        	}
        }
    }
	
    /**
     * Only request code 32973 is handled and other codes are ignored, so a caller can forward
     * every activity result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        if (requestCode == 32973) {
            // RESULT_OK goes to the SsoHandler, which reports through mAuthListener; any other
            // result code, such as RESULT_CANCELED, is reported as a user-cancelled AUTHLIZE
            // failure with code -1.
            if (resultCode==Activity.RESULT_OK) {
            	mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
            else {
            	if(mAuthlizeListener!=null){
            		mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1, "用户取消!");
            	}
    			 for(AuthlizeListener tListener:mAuthlizeListeners){
    				 tListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1, "用户取消!");
        		}
            }
        }
    }
	
    /**
     * Turns authorization results into AUTHLIZE callbacks; share requests also pass this instance
     * to sendRequest, so their token results arrive here too.
     */
    class AuthListener implements WeiboAuthListener {
        
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            
            // Only a valid session is saved and reported; the saved token is what the constructor
            // reads back the next time it runs.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                // The success payload is this object's JSON text with uid, access_token,
                // expires_in taken from getExpiresTime(), and refresh_token; if put throws, the
                // object keeps only the keys added before the failure.
                JSONObject jobj=new JSONObject();
                try {
					jobj.put("uid", mAccessToken.getUid());
					jobj.put("access_token", mAccessToken.getToken());
					jobj.put("expires_in", mAccessToken.getExpiresTime());
					jobj.put("refresh_token", mAccessToken.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
                if(mAuthlizeListener!=null){
            		mAuthlizeListener.onSuccess(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, jobj.toString());
            	}
    			 for(AuthlizeListener tListener:mAuthlizeListeners){
    				 tListener.onSuccess(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, jobj.toString());
    	        	}
            	
            } else {
            	// The failure text is the localized auth-failed message, with the returned code
            	// appended on a new line when one is present.
            	String code=values.getString("code");
            	String message=mContext.getString(R.string.weibosdk_demo_toast_auth_failed);
            	if(!TextUtils.isEmpty(code)){
            		message+="\nObtained the code: "+code;
            	}
                if(mAuthlizeListener!=null){
            		mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1,message);
            	}
    			 for(AuthlizeListener tListener:mAuthlizeListeners){
    				 tListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1,message);
    	        	}
            }
        }

        @Override
        public void onCancel() {
        	// A cancelled authorization is reported through onFail with code -1; there is no
        	// separate cancel callback.
        	String message=mContext.getString(R.string.weibosdk_demo_toast_auth_canceled);
            if(mAuthlizeListener!=null){
        		mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1, message);
        	}
			 for(AuthlizeListener tListener:mAuthlizeListeners){
				 tListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1,message);
	        	}
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if(mAuthlizeListener!=null){
        		// The exception's message becomes the failure text and may be null.
        		mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1, e.getMessage());
        	}
			 for(AuthlizeListener tListener:mAuthlizeListeners){
				 tListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.AUTHLIZE, -1,e.getMessage());
	        	}
        }
    }
    
    class MyShareResponse implements IWeiboHandler.Response{

		@Override
		public void onResponse(BaseResponse baseResp) {
			Log.e("LDP", "sina分享返回--->"+baseResp.errCode);
			  if (baseResp!= null) {
		            // Cancel (1) and failure (2) are both sent through onFail with code -1, each
		            // with its own localized text; any other code notifies no listener.
		            switch (baseResp.errCode) {
		            case 0: // 分享成功
		            	if(mAuthlizeListener!=null){
		            		mAuthlizeListener.onSuccess(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, mContext.getString(R.string.weibosdk_demo_toast_share_success));
		            	}
		            	 for(AuthlizeListener tListener:mAuthlizeListeners){
		            		 tListener.onSuccess(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, mContext.getString(R.string.weibosdk_demo_toast_share_success));
		            	}
		                break;
		            case 1: // 分享取消
		            	if(mAuthlizeListener!=null){
		            		mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_canceled));
		            	}
		            	 for(AuthlizeListener tListener:mAuthlizeListeners){
		            		 tListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_canceled));
		        		}
		                break;
		            case 2: // 分享失败
		            	if(mAuthlizeListener!=null){
		            		mAuthlizeListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_failed));
		            	}
		            	 for(AuthlizeListener tListener:mAuthlizeListeners){
		            		 tListener.onFail(Constants.PLANT_TYPES.SINA, Constants.SHARE_TYPES.SHARE, -1, mContext.getString(R.string.weibosdk_demo_toast_share_failed));
			        	}
		                break;
		            }
		        }
		}
    	
    }
}
