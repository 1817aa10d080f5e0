// Stand-in for the AMap 3D map SDK: what a new tile overlay draws and at which depth.
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    private TileProvider tileProvider;
    private float zIndex;
    private boolean visible = true;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
