// Stand-in for the AMap 3D map SDK: a source of map tiles for a tile overlay.
package com.amap.api.maps.model;

public interface TileProvider {
    int getTileWidth();

    int getTileHeight();
}
