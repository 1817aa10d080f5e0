/*
 * Edits a company introduction: a photo/video list, an intro text and four link texts, all shown
 * in one RecyclerView whose ConJieShaoEdtiAdapter supplies a head holder for the intro and a
 * footer holder for the links. Input arrives as the intent extras conintroduce, morelink and
 * coverPhoto. On save the activity rebuilds them from the adapter's items and typed texts and
 * returns them under the same keys with RESULT_OK. Typed texts survive recreation through
 * onSaveInstanceState and are copied back into morelink before the adapter is built from it.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.adapter.ConJieShaoEdtiAdapter;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;

import java.util.ArrayList;
import java.util.List;

public class ConJieShaoEditActivity extends AppBaseActivity {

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
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.iv_add_photo_vedio)
    ImageView ivAddPhotoVedio;
    @BindView(R.id.ll_add_photo_vedio)
    LinearLayout llAddPhotoVedio;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private ConJieShaoEdtiAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Received from the caller. Only its photo list is read, to seed the adapter; the local of the
     * same name in setIntentData shadows it.
     */
    private BeidouCompanyPositionInfo.Companyintroduction conintroduce;
    /**
     * Received link texts, possibly overwritten from the saved state. They are handed to the
     * adapter and returned unchanged when no footer view exists at save time.
     */
    private BeidouCompanyPositionInfo.MoreLinkBeen morelink;
    /**
     * Read from the intent, but setIntentData always overwrites it before returning it.
     */
    private String coverPhoto;
    private Bundle savedInstanceState;
    /**
     * Set in initViews and released in onDestroy; unbinding it twice throws IllegalStateException.
     */
    private Unbinder bind;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_conjieshao_edit);
        // Must run after setContentView and before any @BindView field is used; the lines below
        // would otherwise hit null fields.
        bind = ButterKnife.bind(this);
        titleImgLeft.setVisibility(View.VISIBLE);
        titleTextCenter.setText("企业介绍");
        titleImgLeft.setImageResource(R.mipmap.icon_back);
        initIntent();
    }

    /**
     * Puts the texts saved by onSaveInstanceState into morelink, from which the adapter fills the
     * head's intro and the footer's links when they are first bound. A key not saved keeps the
     * caller's value.
     */
    private void iniSavedInstance(){
        if (savedInstanceState!=null){
            morelink.setIntro(savedInstanceState.getString("jianjie", morelink.getIntro()));
            morelink.setWechat(savedInstanceState.getString("weixin", morelink.getWechat()));
            morelink.setWeibo(savedInstanceState.getString("weibo", morelink.getWeibo()));
            morelink.setGzNum(savedInstanceState.getString("gzhao", morelink.getGzNum()));
            morelink.setWebsite(savedInstanceState.getString("net", morelink.getWebsite()));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Kept for iniSavedInstance, which initViews calls during super.onCreate.
        this.savedInstanceState= savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    private void initIntent() {
        Intent intent = getIntent();
        conintroduce = (BeidouCompanyPositionInfo.Companyintroduction) intent.getSerializableExtra("conintroduce");
        morelink = (BeidouCompanyPositionInfo.MoreLinkBeen) intent.getSerializableExtra("morelink");
        coverPhoto = intent.getStringExtra("coverPhoto");
        // Runs before iniRV so the adapter is built with the restored values. When a bundle
        // exists, morelink must be non-null, or the getters in iniSavedInstance throw.
        iniSavedInstance();
        iniRV();
    }

    private void iniRV() {
        adapter = new ConJieShaoEdtiAdapter(this, morelink);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlvList.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this,R.drawable.custom_divider_con_jieshao));
        rlvList.addItemDecoration(divider);
        rlvList.setAdapter(adapter);
        // The conintroduce extra is required, since it is dereferenced here without a check. A
        // null photo list leaves the adapter's own initial data in place.
        if (conintroduce.getCompanyPhotos() != null) {
            adapter.setmDatas(conintroduce.getCompanyPhotos());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is assigned only in initViews, so this line relies on initViews having run.
        bind.unbind();
    }

    @OnClick({R.id.title_img_left, R.id.ll_add_photo_vedio, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_img_left:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.ll_add_photo_vedio:
                //上传图片/视频
                if (adapter != null) {
                    adapter.showGetPVConJieShaoDialog();
                }
                break;
            case R.id.tv_save:
                //保存
                setIntentData();
                // setIntentData has already called setResult, so finish delivers the rebuilt
                // extras to the caller.
                finish();
                break;
        }
    }

    private void setIntentData() {
        List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> intentData = new ArrayList<>();
        List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> cAdatas = adapter.getmDatas();
        // Sets the default cover. With more than two items the url of the item at index 1 is used,
        // otherwise an empty string; for example, three items [a, b, c] give b, and two items give
        // "". A flagged item in the loop below replaces this default.
        if (cAdatas.size() > 2) {
            coverPhoto = cAdatas.get(1).getUrl();
        } else {
            coverPhoto = "";
        }
        for (BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto ca : cAdatas) {
            // Items whose type is 3 or 4 are left out of the returned list and cannot supply the
            // cover. Every other item is kept in adapter order.
            if (Integer.valueOf(ca.getType()) != 3 && Integer.valueOf(ca.getType()) != 4) {
                intentData.add(ca);
                // When several items are flagged, the last one wins; for example, flags on the
                // second and fourth items give the fourth item's url.
                if (ca.isFengmian()) {
                    coverPhoto = ca.getUrl();
                }
            }
        }
        // A new object rather than the received conintroduce, so only the photo list and the fixed
        // flag set here are returned.
        BeidouCompanyPositionInfo.Companyintroduction conintroduce = new BeidouCompanyPositionInfo.Companyintroduction();
        conintroduce.setIsexistMap("01");
        conintroduce.setCompanyPhotos(intentData);

        // The head holder is dereferenced without a check, so it must exist at save time, unlike
        // the footer, which is tested below.
        View head = adapter.getHeadViewHolder().getItem(); //获取 HeadViewHolder
        EditText et_jianjie = head.findViewById(R.id.et_jianjie1);
        BeidouCompanyPositionInfo.MoreLinkBeen morelink = new BeidouCompanyPositionInfo.MoreLinkBeen();

        // The intro is read only inside this branch. Without a footer view, the received or
        // restored morelink is returned as it is, and text typed in the head is left out.
        if(adapter.getFootViewHolder()!=null&&adapter.getFootViewHolder().getItem()!=null){
            View foot = adapter.getFootViewHolder().getItem();
            EditText et_weixin = foot.findViewById(R.id.et_weixin);
            EditText et_gzhao = foot.findViewById(R.id.et_gzhao);
            EditText et_weibo = foot.findViewById(R.id.et_weibo);
            EditText et_net = foot.findViewById(R.id.et_net);
            morelink.setGzNum(et_gzhao.getText().toString());
            morelink.setIntro(et_jianjie.getText().toString());
            morelink.setWebsite(et_net.getText().toString());
            morelink.setWechat(et_weixin.getText().toString());
            morelink.setWeibo(et_weibo.getText().toString());
        }else {
            morelink = this.morelink;
        }
        Intent intent = new Intent();
        intent.putExtra("conintroduce", conintroduce);
        intent.putExtra("morelink", morelink);
        intent.putExtra("coverPhoto", coverPhoto);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter!=null){
            // Without a footer view nothing is saved, so after recreation iniSavedInstance keeps
            // the intent's values for all five keys.
            if (adapter.getFootViewHolder()==null || adapter.getFootViewHolder().getItem()==null)return;
            View foot = adapter.getFootViewHolder().getItem();
            // The intro is typed in the head, as setIntentData reads it.
            EditText et_jianjie = adapter.getHeadViewHolder().getItem().findViewById(R.id.et_jianjie1);
            EditText et_weixin = foot.findViewById(R.id.et_weixin);
            EditText et_gzhao = foot.findViewById(R.id.et_gzhao);
            EditText et_weibo = foot.findViewById(R.id.et_weibo);
            EditText et_net = foot.findViewById(R.id.et_net);
            // These keys must match the ones read in iniSavedInstance; gzhao maps to gzNum and net
            // maps to website.
            outState.putString("jianjie",et_jianjie.getText().toString());
            outState.putString("weixin",et_weixin.getText().toString());
            outState.putString("gzhao",et_gzhao.getText().toString());
            outState.putString("weibo",et_weibo.getText().toString());
            outState.putString("net",et_net.getText().toString());
        }

    }

}
