// Stand-in for the AMap 3D map SDK: a marker or location icon. The placeholder map draws markers
// as dots, so it only remembers the view the icon was made from.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** The view it was made from, or null. */
    public View getView() {
        return view;
    }
}
