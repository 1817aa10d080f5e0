// Stand-in for the AMap 3D map SDK: the camera of a map (target, zoom, tilt, bearing) and whether
// the target lies outside mainland China (isAbroad).
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;
    /**
     * True when the target lies outside China, where AMap's own tiles are blank and apps add an
     * overlay of their own.
     */
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.isAbroad = target != null && isOutOfChina(target.latitude, target.longitude);
    }

    /**
     * A coarse box around China (mainland, Hainan, Taiwan), enough to tell home from abroad.
     */
    private static boolean isOutOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", isAbroad=" + isAbroad + "}";
    }
}
