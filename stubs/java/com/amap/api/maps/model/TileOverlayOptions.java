// Stand-in for the AMap 3D map SDK: what a new tile overlay draws and at which depth (the plain map
// view draws no tiles).
package com.amap.api.maps.model;

public final class TileOverlayOptions {

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        return this;
    }
}
