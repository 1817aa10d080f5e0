/*
 * Profile tab that shows the logged-in user and sends taps on to the account screens. Every tap
 * goes through one handler that first checks login and opens LoginActivity for a logged-out user,
 * whatever was tapped. On each resume or visibility change, it either fetches user info into the
 * binding and shows logout, or resets the header to a default avatar and a sign-in prompt. The
 * back action goes to the host through the Function interface, and QR scanning goes to
 * MainActivity.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseFragment;
import com.calnovia.bdcard.bean.UserInfoAuth2Bean;
import com.calnovia.bdcard.databinding.FragmentMainMineBinding;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.user.LoginActivity;
import com.calnovia.bdcard.utils.GlideUtil;
import com.calnovia.bdcard.views.YesOrNoDialog;

public class MineFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * Set in getInflatedView; initView and the update methods rely on it being non-null.
     */
    private FragmentMainMineBinding binding;
    /**
     * Supplied by the host; while it is null the back button does nothing.
     */
    private Function mFunction;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected void initView(View inflatedView) {
        setAppBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFunction != null) {
                    mFunction.goHome();
                }
            }
        });
        setAppTitle("我的");

        binding.myShoppingCart.setOnClickListener(this);
        binding.myOrder.setOnClickListener(this);
        binding.myCard.setOnClickListener(this);
        binding.myCollect.setOnClickListener(this);
        binding.myCoupon.setOnClickListener(this);
        binding.myProduct.setOnClickListener(this);
        binding.avatar.setOnClickListener(this);
        binding.nickName.setOnClickListener(this);
        binding.logout.setOnClickListener(this);
        binding.scanQR.setOnClickListener(this);
    }

    @Override
    protected View getInflatedView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, int layoutResId) {
        // Inflated through data binding so the profile fields can be filled with setUser.
        binding = DataBindingUtil.inflate(inflater, layoutResId, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login may have changed on another screen, so the header is refreshed on every resume.
        updateUIByCheckState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding the fragment does not call onResume, so the header is refreshed here
        // too.
        updateUIByCheckState();
    }

    public void setFunction(Function value) {
        mFunction = value;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the logout dialog if it was ever created, so it does not outlive the fragment.
        if (logOutDialog != null) {
            logOutDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        // Login is checked before the view id, so even logout and scan open the login screen for a
        // logged-out user.
        if (!AuthroizeTool.getInstance().checkUserLogin()) {
            LoginActivity.start(getContext());
        } else {

            switch (v.getId()) {
                case R.id.logout:
                    if (getContext() != null) {
                        // The confirmation dialog is built on the first logout tap and reused
                        // after that.
                        if (logOutDialog == null) {
                            logOutDialog = new YesOrNoDialog(getContext(), "退出当前登录帐号？", new YesOrNoDialog.ICallback() {
                                @Override
                                public void clickYes(Object data) {
                                    // Confirming clears the session through logoutID and opens the
                                    // login screen at once.
                                    IApplication.getInstance().logoutID();
                                    LoginActivity.start(getContext());
                                }

                                @Override
                                public void clickNo(Object data) {
                                }
                            });
                        }
                        logOutDialog.show();
                    }
                    break;
                case R.id.myShoppingCart:
                    MyShoppingCartActivity.start(getContext());
                    break;
                case R.id.myOrder:
                    MyOrderActivity.start(getContext());
                    break;
                case R.id.myCard:
                    MyCardActivity.start(getContext());
                    break;
                case R.id.myCollect:
                    MyCollectActivity.start(getContext());
                    break;
                case R.id.myCoupon:
                    MyCouponActivity.start(getContext());
                    break;
                case R.id.myProduct:
                    MyProductActivity.start(getContext());
                    break;
                case R.id.scanQR:
                    Context context = getContext();
                    // Scanning is available only when the host is MainActivity.
                    if (context != null && context instanceof MainActivity) {
                        ((MainActivity) context).scanQR();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null until the first logout tap creates it.
     */
    private YesOrNoDialog logOutDialog;

    private void updateUIByCheckState() {
        if (AuthroizeTool.getInstance().checkUserLogin()) {
            // The callback fills the binding only with a non-null user; onError leaves the current
            // display as it is.
            IApplication.getInstance().getUserInfo(true, new IApplication.UserInfoBack() {
                @Override
                public void onUserinfoBack(UserInfoAuth2Bean user) {
                    if (user != null) {
                        binding.setUser(user);
                    }
                }

                @Override
                public void onError() {

                }
            });
            // Logout becomes visible at once, before the user info arrives.
            binding.logout.setVisibility(View.VISIBLE);
        } else {
            // For a logged-out user, the header is reset directly rather than through the binding.
            // Logout is made INVISIBLE, so it keeps its space in the layout.
            GlideUtil.loadRound(binding.avatar, R.mipmap.ic_default_avatar);
            binding.nickName.setText("点击登陆");
            binding.phone.setText("");
            binding.logout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Host callback for the back action, which returns to the home tab.
     */
    public interface Function {
        void goHome();
    }

}
