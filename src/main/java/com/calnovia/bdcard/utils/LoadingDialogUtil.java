/*
 * Owns one loading dialog per instance for a given context. showLoadingDialog creates the dialog
 * on first use and shows it, and hideLoadingDialog dismisses it. The constructor hooks the
 * application's activity lifecycle so the dialog is also dismissed when the owning activity is
 * destroyed. Each newInstance call registers its own callback.
 */
package com.calnovia.bdcard.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.views.LLoadingDialog;

/**
 * 封住页面的加载动画，结合activity生命周期自动释放
 */
public class LoadingDialogUtil {

    private Context context;

    /**
     * Created lazily on the first show and reused afterwards; it stays null until then, and
     * hideLoadingDialog tolerates that.
     */
    private Dialog mLoadingDialog;

    /**
     * Dismisses the dialog when the owning activity is destroyed, so it doesn't outlive that
     * window, and then unregisters. A non-Activity context never matches, so its dialog is never
     * hidden automatically.
     */
    private LoadingDialogUtil(final Context context) {
        this.context = context;
        IApplication.getInstance().registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallback() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (context instanceof Activity) {
                    if (context.equals(activity)) {
                        hideLoadingDialog();
                        IApplication.getInstance().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            }
        });
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LLoadingDialog(context);
        }
        // A repeat show is skipped, and so is a show once the activity is destroyed, because
        // showing over a destroyed activity's window can throw.
        if (!mLoadingDialog.isShowing() && !ParamChecker.isActivityDestroyed(context)) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            // Dismiss errors are logged and swallowed, so a hide during teardown does not
            // propagate an exception.
            try {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }

    /**
     * Each call builds a separate instance and registers another lifecycle callback.
     */
    public static LoadingDialogUtil newInstance(Context context) {
        return new LoadingDialogUtil(context);
    }
}
