/*
 * Shows one person's card, fetched by the id passed to start: a pager of photos and videos, a map
 * marker at the card's position, contact details, and buttons to collect, share and navigate. The
 * map view is bound in initViews, and initMap uses it right after super.onCreate, so that binding
 * must already be done by then. getCardInfoById stores the reply in beidouPersonPositionInfoBean,
 * then starts checkCollect and fills the views through setDataInView and addMarkerPosition. Click
 * handlers and the pager read that same bean, the shared photos list and the isCollect flag, and
 * several of them check the bean for null because it stays unset until a reply with status "200"
 * arrives.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calnovia.bdcard.base.BaseViewPagerAdapter;
import com.calnovia.bdcard.bean.CardCollectCheck;
import com.calnovia.bdcard.bean.PhotoBase;
import com.calnovia.bdcard.cards.been.BaseObj;
import com.calnovia.bdcard.cards.been.BeidouPersonPositionInfo;
import com.calnovia.bdcard.cards.been.BeidouPersonPositionInfo.PhotoPerson;
import com.calnovia.bdcard.config.Const;
import com.calnovia.bdcard.home.ExpectationActivity;
import com.calnovia.bdcard.home.LocationPreViewActivity;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.share.GeneralShareHelper;
import com.calnovia.bdcard.utils.GlideUtil;
import com.calnovia.bdcard.utils.NavgationIntentUtil;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.util.ArrayList;
import java.util.List;

public class PersonalCardInfoActivity extends AppBaseActivity {

    @BindView(R.id.images)
    ViewPager images;
    /**
     * Anonymous adapter built in initViews; its count is read live from photos, so any change to
     * that list must be followed by notifyDataSetChanged.
     */
    PagerAdapter imageAdapter;
    @BindView(R.id.imagesCount)
    TextView imagesCount;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.collect)
    TextView collect;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.zhicheng)
    TextView zhicheng;
    @BindView(R.id.weixin)
    TextView weixin;
    @BindView(R.id.qq)
    TextView qq;
    @BindView(R.id.weibo)
    TextView weibo;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.hobby)
    TextView hobby;
    @BindView(R.id.personalIntroduction)
    TextView personalIntroduction;
    @BindView(R.id.showAll)
    TextView showAll;
    @BindView(R.id.details)
    LinearLayout details;

    @BindView(R.id.qrcode)
    ImageView qrcode;

    /**
     * Stays null until initMap runs; addMarkerPosition dereferences it without a check, so initMap
     * must run before any card data arrives.
     */
    AMap aMap;
    /**
     * Null until a reply with status "200" arrives; collect, showShare and the navigation click
     * check it before use.
     */
    BeidouPersonPositionInfo beidouPersonPositionInfoBean;

    ApiCall apiCall;
    GeneralShareHelper shareHelper;
    /**
     * Filled in setDataInView and then reordered so the cover photo comes first; the pager, the
     * counter and the full-list screen all read this one list.
     */
    List<PhotoPerson> photos = new ArrayList<>();

    /**
     * The id goes in the "cardId" extra, which initViews reads and passes unchanged to the info
     * request, even when it is null.
     */
    public static void start(Context context, String id) {

        Intent starter = new Intent(context, PersonalCardInfoActivity.class);
        starter.putExtra("cardId", id);
        context.startActivity(starter);
    }


    @Override
    protected void initViews() {

        // Loading is turned on for this one ApiCall, so the info, collect-check and collect
        // requests all go through it with that setting.
        apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);

        shareHelper = new GeneralShareHelper(this);
        setContentView(R.layout.activity_personal_card_info);
        ButterKnife.bind(this);
        setAppBack();
        setAppTitle("北斗名片");

        // Each page is a FrameLayout holding a full-size image and a centred play icon; when a
        // view is reused, its children are found again by id instead of being rebuilt.
        imageAdapter = new BaseViewPagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {

                    FrameLayout layout = new FrameLayout(PersonalCardInfoActivity.this);
                    ImageView im = new ImageView(PersonalCardInfoActivity.this);
                    im.setImageResource(R.mipmap.bg_qrcode);
                    im.setId(R.id.img);
                    im.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    layout.addView(im, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    ImageView play = new ImageView(PersonalCardInfoActivity.this);
                    play.setImageResource(R.mipmap.icon_play);
                    play.setId(R.id.playOrPause);
                    int size = (int) getResources().getDimension(R.dimen.w60dp);
                    FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(size, size);
                    center.gravity = Gravity.CENTER;
                    layout.addView(play, center);
                    convertView = layout;
                }

                PhotoBase photoBase = photos.get(position);
                ImageView imageView = convertView.findViewById(R.id.img);
                ImageView play = convertView.findViewById(R.id.playOrPause);

                // A type that is null or not a number throws inside parseInt and is swallowed, so
                // it stays 0 and the item is shown as an image. For example, "1" shows as a video,
                // while "x" or null shows as an image.
                int type = 0;
                try {
                    type = Integer.parseInt(photoBase.getType());
                } catch (Exception e) {

                }
                if (type == 0) {
                    play.setVisibility(View.INVISIBLE);
                    GlideUtil.load(imageView, photoBase.getUrl(), R.mipmap.ic_default_merchandise);
                } else {
                    play.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_default_merchandise);
                    imageView.setOnClickListener(null);
                    VideoFrameCapture.loadVideoFrameInfoImageView(imageView, photoBase.getUrl(), 1);
                }

                // Tapping either the image or the play icon opens the list screen with a copy of
                // every photo, not only the current page.
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<PhotoBase> datas = new ArrayList<>();
                        datas.addAll(photos);
                        PhotosListActivity.start(PersonalCardInfoActivity.this, datas);
                    }
                };
                imageView.setOnClickListener(click);
                play.setOnClickListener(click);

                return convertView;
            }
        };
        images.setAdapter(imageAdapter);

        String cardId = getIntent().getStringExtra("cardId");
        getCardInfoById(cardId);

        images.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position starts at zero, so selecting the third of five pages shows "3/5".
                imagesCount.setText((position + 1) + "/" + photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the ButterKnife-bound MapView already exists; the saved
        // state is forwarded to the MapView.
        initMap(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs its host's resume and pause forwarded to it, here and in onPause.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    private void initMap(Bundle savedInstanceState) {
        map.onCreate(savedInstanceState);
        // The null check keeps the map setup to a single run for as long as aMap is kept.
        if (aMap == null) {
            aMap = map.getMap();
            aMap.getUiSettings().setAllGesturesEnabled(true);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            BitmapDescriptor mMyLocationBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mylocation_map);
            myLocationStyle.myLocationIcon(mMyLocationBitmapDescriptor);
            // The stroke and the fill are fully transparent and the stroke width is zero, so only
            // the location icon is drawn, with no accuracy circle.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.strokeWidth(0f);
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.showMyLocation(true);
            myLocationStyle.myLocationType(5);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        }
    }


    private void getCardInfoById(String cardId) {

        // Only a non-null reply with status "200" is used; any other status is ignored, which
        // leaves the views empty and the activity open.
        apiCall.enqueue(Api.getService(CardService.class).getAPPBeidouPersonPositionInfo(cardId, "1", IApplication.getInstance().getUId()), new ApiCallBack<BaseObj<BeidouPersonPositionInfo>>() {
            @Override
            public void onSuccess(@NonNull BaseObj<BeidouPersonPositionInfo> beidouPersonPositionInfoResponse) {
                if (beidouPersonPositionInfoResponse != null && "200".equals(beidouPersonPositionInfoResponse.getServer_status())) {
                    beidouPersonPositionInfoBean = beidouPersonPositionInfoResponse.getData();
                    // checkCollect reads the card id from beidouPersonPositionInfoBean, so the
                    // bean must be assigned before this call.
                    checkCollect();
                    setDataInView();
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                // A transport failure shows a toast, logs the message and closes the screen.
                showToast("获取信息失败，请重试");
                Log.e("PersonPositionInfo", throwable.getMessage() + "");
                finish();
            }
        });
    }

    private void setDataInView() {

        // Server photos are appended to photos, so this method relies on running once per
        // activity.
        if (beidouPersonPositionInfoBean.getPhotos() != null) {
            photos.addAll(beidouPersonPositionInfoBean.getPhotos());
        }

        // move the cover photo to the front
        PhotoPerson coverPhoto = null;
        // Only the first photo marked as cover is moved. For example, [A, B(cover), C] becomes [B,
        // A, C], and when no photo is a cover the order stays the same.
        for (int i = 0; i < photos.size(); i++) {
            PhotoPerson photo = photos.get(i);
            if (photo.isFengmian()) {
                coverPhoto = photo;
                break;
            }
        }
        if (coverPhoto != null) {
            photos.remove(coverPhoto);
            photos.add(0, coverPhoto);
        }
        // With no photos the counter is hidden, though its text is still set just after.
        if (photos.size() <= 0) {
            imagesCount.setVisibility(View.INVISIBLE);
        }

        imagesCount.setText("1/" + photos.size());
        imageAdapter.notifyDataSetChanged();

        name.setText(beidouPersonPositionInfoBean.getCardName());

        // The slash is used only when both parts are present. "Engineer" plus "Manager" gives
        // "Engineer/Manager", "Engineer" with an empty designation gives "Engineer", and two empty
        // parts give "".
        if (TextUtils.isEmpty(beidouPersonPositionInfoBean.getOcupertino()) || TextUtils.isEmpty(beidouPersonPositionInfoBean.getDesignation())) {
            job.setText((TextUtils.isEmpty(beidouPersonPositionInfoBean.getOcupertino()) ? "" : beidouPersonPositionInfoBean.getOcupertino()) + (TextUtils.isEmpty(beidouPersonPositionInfoBean.getDesignation()) ? "" : beidouPersonPositionInfoBean.getDesignation()));
        } else {
            job.setText(beidouPersonPositionInfoBean.getOcupertino() + "/" + beidouPersonPositionInfoBean.getDesignation());
        }
        phone.setText(beidouPersonPositionInfoBean.getTel());
        companyName.setText(beidouPersonPositionInfoBean.getCompanyName());
        zhicheng.setText(beidouPersonPositionInfoBean.getDesignation());
        // When moreLink is null, the social, email, hobby and introduction fields keep their
        // layout defaults.
        if (beidouPersonPositionInfoBean.getMoreLink() != null) {
            weixin.setText(beidouPersonPositionInfoBean.getMoreLink().getWechat());
            qq.setText(beidouPersonPositionInfoBean.getMoreLink().getQq());
            weibo.setText(beidouPersonPositionInfoBean.getMoreLink().getWeibo());
            email.setText(beidouPersonPositionInfoBean.getMoreLink().getEmail());
            hobby.setText(beidouPersonPositionInfoBean.getMoreLink().getHobby());
            personalIntroduction.setText(beidouPersonPositionInfoBean.getMoreLink().getIntro());
        }


        addMarkerPosition();

    }

    private void addMarkerPosition() {

        // The marker icon is a bitmap made from the inflated marker_self layout, and the camera
        // jumps to the card's position at zoom level 16.
        final LatLng position = new LatLng(beidouPersonPositionInfoBean.getLat(),
                beidouPersonPositionInfoBean.getLng());

        View markerView = View.inflate(this, R.layout.marker_self, null);
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromView(markerView));
        options.position(position);
        aMap.addMarker(options);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));

        // Any tap on the map opens the location preview for the card's stored position and iwhere
        // code, not for the point that was tapped.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                LocationPreViewActivity.start(PersonalCardInfoActivity.this, position.latitude, position.longitude,
                        beidouPersonPositionInfoBean.getIwhereCode());
            }
        });
    }


    private void checkCollect() {
        apiCall.enqueue(Api.getService(CardService.class).isBeidouCollectOrMyself(beidouPersonPositionInfoBean.getCardId(), IApplication.getInstance().getUId()), new ApiCallBack<BaseObj<CardCollectCheck>>() {
            @Override
            public void onSuccess(@NonNull BaseObj<CardCollectCheck> cardCollectCheckBaseObj) {
                // A myselfProcess of "00" hides the collect button; only otherwise does a process
                // of "00" mark the card as already collected. Non-"200" replies and failures leave
                // the button as it is.
                if ("200".equals(cardCollectCheckBaseObj.getServer_status())) {
                    if ("00".equals(cardCollectCheckBaseObj.getData().getMyselfProcess())) {
                        collect.setVisibility(View.INVISIBLE);
                    } else if ("00".equals(cardCollectCheckBaseObj.getData().getProcess())) {
                        isCollect = true;
                        collect.setBackgroundResource(R.drawable.bg_radius_35_solid_d4d4d4);
                        collect.setTextColor(getResources().getColor(R.color.white));

                    }
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
            }
        });
    }

    /**
     * Set to true by checkCollect or by a collect request that succeeds, and never set back to
     * false, so further taps on collect send nothing.
     */
    boolean isCollect = false;

    private void collect() {
        // A request is sent only once the card has loaded and has not been collected; after a
        // reply with status "200", the flag and the greyed look change only when process is "00".
        if (beidouPersonPositionInfoBean != null && !isCollect) {

            apiCall.enqueue(
                    Api.getService(CardService.class)
                            .getBeidouCollect(beidouPersonPositionInfoBean.getCardId(), IApplication.getInstance().getUId(), beidouPersonPositionInfoBean.getUid(), "1"), new ApiCallBack<BaseObj<CardCollectCheck>>() {
                        @Override
                        public void onSuccess(@NonNull BaseObj<CardCollectCheck> cardCollectCheckBaseObj) {
                            if ("200".equals(cardCollectCheckBaseObj.getServer_status()) && "00".equals(cardCollectCheckBaseObj.getData().getProcess())) {
                                isCollect = true;
                                collect.setBackgroundResource(R.drawable.bg_radius_35_solid_d4d4d4);
                                collect.setTextColor(getResources().getColor(R.color.white));
                            }
                        }

                        @Override
                        public void onFailure(@Nullable Throwable throwable) {
                            // Only transport failures show this toast; a reply with another status
                            // or process gives no feedback.
                            showToast("收藏失败");
                        }
                    });
        }
    }

    private void showShare() {
        // Nothing to share before the card has loaded, or after a reply without it.
        if (beidouPersonPositionInfoBean == null) {
            return;
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle("【北斗名片】" + beidouPersonPositionInfoBean.getCardName());
        shareContent.setContent(beidouPersonPositionInfoBean.getCardName() + "的个人名片");
        shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // The web link carries the viewer's uid, card type "1" and the card id, and the
        // mini-program path carries only the card id.
        shareContent.setActionurl(Const.newShareUrlBuilder("https://www.share.example//BdDirecting/person.html?")
                .set("uid", IApplication.getInstance().getUId())
                .set("cardType", "1")
                .set("cardId", beidouPersonPositionInfoBean.getCardId())
                .build());
        shareContent.setWxMiniProgramPath(Const.newShareUrlBuilder("pages/business-card-view/business-card-view")
                .set("id", beidouPersonPositionInfoBean.getCardId())
                .build());
        shareHelper.setShareContent(shareContent);
        shareHelper.showShare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other screens are passed on to the share helper so the share SDK can finish
        // its flow.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {

        // The share helper is released before super.onDestroy, and the MapView after it.
        shareHelper.onDestroy();
        super.onDestroy();
        map.onDestroy();//销毁地图
    }

    @OnClick({R.id.collect, R.id.tv_share, R.id.newCard, R.id.beidouWindow, R.id.showAll, R.id.navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                showShare();
                break;
            case R.id.beidouWindow:
                ExpectationActivity.start(this);
                break;
            case R.id.collect:
                collect();
                break;
            case R.id.newCard:
                PerCardCreateActivity.start(this, 100);
                break;
            case R.id.navigation:
                // Navigation starts only once card data is loaded, using the card's stored
                // coordinates.
                if (beidouPersonPositionInfoBean != null) {
                    NavgationIntentUtil.showNavgationDialog(this, beidouPersonPositionInfoBean.getLat(), beidouPersonPositionInfoBean.getLng());
                }
                break;
            case R.id.showAll:
                // isShown is true only when details and all of its ancestors are visible, so a
                // details view hidden through a parent is treated as collapsed and gets expanded.
                // The arrow icon is switched to match the new state.
                if (details.isShown()) {
                    details.setVisibility(View.GONE);
                    showAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_cardinfo_arrow_down, 0);
                } else {
                    details.setVisibility(View.VISIBLE);
                    showAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_cardinfo_arrow_up, 0);
                }
                break;
        }
    }

}
