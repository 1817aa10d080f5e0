/*
 * Starts route navigation in Baidu Maps, AMap or Google Maps. Each public guidBy method first
 * checks whether that app's data directory exists. If it does, the method sends an app-specific
 * URI to that package; otherwise it opens the provider's web directions page through a plain
 * ACTION_VIEW intent. showNavgationDialog ties this together: it reads the current AMap location
 * from the application, shows a bottom sheet with one row per provider, and passes coordinates as
 * strings, converting to BD-09 first for the Baidu row.
 */
package com.calnovia.bdcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;

import java.io.File;
import java.net.URISyntaxException;

public class NavgationIntentUtil {

    /**
     * 判断是否安装高德地图
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage("com.autonavi.minimap");
    }

    /**
     * 判断是否安装百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage("com.baidu.BaiduMap");
    }

    /**
     * 判断是否安装谷歌地图
     */
    public static boolean isGoogleMapInstalled() {
        return isInstallPackage("com.google.android.apps.maps");
    }

    /**
     * Decides installation by whether the app's private directory under /data/data is visible to
     * File.exists, not by asking the package manager.
     */
    private static boolean isInstallPackage(String packageName) {
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }

    /**
     * 调用百度地图导航，未安装客户端时打开网页
     */
    public static void guidByBaidu(Context context,
                                   String originLat, String originLon, String originName,
                                   String desLat, String desLon, String destination,
                                   String region, String appName) {
        if (isBaiduMapInstalled()) {
            // All arguments are forwarded, but only the destination coordinate reaches the app
            // URI; the web page also uses origin, region and app name.
            toBaiduMapUri(context, originLat, originLon, originName, desLat, desLon,
                    destination, region, appName);
        } else {
            toWebBaiduMapUri(context, originLat, originLon, originName, desLat, desLon,
                    destination, region, appName);
        }
    }

    /**
     * 调用高德地图导航，未安装客户端时打开网页
     */
    public static void guidByGaode(Context context, String appName,
                                   String slat, String slon, String sname,
                                   String dlat, String dlon, String dname) {
        if (isGdMapInstalled()) {
            // The app branch needs only the destination and its optional name; the web fallback
            // needs both endpoints and no names.
            toGdMapUri(context, appName, dlat, dlon, dname);
        } else {
            toWebGaodeMapUri(context, slat, slon, dlat, dlon);
        }
    }

    /**
     * 调用谷歌地图的步行导航
     */
    public static void guidByGoogle(Context context, String srclat, String srclng,
                                    String deslat, String deslng) {
        if (isGoogleMapInstalled()) {
            // Same split as the other providers: the app intent when its directory exists,
            // otherwise the web page.
            toGoogleNavi(context, srclat, srclng, deslat, deslng);
        } else {
            toWebGoogleNavi(context, srclat, srclng, deslat, deslng);
        }
    }

    /**
     * 调起百度地图客户端导航
     */
    private static void toBaiduMapUri(Context context,
                                      String originLat, String originLon, String originName,
                                      String desLat, String desLon, String destination,
                                      String region, String src) {
        StringBuffer stringBuffer = new StringBuffer();
        // For desLat 39.9 and desLon 116.4 this yields location=39.9,116.4; origin, names, region
        // and src do not enter the URI.
        stringBuffer.append("baidumap://map/navi?")
                .append("location=").append(desLat).append(",").append(desLon);
        LogUtils.i("NavgationIntentUtil:toWebBaiduMapUri," + stringBuffer.toString());
        try {
            // parseUri turns a plain URI string into a view intent with that data; a malformed
            // string is only printed, so nothing opens.
            Intent intent = Intent.parseUri(stringBuffer.toString(), 0);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起高德地图客户端导航
     */
    private static void toGdMapUri(Context context, String appName,
                                   String lat, String lng, String poiName) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("androidamap://navi?");
        // sourceApplication is appended only for a non-empty name, so otherwise the query starts
        // with &lat=. For appName X, lat 30, lon 120 and no POI it ends
        // navi?sourceApplication=X&lat=30&lon=120&dev=0&style=2.
        if (!TextUtils.isEmpty(appName))
            stringBuffer.append("sourceApplication=").append(appName);
        stringBuffer.append("&lat=").append(lat).append("&lon=").append(lng);
        if (!TextUtils.isEmpty(poiName))
            stringBuffer.append("&poiname=").append(poiName);
        stringBuffer.append("&dev=0&style=2");
        LogUtils.i("NavgationIntentUtil:toGdMapUri," + stringBuffer.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // setPackage limits resolution to the AMap app, which guidByGaode has already checked for.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 打开百度地图网页的步行导航
     */
    private static void toWebBaiduMapUri(Context context,
                                         String originLat, String originLon, String originName,
                                         String desLat, String desLon, String destination,
                                         String region, String appName) {
        StringBuffer stringBuffer = new StringBuffer();
        // Both points are written latitude first, and mode=walking fixes the route type whatever
        // the caller wants.
        stringBuffer.append("http://api.map.baidu.com/direction?")
                .append("origin=").append(originLat).append(",").append(originLon)
                .append("&destination=").append(desLat).append(",").append(desLon)
                .append("&region=").append(region)
                .append("&mode=walking")
                .append("&output=html")
                .append("&src=").append(appName);
        LogUtils.i("NavgationIntentUtil:toWebBaiduMapUri," + stringBuffer.toString());
        Intent loction = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        context.startActivity(loction);
    }

    /**
     * 打开高德地图网页的步行路径规划
     */
    private static void toWebGaodeMapUri(Context context,
                                         String fromLat, String fromLng,
                                         String toLat, String toLng) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This link takes longitude before latitude, the reverse of the parameter order; fromLat
        // 30.2 and fromLng 120.1 give from=120.1,30.2. The src value is fixed, not taken from a
        // caller.
        Uri uri = Uri.parse("http://uri.amap.com/navigation?"
                + "from=" + fromLng + "," + fromLat
                + "&to=" + toLng + "," + toLat
                + "&mode=walk"
                + "&src=nyx_super");
        intent.setData(uri);
        context.startActivity(intent);
        // Logged after startActivity, so a launch exception skips this log.
        LogUtils.i("NavgationIntentUtil:toWebGaodeMapUri," + uri.toString());
    }


    /**
     * 调起谷歌地图的步行导航
     */
    private static void toGoogleNavi(Context context, String srclat, String srclng,
                                     String lat, String lng) {
        // mode=w asks for walking navigation, and setPackage below limits the intent to the Google
        // Maps app.
        StringBuffer stringBuffer = new StringBuffer("google.navigation:origin=")
                .append(srclat).append(",").append(srclng)
                .append("&q=").append(lat).append(",").append(lng)
                .append("&mode=w");
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        i.setPackage("com.google.android.apps.maps");
        context.startActivity(i);
    }

    private static void toWebGoogleNavi(Context context, String srclat, String srclng,
                                        String lat, String lng) {
        // Uses the same latitude-first origin and destination pairs as the app version, opened by
        // whatever handles the http URL.
        StringBuffer stringBuffer = new StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&mode=w&origin=")
                .append(srclat).append(",").append(srclng)
                .append("&q=").append(lat).append(",").append(lng);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        context.startActivity(i);
    }


    /**
     * 百度坐标转高德坐标
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // Removes the fixed offsets (0.0065 from longitude, 0.006 from latitude), then subtracts
        // the radius and angle terms that gaoDeToBaidu adds before converting back. Index 0 comes
        // from the longitude axis and index 1 from the latitude axis.
        double[] gd_lat_lon = new double[2];
        double PI = 52.35987755982988;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法 将 GCJ-02 坐标转换成 BD-09 坐标
     */
    public static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        // Arguments are longitude first. The point becomes radius z and angle theta, each nudged
        // by a small sine or cosine term, then offset by 0.0065 and 0.006. For (0, 0), z stays 0,
        // so the result is [0.0065, 0.006]. Index 0 is longitude and index 1 latitude, which is
        // why the dialog passes element 1 as latitude.
        double[] bd_lat_lon = new double[2];
        double PI = 52.35987755982988;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }


    /**
     * 显示选择导航的弹框
     */
    public static void showNavgationDialog(final Activity activity, final double desLat, final double desLng) {
        // Read once when the dialog opens and dereferenced by each map row, so it must be non-null
        // by the time a row is clicked. Its coordinates are treated as GCJ-02, as the Baidu branch
        // shows.
        final AMapLocation location = IApplication.getInstance().getLocation();
        final ShowOnBottomDialog showOnBottomDialog = new ShowOnBottomDialog(activity);
        showOnBottomDialog.setShowView(R.layout.item_choose_navgation);
        showOnBottomDialog.setGravity(Gravity.BOTTOM);
        View showView = showOnBottomDialog.getShowView();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tvMapBaidu:
                        //百度地图转化
                        double[] origin = gaoDeToBaidu(location.getLongitude(), location.getLatitude());
                        double[] destination = gaoDeToBaidu(desLng, desLat);
                        // Both converted points are passed with element 1 as latitude and element
                        // 0 as longitude; region is the fixed string A and the names are empty.
                        NavgationIntentUtil.guidByBaidu(activity, String.valueOf(origin[1]), String.valueOf(origin[0]), "",
                                String.valueOf(destination[1]), String.valueOf(destination[0]), "", "A", "北斗指路");
                        break;
                    case R.id.tvMapGaode:
                        // AMap and Google receive the unconverted coordinates.
                        NavgationIntentUtil.guidByGaode(activity, "北斗指路", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "",
                                String.valueOf(desLat), String.valueOf(desLng), "");
                        break;
                    case R.id.tvMapGoogle:
                        NavgationIntentUtil.guidByGoogle(activity, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                                String.valueOf(desLat), String.valueOf(desLng));
                        break;
                    case R.id.tvMapCancle:
                        showOnBottomDialog.dismiss();
                        break;
                }
            }
        };
        // All four rows share one listener that dispatches on view id.
        showView.findViewById(R.id.tvMapBaidu).setOnClickListener(clickListener);
        showView.findViewById(R.id.tvMapGaode).setOnClickListener(clickListener);
        showView.findViewById(R.id.tvMapGoogle).setOnClickListener(clickListener);
        showView.findViewById(R.id.tvMapCancle).setOnClickListener(clickListener);
        showOnBottomDialog.show();
    }


}
