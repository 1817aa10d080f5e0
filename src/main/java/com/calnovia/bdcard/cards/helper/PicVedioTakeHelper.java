/*
 * Shows a bottom popup that offers photo capture, video capture, gallery picking and a map screen.
 * It first requests camera, audio and storage permissions. Captured or picked media go to the
 * caller's OnselectListener. showGetPVConJieshaoDialog stores the type, listener, context and
 * maximum count in fields that handleView and the click handler read later, so each show call sets
 * the state for its popup. The type decides which entries are hidden, and each click dismisses the
 * popup after starting its action.
 */
package com.calnovia.bdcard.cards.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhouwei.library.CustomPopWindow;
import com.hai.mediapicker.entity.Photo;
import com.hai.mediapicker.util.GalleryFinal;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.ElaborateMapActivity;
import com.calnovia.bdcard.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class PicVedioTakeHelper {
    /**
     * One of the TYPE_ constants, set on each show call and read by handleView and the click
     * handler.
     */
    private int type;
    /**
     * 产品、线路简介
     */
    public static final int TYPE_CONJIESHAO = 1;
    /**
     * 作品编辑
     */
    public static final int TYPE_PRODUCE_EDIT_IAMGE = 2;
    /**
     * Video editing: only video capture and cancel stay visible.
     */
    public static final int TYPE_PRODUCE_EDIT_VIDEO = 3;
    /**
     * Personal mode hides only the map entry.
     */
    public static final int TYPE_PERSONAL = 4;
    private Context mContext;
    private CustomPopWindow pvcJieshaoDialog;
    private PicVedioTakeHelper instance;
    private OnselectListener onselectListener;
    /**
     * Selection limit passed to gallery picking. It is overwritten on each show call.
     */
    private int maxNumber = 3;

    /**
     * The constructor is private, so instances come only from here. Each call gives a separate
     * helper with its own state.
     */
    public static PicVedioTakeHelper newInstance() {
        return new PicVedioTakeHelper();
    }

    private PicVedioTakeHelper() {
    }

    public void showGetPVConJieshaoDialog(final Context context, final OnselectListener onselectListener, int type, int maxNumber) {
        // Zero means no room is left: a toast appears, and nothing is stored or requested.
        if (maxNumber == 0) {
            Toast.makeText(context, "选择数量已经达到最高数量", Toast.LENGTH_SHORT).show();
            return;
        }
        this.type = type;
        this.onselectListener = onselectListener;
        mContext = context;
        this.maxNumber = maxNumber;
        // The context must be a BaseActivity, or this cast throws ClassCastException. Request code
        // is 101.
        PermissionUtil.requestPermission((BaseActivity) context, 101, new PermissionUtil.ReqPermisReslutCallBack() {
            @Override
            public void success(int requestCode, @NonNull List<String> grantPermissions) {
                // The popup is inflated, built and shown only inside the success callback.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_pick_pvcjieshao, null);
                handleView(inflate);
                pvcJieshaoDialog = new CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(inflate)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setAnimationStyle(R.style.PopBottomAnimStyle)
                        .enableBackgroundDark(true)
                        .setBgDarkAlpha(0.7f)
                        .create();
                // Shown full width at the bottom of the activity's root view, with the background
                // dimmed to alpha 0.7.
                pvcJieshaoDialog.showAtLocation(((BaseActivity) mContext).getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
            }

            // Denied permissions leave no popup and no message.
            @Override
            public void fail(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * 处理点击事件
     */
    private void handleView(View inflate) {
        TextView tvjxMap = inflate.findViewById(R.id.tv_add_detail_maop);
        TextView tvTakeVedio = inflate.findViewById(R.id.tv_take_vedio);
        TextView tvselectXC = inflate.findViewById(R.id.tv_select_xiangce);
        TextView tvTakePhoto = inflate.findViewById(R.id.tv_take_photo);
        TextView tvCancle = inflate.findViewById(R.id.cancle);
        //根据type对应显示文字
        if (type == TYPE_PRODUCE_EDIT_IAMGE) {
            // Image editing hides the map and video capture, leaving photo capture and the
            // gallery.
            tvjxMap.setVisibility(View.GONE);
            tvTakeVedio.setVisibility(View.GONE);
        } else if (type == TYPE_PRODUCE_EDIT_VIDEO) {
            tvjxMap.setVisibility(View.GONE);
            tvTakePhoto.setVisibility(View.GONE);
            tvselectXC.setVisibility(View.GONE);
        } else if (type == TYPE_PERSONAL) {
            // TYPE_CONJIESHAO and any unlisted type fall through with every entry visible.
            tvjxMap.setVisibility(View.GONE);
        }
        tvCancle.setOnClickListener(onClickListener);
        tvjxMap.setOnClickListener(onClickListener);
        tvTakePhoto.setOnClickListener(onClickListener);
        tvTakeVedio.setOnClickListener(onClickListener);
        tvselectXC.setOnClickListener(onClickListener);
        tvjxMap.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves every entry and dispatches on view id. Cancel matches no case, so it
     * only dismisses.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_detail_maop:
                    // Opens the map screen. Nothing is passed to onselectListener from this entry.
                    mContext.startActivity(new Intent(mContext, ElaborateMapActivity.class));
                    break;
                case R.id.tv_take_photo:
                    TakePhoto();
                    break;
                case R.id.tv_take_vedio:
                    takeVedio();
                    break;
                case R.id.tv_select_xiangce:
                    // All three branches call choosePhoto, so the gallery entry always selects
                    // with media kind 1 and maxNumber.
                    if (type == TYPE_PRODUCE_EDIT_IAMGE) {
                        choosePhoto();
                    } else if (type == TYPE_PRODUCE_EDIT_VIDEO) {
                        choosePhoto();
                    } else {
                        choosePhoto();
                    }
                    break;
            }
            // Runs after every case, including cancel, so the popup closes as the chosen action
            // starts.
            pvcJieshaoDialog.dissmiss();
        }
    };


    /**
     * Capture kind 2, where TakePhoto uses 1. The public DCIM directory path is passed as the
     * capture directory.
     */
    private void takeVedio() {
        //拍视频
        GalleryFinal.captureMedia(mContext,
                2,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(),
                new GalleryFinal.OnCaptureListener() {
                    @Override
                    public void onSelected(Photo result) {
                        Log.e("拍摄", "拍摄完成：" + result);
                        // A single capture goes to the Photo overload of onSelect.
                        onselectListener.onSelect(result);
                    }
                });
    }

    /**
     * 相册选择
     */
    private void choosePhotoVedio() {
        // Media kind 3 with maxNumber as the limit. Results go to the list overload.
        GalleryFinal.selectMedias(mContext, 3, maxNumber,
                new GalleryFinal.OnSelectMediaListener() {
                    @Override
                    public void onSelected(ArrayList<Photo> photoList) {
                        onselectListener.onSelect(photoList);
                    }
                });
    }

    private void choosePhoto() {
        // Media kind 1, limited by the maxNumber stored in the latest show call.
        GalleryFinal.selectMedias(mContext, 1, maxNumber, new GalleryFinal.OnSelectMediaListener() {
            @Override
            public void onSelected(ArrayList<Photo> photoList) {
                onselectListener.onSelect(photoList);
            }
        });
    }

    /**
     * 选择视频
     */
    private void chooseVideo() {
        // Media kind 2, limited by maxNumber. Results go to the list overload.
        GalleryFinal.selectMedias(mContext, 2, maxNumber, new GalleryFinal.OnSelectMediaListener() {
            @Override
            public void onSelected(ArrayList<Photo> photoList) {
                onselectListener.onSelect(photoList);
            }
        });
    }

    // 拍摄相片
    private void TakePhoto() {
        // Capture kind 1, using the same DCIM directory and callback path as takeVedio.
        GalleryFinal.captureMedia(mContext,
                1,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(),
                new GalleryFinal.OnCaptureListener() {
                    @Override
                    public void onSelected(Photo result) {
                        Log.e("拍摄", "拍摄完成：" + result);
                        onselectListener.onSelect(result);
                    }
                });
    }


    /**
     * Callers implement both overloads: the list form receives gallery picks and the single-Photo
     * form receives captures. Both are called from GalleryFinal callbacks, so onselectListener
     * must be set by the show call before any entry is tapped.
     */
    public interface OnselectListener {
        void onSelect(ArrayList<Photo> photos);

        void onSelect(Photo result);
    }
}
