/*
 * Starts a camera QR scan once the camera permission is granted, checks the text the scanner
 * returns and passes accepted text to one CouponUseResponseDialog, built on first use. The host
 * Activity must forward onActivityResult and call release.
 */
package com.calnovia.bdcard.home.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.bdcard.utils.PermissionUtil;
import com.sctek.smartglasses.zxing.CaptureActivity;

import java.util.List;

public class CouponQRScanner {
    /**
     * Checked in onActivityResult to pick out results of this scanner.
     */
    private static final int REQUEST_QR_SCAN = 0x0102;

    private Activity activity;
    private CouponUseResponseDialog couponUseResponseDialog;

    public CouponQRScanner(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_QR_SCAN) {
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                // Accepted only when splitting on "&" gives exactly three parts and the text
                // contains both "uid" and "discountCouponId"; "uid=1&discountCouponId=2&k=3"
                // passes, "uid=1&k=3" gets the toast. Empty text is ignored without a message.
                String[] split = name
                                         .split("&");
                if (split.length != 3 || !(name.contains("uid") && name.contains("discountCouponId"))) {
                    ToastUtil.showToastShort("不能识别的二维码格式:" + name);
                } else {
                    // One dialog serves every later scan.
                    if (couponUseResponseDialog == null) {
                        couponUseResponseDialog = new CouponUseResponseDialog(activity);
                    }
                    couponUseResponseDialog.handle(name);
                }
            }
        }
    }

    public void release() {
        if (couponUseResponseDialog != null) {
            couponUseResponseDialog.dismiss();
        }
    }

    public void scanQR() {
        // 101 is the permission request code; the scanner opens only from the success callback.
        PermissionUtil.requestPermission(activity, 101, new PermissionUtil.ReqPermisReslutCallBack() {
            @Override
            public void success(int requestCode, @NonNull List<String> grantPermissions) {
                CaptureActivity.start(activity, "扫一扫", "将产品优惠券二维码放入框内，即可自动扫描", REQUEST_QR_SCAN);
            }

            @Override
            public void fail(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.CAMERA);
    }
}
