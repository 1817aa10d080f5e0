/*
 * Edits a company card held in memory as three parts: homebeen with its product list, conintroduce
 * with its photos, and morelink, plus the logo and cover strings. setDataInView replaces these
 * with a loaded card. The introduction and product screens hand their part back through
 * onCardResult, after which the matching tile is redrawn. Before saving, getNeedUpLoadsPics lists
 * local paths and replaceUrl swaps a path for its url across all parts. newSaveCall then fills in
 * each product's owner and card name and sends each part as JSON. Deleted products stay in the
 * list sent to the server but are left out of the tile, the count and the upload list.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hai.mediapicker.entity.Photo;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.cards.been.CreateConCardBeen;
import com.calnovia.bdcard.cards.helper.PicVedioTakeHelper;
import com.calnovia.bdcard.config.Const;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Creates or edits a company card (企业名片): logo, name, contact, phone, location, the company
 * introduction (ConJieShaoEditActivity) and the products (ConListProEditActivity). Local media
 * are uploaded before the card is saved; a successful save returns RESULT_OK and closes the
 * screen.
 */
public class ConCardCreateActivity extends CardCreateActivity<BeidouCompanyPositionInfo> implements View.OnClickListener {

    /** Sub-screens opened for a result; none of them checks the code. */
    private static final int REQUEST_INTRODUCTION = 201;
    private static final int REQUEST_PRODUCTS = 202;

    private ImageView ivLogo;
    private EditText etCardName;
    private EditText etContact;
    private EditText etPhone;
    private EditText etAddress;
    private ImageView ivConDetail;
    private TextView tvConDetail;
    private ImageView ivProduceDetail;
    private TextView tvProduceDetail;
    private TextView tvShare;

    private PicVedioTakeHelper picVedioTakeHelper;

    /**
     * Carries the product list to ConListProEditActivity and back; its data is never null.
     */
    private BeidouCompanyPositionInfo homebeen;
    /** Never null: ConJieShaoEditActivity and its adapter read both without a check. */
    private BeidouCompanyPositionInfo.Companyintroduction conintroduce;
    /**
     * Replaced only by a non-null value from the loaded card or the introduction screen, so it is
     * never null when serialized in newSaveCall.
     */
    private BeidouCompanyPositionInfo.MoreLinkBeen morelink;
    /**
     * May be null or empty, in which case the first introduction photo stands in, both for the
     * tile and for the saved cover. Unlike the other parts, a result from the introduction screen
     * overwrites it even with null.
     */
    private String coverPhoto;
    /**
     * Holds a local path after picking and a server url after loading or replaceUrl. When it is
     * empty, the default image shows.
     */
    private String logoUrl;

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
    public static void startEdit(Activity activity, int requestCode, String cardId) {
        Intent starter = new Intent(activity, ConCardCreateActivity.class);
        starter.putExtra("cardId", cardId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void initVariables() {
        // showIntroduction and showProducts dereference these defaults without null checks, so
        // they must exist before the tiles are first drawn.
        super.initVariables();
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
        picVedioTakeHelper = PicVedioTakeHelper.newInstance();
        setAppBack();
        setAppTitle(isEditMode() ? "编辑企业名片" : "创建企业名片");

        ivLogo = findViewById(R.id.iv_logo);
        etCardName = findViewById(R.id.et_card_name);
        etContact = findViewById(R.id.et_contact);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);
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
        tvShare.setOnClickListener(this);
        setCardViews(etCardName, etPhone, etAddress, (ImageView) findViewById(R.id.iv_map),
                (TextView) findViewById(R.id.tv_beidou_code), tvShare);
        // These calls draw the default tiles at once. setDataInView redraws them when a card is
        // loaded.
        showLogo();
        showIntroduction();
        showProducts();
    }

    @Override
    protected Call<BeidouCompanyPositionInfo> newLoadCall() {
        // Card type "2" is the company card. The personal screen sends "1" for the same parameter.
        return Api.getService(CardService.class).getBeidouCompanyPositionInfo(cardId, "2", IApplication.getInstance().getUId());
    }

    @Override
    protected void setDataInView(BeidouCompanyPositionInfo bean) {
        // The loaded bean becomes the product carrier, so its list is what the product screen
        // edits and what is saved. getData() is used without a check, so the response must carry
        // it.
        homebeen = bean;
        if (bean.getData().getProduce() == null) {
            bean.getData().setProduce(new ArrayList<BeidouCompanyPositionInfo.Produce>());
        }
        etCardName.setText(bean.getData().getCardName());
        etContact.setText(bean.getData().getContact());
        etPhone.setText(bean.getData().getTel());
        etAddress.setText(bean.getData().getAddress());
        logoUrl = bean.getData().getLogoUrl();
        coverPhoto = bean.getData().getCoverPhoto();
        // Parts absent from the response keep their defaults from initVariables instead of turning
        // null.
        if (bean.getData().getMoreLink() != null) {
            morelink = bean.getData().getMoreLink();
        }
        if (bean.getData().getCompanyintroduction() != null) {
            conintroduce = bean.getData().getCompanyintroduction();
            if (conintroduce.getCompanyPhotos() == null) {
                conintroduce.setCompanyPhotos(new ArrayList<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto>());
            }
        }
        showSavedLocation(bean.getData().getIwhereCode(), bean.getData().getLat(), bean.getData().getLng());
        showLogo();
        showIntroduction();
        showProducts();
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
        // Example: with no cover and photos [a, b], the tile loads a and the label reads 企业介绍（2）.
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
        // Example: three products, one of them with delFlag "1", give the label 产品展示（2）.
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
        // Repairs a null list in place, so every caller can iterate without its own check.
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
            // Only the exact string "1" marks a product as deleted. Null or any other value counts
            // as live.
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
        // Example: if product A has only a video v and product B an image i, the loop remembers v
        // and then returns i. An image always wins over an earlier video, and any type other than
        // "0" is treated as video.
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
            case R.id.rl_xitiao_weizhi:
                fineTuneLocation();
                break;
            // The introduction, link and cover go out as extras and are read back in onCardResult
            // under the same keys.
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
                // Sends the whole card bean, deleted products included, together with the name as
                // currently typed.
                intent.putExtra("homebeen", homebeen);
                intent.putExtra("cardName", etCardName.getText().toString().trim());
                startActivityForResult(intent, REQUEST_PRODUCTS);
                break;
            }
            case R.id.tv_save:
                save("请输入企业名称");
                break;
            case R.id.tv_share:
                showShare("企业名片", "2", Const.SHARE_COMPANY_CARD, Const.SHARE_MINI_COMPANY_CARD);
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
                // The dialog may report a list or a single photo. The list form forwards its first
                // item to the single form, so both set the logo the same way.
                if (photos != null && !photos.isEmpty()) {
                    onSelect(photos.get(0));
                }
            }

            @Override
            public void onSelect(Photo result) {
                if (result != null && !TextUtils.isEmpty(result.getPath())) {
                    // This local path is picked up by getNeedUpLoadsPics at save time and swapped
                    // for its url by replaceUrl.
                    logoUrl = result.getPath();
                    showLogo();
                }
            }
        }, PicVedioTakeHelper.TYPE_PRODUCE_EDIT_IAMGE, 1);
    }

    @Override
    protected void onCardResult(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_INTRODUCTION: {
                BeidouCompanyPositionInfo.Companyintroduction introduction = (BeidouCompanyPositionInfo.Companyintroduction) data.getSerializableExtra("conintroduce");
                // Each part is replaced only when the result carries it, so a missing extra keeps
                // the current value.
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
                // A bean without data is ignored, so homebeen.getData() stays non-null for the
                // other methods.
                if (bean != null && bean.getData() != null) {
                    homebeen = bean;
                }
                showProducts();
                break;
            }
        }
    }

    /**
     * Logo, cover, introduction photos and product photos; deleted products are skipped.
     */
    @Override
    protected List<String> getNeedUpLoadsPics() {
        // Example: a local logo, a server cover and two local introduction photos give three
        // paths, with the logo first. The same path can appear more than once if it is used in
        // several places.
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
        // Photos of deleted products are not listed, though replaceUrl still walks all products.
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

    @Override
    protected void replaceUrl(String path, String url) {
        // Every place holding the same path gets the url. A file used both as the cover and as an
        // introduction photo is therefore replaced in both places. path must not be null.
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
        // Walks deleted products too, so a path shared with a live product is replaced in every
        // product that holds it.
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

    @Override
    protected Call<CreateConCardBeen> newSaveCall() {
        String uid = IApplication.getInstance().getUId();
        String cardName = etCardName.getText().toString().trim();
        List<BeidouCompanyPositionInfo.Produce> produces = getAllProduces();
        // Products created here carry no owner or card name yet.
        for (BeidouCompanyPositionInfo.Produce produce : produces) {
            if (TextUtils.isEmpty(produce.getUid())) {
                produce.setUid(uid);
            }
            // Every product, deleted or not, gets the current name, overwriting any earlier one.
            produce.setCardName(cardName);
        }
        // Without a chosen cover the first introduction photo is used.
        String cover = coverPhoto;
        // Example: with no cover and photos [a, b], a is sent as the cover. coverPhoto itself is
        // left unset, so each save picks again.
        if (TextUtils.isEmpty(cover) && !getCompanyPhotos().isEmpty()) {
            cover = getCompanyPhotos().get(0).getUrl();
        }
        Gson gson = new Gson();
        // The id is null in create mode. The product JSON includes deleted entries, while the last
        // argument, the product picture, comes from live products only.
        return Api.getService(CardService.class).saveOrUpdateBeidouCompanyPosition(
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
                getProducePhoto(getLiveProduces()));
    }
}
