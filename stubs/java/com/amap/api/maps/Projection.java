// Stand-in for the AMap 3D map SDK: converts between screen pixels of the map view and map points,
// with a Web Mercator projection of the map's current camera (target at the view's centre).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double world = map.worldSize();
        double x = AMap.mercatorX(map.target().longitude, world) + point.x - map.viewWidth() / 2.0;
        double y = AMap.mercatorY(map.target().latitude, world) + point.y - map.viewHeight() / 2.0;
        double lng = x / world * 360.0 - 180.0;
        double n = Math.PI * (1.0 - 2.0 * y / world);
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = map.worldSize();
        double dx = AMap.mercatorX(latLng.longitude, world) - AMap.mercatorX(map.target().longitude, world);
        double dy = AMap.mercatorY(latLng.latitude, world) - AMap.mercatorY(map.target().latitude, world);
        return new Point((int) Math.round(map.viewWidth() / 2.0 + dx), (int) Math.round(map.viewHeight() / 2.0 + dy));
    }
}
