package com.calnovia.bdcard.home;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;

/**
 * Splash screen showing a full-screen image for 2000 ms, then opening MainActivity.
 */
public class StartPageActivity extends AppBaseActivity {
    @Override
    protected void initViews() {
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setBackgroundResource(R.mipmap.loading_page);
        setContentView(imageView);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish() inside toLogin removes the splash, so back does not return to it. A
                // splash already left with back opens nothing.
                if (!isFinishing()) {
                    toLogin();
                }
            }
        }, 2000);
    }

    private void toLogin() {
        MainActivity.start(StartPageActivity.this);
        finish();
    }
}
