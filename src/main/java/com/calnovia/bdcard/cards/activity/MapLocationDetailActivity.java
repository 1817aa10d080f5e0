/*
 * Shows a map centred on the latitude and longitude strings passed in the starting intent, with
 * the Beidou location code for that point, and lets the user pan to pick a new point. When the
 * camera stops moving, onCameraChangeFinish converts the pixel centre of the map view to a LatLng
 * and asks CardService for the address and code there. A successful answer overwrites the lat,
 * lng, address and bdgridCode fields and the code label. Those four fields are the activity's
 * shared state: they start as the intent extras and are what the save button returns with
 * RESULT_OK. The map view needs its lifecycle calls forwarded from the activity, and initMap must
 * run before aMap is used.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.been.BeidouHomePageBeen;
import com.calnovia.bdcard.cards.helper.BdCodeHelper;
import com.calnovia.bdcard.cards.helper.IAmapAddGGOverlayHelper;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

/**
 * 在高德地图选择位置
 */
public class MapLocationDetailActivity extends AppBaseActivity implements AMap.OnCameraChangeListener {
    @BindView(R.id.title_img_left)
    ImageView titleImgLeft;
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.map)
    TextureMapView map;
    @BindView(R.id.beidouCode)
    TextView beidouCode;
    @BindView(R.id.iv_location)
    ImageView ivLocation;

    private AMap aMap;
    private Unbinder unbinder;
    /**
     * Shared by every lookup made in getNowJQLocation and released in onDestroy, before the map
     * view is destroyed.
     */
    private final ApiCall apiCall = new ApiCall(this);
    /**
     * These start as the intent extras and are replaced after each successful lookup; the save
     * button sends whatever they hold, so saving before any lookup succeeds returns the values
     * that came in.
     */
    private String lng, lat, bdgridCode, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maplocation_detail);
        unbinder = ButterKnife.bind(this);
        titleTextCenter.setText("地图位置");
        titleImgLeft.setVisibility(View.VISIBLE);
        titleImgLeft.setImageResource(R.mipmap.icon_back);

        // All four extras are read as strings; lat and lng must parse as numbers, or initMap
        // throws when it centres the camera (NullPointerException if missing,
        // NumberFormatException if not numeric).
        Intent i = getIntent();
        lng = i.getStringExtra("lng");
        lat = i.getStringExtra("lat");
        bdgridCode = i.getStringExtra("bdgridCode");
        address = i.getStringExtra("address");

        beidouCode.setText("北斗位置代码："+ BdCodeHelper.getBdCode(bdgridCode));
        // initMap is what fills aMap, so it has to run before the helper below is given the map.
        initMap(savedInstanceState);
        // The activity is passed to the helper's setOnCameraChangeListener; onCameraChange and
        // onCameraChangeFinish below are the methods it implements for that listener.
        new IAmapAddGGOverlayHelper(aMap).setOnCameraChangeListener(this);
    }

    private void initMap(Bundle savedInstanceState) {
        // The map view must receive onCreate with the saved state before getMap is called; the
        // null check keeps the settings below from being applied again if initMap ran a second
        // time.
        map.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = map.getMap();
            aMap.getUiSettings().setAllGesturesEnabled(true);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
            aMap.getUiSettings().setScaleControlsEnabled(true);// 设置地图默认的比例尺是否显示，非必需设置。
            aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示，非必需设置。
            aMap.getUiSettings().setRotateGesturesEnabled(false);

            MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
            BitmapDescriptor mMyLocationBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mylocation_map);
            myLocationStyle.myLocationIcon(mMyLocationBitmapDescriptor);
            // Fully transparent stroke and fill with zero stroke width leave only the icon
            // visible, with no accuracy circle drawn around it.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            myLocationStyle.showMyLocation(true);
            myLocationStyle.myLocationType(5);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);

            // Zoom is set first; newLatLng below moves only the centre, so the view ends at zoom
            // 14 on the intent's point.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            new IAmapAddGGOverlayHelper(aMap);

            // LatLng takes latitude first, the reverse of the argument order used for the server
            // call in getNowJQLocation.
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Float.valueOf(lat), Float.valueOf(lng))));

        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onPause() {
        // Forwarded to the map view as the AMap SDK requires, matching the onResume call below.
        super.onPause();
        map.onPause();
    }

    // 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
    @Override
    protected void onDestroy() {
        super.onDestroy();
        apiCall.release();
        // The map is destroyed before unbind, because unbind nulls the bound map field.
        if (map != null)
            map.onDestroy();
        unbinder.unbind();
    }

    /**
     * Turns the pixel centre of the map view into map coordinates. Integer halving means a 1081 x
     * 1921 view gives the point (540, 960). While mapWidth and mapHeight are still 0 the point is
     * (0, 0), the top-left corner rather than the centre.
     */
    private void getcenterlatlng() {
        Log.i("Info", "=-====h" + mapHeight + "========w=" + mapWidth);
        Point point = new Point();
        point.x = mapWidth / 2;
        point.y = mapHeight / 2;
        centerLatLng = aMap.getProjection().fromScreenLocation(point);
    }

    /**
     * Map view size in pixels, 0 until the first onWindowFocusChanged.
     */
    private int mapHeight, mapWidth;
    /**
     * Last centre computed by getcenterlatlng; null until it first runs, and read by
     * getNowJQLocation.
     */
    protected LatLng centerLatLng;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { // 当地图加载完后才能获取他的高
        // Runs on both gaining and losing focus; hasFocus is ignored, so the size and centre are
        // refreshed each time.
        super.onWindowFocusChanged(hasFocus);
        mapHeight = map.getHeight();
        mapWidth = map.getWidth();
        getcenterlatlng();// 计算地图中心点的经纬度
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The centre is recomputed first so getNowJQLocation queries the point the camera settled
        // on, not an older one.
        getcenterlatlng();
        getNowJQLocation();
    }

    /**
     * 根据中心点的经纬度返回经纬度和北斗码
     */
    private void getNowJQLocation() {
        // Longitude is passed before latitude in this call. The point is kept so the answer is
        // saved with the point it was asked for, even if the map has moved on since.
        final LatLng searchLatLng = centerLatLng;
        apiCall.enqueue(Api.getService(CardService.class).getBeiDouHomePage(centerLatLng.longitude, centerLatLng.latitude),
                new ApiCallBack<BeidouHomePageBeen>() {
                    @Override
                    public void onSuccess(@NonNull BeidouHomePageBeen beiDouHomePageBeen) {
                        // With no data nothing changes: the fields keep their previous point and
                        // the label keeps its previous code.
                        if(beiDouHomePageBeen != null && beiDouHomePageBeen.getData()!= null){
                            setResultIntent(""+searchLatLng.latitude,""+searchLatLng.longitude,beiDouHomePageBeen.getData().getAddress(),beiDouHomePageBeen.getData().getIwhereCode());
                            MapLocationDetailActivity.this.beidouCode.setText("北斗位置代码："+BdCodeHelper.getBdCode(beiDouHomePageBeen.getData().getIwhereCode()));
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable t) {
                        Toast.makeText(mContext,t.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Only updates the fields; nothing reaches the caller until the save button builds the result
     * intent.
     */
    private void setResultIntent(String lat,String lng,String address,String bdgridCode){
        this.lat=lat;
        this.lng=lng;
        this.address=address;
        this.bdgridCode=bdgridCode;
    }


    @OnClick({R.id.title_img_left,R.id.tv_save,R.id.iv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back finishes without setResult, so the caller gets RESULT_CANCELED and any newly
            // picked point is dropped.
            case R.id.title_img_left:
                //返回
                finish();
                break;
            case R.id.tv_save:
                //保存
                Intent intent = new Intent();
                intent.putExtra("lat", lat); //定位
                intent.putExtra("lng", lng);
                intent.putExtra("address", address);
                intent.putExtra("bdgridCode", bdgridCode);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_location:
                //定位的经纬度
                LatLng latLng=new LatLng(IApplication.getInstance().getLocation().getLatitude(),IApplication.getInstance().getLocation().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
                break;
        }
    }
}
