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
import android.widget.TextView;

import cn.pridetra.libumengshare.ShareContent;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hai.mediapicker.entity.Photo;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.cards.been.BeidouHomePageBeen;
import com.calnovia.bdcard.cards.been.CreateConCardBeen;
import com.calnovia.bdcard.cards.helper.BdCodeHelper;
import com.calnovia.bdcard.cards.helper.PicVedioTakeHelper;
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
 * Creates or edits a company card (企业名片): logo, name, contact, phone, location, the company
 * introduction (ConJieShaoEditActivity) and the products (ConListProEditActivity). Local media
 * are uploaded before the card is saved; a successful save returns RESULT_OK and closes the
 * screen.
 */
public class ConCardCreateActivity extends AppBaseActivity implements View.OnClickListener {

    /** Sub-screens opened for a result; none of them checks the code. */
    private static final int REQUEST_INTRODUCTION = 201;
    private static final int REQUEST_PRODUCTS = 202;
    private static final int REQUEST_MAP_LOCATION = 203;
    private static final int REQUEST_CHOOSE_LOCATION = 204;

    /** Static map preview, the same request form CompanyDescriptionActivity uses. */
    private static final String MAP_HOST_URL = "http://restapi.amap.com/v3/staticmap";
    private static final String GAODE_API_KEY = "YOUR_AMAP_API_KEY";

    private ImageView ivLogo;
    private EditText etCardName;
    private EditText etContact;
    private EditText etPhone;
    private EditText etAddress;
    private ImageView ivMap;
    private TextView tvBeidouCode;
    private ImageView ivConDetail;
    private TextView tvConDetail;
    private ImageView ivProduceDetail;
    private TextView tvProduceDetail;
    private TextView tvShare;

    private ApiCall apiCall;
    private GeneralShareHelper shareHelper;
    private PicVedioTakeHelper picVedioTakeHelper;

    /** Empty when creating a card. */
    private String cardId;
    /**
     * Carries the product list to ConListProEditActivity and back; its data is never null.
     */
    private BeidouCompanyPositionInfo homebeen;
    /** Never null: ConJieShaoEditActivity and its adapter read both without a check. */
    private BeidouCompanyPositionInfo.Companyintroduction conintroduce;
    private BeidouCompanyPositionInfo.MoreLinkBeen morelink;
    private String coverPhoto;
    private String logoUrl;
    private Double lat;
    private Double lng;
    private String iwhereCode;
    /** Blocks a second save request while one is pending. */
    private boolean isSaving = false;

    /**
     * Create mode. The caller gets RESULT_OK once the card is saved.
     */
    public static void start(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, ConCardCreateActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Edit mode for the card with this id.
     */
    public static void start2(Activity activity, int requestCode, String cardId) {
        Intent starter = new Intent(activity, ConCardCreateActivity.class);
        starter.putExtra("cardId", cardId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        cardId = getIntent().getStringExtra("cardId");
        homebeen = newCardBean();
        conintroduce = new BeidouCompanyPositionInfo.Companyintroduction();
        conintroduce.setCompanyPhotos(new ArrayList<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto>());
        morelink = new BeidouCompanyPositionInfo.MoreLinkBeen();
    }

    /**
     * A card bean with an empty data object and an empty product list.
     */
    private static BeidouCompanyPositionInfo newCardBean() {
        BeidouCompanyPositionInfo bean = new BeidouCompanyPositionInfo();
        bean.setData(new BeidouCompanyPositionInfo.CompanyCardBeen());
        bean.getData().setProduce(new ArrayList<BeidouCompanyPositionInfo.Produce>());
        return bean;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_con_card_create);
        apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);
        picVedioTakeHelper = PicVedioTakeHelper.newInstance();
        setAppBack();
        setAppTitle(isEditMode() ? "编辑企业名片" : "创建企业名片");

        ivLogo = findViewById(R.id.iv_logo);
        etCardName = findViewById(R.id.et_card_name);
        etContact = findViewById(R.id.et_contact);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);
        ivMap = findViewById(R.id.iv_map);
        tvBeidouCode = findViewById(R.id.tv_beidou_code);
        ivConDetail = findViewById(R.id.iv_con_detail);
        tvConDetail = findViewById(R.id.tv_con_detail);
        ivProduceDetail = findViewById(R.id.iv_produce_detail);
        tvProduceDetail = findViewById(R.id.tv_produce_detail);
        tvShare = findViewById(R.id.tv_share);

        findViewById(R.id.rl_logo).setOnClickListener(this);
        findViewById(R.id.rl_xitiao_weizhi).setOnClickListener(this);
        findViewById(R.id.rl_con_detail).setOnClickListener(this);
        findViewById(R.id.rl_produce_detail).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        ivMap.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        // Sharing needs a saved card, so it is offered only when editing one.
        tvShare.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        showBeidouCode();
        showLogo();
        showIntroduction();
        showProducts();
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
        apiCall.enqueue(Api.getService(CardService.class).getBeidouCompanyPositionInfo(cardId, "2", IApplication.getInstance().getUId()), new ApiCallBack<BeidouCompanyPositionInfo>() {
            @Override
            public void onSuccess(@NonNull BeidouCompanyPositionInfo bean) {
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

    private void setDataInView(BeidouCompanyPositionInfo bean) {
        homebeen = bean;
        if (bean.getData().getProduce() == null) {
            bean.getData().setProduce(new ArrayList<BeidouCompanyPositionInfo.Produce>());
        }
        etCardName.setText(bean.getData().getCardName());
        etContact.setText(bean.getData().getContact());
        etPhone.setText(bean.getData().getTel());
        etAddress.setText(bean.getData().getAddress());
        iwhereCode = bean.getData().getIwhereCode();
        logoUrl = bean.getData().getLogoUrl();
        coverPhoto = bean.getData().getCoverPhoto();
        if (bean.getData().getMoreLink() != null) {
            morelink = bean.getData().getMoreLink();
        }
        if (bean.getData().getCompanyintroduction() != null) {
            conintroduce = bean.getData().getCompanyintroduction();
            if (conintroduce.getCompanyPhotos() == null) {
                conintroduce.setCompanyPhotos(new ArrayList<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto>());
            }
        }
        Double cardLat = bean.getData().getLat();
        Double cardLng = bean.getData().getLng();
        if (cardLat != null && cardLng != null) {
            setLocation(cardLat, cardLng);
        } else {
            showBeidouCode();
        }
        showLogo();
        showIntroduction();
        showProducts();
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

    private void showLogo() {
        if (TextUtils.isEmpty(logoUrl)) {
            ivLogo.setImageResource(R.mipmap.ic_default_merchandise);
        } else {
            Glide.with(this).load(logoUrl).centerCrop().into(ivLogo);
        }
    }

    /**
     * The tile shows the cover, else the first introduction photo, and how many items there are.
     */
    private void showIntroduction() {
        List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> photos = getCompanyPhotos();
        String url = coverPhoto;
        if (TextUtils.isEmpty(url) && !photos.isEmpty()) {
            url = photos.get(0).getUrl();
        }
        loadTile(ivConDetail, url);
        tvConDetail.setText(photos.isEmpty() ? "企业介绍（未添加）" : "企业介绍（" + photos.size() + "）");
    }

    /**
     * The tile shows the first product photo and how many products remain (deleted ones are
     * still kept in the list so the server can remove them).
     */
    private void showProducts() {
        List<BeidouCompanyPositionInfo.Produce> produces = getLiveProduces();
        loadTile(ivProduceDetail, getProducePhoto(produces));
        tvProduceDetail.setText(produces.isEmpty() ? "产品展示（未添加）" : "产品展示（" + produces.size() + "）");
    }

    private void loadTile(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.ic_default_merchandise);
        } else if (VideoFrameCapture.isVideoFile(url)) {
            VideoFrameCapture.loadVideoFrameInfoImageView(imageView, url, 1);
        } else {
            Glide.with(this).load(url).centerCrop().into(imageView);
        }
    }

    @NonNull
    private List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> getCompanyPhotos() {
        if (conintroduce.getCompanyPhotos() == null) {
            conintroduce.setCompanyPhotos(new ArrayList<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto>());
        }
        return conintroduce.getCompanyPhotos();
    }

    /**
     * Every product in the list, including those flagged deleted.
     */
    @NonNull
    private List<BeidouCompanyPositionInfo.Produce> getAllProduces() {
        if (homebeen.getData().getProduce() == null) {
            homebeen.getData().setProduce(new ArrayList<BeidouCompanyPositionInfo.Produce>());
        }
        return homebeen.getData().getProduce();
    }

    @NonNull
    private List<BeidouCompanyPositionInfo.Produce> getLiveProduces() {
        List<BeidouCompanyPositionInfo.Produce> produces = new ArrayList<>();
        for (BeidouCompanyPositionInfo.Produce produce : getAllProduces()) {
            if (!"1".equals(produce.getDelFlag())) {
                produces.add(produce);
            }
        }
        return produces;
    }

    /**
     * The "产品展示" picture: the first image of a remaining product, else its first video.
     */
    @Nullable
    private String getProducePhoto(List<BeidouCompanyPositionInfo.Produce> produces) {
        String video = null;
        for (BeidouCompanyPositionInfo.Produce produce : produces) {
            if (produce.getProducePhotos() == null) {
                continue;
            }
            for (BeidouCompanyPositionInfo.Produce.ProducePhoto photo : produce.getProducePhotos()) {
                if (TextUtils.isEmpty(photo.getUrl())) {
                    continue;
                }
                if ("0".equals(photo.getType())) {
                    return photo.getUrl();
                }
                if (video == null) {
                    video = photo.getUrl();
                }
            }
        }
        return video;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_logo:
                chooseLogo();
                break;
            case R.id.iv_map:
                chooseLocation();
                break;
            case R.id.rl_xitiao_weizhi:
                fineTuneLocation();
                break;
            case R.id.rl_con_detail: {
                Intent intent = new Intent(this, ConJieShaoEditActivity.class);
                intent.putExtra("conintroduce", conintroduce);
                intent.putExtra("morelink", morelink);
                intent.putExtra("coverPhoto", coverPhoto);
                startActivityForResult(intent, REQUEST_INTRODUCTION);
                break;
            }
            case R.id.rl_produce_detail: {
                Intent intent = new Intent(this, ConListProEditActivity.class);
                intent.putExtra("homebeen", homebeen);
                intent.putExtra("cardName", etCardName.getText().toString().trim());
                startActivityForResult(intent, REQUEST_PRODUCTS);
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
     * One picture, taken or picked from the album, becomes the logo.
     */
    private void chooseLogo() {
        picVedioTakeHelper.showGetPVConJieshaoDialog(this, new PicVedioTakeHelper.OnselectListener() {
            @Override
            public void onSelect(ArrayList<Photo> photos) {
                if (photos != null && !photos.isEmpty()) {
                    onSelect(photos.get(0));
                }
            }

            @Override
            public void onSelect(Photo result) {
                if (result != null && !TextUtils.isEmpty(result.getPath())) {
                    logoUrl = result.getPath();
                    showLogo();
                }
            }
        }, PicVedioTakeHelper.TYPE_PRODUCE_EDIT_IAMGE, 1);
    }

    /**
     * MapLocationDetailActivity takes and returns lat/lng as Strings and the code as "bdgridCode".
     */
    private void fineTuneLocation() {
        ensureLocation();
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
        ensureLocation();
        Intent intent = new Intent(this, LocationChooseActivity.class);
        intent.putExtra("lat", lat.doubleValue());
        intent.putExtra("lng", lng.doubleValue());
        intent.putExtra("address", etAddress.getText().toString());
        intent.putExtra("beidouCode", iwhereCode);
        intent.putExtra("cardName", etCardName.getText().toString());
        startActivityForResult(intent, REQUEST_CHOOSE_LOCATION);
    }

    private void ensureLocation() {
        if (lat == null || lng == null) {
            AMapLocation location = IApplication.getInstance().getLocation();
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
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
            case REQUEST_INTRODUCTION: {
                BeidouCompanyPositionInfo.Companyintroduction introduction = (BeidouCompanyPositionInfo.Companyintroduction) data.getSerializableExtra("conintroduce");
                if (introduction != null) {
                    conintroduce = introduction;
                }
                BeidouCompanyPositionInfo.MoreLinkBeen link = (BeidouCompanyPositionInfo.MoreLinkBeen) data.getSerializableExtra("morelink");
                if (link != null) {
                    morelink = link;
                }
                coverPhoto = data.getStringExtra("coverPhoto");
                showIntroduction();
                break;
            }
            case REQUEST_PRODUCTS: {
                BeidouCompanyPositionInfo bean = (BeidouCompanyPositionInfo) data.getSerializableExtra("homebeen");
                if (bean != null && bean.getData() != null) {
                    homebeen = bean;
                }
                showProducts();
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
     * Checks the required fields, uploads every media file that is still local (logo, cover,
     * introduction photos, product photos), then saves.
     */
    private void save() {
        if (TextUtils.isEmpty(etCardName.getText().toString().trim())) {
            showToast("请输入企业名称");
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
                // Each key is the local path sent; its URL replaces that path everywhere.
                for (Map.Entry<String, String> entry : idUrlMap.entrySet()) {
                    replaceUrl(entry.getKey(), entry.getValue());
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

    private static boolean isLocal(String url) {
        return !TextUtils.isEmpty(url) && !url.contains("http");
    }

    /**
     * A url without "http" is a local file that still needs uploading. Deleted products are
     * skipped.
     */
    private List<String> getNeedUpLoadsPics() {
        List<String> pics = new ArrayList<>();
        if (isLocal(logoUrl)) {
            pics.add(logoUrl);
        }
        if (isLocal(coverPhoto)) {
            pics.add(coverPhoto);
        }
        for (BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto photo : getCompanyPhotos()) {
            if (isLocal(photo.getUrl())) {
                pics.add(photo.getUrl());
            }
        }
        for (BeidouCompanyPositionInfo.Produce produce : getLiveProduces()) {
            if (produce.getProducePhotos() == null) {
                continue;
            }
            for (BeidouCompanyPositionInfo.Produce.ProducePhoto photo : produce.getProducePhotos()) {
                if (isLocal(photo.getUrl())) {
                    pics.add(photo.getUrl());
                }
            }
        }
        return pics;
    }

    private void replaceUrl(String path, String url) {
        if (path.equals(logoUrl)) {
            logoUrl = url;
        }
        if (path.equals(coverPhoto)) {
            coverPhoto = url;
        }
        for (BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto photo : getCompanyPhotos()) {
            if (path.equals(photo.getUrl())) {
                photo.setUrl(url);
            }
        }
        for (BeidouCompanyPositionInfo.Produce produce : getAllProduces()) {
            if (produce.getProducePhotos() == null) {
                continue;
            }
            for (BeidouCompanyPositionInfo.Produce.ProducePhoto photo : produce.getProducePhotos()) {
                if (path.equals(photo.getUrl())) {
                    photo.setUrl(url);
                }
            }
        }
    }

    private void saveCard() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        String uid = IApplication.getInstance().getUId();
        String cardName = etCardName.getText().toString().trim();
        List<BeidouCompanyPositionInfo.Produce> produces = getAllProduces();
        // Products created here carry no owner or card name yet.
        for (BeidouCompanyPositionInfo.Produce produce : produces) {
            if (TextUtils.isEmpty(produce.getUid())) {
                produce.setUid(uid);
            }
            produce.setCardName(cardName);
        }
        // Without a chosen cover the first introduction photo is used.
        String cover = coverPhoto;
        if (TextUtils.isEmpty(cover) && !getCompanyPhotos().isEmpty()) {
            cover = getCompanyPhotos().get(0).getUrl();
        }
        Gson gson = new Gson();
        apiCall.enqueue(Api.getService(CardService.class).saveOrUpdateBeidouCompanyPosition(
                isEditMode() ? cardId : null,
                "2",
                cardName,
                uid,
                etAddress.getText().toString().trim(),
                iwhereCode,
                etContact.getText().toString().trim(),
                etPhone.getText().toString().trim(),
                lng,
                lat,
                gson.toJson(morelink),
                gson.toJson(conintroduce),
                gson.toJson(produces),
                logoUrl,
                cover,
                getProducePhoto(getLiveProduces())), new ApiCallBack<CreateConCardBeen>() {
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
        String cardName = etCardName.getText().toString().trim();
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle("【北斗名片】" + cardName);
        shareContent.setContent(cardName + "的企业名片");
        shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        shareContent.setActionurl(Const.newShareUrlBuilder(Const.SHARE_COMPANY_CARD)
                .set("uid", IApplication.getInstance().getUId())
                .set("cardType", "2")
                .set("cardId", cardId)
                .build());
        shareContent.setWxMiniProgramPath(Const.newShareUrlBuilder(Const.SHARE_MINI_COMPANY_CARD)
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
    }
}
