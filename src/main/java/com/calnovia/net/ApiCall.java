package com.calnovia.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs Retrofit calls for one screen.
 * <ul>
 * <li>Callbacks run on the main thread, and never after the screen's Activity is destroyed.</li>
 * <li>A 2xx answer with a body calls onSuccess; a 2xx answer without one calls onFailure with a
 * {@link ResponseBodyNullException}; an HTTP error calls onFailure with a retrofit2
 * HttpException; a transport error calls onFailure with its cause.</li>
 * <li>While calls are pending, a loading dialog may be shown: the one the
 * {@link LoadingDialogBuilder} builds, or after {@code setShowLoadingDialog(true)} the default one
 * built from this library's resources. It is hidden when no call is left.</li>
 * <li>{@link #release()} cancels the pending calls, drops their callbacks and hides the dialog. The
 * ApiCall stays usable: later enqueue calls work as before. It may be called from inside a
 * callback.</li>
 * </ul>
 * Use it from the main thread.
 */
@SuppressWarnings("unused")
public class ApiCall {

    /**
     * Builds the dialog shown while calls are pending.
     */
    public interface LoadingDialogBuilder {
        Dialog createLoadingDialog(Context context);
    }

    private final Context mContext;
    private final LoadingDialogBuilder mDialogBuilder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Call<?>> mPendingCalls = new ArrayList<>();

    private boolean mShowLoadingDialog;
    private Dialog mLoadingDialog;

    /**
     * No loading dialog unless setShowLoadingDialog(true) is called.
     */
    public ApiCall(Context context) {
        this(context, null);
    }

    /**
     * Shows the builder's dialog while calls are pending. A null builder means no dialog.
     */
    public ApiCall(Context context, @Nullable LoadingDialogBuilder builder) {
        mContext = context;
        mDialogBuilder = builder;
        mShowLoadingDialog = builder != null;
    }

    public void setShowLoadingDialog(boolean show) {
        mShowLoadingDialog = show;
        updateLoadingDialog();
    }

    public <T> void enqueue(final Call<T> call, final ApiCallBack<T> callBack) {
        if (call == null) {
            return;
        }
        mPendingCalls.add(call);
        updateLoadingDialog();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> c, @NonNull final Response<T> response) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!finish(call)) {
                            return;
                        }
                        try {
                            if (callBack == null) {
                                return;
                            }
                            if (!response.isSuccessful()) {
                                callBack.onFailure(new HttpException(response));
                            } else if (response.body() == null) {
                                callBack.onFailure(new ResponseBodyNullException());
                            } else {
                                callBack.onSuccess(response.body());
                            }
                        } finally {
                            updateLoadingDialog();
                        }
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<T> c, @NonNull final Throwable t) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!finish(call)) {
                            return;
                        }
                        try {
                            if (callBack != null) {
                                callBack.onFailure(t);
                            }
                        } finally {
                            updateLoadingDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels all pending calls (their callbacks never run) and hides the loading dialog. The
     * ApiCall can be used again afterwards.
     */
    public void release() {
        List<Call<?>> calls = new ArrayList<>(mPendingCalls);
        mPendingCalls.clear();
        for (Call<?> call : calls) {
            call.cancel();
        }
        hideLoadingDialog();
    }

    /**
     * Removes the call from the pending ones. False when the call was released, cancelled, or the
     * screen is gone, so its callback must not run.
     */
    private boolean finish(Call<?> call) {
        if (!mPendingCalls.remove(call)) {
            return false;
        }
        if (call.isCanceled()) {
            updateLoadingDialog();
            return false;
        }
        Activity activity = findActivity(mContext);
        if (activity != null && Util.isActivityDestroyed(activity)) {
            hideLoadingDialog();
            return false;
        }
        return true;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private void updateLoadingDialog() {
        if (mShowLoadingDialog && !mPendingCalls.isEmpty()) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        Activity activity = findActivity(mContext);
        // A dialog needs a live Activity window.
        if (activity == null || Util.isActivityDestroyed(activity)) {
            return;
        }
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = mDialogBuilder != null
                        ? mDialogBuilder.createLoadingDialog(mContext)
                        : createDefaultLoadingDialog(mContext);
            }
            if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            Util.i("ApiCall", "show loading dialog failed: " + e);
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog == null) {
            return;
        }
        try {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            Util.i("ApiCall", "hide loading dialog failed: " + e);
        }
    }

    @Nullable
    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                Context base = ((ContextWrapper) context).getBaseContext();
                if (base == context) {
                    break;
                }
                context = base;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * The library's own loading dialog: the animated loading_anim frames on a rounded
     * netLoadingBg panel.
     */
    private static Dialog createDefaultLoadingDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DefaultNetLoadingDialog);
        dialog.setContentView(R.layout.loading_dialog_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final ImageView imageView = dialog.findViewById(R.id.loading_ImageView);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.loading_anim);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).start();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
            });
        }
        return dialog;
    }
}
