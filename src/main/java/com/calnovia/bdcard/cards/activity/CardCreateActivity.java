package com.calnovia.bdcard.cards.activity;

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
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.been.BaseObj;
import com.calnovia.bdcard.cards.been.BeidouHomePageBeen;
import com.calnovia.bdcard.cards.been.CreateConCardBeen;
import com.calnovia.bdcard.cards.helper.BdCodeHelper;
import com.calnovia.bdcard.cards.views.UploadUrlDialog;
import com.calnovia.bdcard.config.Const;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.share.GeneralShareHelper;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * What the personal and the company card screens (PerCardCreateActivity, ConCardCreateActivity)
 * have in common: create mode, or edit mode for the "cardId" extra; the location with its 北斗
 * code, address and static map, and the two location pickers; the required-field checks;
 * uploading local media before the save; sharing a saved card.
 *
 * @param <B> the server's answer when the card is loaded for editing
 */
abstract class CardCreateActivity<B extends BaseObj<?>> extends AppBaseActivity {

    /**
     * The location pickers. The screens' own sub-screens use 101.. (personal) and 201..
     * (company); none of them checks the code.
     */
    private static final int REQUEST_MAP_LOCATION = 103;
    private static final int REQUEST_CHOOSE_LOCATION = 104;

    /** Static map preview, the same request form CompanyDescriptionActivity uses. */
    private static final String MAP_HOST_URL = "http://restapi.amap.com/v3/staticmap";
    private static final String GAODE_API_KEY = "YOUR_AMAP_API_KEY";

    protected ApiCall apiCall;
    /** Empty when creating a card. */
    protected String cardId;
    protected Double lat;
    protected Double lng;
    protected String iwhereCode;

    private GeneralShareHelper shareHelper;
    /** Blocks a second save request while one is pending. */
    private boolean isSaving = false;

    /** Views both layouts have, handed over by setCardViews. */
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    private ImageView mapPreview;
    private TextView beidouCodeText;

    /**
     * The request that loads the card in edit mode.
     */
    protected abstract Call<B> newLoadCall();

    /**
     * Fills the form from the loaded card; its data is not null.
     */
    protected abstract void setDataInView(B bean);

    /**
     * A RESULT_OK result with data from one of the screen's own sub-screens.
     */
    protected abstract void onCardResult(int requestCode, Intent data);

    /**
     * The local files (see isLocal) the card still refers to.
     */
    protected abstract List<String> getNeedUpLoadsPics();

    /**
     * Puts the uploaded url in place of the local path wherever the card uses that path.
     */
    protected abstract void replaceUrl(String path, String url);

    /**
     * The save request built from the form. It is built once per save request, after the
     * required-field checks and the uploads.
     */
    protected abstract Call<CreateConCardBeen> newSaveCall();

    @Override
    protected void initVariables() {
        super.initVariables();
        cardId = getIntent().getStringExtra("cardId");
        apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);
    }

    /**
     * Called from initViews once the views exist. The map preview opens the nearby-place picker
     * (the drag picker, fineTuneLocation, is the screen's to wire up). Sharing needs a saved card,
     * so it is offered only when editing one.
     */
    protected final void setCardViews(EditText name, EditText phone, EditText address,
                                      ImageView map, TextView beidouCode, TextView share) {
        nameInput = name;
        phoneInput = phone;
        addressInput = address;
        mapPreview = map;
        beidouCodeText = beidouCode;
        mapPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLocation();
            }
        });
        share.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        showBeidouCode();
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

    protected final boolean isEditMode() {
        return !TextUtils.isEmpty(cardId);
    }

    /**
     * Edit mode: fills the form from the saved card. A failed request closes the screen, since
     * there is nothing to edit.
     */
    private void loadCard() {
        apiCall.enqueue(newLoadCall(), new ApiCallBack<B>() {
            @Override
            public void onSuccess(@NonNull B bean) {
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

    /**
     * Shows a loaded card's 北斗 code and, when it has one, its point.
     */
    protected final void showSavedLocation(String code, Double cardLat, Double cardLng) {
        iwhereCode = code;
        if (cardLat != null && cardLng != null) {
            setLocation(cardLat, cardLng);
        } else {
            showBeidouCode();
        }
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
                    if (TextUtils.isEmpty(addressInput.getText().toString().trim())) {
                        addressInput.setText(bean.getData().getAddress());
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
        Glide.with(this).load(getMapUrl()).into(mapPreview);
    }

    private void showBeidouCode() {
        beidouCodeText.setText("北斗位置代码：" + BdCodeHelper.getBdCode(iwhereCode));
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
     * MapLocationDetailActivity takes and returns lat/lng as Strings and the code as "bdgridCode".
     */
    protected final void fineTuneLocation() {
        ensureLocation();
        Intent intent = new Intent(this, MapLocationDetailActivity.class);
        intent.putExtra("lat", String.valueOf(lat));
        intent.putExtra("lng", String.valueOf(lng));
        intent.putExtra("bdgridCode", iwhereCode);
        intent.putExtra("address", addressInput.getText().toString());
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
        intent.putExtra("address", addressInput.getText().toString());
        intent.putExtra("beidouCode", iwhereCode);
        intent.putExtra("cardName", nameInput.getText().toString());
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
                showReturnedAddress(data);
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
                showReturnedAddress(data);
                break;
            }
            default:
                onCardResult(requestCode, data);
                break;
        }
    }

    private void showReturnedAddress(Intent data) {
        String address = data.getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            addressInput.setText(address);
        }
    }

    /**
     * Checks the required fields (noNameToast is shown when the name is missing), uploads the
     * media that are still local files, then saves.
     */
    protected final void save(String noNameToast) {
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            showToast(noNameToast);
            return;
        }
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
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

    /**
     * A url without "http" is a local file that still needs uploading.
     */
    protected static boolean isLocal(String url) {
        return !TextUtils.isEmpty(url) && !url.contains("http");
    }

    /**
     * A successful save returns RESULT_OK and closes the screen.
     */
    private void saveCard() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        apiCall.enqueue(newSaveCall(), new ApiCallBack<CreateConCardBeen>() {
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

    /**
     * Shares the saved card as "【北斗名片】name" with the content "name的" + kind; cardType and the
     * two share addresses are those of the card's kind.
     */
    protected final void showShare(String kind, String cardType, String shareUrl, String miniProgramUrl) {
        if (!isEditMode()) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new GeneralShareHelper(this);
        }
        String cardName = nameInput.getText().toString().trim();
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle("【北斗名片】" + cardName);
        shareContent.setContent(cardName + "的" + kind);
        shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        shareContent.setActionurl(Const.newShareUrlBuilder(shareUrl)
                .set("uid", IApplication.getInstance().getUId())
                .set("cardType", cardType)
                .set("cardId", cardId)
                .build());
        shareContent.setWxMiniProgramPath(Const.newShareUrlBuilder(miniProgramUrl)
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
