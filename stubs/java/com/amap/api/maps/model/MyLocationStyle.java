// Stand-in for the AMap 3D map SDK: how the map shows the device's own position (the blue dot)
// and whether a fix moves the camera. Types other than 1 to 4 (0, and 5 to 7: the *_NO_CENTER
// ones) only update the dot, never move the camera.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Moves the camera to the first fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Keeps the camera on every fix. */
    public static final int LOCATION_TYPE_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    private boolean showMyLocation = true;
    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;

    /** The placeholder map draws a plain dot: icon, stroke and fill are taken and not used. */
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
