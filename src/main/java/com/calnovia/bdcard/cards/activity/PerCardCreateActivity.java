package com.calnovia.bdcard.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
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

import cn.pridetra.libumengshare.ShareContent;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.been.BeidouHomePageBeen;
import com.calnovia.bdcard.cards.been.CreateConCardBeen;
import com.calnovia.bdcard.cards.been.PerSonalCardInfoBeen;
import com.calnovia.bdcard.cards.helper.BdCodeHelper;
import com.calnovia.bdcard.cards.views.UploadUrlDialog;
import com.calnovia.bdcard.config.Const;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.share.GeneralShareHelper;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates or edits a personal card (个人名片). Without a "cardId" extra it creates a card at the
 * current location; with one it loads that card first. Local photos and videos are uploaded
 * before the card is saved; a successful save returns RESULT_OK and closes the screen.
 */
public class PerCardCreateActivity extends AppBaseActivity {

    /** Sub-screens opened for a result; none of them checks the code. */
    private static final int REQUEST_PHOTOS = 101;
    private static final int REQUEST_MORE_INFO = 102;
    private static final int REQUEST_MAP_LOCATION = 103;
    private static final int REQUEST_CHOOSE_LOCATION = 104;

    /** Static map preview, the same request form CompanyDescriptionActivity uses. */
    private static final String MAP_HOST_URL = "http://restapi.amap.com/v3/staticmap";
    private static final String GAODE_API_KEY = "YOUR_AMAP_API_KEY";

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

    private Unbinder bind;
    private ApiCall apiCall;
    private GeneralShareHelper shareHelper;

    /** Empty when creating a card. */
    private String cardId;
    /**
     * Carries the photo list to ChangjingPicShowAcitivity and back; its data and photo list are
     * never null, or that screen would drop the edits.
     */
    private PerSonalCardInfoBeen personnalbeen;
    /** Never null, EditMoreInfoAcitivity reads it without a check. */
    private PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink moreLink;
    private Double lat;
    private Double lng;
    private String iwhereCode;
    /** Blocks a second save request while one is pending. */
    private boolean isSaving = false;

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
    public static void start2(Activity activity, int requestCode, String cardId) {
        Intent starter = new Intent(activity, PerCardCreateActivity.class);
        starter.putExtra("cardId", cardId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        cardId = getIntent().getStringExtra("cardId");
        personnalbeen = new PerSonalCardInfoBeen();
        PerSonalCardInfoBeen.PerSonalCardBeen data = new PerSonalCardInfoBeen.PerSonalCardBeen();
        data.setPhotos(new ArrayList<PerSonalCardInfoBeen.PerSonalCardBeen.Photo>());
        personnalbeen.setData(data);
        moreLink = new PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_per_card_create);
        bind = ButterKnife.bind(this);
        apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);
        titleImgLeft.setVisibility(View.VISIBLE);
        titleImgLeft.setImageResource(R.mipmap.icon_back);
        titleTextCenter.setText(isEditMode() ? "编辑个人名片" : "创建个人名片");
        // Sharing needs a saved card, so it is offered only when editing one.
        tvShare.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        tvBeidouCode.setText("北斗位置代码：");
        // The map preview opens the nearby-place picker; rl_xitiao_weizhi opens the drag picker.
        ivMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLocation();
            }
        });
        showCover();
    }

    @Override
    protected void loadData() {
        if (isEditMode()) {
            loadCard();
        } else {
            AMapLocation location = IApplication.getInstance().getLocation();
            if (location != null) {
                setLocation(location.getLatitude(), location.getLongitude());
                loadAddress();
            }
        }
    }

    private boolean isEditMode() {
        return !TextUtils.isEmpty(cardId);
    }

    /**
     * Edit mode: fills the form from the saved card. A failed request closes the screen, since
     * there is nothing to edit.
     */
    private void loadCard() {
        apiCall.enqueue(Api.getService(CardService.class).getAPPBeidouPersonPositionInfo2(cardId, "1", IApplication.getInstance().getUId()), new ApiCallBack<PerSonalCardInfoBeen>() {
            @Override
            public void onSuccess(@NonNull PerSonalCardInfoBeen bean) {
                if ("200".equals(bean.getServer_status()) && bean.getData() != null) {
                    setDataInView(bean);
                } else {
                    showToast("获取信息失败，请重试");
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                showToast("获取信息失败，请重试");
                finish();
            }
        });
    }

    private void setDataInView(PerSonalCardInfoBeen bean) {
        PerSonalCardInfoBeen.PerSonalCardBeen data = bean.getData();
        if (data.getPhotos() == null) {
            data.setPhotos(new ArrayList<PerSonalCardInfoBeen.PerSonalCardBeen.Photo>());
        }
        personnalbeen = bean;
        if (data.getMoreLink() != null) {
            moreLink = data.getMoreLink();
        }
        etName.setText(TextUtils.isEmpty(data.getCardName()) ? data.getName() : data.getCardName());
        etPhone.setText(data.getTel());
        etZhicheng.setText(data.getDesignation());
        etZhiwu.setText(data.getOcupertino());
        etDanwei.setText(data.getCompanyName());
        etAddress.setText(data.getAddress());
        iwhereCode = data.getIwhereCode();
        Double cardLat = data.getLat();
        Double cardLng = data.getLng();
        if (cardLat != null && cardLng != null) {
            setLocation(cardLat, cardLng);
        } else {
            showBeidouCode();
        }
        showCover();
    }

    /**
     * Asks the server for the address and 北斗 code of the current point. A typed address is kept.
     */
    private void loadAddress() {
        if (lat == null || lng == null) {
            return;
        }
        apiCall.enqueue(Api.getService(CardService.class).getBeiDouHomePage(lng, lat), new ApiCallBack<BeidouHomePageBeen>() {
            @Override
            public void onSuccess(@NonNull BeidouHomePageBeen bean) {
                if ("200".equals(bean.getServer_status()) && bean.getData() != null) {
                    iwhereCode = bean.getData().getIwhereCode();
                    if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                        etAddress.setText(bean.getData().getAddress());
                    }
                    showBeidouCode();
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
            }
        });
    }

    private void setLocation(double latitude, double longitude) {
        lat = latitude;
        lng = longitude;
        showBeidouCode();
        Glide.with(this).load(getMapUrl()).into(ivMap);
    }

    private void showBeidouCode() {
        tvBeidouCode.setText("北斗位置代码：" + BdCodeHelper.getBdCode(iwhereCode));
    }

    /**
     * Longitude first, as the static map service expects, e.g. "116.3,39.9".
     */
    private String getMapUrl() {
        return MAP_HOST_URL +
                "?key=" + GAODE_API_KEY +
                "&location=" + lng + "," + lat +
                "&markers=mid,0xFF0000,:" + lng + "," + lat;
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
            video = !"0".equals(cover.getType());
        } else if (photos.isEmpty() && personnalbeen.getData() != null) {
            url = personnalbeen.getData().getCoverPhoto();
            video = VideoFrameCapture.isVideoFile(url);
        }
        if (TextUtils.isEmpty(url)) {
            ivAddIcon.setVisibility(View.VISIBLE);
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
                save();
                break;
            case R.id.tv_share:
                showShare();
                break;
        }
    }

    /**
     * MapLocationDetailActivity takes and returns lat/lng as Strings and the code as "bdgridCode".
     */
    private void fineTuneLocation() {
        if (lat == null || lng == null) {
            AMapLocation location = IApplication.getInstance().getLocation();
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        Intent intent = new Intent(this, MapLocationDetailActivity.class);
        intent.putExtra("lat", String.valueOf(lat));
        intent.putExtra("lng", String.valueOf(lng));
        intent.putExtra("bdgridCode", iwhereCode);
        intent.putExtra("address", etAddress.getText().toString());
        startActivityForResult(intent, REQUEST_MAP_LOCATION);
    }

    /**
     * LocationChooseActivity takes and returns lat/lng as doubles and the code as "beidouCode".
     */
    private void chooseLocation() {
        if (lat == null || lng == null) {
            AMapLocation location = IApplication.getInstance().getLocation();
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        Intent intent = new Intent(this, LocationChooseActivity.class);
        intent.putExtra("lat", lat.doubleValue());
        intent.putExtra("lng", lng.doubleValue());
        intent.putExtra("address", etAddress.getText().toString());
        intent.putExtra("beidouCode", iwhereCode);
        intent.putExtra("cardName", etName.getText().toString());
        startActivityForResult(intent, REQUEST_CHOOSE_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTOS: {
                PerSonalCardInfoBeen bean = (PerSonalCardInfoBeen) data.getSerializableExtra("personnalbeen");
                if (bean != null && bean.getData() != null) {
                    personnalbeen = bean;
                }
                showCover();
                break;
            }
            case REQUEST_MORE_INFO: {
                PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink link = (PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink) data.getSerializableExtra("moreLink");
                if (link != null) {
                    moreLink = link;
                }
                break;
            }
            case REQUEST_MAP_LOCATION: {
                try {
                    double newLat = Double.parseDouble(data.getStringExtra("lat"));
                    double newLng = Double.parseDouble(data.getStringExtra("lng"));
                    String code = data.getStringExtra("bdgridCode");
                    if (!TextUtils.isEmpty(code)) {
                        iwhereCode = code;
                    }
                    setLocation(newLat, newLng);
                } catch (Exception e) {
                    // No usable point came back; the old one stays.
                }
                String address = data.getStringExtra("address");
                if (!TextUtils.isEmpty(address)) {
                    etAddress.setText(address);
                }
                break;
            }
            case REQUEST_CHOOSE_LOCATION: {
                if (data.hasExtra("lat") && data.hasExtra("lng")) {
                    String code = data.getStringExtra("beidouCode");
                    if (!TextUtils.isEmpty(code)) {
                        iwhereCode = code;
                    }
                    setLocation(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
                }
                String address = data.getStringExtra("address");
                if (!TextUtils.isEmpty(address)) {
                    etAddress.setText(address);
                }
                break;
            }
        }
    }

    /**
     * Checks the required fields, uploads the photos that are still local files, then saves.
     */
    private void save() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入电话");
            return;
        }
        if (lat == null || lng == null) {
            showToast("请选择位置");
            return;
        }
        List<String> needs = getNeedUpLoadsPics();
        if (needs.isEmpty()) {
            saveCard();
            return;
        }
        UploadUrlDialog uploadUrlDialog = new UploadUrlDialog(this, new UploadUrlDialog.SimpleIUploadCallback() {
            @Override
            public void uploadSuccess(Map<String, String> idUrlMap) {
                // Each key is the local path sent; its URL replaces that path in the photo list.
                for (Map.Entry<String, String> entry : idUrlMap.entrySet()) {
                    for (PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo : getPhotos()) {
                        if (entry.getKey().equals(photo.getUrl())) {
                            photo.setUrl(entry.getValue());
                        }
                    }
                }
                // A file that could not be read is skipped by the dialog and stays local.
                if (!getNeedUpLoadsPics().isEmpty()) {
                    showToast("上传失败，请重试");
                    return;
                }
                saveCard();
            }
        });
        // The path is both key and value, so a repeated path is uploaded once.
        Map<String, String> photoInfos = new HashMap<>();
        for (String path : needs) {
            photoInfos.put(path, path);
        }
        uploadUrlDialog.startUpload(photoInfos);
    }

    /**
     * A url without "http" is a local file that still needs uploading.
     */
    private List<String> getNeedUpLoadsPics() {
        List<String> pics = new ArrayList<>();
        for (PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo : getPhotos()) {
            if (!TextUtils.isEmpty(photo.getUrl()) && !photo.getUrl().contains("http")) {
                pics.add(photo.getUrl());
            }
        }
        return pics;
    }

    private void saveCard() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> photos = getPhotos();
        PerSonalCardInfoBeen.PerSonalCardBeen.Photo cover = getCoverPhoto(photos);
        // Exactly one cover is sent when there are photos.
        if (cover != null && !cover.isFengmian()) {
            cover.setFengmian(true);
        }
        String coverPhoto = cover != null ? cover.getUrl() : null;
        String name = etName.getText().toString().trim();
        String tel = etPhone.getText().toString().trim();
        Gson gson = new Gson();
        apiCall.enqueue(Api.getService(CardService.class).saveOrUpdateBeiDouPersonCard(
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
                coverPhoto), new ApiCallBack<CreateConCardBeen>() {
            @Override
            public void onSuccess(@NonNull CreateConCardBeen bean) {
                isSaving = false;
                if ("200".equals(bean.getServer_status())) {
                    showToast("保存成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("保存失败，请重试");
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                isSaving = false;
                showToast("保存失败，请重试");
            }
        });
    }

    private void showShare() {
        if (!isEditMode()) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new GeneralShareHelper(this);
        }
        String cardName = etName.getText().toString().trim();
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle("【北斗名片】" + cardName);
        shareContent.setContent(cardName + "的个人名片");
        shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        shareContent.setActionurl(Const.newShareUrlBuilder(Const.SHARE_PERSONAL_CARD)
                .set("uid", IApplication.getInstance().getUId())
                .set("cardType", "1")
                .set("cardId", cardId)
                .build());
        shareContent.setWxMiniProgramPath(Const.newShareUrlBuilder(Const.SHARE_MINI_PERSONAL_CARD)
                .set("id", cardId)
                .build());
        shareHelper.setShareContent(shareContent);
        shareHelper.showShare();
    }

    @Override
    protected void onDestroy() {
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
        super.onDestroy();
        bind.unbind();
    }
}
