// Stand-in for the AMap 3D map SDK: a tile overlay added to a map by AMap.addTileOverlay. The plain
// map view draws no tiles, so the overlay is a handle the app can remove.
package com.amap.api.maps.model;

public final class TileOverlay {

    public void remove() {
    }
}
