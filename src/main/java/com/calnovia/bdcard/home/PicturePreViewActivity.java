/*
 * Shows one image in a zoomable TouchImageView, loaded with Glide from the first path in the
 * string array extra.
 */
package com.calnovia.bdcard.home;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hai.mediapicker.view.TouchImageView;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;

public class PicturePreViewActivity extends AppBaseActivity {
    @BindView(R.id.iv_touch)
    TouchImageView ivTouch;

    /**
     * Only the first element of paths is displayed.
     */
    public static void start(Context context, String[] paths) {
        Intent starter = new Intent(context, PicturePreViewActivity.class);
        starter.putExtra("paths", paths);
        context.startActivity(starter);
    }

    private String[] paths;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_picture_preview);
        ButterKnife.bind(this);
        setAppBack();
        setAppTitle("照片查看");
        paths = getIntent().getStringArrayExtra("paths");
        // A black placeholder shows while loading, and with disk caching off, the image is not
        // written to Glide's disk cache.
        Glide.with(this).load(paths[0]).placeholder(android.R.color.black).priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTouch);
    }
}
