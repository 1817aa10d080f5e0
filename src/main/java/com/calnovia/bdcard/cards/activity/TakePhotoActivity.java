/*
 * Requests the camera permission, then launches the camera when it is granted or closes at once
 * when it is denied. It returns the first captured image path to its caller under the key held in
 * RESULT_MAKEPHOTO_IMG_SRC. That key's value differs from the constant's name, so callers must
 * read the result through the constant.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.utils.AppPhoneMgr;
import com.calnovia.bdcard.utils.PermissionUtil;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoActivity extends AppBaseActivity {
    public static final String RESULT_MAKEPHOTO_IMG_SRC = "RESULT_IMG_SRC";

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // 申请系统权限
        PermissionUtil.requestPermission(this, 103, new PermissionUtil.ReqPermisReslutCallBack() {
            @Override
            public void success(int requestCode, @NonNull List<String> grantPermissions) {
                // The request code passed here is the one onActivityResult matches when reading
                // the result.
                AppPhoneMgr.toCameraActivity(TakePhotoActivity.this, REQUEST_TAKE_PHOTO,false);
            }

            @Override
            public void fail(int requestCode, @NonNull List<String> deniedPermissions) {
                TakePhotoActivity.this.finish();
            }
        }, Permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> photoSelectResult = getPhotoSelectResult(requestCode, REQUEST_TAKE_PHOTO, resultCode, data);
        Intent intent = new Intent();
        // With no photo, for example after a cancel, the intent goes back without the extra.
        // Either way the camera's own resultCode is passed on and the activity finishes.
        if(photoSelectResult.size() > 0){
            intent.putExtra(RESULT_MAKEPHOTO_IMG_SRC, photoSelectResult.get(0));
        }
        setResult(resultCode,intent);
        finish();
    }
}
