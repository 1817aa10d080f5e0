// Stand-in for the AMap 3D map SDK: a marker placed on a map by AMap.addMarker.
package com.amap.api.maps.model;

public final class Marker {
    /**
     * What a marker tells its map: it changed (redraw) or it is removed.
     */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private static int sNextId = 1;

    private final String id;
    private final Host host;
    private final LatLng position;
    private String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private boolean visible;
    private boolean removed;

    /**
     * Made by the map; apps get markers from AMap.addMarker.
     */
    public Marker(Host host, MarkerOptions options) {
        this.id = "Marker" + (sNextId++);
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (host != null) host.onMarkerRemoved(this);
        }
    }

    public void destroy() {
        remove();
    }

    private void changed() {
        if (!removed && host != null) host.onMarkerChanged(this);
    }
}
