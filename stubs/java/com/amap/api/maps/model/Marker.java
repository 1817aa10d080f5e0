// Stand-in for the AMap 3D map SDK: a marker placed on a map by AMap.addMarker.
package com.amap.api.maps.model;

public final class Marker {
    /**
     * What a marker tells its map: it is removed.
     */
    public interface Host {
        void onMarkerRemoved(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private boolean removed;

    /**
     * Made by the map; apps get markers from AMap.addMarker.
     */
    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (host != null) host.onMarkerRemoved(this);
        }
    }
}
