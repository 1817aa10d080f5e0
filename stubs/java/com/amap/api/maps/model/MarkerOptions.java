// Stand-in for the AMap 3D map SDK: where a new marker stands (the placeholder map draws markers
// as dots, so the icon is taken and not kept).
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
