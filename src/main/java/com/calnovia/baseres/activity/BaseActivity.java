/*
 * Base screen class that fixes a portrait, title-less window and runs subclass hooks in a set
 * order during creation. It registers itself with ActivityManager on create and removes itself on
 * destroy. It keeps one shared toast and one lazily made loading dialog per activity, and offers
 * helpers for the keyboard, navigation bar, activity launching and bottom dialogs. User id changes
 * go to its own hook and then down its tree of BaseFragment instances. Subclasses must supply
 * initViews and may override the other empty hooks.
 */
package com.calnovia.baseres.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calnovia.baseres.fragment.BaseFragment;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.StatusBarUtil;
import com.calnovia.baseres.views.HLoadingDialog;
import com.calnovia.baseres.views.ShowOnBottomDialog;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity{
	protected Activity mContext;
	/**
	 * True between onStop and the next onStart, so code holding this activity can check whether it
	 * is currently stopped.
	 */
	public boolean isStop = false;
	/**
	 * One toast is reused by every showToast variant, so a new message replaces the visible text
	 * instead of queueing another toast.
	 */
	Toast toast;
	HLoadingDialog mHLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature must be requested before super.onCreate and before any content is set.
        // beforeOnCreate also runs ahead of super.onCreate, so a subclass can adjust the window
        // there. After that come initVariables, the abstract initViews, loadData and finally the
        // status bar mode, in that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        beforeOnCreate();
        super.onCreate(savedInstanceState);

        mContext = this;
        ActivityManager.getInstance().addActivity(this);
        initVariables();
        initViews();
        loadData();
        changeLightMode();
    }

    protected void changeLightMode(){
        StatusBarUtil.StatusBarLightMode(this);
    }

    protected void beforeOnCreate (){

    }

    abstract protected void initViews();

    protected void initVariables() {
    }

    protected  void loadData(){

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart(){
        super.onStart();
        isStop = false;
    }

    @Override
    protected void onStop(){
        super.onStop();
        isStop = true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        hideLoadingDialog();
        // Pairs with the addActivity call in onCreate. The loading dialog is dismissed first so it
        // is not left attached to a window that is going away.
        ActivityManager.getInstance().removeActivity(this);
    }

    //显示(隐藏)键盘
    protected void showInputMethod(boolean show) {
        InputMethodManager  imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Shows the keyboard for the focused view, or hides it, as the flag asks.
        if (imm.isActive()){
            if (show) {
                imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    protected void startActivity(Class<? extends Activity> actCls, Bundle extra){
        Intent intent = new Intent(this, actCls);
        intent.putExtras(extra);
        startActivity(intent);
    }

    protected void startActivityForResult(Class<? extends Activity> actCls, int requestCode){
        Intent intent = new Intent(this, actCls);
        startActivityForResult(intent, requestCode);
    }

    @SuppressLint("RestrictedApi")
    protected void startActivityForResult(Class<? extends Activity> actCls, int requestCode, Bundle options){
        Intent intent = new Intent(this, actCls);
        startActivityForResult(intent, requestCode, options);
    }

    /**
     * 当userid发生改变的时候通知子类
     * @param userId
     */
    protected void onUserIdChanged(String userId) {

    }

    /**
     * 隐藏底部系统菜单
     */
    public void hideBottomUIMenu() {
        // API levels 12 to 18 only get the plain visibility call on the decor view. Levels 19 and
        // above hide the navigation bar in immersive mode, and 11 or below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void showToast (final String text){

        // Posted to the UI thread so it can be called from any thread. The toast is created on
        // first use, and its text is set on every call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(toast == null){
                    toast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.show();
            }
        });
    }

    public void showToast(int resId){
        // Unlike the String overload, this is not posted to the UI thread and runs on whatever
        // thread calls it.
        if(toast == null){
            toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        }
        toast.setText(resId);
        toast.show();
    }

    public void showToastOnCenter(final String text){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(toast == null){
                    toast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                // The gravity is set on the shared toast and never reset, so once this has run,
                // later showToast calls also appear centred.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }

    public void showLoadingDialog(){
        if(mHLoadingDialog == null){
            mHLoadingDialog = new HLoadingDialog(this);
        }
        // Shows the dialog only when it is not already visible and ParamChecker does not report
        // this activity destroyed, so repeated calls leave one dialog on screen.
        if(mHLoadingDialog.isShowing() == false && !ParamChecker.isActivityDestroyed(this)){
            mHLoadingDialog.show();
        }
    }

    public boolean dialogisShow(){
        // The dialog field stays null until showLoadingDialog has run at least once, so this must
        // not be called before then.
        return mHLoadingDialog.isShowing();
    }

    public void hideLoadingDialog(){
        if(mHLoadingDialog != null){
            // Any exception from isShowing or dismiss is swallowed, which lets onDestroy call this
            // unconditionally.
            try {
                if (mHLoadingDialog.isShowing() == true) {
                    mHLoadingDialog.dismiss();
                }
            }catch (Exception e){

            }
        }
    }

    public void startActivity(Class<? extends Activity> actCls){
        Intent intent = new Intent(this, actCls);
        startActivity(intent);
    }

    /**
     * 创建底部弹出框
     * @param layout 展示的布局
     * @param clickIds 需要添加监听的点击按钮组
     * @param onClickListener 监听回调
     * @return
     */
    public ShowOnBottomDialog creatDialog(int layout, int[] clickIds, View.OnClickListener onClickListener, int gravity){
        // Layout ids -1 and 0 give null with no dialog built. Every id in clickIds must exist in
        // the chosen layout, because findViewById's result is used without a null check. This
        // variant attaches the caller's listener directly and shows the dialog at once.
        if(layout == -1 || layout == 0){
            return null;
        }
        final ShowOnBottomDialog showOnBottomDialog = new ShowOnBottomDialog(this);
        showOnBottomDialog.setShowView(layout);
        showOnBottomDialog.setGravity(gravity);
        final View showView = showOnBottomDialog.getShowView();
        if(clickIds != null) {
            for (int cId : clickIds) {
                showView.findViewById(cId).setOnClickListener(onClickListener);
            }
        }
        showOnBottomDialog.show();
        return showOnBottomDialog;
    }

    /**
     * 创建底部弹出框
     * @param layout 展示的布局
     * @param clickIds 需要添加监听的点击按钮组
     * @param onClickListener 监听回调
     * @param clickDismiss 监听点击即隐藏
     * @return
     */
    public ShowOnBottomDialog creatDialog(int layout, int[] clickIds, View.OnClickListener onClickListener, int gravity, final boolean clickDismiss){
        if(layout == -1 || layout == 0){
            return null;
        }
        final ShowOnBottomDialog showOnBottomDialog = new ShowOnBottomDialog(this);
        showOnBottomDialog.setShowView(layout);
        showOnBottomDialog.setGravity(gravity);
        final View showView = showOnBottomDialog.getShowView();
        // Wraps the caller's listener, which may be null. Each click first forwards the view, then
        // dismisses the dialog when clickDismiss is true.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener != null){
                    onClickListener.onClick(view);
                }
                if(clickDismiss){
                    showOnBottomDialog.dismiss();
                }
            }
        };
        if(clickIds != null) {
            for (int cId : clickIds) {
                showView.findViewById(cId).setOnClickListener(click);
            }
        }
        showOnBottomDialog.show();
        return showOnBottomDialog;
    }

    /**
     * 创建底部弹出框
     * @param layout 展示的布局
     * @param clickIds 需要添加监听的点击按钮组
     * @param onClickListener 监听回调
     * @param clickDismiss 监听点击即隐藏
     * @param defaultShow 是否默认展示Dialog
     * @return
     */
    public ShowOnBottomDialog creatDialog(int layout, int[] clickIds, View.OnClickListener onClickListener, int gravity, final boolean clickDismiss, boolean defaultShow){
        if(layout == -1 || layout == 0){
            return null;
        }
        final ShowOnBottomDialog showOnBottomDialog = new ShowOnBottomDialog(this);
        showOnBottomDialog.setShowView(layout);
        showOnBottomDialog.setGravity(gravity);
        final View showView = showOnBottomDialog.getShowView();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener != null){
                    onClickListener.onClick(view);
                }
                if(clickDismiss){
                    showOnBottomDialog.dismiss();
                }
            }
        };
        if(clickIds != null) {
            for (int cId : clickIds) {
                showView.findViewById(cId).setOnClickListener(click);
            }
        }
        // With defaultShow false, the dialog is returned fully set up but hidden, and the caller
        // must call show.
        if(defaultShow){
            showOnBottomDialog.show();
        }
        return showOnBottomDialog;
    }

    /**
     * Final, so the order stays fixed: the activity's own onUserIdChanged hook runs first, then
     * the id is pushed down to fragments.
     */
    public final void userIdChanged(String userId) {
        onUserIdChanged(userId);
        FragmentManager manager = getSupportFragmentManager();
        onFragmentUserIdChanged(userId, manager);
    }

    private void onFragmentUserIdChanged(String userId, FragmentManager manager) {
        // Walks depth first: each BaseFragment is notified, then its child fragments are visited
        // the same way. Fragments that are not BaseFragment are skipped along with all their
        // children, and a destroyed or empty manager ends that branch.
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null || fragments.size() <= 0 || manager.isDestroyed()){
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).userIdChanged(userId);
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                if(fragmentManager.isDestroyed() || fragmentManager.getFragments() == null || fragmentManager.getFragments().size() <= 0){
                    continue;
                }
                onFragmentUserIdChanged(userId, fragmentManager);
            }
        }
    }
}
