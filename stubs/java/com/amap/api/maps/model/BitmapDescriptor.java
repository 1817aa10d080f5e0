// Stand-in for the AMap 3D map SDK: a marker or location icon. The placeholder map draws markers
// as dots, so it only remembers where the icon came from.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable or mipmap id it was made from, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view it was made from, or null. */
    public View getView() {
        return view;
    }
}
