/*
 * Shows a vertical list of the photos carried in a card info bean passed in through the intent,
 * and hands the possibly edited bean back as the activity result on back navigation. initVariables
 * reads the bean, initViews builds the list from its photos or from an empty list, and the
 * adapter's item click opens a preview for non-video items. On leaving, the adapter's list is
 * written back into the bean after making sure one item has the isFengmian flag. The bean is
 * returned under the same "personnalbeen" key it arrived with.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.calnovia.authorize.ILog;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.adapter.ChangjingShowAdapter;
import com.calnovia.bdcard.cards.been.PerSonalCardInfoBeen;
import com.calnovia.bdcard.home.PicturePreViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ChangjingPicShowAcitivity extends AppBaseActivity implements ChangjingShowAdapter.ItemOnclickListener {
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.title_title_left)
    TextView titleTitleLeft;
    @BindView(R.id.title_img_left)
    ImageView titleImgLeft;
    @BindView(R.id.title_img_right)
    ImageView titleImgRight;
    @BindView(R.id.title_text_left)
    TextView titleTextLeft;
    @BindView(R.id.title_text_right)
    TextView titleTextRight;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.rlv_content)
    RecyclerView rlvContent;
    @BindView(R.id.iv_add_photo_vedio)
    ImageView ivAddPhotoVedio;
    @BindView(R.id.ll_add_photo_vedio)
    LinearLayout llAddPhotoVedio;
    /**
     * Set by ButterKnife.bind in initViews and released in onDestroy.
     */
    private Unbinder bind;
    private LinearLayoutManager layoutManager;
    /**
     * Bean received under the "personnalbeen" extra; the same object is put into the result, so
     * edits made here travel back with it.
     */
    private PerSonalCardInfoBeen personnalbeen;
    private ChangjingShowAdapter picShowAdapter;

    /**
     * Requires personnalbeen to be set already, because initRV dereferences it; it is assigned
     * only in initVariables.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_changjing_pic_show);
        bind = ButterKnife.bind(this);
        titleImgLeft.setVisibility(View.VISIBLE);
        titleImgLeft.setImageResource(R.mipmap.icon_back);
        titleTextCenter.setText("场景图展示");
        initRV();
    }

    private void initRV() {
        // A missing data section or photo list falls back to an empty list, so the adapter always
        // has a list to work with.
        if (personnalbeen.getData() != null && personnalbeen.getData().getPhotos() != null) {
            picShowAdapter = new ChangjingShowAdapter(this, personnalbeen.getData().getPhotos());
        } else {
            picShowAdapter = new ChangjingShowAdapter(this, new ArrayList<>());
        }
        picShowAdapter.setItemOnclickListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlvContent.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider_con_jieshao));
        rlvContent.addItemDecoration(divider);
        rlvContent.setAdapter(picShowAdapter);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        personnalbeen = (PerSonalCardInfoBeen) getIntent().getSerializableExtra("personnalbeen");

    }

    @OnClick({R.id.title_img_left, R.id.ll_add_photo_vedio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_img_left:
                onBackPressed();
                break;
            case R.id.ll_add_photo_vedio:
                // The null check covers a click arriving before initRV has created the adapter.
                if (picShowAdapter != null) {
                    picShowAdapter.showGetPVConJieShaoDialog();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {


        // The result has to be set before super.onBackPressed finishes the activity, otherwise the
        // caller would not receive it.
        setIntentResult();
        super.onBackPressed();

    }

    private void setIntentResult() {
        Intent intent = new Intent();
        // Ensures a cover exists: if no photo has isFengmian set, the first one gets it. For
        // example, three photos all false leaves photo 0 flagged. An empty list is skipped, so
        // get(0) is never reached.
        if (picShowAdapter.getmDatas().size() > 0) {
            boolean haveFengmian = false;
            List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> photos = picShowAdapter.getmDatas();
            for (PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo : photos) {
                if (photo.isFengmian()) {
                    haveFengmian = true;
                }
            }
            if (!haveFengmian) {
                picShowAdapter.getmDatas().get(0).setFengmian(true);
            }
        }
        // Without a data section the photos are not stored, but the bean is still returned.
        if (personnalbeen.getData() != null) {
            personnalbeen.getData().setPhotos(picShowAdapter.getmDatas());
        }
        intent.putExtra("personnalbeen", personnalbeen);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    /**
     * Created on first use and reused afterwards.
     */
    private ShowOnBottomDialog showPicsDialog;

    private void showLookBigPicDialog(String url) {
        // The first call builds a centered dialog and registers a listener for iv_big that
        // dismisses it; later calls just show the existing dialog.
        if (showPicsDialog == null) {
            showPicsDialog = creatDialog(R.layout.picture_bigsize_look_dialog, new int[]{R.id.iv_big}, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPicsDialog.dismiss();
                }
            }, Gravity.CENTER);
        } else {
            showPicsDialog.show();
        }
        // The image is loaded on every call, so a reused dialog shows the newly requested url.
        View showView = showPicsDialog.getShowView();
        ImageView img = showView.findViewById(R.id.iv_big);
        Glide.with(this).load(url).into(img);
    }

    @Override
    public void itemOnclickListener(int position) {
        ILog.i("Info","==========position=");

        // Items whose url contains "mp4" are treated as video and ignored; any other url opens the
        // preview with a one-element array.
        if (!picShowAdapter.getmDatas().get(position).getUrl().contains("mp4")) {
            PicturePreViewActivity.start(this, new String[]{picShowAdapter.getmDatas().get(position).getUrl()});
        }

    }
}
