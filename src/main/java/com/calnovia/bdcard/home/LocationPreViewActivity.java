package com.calnovia.bdcard.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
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
import com.calnovia.bdcard.cards.helper.BdCodeHelper;
import com.calnovia.bdcard.utils.NavgationIntentUtil;

/**
 * Shows a map centered on a coordinate passed in the intent, with a marker there. It can also show
 * a location code text, and it offers two buttons: one recenters on the device location and one
 * opens a navigation dialog for the target. Intent extras are read in initViews, and the map is
 * set up in onCreate. Each lifecycle callback is passed on to the MapView.
 */
public class LocationPreViewActivity extends AppBaseActivity {
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.beidouCode)
    TextView beidouCode;
    @BindView(R.id.navigation)
    TextView navigation;
    @BindView(R.id.iv_location)
    ImageView ivLocation;

    /**
     * The extra keys must match the ones read in initViews.
     */
    public static void start(Context context, double lat, double lng, String iwhereCode) {
        Intent starter = new Intent(context, LocationPreViewActivity.class);
        starter.putExtra("lat", lat);
        starter.putExtra("lng", lng);
        starter.putExtra("iwhereCode", iwhereCode);
        context.startActivity(starter);
    }

    double lat;
    double lng;
    String iwhereCode;
    AMap aMap;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_location_preview);
        ButterKnife.bind(this);
        setAppBack();
        setAppTitle("地图位置");
        // Missing coordinates default to 0, which puts the marker at latitude 0, longitude 0.
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        iwhereCode = getIntent().getStringExtra("iwhereCode");
        // A null or empty code hides the line with INVISIBLE, so the layout keeps its space.
        if (TextUtils.isEmpty(iwhereCode)) {
            beidouCode.setVisibility(View.INVISIBLE);
        } else {
            beidouCode.setVisibility(View.VISIBLE);
            beidouCode.setText("北斗位置代码："+BdCodeHelper.getBdCode(iwhereCode));
        }
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AMapLocation location = IApplication.getInstance().getLocation();
                // newLatLng changes only the center, so the current zoom level is kept.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));

            }
        });
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the target coordinate, not the device position.
                NavgationIntentUtil.showNavgationDialog(LocationPreViewActivity.this, lat, lng);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initMap dereferences map and reads lat and lng, which only initViews assigns, so it
        // works only once initViews has already run.
        initMap(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView gets each of these callbacks so it can create, resume, pause and release its
        // rendering along with the activity.
        map.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    private void initMap(Bundle savedInstanceState) {
        // The MapView gets the saved state before the map object is fetched and configured.
        map.onCreate(savedInstanceState);
        // The guard configures the map object only once per activity instance.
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
            // A zero-alpha stroke and fill with zero width make the accuracy circle invisible, so
            // only the custom location icon shows.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            myLocationStyle.showMyLocation(true);
            myLocationStyle.myLocationType(5);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        }
        // This runs outside the guard, so each call to initMap adds another marker.
        addMarkerPosition();
    }

    private void addMarkerPosition() {
        LatLng position = new LatLng(lat, lng);
        // The marker's icon is rendered from an inflated layout view rather than from a bitmap
        // resource.
        View markerView = View.inflate(this, R.layout.marker_self, null);
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromView(markerView));
        options.position(position);
        aMap.addMarker(options);
        // The camera jumps to zoom level 16 centered on the marker, without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
    }
}
