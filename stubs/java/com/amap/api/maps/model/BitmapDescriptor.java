// Stand-in for the AMap 3D map SDK: a marker or location icon. The placeholder map draws markers
// and "my location" as dots, so it keeps nothing of the icon.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
