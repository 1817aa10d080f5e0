/*
 * Hosts the two-tab home screen, a TabLayout of CustomTabViews above a CustomViewPager of the
 * tabs' fragments. Login state from AuthroizeTool controls tab switching. When logged out,
 * selecting a tab opens the login screen and the pager ignores touches. The activity also creates
 * a QR scanner on demand and passes activity results to it and to every attached fragment.
 */
package com.calnovia.bdcard.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.home.home.CouponQRScanner;
import com.calnovia.bdcard.home.home.HomeFragment;
import com.calnovia.bdcard.home.mine.MineFragment;
import com.calnovia.bdcard.user.LoginActivity;
import com.calnovia.bdcard.utils.PermissionUtil;
import com.calnovia.bdcard.utils.SimpleTabSelectListener;
import com.calnovia.bdcard.utils.TabLayoutUtil;

import java.util.List;

public class MainActivity extends AppBaseActivity {

    /**
     * Array order sets the tab order and the pager positions. Index 0 starts checked and is the
     * goHome target, and index 1 must hold a MineFragment because initViews casts it.
     */
    private CustomTabView.TabInfo[] tabInfo = {
            new CustomTabView.TabInfo("首页", R.mipmap.ic_home_selected, R.mipmap.ic_home_unselected, new HomeFragment()),
            new CustomTabView.TabInfo("我的", R.mipmap.ic_mine_selected, R.mipmap.ic_mine_unselected, new MineFragment())
    };
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * Null until scanQR first runs, which is why onDestroy and onActivityResult check it first.
     */
    private CouponQRScanner qrScanner;

    public final void scanQR() {
        // Later calls reuse the same scanner instance.
        if (qrScanner == null) {
            qrScanner = new CouponQRScanner(this);
        }
        qrScanner.scanQR();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrScanner != null) {
            qrScanner.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qrScanner != null) {
            // The scanner sees the result first, then each fragment held by the support fragment
            // manager, so fragments receive results of requests started through the activity.
            qrScanner.onActivityResult(requestCode, resultCode, data);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (!ParamChecker.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        initTab();
        // The cast relies on position 1 of tabInfo.
        MineFragment fragment = (MineFragment) tabInfo[1].getFragment();
        fragment.setFunction(new MineFragment.Function() {
            @Override
            public void goHome() {
                TabLayout.Tab tabAt = tabLayout.getTabAt(0);
                if (tabAt != null) {
                    tabAt.select();
                }
            }
        });
        requestLocationPermissions();
        // Both permission requests use code 101, and their callbacks are empty, so the outcome
        // does not change this screen.
        PermissionUtil.requestPermission(this, 101, new PermissionUtil.ReqPermisReslutCallBack() {
            @Override
            public void success(int requestCode, @NonNull List<String> grantPermissions) {

            }

            @Override
            public void fail(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void requestLocationPermissions() {
        PermissionUtil.requestPermission(this, 101, new PermissionUtil.ReqPermisReslutCallBack() {
            @Override
            public void success(int requestCode, @NonNull List<String> grantPermissions) {

            }

            @Override
            public void fail(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        },  Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void initTab() {
        tabLayout = findViewById(R.id.main_tabLayout);
        viewPager = findViewById(R.id.main_viewPager);

        createTab(tabLayout);

        tabLayout.addOnTabSelectedListener(new SimpleTabSelectListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // When logged out, the tab's check state is left as it was, in step with
                // onTabSelected, which also skips the check change for logged-out users.
                if (!AuthroizeTool.getInstance().checkUserLogin()) {
                    return;
                }
                View custom = tab.getCustomView();
                if (custom != null && custom instanceof CustomTabView) {
                    ((CustomTabView) custom).setChecked(false);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout has already selected the tab at this point; when logged out, only the
                // login screen opens and the custom views stay unchanged.
                if (!AuthroizeTool.getInstance().checkUserLogin()) {
                    LoginActivity.start(MainActivity.this);
                } else {
                    View custom = tab.getCustomView();
                    if (custom != null && custom instanceof CustomTabView) {
                        ((CustomTabView) custom).setChecked(true);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (!AuthroizeTool.getInstance().checkUserLogin()) {
                    LoginActivity.start(MainActivity.this);
                }
            }
        });
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.setInterceptor(new CustomViewPager.Interceptor() {
            @Override
            public boolean interceptOnTouchEvent(MotionEvent ev) {
                // When logged out, both methods return false, so the pager neither handles nor
                // intercepts touches and swiping is disabled.
                return AuthroizeTool.getInstance().checkUserLogin();
            }

            @Override
            public boolean interceptOnInterceptTouchEvent(MotionEvent ev) {
                return AuthroizeTool.getInstance().checkUserLogin();
            }
        });
        // Added after the tab listener above, so the check-state listener is registered before the
        // one that moves the pager.
        bindViewPagerAndTabLayout();
        TabLayoutUtil.setMiddleDivider(tabLayout, R.drawable.divider_tablayout);
    }

    private void bindViewPagerAndTabLayout() {
        // The link between pager and tabs is made only if the user is logged in when initTab runs.
        // An instance started while logged out keeps them unlinked.
        if (AuthroizeTool.getInstance().checkUserLogin()) {
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        }
    }

    private void createTab(TabLayout tabLayout) {
        for (int i = 0; i < tabInfo.length; i++) {
            CustomTabView.TabInfo ti = tabInfo[i];
            // i == 0 makes only the first tab start checked.
            CustomTabView view = new CustomTabView(this, ti, i == 0);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance held in tabInfo, so each position maps to one fixed
            // fragment object.
            return tabInfo[position].getFragment();
        }

        @Override
        public int getCount() {

            return tabInfo.length;
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }
}
