package com.calnovia.bdcard.application;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calnovia.authorize.AuthroizeConfig;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.NetBaseApplication;
import com.calnovia.baseres.activity.ActivityManager;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.bdcard.bean.BaseObj;
import com.calnovia.bdcard.bean.UserInfoAuth2Bean;
import com.calnovia.bdcard.config.Const;
import com.calnovia.net.Api;
import com.umeng.commonsdk.UMConfigure;

import iwhere.qq.QQUtils;
import iwhere.sina.SinaUtils;
import iwhere.wx.WxUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The application: holds the app-wide WeChat, QQ and Sina utils built from one AuthroizeConfig,
 * the logged-in user (uid from AuthroizeTool, profile fetched from the server) and the latest
 * location fix.
 */
public class IApplication extends NetBaseApplication {

    private static final String TAG = "IApplication";

    /**
     * App ids of the platforms. Placeholders: the real ids are issued by each platform for the
     * release package.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Umeng's app key is read from the manifest meta-data of this name (as Umeng does itself).
     * While it is missing or still the placeholder, Umeng is not started, so no statistics go
     * out under a key nobody owns.
     */
    private static final String UMENG_APPKEY_META = "UMENG_APPKEY";
    private static final String UMENG_APPKEY_PLACEHOLDER = "YOUR_UMENG_APPKEY";
    private static final String UMENG_CHANNEL = "bdcard";

    /**
     * Where the map starts until the first fix arrives: the centre of Beijing.
     */
    private static final double DEFAULT_LATITUDE = 39.908722;
    private static final double DEFAULT_LONGITUDE = 116.397499;
    /**
     * Time between two location fixes in milliseconds.
     */
    private static final long LOCATION_INTERVAL = 10000;

    private static IApplication sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AuthroizeConfig authroizeConfig;
    private WxUtils wxUtils;
    private SinaUtils sinaUtils;
    private QQUtils qqUtils;

    private AMapLocationClient locationClient;
    private AMapLocation location;
    private boolean hasFix;
    private long lastLocationStart;

    /**
     * Profile of the logged-in user as last fetched, and the uid it belongs to.
     */
    private UserInfoAuth2Bean cachedUser;
    private String cachedUserUid;
    /**
     * The uid last announced to the screens through BaseActivity.userIdChanged.
     */
    private String announcedUid;

    public static IApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        AuthroizeTool.getInstance().init(this);
        announcedUid = AuthroizeTool.getInstance().getUid();
        ToastUtil.init(this);
        Api.sHttpLoggingEnable = Const.ENABLE_LOG;

        // The app ids must be in place before the utils are built: WxUtils registers its id once,
        // in its constructor.
        authroizeConfig = new AuthroizeConfig();
        authroizeConfig.mWxAppId = WX_APP_ID;
        authroizeConfig.mWxAppSecret = WX_APP_SECRET;
        authroizeConfig.mWxAuthUrl = AuthroizeConfig.getServerUrl();
        authroizeConfig.mSinaAppId = SINA_APP_KEY;
        authroizeConfig.mQQAppId = QQ_APP_ID;
        wxUtils = new WxUtils(this, authroizeConfig);
        sinaUtils = new SinaUtils(this, authroizeConfig);
        qqUtils = new QQUtils(this, authroizeConfig);

        initUmeng();
        initLocation();
    }

    public AuthroizeConfig getAuthroizeConfig() {
        return authroizeConfig;
    }

    public WxUtils getWxUtils() {
        return wxUtils;
    }

    public SinaUtils getSinaUtils() {
        return sinaUtils;
    }

    public QQUtils getQQUtils() {
        return qqUtils;
    }

    /**
     * The logged-in user's uid, "" when logged out.
     */
    public String getUId() {
        return AuthroizeTool.getInstance().getUid();
    }

    /**
     * The user's profile, answered on the main thread. With refresh false a profile fetched
     * before for the same user is answered again; otherwise it is fetched from the server
     * (POST /BdDirecting/user/getUserInfo with uid and access_token). onError comes when no user
     * is logged in, the server can't be reached, or it refuses; also when the user changed while
     * the answer was on its way.
     */
    public void getUserInfo(boolean refresh, final UserInfoBack callBack) {
        final String uid = getUId();
        if (TextUtils.isEmpty(uid) || !AuthroizeTool.getInstance().checkUserLogin()) {
            postError(callBack);
            return;
        }
        if (!refresh && cachedUser != null && uid.equals(cachedUserUid)) {
            final UserInfoAuth2Bean user = cachedUser;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onUserinfoBack(user);
                    }
                }
            });
            return;
        }
        Call<BaseObj<UserInfoAuth2Bean>> call = Api.getService(UserService.class)
                .getUserInfo(uid, AuthroizeTool.getInstance().getAccessToken());
        call.enqueue(new Callback<BaseObj<UserInfoAuth2Bean>>() {
            @Override
            public void onResponse(Call<BaseObj<UserInfoAuth2Bean>> call, Response<BaseObj<UserInfoAuth2Bean>> response) {
                BaseObj<UserInfoAuth2Bean> body = response.body();
                if (!uid.equals(getUId())) {
                    // Logged out or in as someone else meanwhile: this profile is stale.
                    answerError(callBack);
                    return;
                }
                if (!response.isSuccessful() || body == null || !"200".equals(body.getServer_status())
                        || body.getData() == null) {
                    Log.e(TAG, "getUserInfo refused: HTTP " + response.code()
                            + (body == null ? "" : " " + body.getServer_status() + " " + body.getServer_error()));
                    answerError(callBack);
                    return;
                }
                cachedUser = body.getData();
                cachedUserUid = uid;
                announceUid(uid);
                if (callBack != null) {
                    callBack.onUserinfoBack(cachedUser);
                }
            }

            @Override
            public void onFailure(Call<BaseObj<UserInfoAuth2Bean>> call, Throwable t) {
                Log.e(TAG, "getUserInfo failed: " + (t == null ? null : t.getMessage()));
                answerError(callBack);
            }
        });
    }

    /**
     * Logs the user out: forgets AuthroizeTool's login and the cached profile, and tells the open
     * screens (BaseActivity.userIdChanged with "").
     */
    @Override
    public void logoutID() {
        AuthroizeTool.getInstance().logout();
        cachedUser = null;
        cachedUserUid = null;
        announceUid("");
    }

    /**
     * The latest location fix; until one arrives, a default point (provider "default"). Never
     * null.
     */
    public AMapLocation getLocation() {
        if (location == null) {
            location = defaultLocation();
        }
        if (!hasFix && locationClient != null
                && System.currentTimeMillis() - lastLocationStart >= LOCATION_INTERVAL) {
            // Nothing yet (e.g. the permission came only now): ask again, at most once an
            // interval.
            startLocation();
        }
        return location;
    }

    private void startLocation() {
        lastLocationStart = System.currentTimeMillis();
        try {
            locationClient.startLocation();
        } catch (RuntimeException e) {
            Log.e(TAG, "startLocation failed: " + e.getMessage());
        }
    }

    private void initLocation() {
        location = defaultLocation();
        try {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(LOCATION_INTERVAL);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A failed attempt (error code other than 0) keeps the last good point.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        location = aMapLocation;
                        hasFix = true;
                    }
                }
            });
        } catch (RuntimeException e) {
            // No location service (or no permission yet): the default point stays.
            Log.e(TAG, "location client failed: " + e.getMessage());
            locationClient = null;
            return;
        }
        startLocation();
    }

    private static AMapLocation defaultLocation() {
        AMapLocation defaultLocation = new AMapLocation("default");
        defaultLocation.setLatitude(DEFAULT_LATITUDE);
        defaultLocation.setLongitude(DEFAULT_LONGITUDE);
        return defaultLocation;
    }

    private void initUmeng() {
        String appKey = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                appKey = metaData.getString(UMENG_APPKEY_META);
            }
        } catch (PackageManager.NameNotFoundException e) {
            appKey = null;
        }
        if (TextUtils.isEmpty(appKey) || UMENG_APPKEY_PLACEHOLDER.equals(appKey)) {
            Log.w(TAG, "Umeng app key not set; statistics are off");
            return;
        }
        UMConfigure.setLogEnabled(Const.ENABLE_LOG);
        UMConfigure.init(this, appKey, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * Tells every open screen (and its fragments) that the logged-in uid is now uid, once per
     * change.
     */
    private void announceUid(final String uid) {
        if (TextUtils.equals(uid, announcedUid)) {
            return;
        }
        announcedUid = uid;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : ActivityManager.getInstance().getActivityList()) {
                    if (activity instanceof BaseActivity && !activity.isFinishing() && !activity.isDestroyed()) {
                        ((BaseActivity) activity).userIdChanged(uid);
                    }
                }
            }
        });
    }

    private void postError(final UserInfoBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answerError(callBack);
            }
        });
    }

    private static void answerError(UserInfoBack callBack) {
        if (callBack != null) {
            callBack.onError();
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Answer of getUserInfo, on the main thread.
     */
    public interface UserInfoBack {
        void onUserinfoBack(UserInfoAuth2Bean user);

        void onError();
    }

    /**
     * The user-info endpoint. Answer:
     * {"server_status":"200","server_error":"","data":{"uid":"..","nick_name":"..","phone":"..","avatar_small":".."}}
     */
    public interface UserService {
        @FormUrlEncoded
        @POST("/BdDirecting/user/getUserInfo")
        Call<BaseObj<UserInfoAuth2Bean>> getUserInfo(@Field("uid") String uid, @Field("access_token") String accessToken);
    }
}
