// Stand-in for the AMap 3D map SDK: one change of the camera, made by CameraUpdateFactory and
// applied by AMap.moveCamera / animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    /** New target, or null to keep it. */
    final LatLng target;
    /** New zoom, or null to keep it. */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
