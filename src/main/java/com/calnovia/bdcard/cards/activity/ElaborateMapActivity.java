/*
 * A screen whose title bar gets a fixed title and a visible back icon. Tapping the back icon
 * closes the screen, and tapping tvGuanzhu passes the page path "pages/index/index" to the WxUtils
 * helper from IApplication. Views are bound in initViews and released in onDestroy.
 */
package com.calnovia.bdcard.cards.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;

public class ElaborateMapActivity extends AppBaseActivity {
    @BindView(R.id.title_title_left)
    TextView titleTitleLeft;
    @BindView(R.id.title_img_left)
    ImageView titleImgLeft;
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.title_img_right)
    ImageView titleImgRight;
    @BindView(R.id.title_text_left)
    TextView titleTextLeft;
    @BindView(R.id.title_text_right)
    TextView titleTextRight;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can release the bindings.
     */
    private Unbinder bind;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_elaborate_map);
        // Binding must follow setContentView, because a lookup throws if the layout's views are
        // not yet in the window.
        bind = ButterKnife.bind(this);
        titleTextCenter.setText("精细地图定制");
        titleImgLeft.setVisibility(View.VISIBLE);
        titleImgLeft.setImageResource(R.mipmap.icon_back);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and removes the click listeners set up by binding.
        bind.unbind();
    }

    @OnClick({R.id.title_img_left, R.id.tv_guanzhu})
    public void onViewClicked(View view) {
        // Only the two ids listed in @OnClick are wired to this method; any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.tv_guanzhu:
                IApplication.getInstance().getWxUtils().launchMiniProgram("pages/index/index");
                break;
        }
    }
}
