// Stand-in for the AMap 3D map SDK: a tile overlay added to a map by AMap.addTileOverlay.
package com.amap.api.maps.model;

public final class TileOverlay {
    /**
     * What an overlay tells its map when it is removed.
     */
    public interface Host {
        void onTileOverlayRemoved(TileOverlay overlay);
    }

    private static int sNextId = 1;

    private final String id;
    private final Host host;
    private final TileOverlayOptions options;
    private boolean removed;

    /**
     * Made by the map; apps get overlays from AMap.addTileOverlay.
     */
    public TileOverlay(Host host, TileOverlayOptions options) {
        this.id = "TileOverlay" + (sNextId++);
        this.host = host;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public TileProvider getTileProvider() {
        return options.getTileProvider();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public boolean isVisible() {
        return options.isVisible() && !removed;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (host != null) host.onTileOverlayRemoved(this);
        }
    }
}
