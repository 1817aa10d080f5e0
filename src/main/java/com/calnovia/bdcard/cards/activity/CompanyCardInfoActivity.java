/*
 * Shows one company card fetched by id. The id arrives as an intent extra, the activity requests
 * the card, then fills in the name, the contact lines, the logo and two photos, and pins the
 * card's coordinates on an embedded map. A second request decides whether the collect button is
 * hidden because the viewer owns the card, or greyed out because the card is already collected;
 * tapping the button sends a third request that updates the same state. The loaded card object is
 * shared by the click handlers, the share sheet and the map click. The map view receives the
 * activity's lifecycle calls so its rendering and location display follow the screen.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pridetra.libumengshare.ShareContent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.CardCollectCheck;
import com.calnovia.bdcard.cards.been.BaseObj;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.config.Const;
import com.calnovia.bdcard.home.LocationPreViewActivity;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.share.GeneralShareHelper;
import com.calnovia.bdcard.signboard.SignagePreviewActivity;
import com.calnovia.bdcard.utils.GlideUtil;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

public class CompanyCardInfoActivity extends AppBaseActivity {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_name_line)
    TextView tvNameLine;
    @BindView(R.id.iv_map)
    MapView ivMap;
    @BindView(R.id.iv_con_detail)
    ImageView ivConDetail;
    @BindView(R.id.iv_produce_detail)
    ImageView ivProduceDetail;
    @BindView(R.id.contact)
    TextView contact;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.collect)
    TextView collect;
    /**
     * Map controller taken from ivMap in initMap; the null check there keeps it from being fetched
     * and styled twice.
     */
    AMap aMap;

    GeneralShareHelper shareHelper;

    /**
     * Launches the screen with the card id under the "cardId" extra, the same key initViews reads
     * back.
     */
    public static void start(Context context, String cardId) {
        Intent starter = new Intent(context, CompanyCardInfoActivity.class);
        starter.putExtra("cardId", cardId);
        context.startActivity(starter);
    }
    /**
     * One ApiCall, with its loading dialog turned on in initViews, carries all three requests of
     * this screen.
     */
    ApiCall apiCall;
    /**
     * Stays null until a card reply with status "200" arrives.
     */
    BeidouCompanyPositionInfo beidouCompanyPositionInfobean;
    /**
     * Only ever goes from false to true in this class, so once the card counts as collected, later
     * taps on the collect button send no request.
     */
    boolean isCollect = false;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_company_card_info);
        ButterKnife.bind(this);
        apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);
        shareHelper = new GeneralShareHelper(this);
        setAppBack();
        setAppTitle("名片预览");
        // The id comes only from the extra written by start.
        String cardId = getIntent().getStringExtra("cardId");
        getCardInfoById(cardId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view must get the saved state before it is used. ivMap is read right after
        // super.onCreate, so it has to be bound by then. initMap follows so the controller exists.
        ivMap.onCreate(savedInstanceState);
        //初始化地图
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = ivMap.getMap();
           aMap.getUiSettings().setAllGesturesEnabled(true);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
            aMap.getUiSettings().setScaleControlsEnabled(true);//控制比例尺控件是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);//控制缩放控件是否显示
            aMap.getUiSettings().setRotateGesturesEnabled(false);//关闭手势旋转地图

            /**
             * 设置地图自定义样式
             */
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            /**
             * 自定义小蓝点
             */
            BitmapDescriptor mMyLocationBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mylocation_map);
            myLocationStyle.myLocationIcon(mMyLocationBitmapDescriptor);
            // Alpha 0 on both the stroke and the fill, with a stroke width of 0, makes the
            // accuracy circle invisible and leaves only the custom location icon.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            myLocationStyle.showMyLocation(true);// 设置是否显示定位小蓝点
            myLocationStyle.myLocationType(5);
            aMap.setMyLocationStyle(myLocationStyle);

            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        }
    }
    /**
     * 获取企业名片详情
     */
    private void getCardInfoById(String cardId) {
        // Sends the card id, the fixed card type "2" and the signed-in user's id.
        apiCall.enqueue(Api.getService(CardService.class).getBeidouCompanyPositionInfo(cardId, "2", IApplication.getInstance().getUId()), new ApiCallBack<BeidouCompanyPositionInfo>() {
            @Override
            public void onSuccess(@NonNull BeidouCompanyPositionInfo beidouCompanyPositionInfo) {
                // Only a reply with status "200" is kept. Any other status leaves the bean null
                // and the screen unfilled, with no message and no finish, unlike the transport
                // failure below.
                if(beidouCompanyPositionInfo!=null&&"200".equals(beidouCompanyPositionInfo.getServer_status())) {
                    beidouCompanyPositionInfobean = beidouCompanyPositionInfo;
                    // checkCollect reads the card id from the stored bean, so the bean has to be
                    // assigned first.
                    checkCollect();
                    setDataInView();
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                showToast("获取信息失败，请重试");
                // A failed request closes the screen instead of leaving it empty.
                finish();
            }
        });
    }

    /**
     * 设置数据
     */
    private void setDataInView() {
        tvCardName.setText(beidouCompanyPositionInfobean.getData().getCardName());
        addMarkerPosition();
        ivConDetail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivProduceDetail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each of the three media fields is handled the same way: a URL recognised as video shows
        // a captured frame, anything else loads as an image. The logo is cropped to a circle with
        // no placeholder; the two photos fall back to the default merchandise image.
        if(VideoFrameCapture.isVideoFile(beidouCompanyPositionInfobean.getData().getLogoUrl())){
            VideoFrameCapture.loadVideoFrameInfoImageView(ivLogo, beidouCompanyPositionInfobean.getData().getLogoUrl(),1);
        }else GlideUtil.loadCircle(ivLogo, beidouCompanyPositionInfobean.getData().getLogoUrl());
        if(VideoFrameCapture.isVideoFile(beidouCompanyPositionInfobean.getData().getCoverPhoto())){
            VideoFrameCapture.loadVideoFrameInfoImageView(ivConDetail, beidouCompanyPositionInfobean.getData().getCoverPhoto(),1);
        }else GlideUtil.load(ivConDetail, beidouCompanyPositionInfobean.getData().getCoverPhoto(), R.mipmap.ic_default_merchandise);
        if(VideoFrameCapture.isVideoFile(beidouCompanyPositionInfobean.getData().getProducePhotos())){
            VideoFrameCapture.loadVideoFrameInfoImageView(ivProduceDetail, beidouCompanyPositionInfobean.getData().getProducePhotos(),1);
        }else  GlideUtil.load(ivProduceDetail, beidouCompanyPositionInfobean.getData().getProducePhotos(), R.mipmap.ic_default_merchandise);
        contact.setText("联系人："+beidouCompanyPositionInfobean.getData().getContact());
        phone.setText("电话："+beidouCompanyPositionInfobean.getData().getTel());
    }

    /**
     * 在地图上添加位置
     */
    private void addMarkerPosition(){
        // Latitude comes first, then longitude, matching LatLng's constructor order.
        LatLng positon = new LatLng(beidouCompanyPositionInfobean.getData().getLat(), beidouCompanyPositionInfobean.getData().getLng());
        // The marker icon is a bitmap rendered from an inflated layout rather than a drawable
        // resource.
        View markerView = View.inflate(CompanyCardInfoActivity.this, R.layout.marker_self, null);
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromView(markerView));
        options.position(positon);
        // Every call adds one more marker. It runs once per successful load.
        aMap.addMarker(options);
        // Jumps without animation to zoom level 16, centred on the marker.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positon, 16));
        //点击地图进入全屏预览
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The preview receives the card's own coordinates and IwhereCode from the stored
                // bean; the tapped point is ignored.
                LocationPreViewActivity.start(CompanyCardInfoActivity.this,
                        beidouCompanyPositionInfobean.getData().getLat(),beidouCompanyPositionInfobean.getData().getLng(),beidouCompanyPositionInfobean.getData().getIwhereCode());
            }
        });
    }

    /**
     * 检查是否收藏
     */
    private void checkCollect(){
            apiCall.enqueue(Api.getService(CardService.class).isBeidouCollectOrMyself(beidouCompanyPositionInfobean.getData().getCardId(), IApplication.getInstance().getUId()), new ApiCallBack<BaseObj<CardCollectCheck>>() {
                @Override
                public void onSuccess(@NonNull BaseObj<CardCollectCheck> cardCollectCheckBaseObj) {

                    // The ownership check wins. When myselfProcess is "00", the button is hidden
                    // and process is not looked at. INVISIBLE keeps the button's layout space.
                    if ("200".equals(cardCollectCheckBaseObj.getServer_status())) {
                        if("00".equals(cardCollectCheckBaseObj.getData().getMyselfProcess())){
                            collect.setVisibility(View.INVISIBLE);
                        }else if("00".equals(cardCollectCheckBaseObj.getData().getProcess())){
                            isCollect = true;
                            collect.setBackgroundResource(R.drawable.bg_radius_35_solid_d4d4d4);
                            collect.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }

                // A failed check is ignored. The button keeps its default look and isCollect stays
                // false, so a tap still tries to collect.
                @Override
                public void onFailure(@Nullable Throwable throwable) {

                }
            });

    }

    /**
     * 收藏
     */
    private void collect(){
            // Does nothing before the card has loaded, or once it counts as collected.
            if (beidouCompanyPositionInfobean != null&&!isCollect) {
                // Sends the card id, the viewer's id, the owner's id and the same card type "2"
                // used to fetch the card.
                apiCall.enqueue(Api.getService(CardService.class).getBeidouCollect(beidouCompanyPositionInfobean.getData().getCardId(), IApplication.getInstance().getUId(),beidouCompanyPositionInfobean.getData().getUid(), "2"), new ApiCallBack<BaseObj<CardCollectCheck>>() {
                    @Override
                    public void onSuccess(@NonNull BaseObj<CardCollectCheck> cardCollectCheckBaseObj) {
                        if ("200".equals(cardCollectCheckBaseObj.getServer_status())) {
                            // Only process "00" changes state. Any other successful reply leaves
                            // the button unchanged and shows no message.
                            if ("00".equals(cardCollectCheckBaseObj.getData().getProcess())) {
                                isCollect = true;
                                collect.setBackgroundResource(R.drawable.bg_radius_35_solid_d4d4d4);
                                collect.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable throwable) {
                        showToast("收藏失败");
                    }
                });
            }
    }
    /**
     * 分享
     */
    private void showShare() {
        // Nothing to share before the card has loaded, or after a reply without it.
        if (beidouCompanyPositionInfobean == null) {
            return;
        }
        ShareContent shareContent = new ShareContent();
        // For a card named X, the title becomes "【北斗名片】X" and the text below becomes "X的企业名片".
        shareContent.setTitle("【北斗名片】"+beidouCompanyPositionInfobean.getData().getCardName());
        shareContent.setContent(beidouCompanyPositionInfobean.getData().getCardName() + "的企业名片");
        // The app icon serves as the share thumbnail whatever the card's logo is.
        shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // The web link carries the viewer's uid, the card type and the card id. The mini-program
        // path on the next statement carries only the card id, under "id".
        shareContent.setActionurl(Const.newShareUrlBuilder("https://www.share.example//BdDirecting/firm.html?")
                .set("uid", IApplication.getInstance().getUId())
                .set("cardType",beidouCompanyPositionInfobean.getData().getCardType())
                .set("cardId", beidouCompanyPositionInfobean.getData().getCardId()).build());
        shareContent.setWxMiniProgramPath(Const.newShareUrlBuilder("pages/look-over/look-over")
                .set("id", beidouCompanyPositionInfobean.getData().getCardId()).build());
        // Content must be set on the helper before showShare opens the sheet.
        shareHelper.setShareContent(shareContent);
        shareHelper.showShare();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share helper so that share callbacks returning through this
        // activity reach it.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map resumes drawing only after the activity itself has resumed.
        ivMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map pauses right after the activity's own pause.
        ivMap.onPause();
    }

    @Override
    protected void onDestroy() {
        // The share helper is released before the activity's own teardown; the map, with its
        // location updates, after it.
        shareHelper.onDestroy();
        super.onDestroy();
        ivMap.onDestroy();
    }
    @OnClick({R.id.newCard, R.id.rl_con_detail, R.id.rl_produce_detail, R.id.collect, R.id.tv_share,R.id.image_beidou})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newCard:
                ConCardCreateActivity.start(this,1010);
                break;
            case R.id.rl_con_detail:
                //联系方式-跳转到详情
                CompanyDescriptionActivity.start(this,beidouCompanyPositionInfobean);
                break;
            case R.id.rl_produce_detail:
                CompanyProductListActivity.start(this,beidouCompanyPositionInfobean);
                //产品展示-跳转列表
                break;
            case R.id.collect:
                //收藏
                collect();
                break;
            case R.id.tv_share:
                //分享
                showShare();
                break;
            //北斗指路牌
            case R.id.image_beidou:
                //验证当前账号是不是当前名片的所有者
                if(beidouCompanyPositionInfobean!=null&&TextUtils.equals(IApplication.getInstance().getUId(), beidouCompanyPositionInfobean.getData().getUid())){
                    SignagePreviewActivity.start(CompanyCardInfoActivity.this,beidouCompanyPositionInfobean.getData().getCardId(),beidouCompanyPositionInfobean.getData().getCardName());
                }
                break;

        }
    }
}
