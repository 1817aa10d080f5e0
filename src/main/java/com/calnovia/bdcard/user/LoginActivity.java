/*
 * Signs a user in, either with a phone number and SMS code or through one of three third-party
 * authorization providers. It then loads the user profile and opens MainActivity after clearing
 * the activity stack. A code request starts a 60-second countdown on the code button, driven by
 * repeater; isGetCode and isLogin block repeat requests while one is in flight. Third-party
 * results arrive through authlizeListener, which initViews registers with the three provider
 * helpers and onDestroy removes. Its success path exchanges the provider token through
 * authqqwxsina and AuthroizeTool before getUserInfo. A user who is already logged in is sent
 * straight to MainActivity.
 */
package com.calnovia.bdcard.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pridetra.libumengshare.AuthlizeListener;
import cn.pridetra.libumengshare.Constants;

import com.calnovia.authorize.AuthroizeConfig;
import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.activity.ActivityManager;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.UserInfoAuth2Bean;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.utils.Repeater;
import com.calnovia.bdcard.utils.StringUtils;

import org.json.JSONObject;

public class LoginActivity extends AppBaseActivity {


    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.title_img_right)
    ImageView titleImgRight;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.etLoginPhone)
    EditText etLoginPhone;
    @BindView(R.id.iv_clear_phone)
    ImageView ivClearPhone;
    @BindView(R.id.etLoginChackCode)
    EditText etLoginChackCode;
    @BindView(R.id.tvGetCheckCode)
    TextView tvGetCheckCode;
    @BindView(R.id.errorTipCode)
    TextView errorTipCode;
    @BindView(R.id.errorTipLayoutCode)
    LinearLayout errorTipLayoutCode;
    @BindView(R.id.ivDoLogin)
    TextView ivDoLogin;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    /**
     * Drives the code-button countdown; initViews sets it to tick every 1000 ms.
     */
    Repeater repeater = new Repeater();
    /**
     * Seconds left on the countdown; reset to 60 each time an SMS send succeeds.
     */
    int times = 60;

    //验证码是否正在获取中
    boolean isGetCode = false;
    //是否正在登陆
    boolean isLogin = false;

    private AuthroizeConfig authroizeConfig;

    private String access_token;
    private String uid;
    private String auth_type;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * One listener is shared by all three provider helpers: plant says which provider answered,
     * and msg carries its JSON reply, passed on with the matching app id.
     */
    AuthlizeListener authlizeListener = new AuthlizeListener() {

        @Override
        public void onSuccess(Constants.PLANT_TYPES plant, Constants.SHARE_TYPES type, String msg) {
            // The dialog stays up until authqqwxsina's callback or getUserInfo hides it.
            showLoadingDialog();
            //第一步第三方授权登陆
            if (Constants.PLANT_TYPES.QQ == plant) {
                authqqwxsina("qq", msg, authroizeConfig.mQQAppId);

            } else if (Constants.PLANT_TYPES.WX == plant) {
                authqqwxsina("wx", msg, authroizeConfig.mWxAppId);

            } else if (Constants.PLANT_TYPES.SINA == plant) {
                authqqwxsina("xl", msg, authroizeConfig.mSinaAppId);

            }
        }

        @Override
        public void onFail(Constants.PLANT_TYPES plant, Constants.SHARE_TYPES type, int errcode, String errmsg) {
            // Hides the dialog and clears isLogin so another login attempt is accepted.
            hideLoadingDialog();
            isLogin = false;
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setAppBack();
        setAppTitle("登录");
        repeater.setRepeaterDelay(1000);
        repeater.setRepeatListener(new Repeater.RepeatListener() {
            @Override
            public void onRepeat() {
                Log.e("repeater", "time " + times);
                // Starting from 60, the button shows 60s, 59s and so on down to 1s over sixty
                // ticks; the next tick, with times at 0, restores the label, stops the repeater
                // and clears isGetCode so a new code can be requested.
                if (times > 0) {
                    tvGetCheckCode.setText(times + "s");
                    times--;
                } else {
                    tvGetCheckCode.setText("发送验证码");
                    repeater.stop();
                    isGetCode = false;
                }

            }
        });

        // The config is read before the listeners are registered, because authlizeListener uses
        // its app ids.
        authroizeConfig = IApplication.getInstance().getAuthroizeConfig();
        IApplication.getInstance().getWxUtils().addAuthlizeListener(authlizeListener);
        IApplication.getInstance().getQQUtils().addAuthlizeListener(authlizeListener);
        IApplication.getInstance().getSinaUtils().addAuthlizeListener(authlizeListener);
        // An existing login skips the form entirely.
        if (AuthroizeTool.getInstance().checkUserLogin()) {
            toMain();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the same three helpers that initViews registered with.
        super.onDestroy();
        IApplication.getInstance().getWxUtils().removeAuthlizeListener(authlizeListener);
        IApplication.getInstance().getQQUtils().removeAuthlizeListener(authlizeListener);
        IApplication.getInstance().getSinaUtils().removeAuthlizeListener(authlizeListener);
        // A countdown still running would keep ticking into this destroyed activity.
        repeater.stop();
    }

    /**
     * Ignored while a request or countdown is running. An invalid phone shows the inline error;
     * otherwise isGetCode is set before sending so repeated taps cannot send twice, and the
     * countdown starts only after the send succeeds.
     */
    private void getCheckCode() {
        if (!isGetCode) {
            String phone = etLoginPhone.getText().toString();
            if (!StringUtils.checkPhoneNumber(phone)) {
                errorTipLayoutCode.setVisibility(View.VISIBLE);
                errorTipCode.setText("请输入正确的手机号");
            } else {
                isGetCode = true;

                // The same country code string is passed to authroizePhone in login().
                AuthroizeTool.getInstance().sendSMS("86", phone, new AuthroizeTool.SendMSGCallBack() {
                    @Override
                    public void onSendMsgSuccess() {
                        times = 60;
                        repeater.start();
                    }

                    @Override
                    public void onSendMsgError(String errMsg) {
                        // On a failed send no countdown runs, so clearing the flag allows an
                        // immediate retry.
                        isGetCode = false;
                        showToast("获取验证码失败，请重试");
                    }
                });
            }
        }
    }

    /**
     * Checks the phone first, then the code, each failure showing its message in the same error
     * view. isLogin blocks double submission and is cleared on each failure path or when
     * getUserInfo finishes.
     */
    private void login() {
        if (!isLogin) {
            final String phone = etLoginPhone.getText().toString();
            if (!StringUtils.checkPhoneNumber(phone)) {
                errorTipLayoutCode.setVisibility(View.VISIBLE);
                errorTipCode.setText("请输入正确的手机号");
            } else {
                final String code = etLoginChackCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    errorTipLayoutCode.setVisibility(View.VISIBLE);
                    errorTipCode.setText("请输入验证码");
                } else {
                    isLogin = true;
                    showLoadingDialog();

                    AuthroizeTool.getInstance().authroizePhone(phone, code, "86", new AuthroizeTool.AuthroizeCallBack() {
                        @Override
                        public void onAuthroizeBack(String status, String msg, String accessToken, String uid) {
                            // On success the dialog stays up and isLogin stays set until
                            // getUserInfo reports back.
                            if (AuthroizeTool.STATUS_SUCCESS.equals(status)) {
                                //手机登陆成功后，获取用户信息
                                getUserInfo();
                            } else {
                                isLogin = false;
                                hideLoadingDialog();
                                showToast(msg);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * 第三方登陆后第二步授权登陆
     */
    private void authqqwxsina(String type, String msg, String appid) {

        // The provider reply is parsed as JSON; the user id is taken from openid for qq and wx and
        // from uid for xl.
        JSONObject jsonObject = JsonTools.getJSONObject(msg);
        String accessToken = JsonTools.getString(jsonObject, "access_token");

        String uid = "";
        if (type.equals("qq") || type.equals("wx")) {
            uid = JsonTools.getString(jsonObject, "openid");
        } else if (type.equals("xl")) {
            uid = JsonTools.getString(jsonObject, "uid");
        }
        //授权
        auth_type = type;
        String unionid = "";

        // wx is sent to the server under the auth type wx_gzh together with the reply's unionid;
        // the other providers send an empty unionid.
        if (type.equals("wx")) {
            auth_type = "wx_gzh";
            unionid = JsonTools.getString(jsonObject, "unionid");
        }
        AuthroizeTool.getInstance().authroizeUid(auth_type, uid, accessToken, appid,
                unionid, new AuthroizeTool.AuthroizeCallBack() {
                    @Override
                    public void onAuthroizeBack(String status, String errmag, String accesstoken, String uids) {
                        Log.i("Info", "=============authroizeUid=" + errmag + status);
                        // On success the server's token and uid are stored in fields and the
                        // profile is loaded; otherwise the dialog is hidden and isLogin cleared.
                        if (status.equals(AuthroizeTool.STATUS_SUCCESS)) {
                            access_token = accesstoken;
                            LoginActivity.this.uid = uids;
                            getUserInfo();
                        } else {
                            Toast.makeText(LoginActivity.this, "拉取授权错误，请重试", Toast.LENGTH_SHORT).show();
                            hideLoadingDialog();
                            isLogin = false;
                        }
                    }
                });
    }

    /**
     * 获取用户信息并跳转到主页
     */
    private void getUserInfo() {
        // Both login paths end here; either callback hides the dialog and clears isLogin, and only
        // success moves on to MainActivity.
        IApplication.getInstance().getUserInfo(true, new IApplication.UserInfoBack() {
            @Override
            public void onUserinfoBack(UserInfoAuth2Bean user) {
                hideLoadingDialog();
                isLogin = false;
                toMain();
            }

            @Override
            public void onError() {
                showToast("登录失败");
                hideLoadingDialog();
                isLogin = false;
            }
        });
    }

    private void toMain() {
        //登录成功跳转到主页
        ActivityManager.getInstance().finishAll();
        MainActivity.start(this);
    }

    @OnClick({R.id.tvGetCheckCode, R.id.ivDoLogin, R.id.iv_weixin, R.id.iv_qq, R.id.iv_sina})
    public void onViewClicked(View view) {
        // The three provider buttons only start authorization; their results come back through
        // authlizeListener.
        switch (view.getId()) {
            case R.id.tvGetCheckCode:
                //获取验证码
                getCheckCode();
                break;
            case R.id.ivDoLogin:
                //登陆
                login();
                break;
            case R.id.iv_weixin:
                //微信登陆
                IApplication.getInstance().getWxUtils().authlize(LoginActivity.this);
                break;
            case R.id.iv_qq:
                //QQ登陆
                IApplication.getInstance().getQQUtils().authlize(LoginActivity.this);
                break;
            case R.id.iv_sina:
                //新浪登陆
                IApplication.getInstance().getSinaUtils().authlize(LoginActivity.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the qq and sina helpers; the wx helper gets no call
        // here.
        IApplication.getInstance().getQQUtils().onActivityResult(requestCode, resultCode, data);
        IApplication.getInstance().getSinaUtils().onActivityResult(requestCode, resultCode, data);
    }
}
