// Stand-in for the AMap 3D map SDK: makes marker icons from a resource or from a view.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
