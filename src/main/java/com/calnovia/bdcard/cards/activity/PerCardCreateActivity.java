/*
 * Edits a personal card held in personnalbeen, whose photo list supplies the cover, and in
 * moreLink, which carries the extra details. The view fields are bound by ButterKnife in initViews
 * and released in onDestroy. setDataInView replaces both parts from a loaded card, and the photo
 * and more-info screens hand them back through onCardResult. Only entries of the photo list are
 * uploaded. newSaveCall marks the chosen cover before sending the photos and links as JSON.
 */
package com.calnovia.bdcard.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.cards.been.CreateConCardBeen;
import com.calnovia.bdcard.cards.been.PerSonalCardInfoBeen;
import com.calnovia.bdcard.config.Const;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Creates or edits a personal card (个人名片). Without a "cardId" extra it creates a card at the
 * current location; with one it loads that card first. Local photos and videos are uploaded
 * before the card is saved; a successful save returns RESULT_OK and closes the screen.
 */
public class PerCardCreateActivity extends CardCreateActivity<PerSonalCardInfoBeen> {

    /** Sub-screens opened for a result; none of them checks the code. */
    private static final int REQUEST_PHOTOS = 101;
    private static final int REQUEST_MORE_INFO = 102;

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
    @BindView(R.id.iv_add_icon)
    ImageView ivAddIcon;
    @BindView(R.id.iv_fengmain)
    ImageView ivFengmain;
    @BindView(R.id.rl_add_photo_vedio)
    RelativeLayout rlAddPhotoVedio;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_zhicheng)
    EditText etZhicheng;
    @BindView(R.id.et_zhiwu)
    EditText etZhiwu;
    @BindView(R.id.et_danwei)
    EditText etDanwei;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.rl_xitiao_weizhi)
    RelativeLayout rlXitiaoWeizhi;
    @BindView(R.id.tv_wanshan_info)
    TextView tvWanshanInfo;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_beidou_code)
    TextView tvBeidouCode;

    /**
     * Released in onDestroy after super.onDestroy.
     */
    private Unbinder bind;

    /**
     * Carries the photo list to ChangjingPicShowAcitivity and back; its data and photo list are
     * never null, or that screen would drop the edits.
     */
    private PerSonalCardInfoBeen personnalbeen;
    /** Never null, EditMoreInfoAcitivity reads it without a check. */
    private PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink moreLink;

    /**
     * Create mode. The caller gets RESULT_OK once the card is saved.
     */
    public static void start(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, PerCardCreateActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Edit mode for the card with this id.
     */
    public static void startEdit(Activity activity, int requestCode, String cardId) {
        Intent starter = new Intent(activity, PerCardCreateActivity.class);
        starter.putExtra("cardId", cardId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // An empty photo list exists before any load, so showCover in initViews finds no cover and
        // shows the "+" icon.
        personnalbeen = new PerSonalCardInfoBeen();
        PerSonalCardInfoBeen.PerSonalCardBeen data = new PerSonalCardInfoBeen.PerSonalCardBeen();
        data.setPhotos(new ArrayList<PerSonalCardInfoBeen.PerSonalCardBeen.Photo>());
        personnalbeen.setData(data);
        moreLink = new PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_per_card_create);
        // Binding must follow setContentView, because the views are looked up in that layout.
        bind = ButterKnife.bind(this);
        titleImgLeft.setVisibility(View.VISIBLE);
        titleImgLeft.setImageResource(R.mipmap.icon_back);
        titleTextCenter.setText(isEditMode() ? "编辑个人名片" : "创建个人名片");
        setCardViews(etName, etPhone, etAddress, ivMap, tvBeidouCode, tvShare);
        showCover();
    }

    @Override
    protected Call<PerSonalCardInfoBeen> newLoadCall() {
        // Card type "1" is the personal card. The company screen sends "2".
        return Api.getService(CardService.class).getAPPBeidouPersonPositionInfo2(cardId, "1", IApplication.getInstance().getUId());
    }

    @Override
    protected void setDataInView(PerSonalCardInfoBeen bean) {
        // data is dereferenced without a check, so the response must carry it.
        PerSonalCardInfoBeen.PerSonalCardBeen data = bean.getData();
        if (data.getPhotos() == null) {
            data.setPhotos(new ArrayList<PerSonalCardInfoBeen.PerSonalCardBeen.Photo>());
        }
        personnalbeen = bean;
        if (data.getMoreLink() != null) {
            moreLink = data.getMoreLink();
        }
        // Falls back to the person's name when the card has no card name of its own.
        etName.setText(TextUtils.isEmpty(data.getCardName()) ? data.getName() : data.getCardName());
        etPhone.setText(data.getTel());
        etZhicheng.setText(data.getDesignation());
        etZhiwu.setText(data.getOcupertino());
        etDanwei.setText(data.getCompanyName());
        etAddress.setText(data.getAddress());
        showSavedLocation(data.getIwhereCode(), data.getLat(), data.getLng());
        showCover();
    }

    /**
     * The cover is the photo flagged as cover, else the first photo, else the card's coverPhoto.
     * With none, only the "+" icon shows.
     */
    private void showCover() {
        List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> photos = getPhotos();
        String url = null;
        boolean video = false;
        PerSonalCardInfoBeen.PerSonalCardBeen.Photo cover = getCoverPhoto(photos);
        if (cover != null) {
            url = cover.getUrl();
            // Any type other than "0" is drawn as a video frame.
            video = !"0".equals(cover.getType());
        } else if (photos.isEmpty() && personnalbeen.getData() != null) {
            url = personnalbeen.getData().getCoverPhoto();
            video = VideoFrameCapture.isVideoFile(url);
        }
        if (TextUtils.isEmpty(url)) {
            ivAddIcon.setVisibility(View.VISIBLE);
            // Clearing the drawable keeps an old cover from lingering after its photos are
            // removed.
            ivFengmain.setImageDrawable(null);
            return;
        }
        ivAddIcon.setVisibility(View.GONE);
        if (video) {
            VideoFrameCapture.loadVideoFrameInfoImageView(ivFengmain, url, 1);
        } else {
            Glide.with(this).load(url).centerCrop().into(ivFengmain);
        }
    }

    @NonNull
    private List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> getPhotos() {
        // Repairs a missing data object or list in place, so callers can iterate without checks.
        if (personnalbeen.getData() == null) {
            personnalbeen.setData(new PerSonalCardInfoBeen.PerSonalCardBeen());
        }
        if (personnalbeen.getData().getPhotos() == null) {
            personnalbeen.getData().setPhotos(new ArrayList<PerSonalCardInfoBeen.PerSonalCardBeen.Photo>());
        }
        return personnalbeen.getData().getPhotos();
    }

    @Nullable
    private PerSonalCardInfoBeen.PerSonalCardBeen.Photo getCoverPhoto(List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> photos) {
        for (PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo : photos) {
            if (photo.isFengmian()) {
                return photo;
            }
        }
        return photos.isEmpty() ? null : photos.get(0);
    }

    @OnClick({R.id.title_img_left, R.id.rl_add_photo_vedio, R.id.rl_xitiao_weizhi, R.id.tv_wanshan_info, R.id.tv_save, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_img_left:
                // Leaves without a result, so the caller's list is not reloaded.
                finish();
                break;
            case R.id.rl_add_photo_vedio: {
                Intent intent = new Intent(this, ChangjingPicShowAcitivity.class);
                // The whole bean goes out and is read back in onCardResult under the same key.
                intent.putExtra("personnalbeen", personnalbeen);
                startActivityForResult(intent, REQUEST_PHOTOS);
                break;
            }
            case R.id.rl_xitiao_weizhi:
                fineTuneLocation();
                break;
            case R.id.tv_wanshan_info: {
                Intent intent = new Intent(this, EditMoreInfoAcitivity.class);
                intent.putExtra("moreLink", moreLink);
                startActivityForResult(intent, REQUEST_MORE_INFO);
                break;
            }
            case R.id.tv_save:
                save("请输入姓名");
                break;
            case R.id.tv_share:
                showShare("个人名片", "1", Const.SHARE_PERSONAL_CARD, Const.SHARE_MINI_PERSONAL_CARD);
                break;
        }
    }

    @Override
    protected void onCardResult(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PHOTOS: {
                PerSonalCardInfoBeen bean = (PerSonalCardInfoBeen) data.getSerializableExtra("personnalbeen");
                // A bean without data is ignored, so personnalbeen.getData() stays non-null.
                if (bean != null && bean.getData() != null) {
                    personnalbeen = bean;
                }
                showCover();
                break;
            }
            case REQUEST_MORE_INFO: {
                // Nothing is redrawn here, because moreLink is only read when saving.
                PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink link = (PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink) data.getSerializableExtra("moreLink");
                if (link != null) {
                    moreLink = link;
                }
                break;
            }
        }
    }

    /**
     * The photos and videos of the photo list.
     */
    @Override
    protected List<String> getNeedUpLoadsPics() {
        List<String> pics = new ArrayList<>();
        // The card's separate coverPhoto string is not listed. newSaveCall takes the cover from
        // this list, whose urls replaceUrl updates.
        for (PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo : getPhotos()) {
            if (isLocal(photo.getUrl())) {
                pics.add(photo.getUrl());
            }
        }
        return pics;
    }

    @Override
    protected void replaceUrl(String path, String url) {
        // Every photo with that path gets the url, so duplicate entries are all replaced.
        for (PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo : getPhotos()) {
            if (path.equals(photo.getUrl())) {
                photo.setUrl(url);
            }
        }
    }

    @Override
    protected Call<CreateConCardBeen> newSaveCall() {
        List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> photos = getPhotos();
        PerSonalCardInfoBeen.PerSonalCardBeen.Photo cover = getCoverPhoto(photos);
        // Exactly one cover is sent when there are photos.
        if (cover != null && !cover.isFengmian()) {
            // When no photo was flagged, this flags the first one, so the photo JSON marks the
            // cover.
            cover.setFengmian(true);
        }
        // With no photos the cover is null, even when the loaded card had a coverPhoto.
        String coverPhoto = cover != null ? cover.getUrl() : null;
        String name = etName.getText().toString().trim();
        String tel = etPhone.getText().toString().trim();
        Gson gson = new Gson();
        // The trimmed name is passed in three positions, and the id is null in create mode.
        return Api.getService(CardService.class).saveOrUpdateBeiDouPersonCard(
                isEditMode() ? cardId : null,
                "1",
                name,
                IApplication.getInstance().getUId(),
                etAddress.getText().toString().trim(),
                lng,
                lat,
                iwhereCode,
                name,
                tel,
                gson.toJson(moreLink),
                name,
                etDanwei.getText().toString().trim(),
                etZhiwu.getText().toString().trim(),
                etZhicheng.getText().toString().trim(),
                gson.toJson(photos),
                coverPhoto);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and the click listeners set by ButterKnife.
        bind.unbind();
    }
}
