// Stand-in for the AMap 3D map SDK: the controller of a map view. The real map needs native code,
// so this one keeps the camera, markers, UI settings and "my location" itself (tile overlays are
// made but not drawn) and calls the app's listeners as the real one does: camera changes
// (onCameraChangeFinish once the move has settled, on the main thread, after the map has loaded)
// and taps on the map. The view draws a plain background with the markers as dots.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    public interface OnCameraChangeListener {
        /** While the camera moves (each step of a drag, each moveCamera). */
        void onCameraChange(CameraPosition cameraPosition);

        /** Once the move has settled. */
        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapViewBase view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();

    // The real map opens on Beijing at zoom 10.
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;

    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private AMapLocationClient locationClient;
    private Location myLocation;
    private boolean centredOnFix;

    private boolean loaded;
    private boolean destroyed;
    private boolean finishPending;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!finishPending || destroyed) return;
            finishPending = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChangeFinish(getCameraPosition());
            }
        }
    };

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            view.invalidate();
        }
    };

    AMap(MapViewBase view) {
        this.view = view;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) return;
        applyCamera(update.target, update.zoom);
        scheduleFinish();
    }

    /** Jumps like moveCamera (the placeholder map has nothing to animate). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- markers and overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** The plain map draws no tiles: the overlay is a handle the app can remove. */
    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay();
    }

    // ---- listeners ----

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** A tap on the map at the point, as the view delivers it (a test can call this too). */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    // ---- my location ----

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style != null ? style : new MyLocationStyle();
        view.invalidate();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
            view.invalidate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The last "my location" fix, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    // ---- for the views of this package ----

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    List<Marker> markers() {
        return markers;
    }

    double worldSize() {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2.0, zoom);
    }

    static double mercatorX(double lng, double world) {
        return (lng + 180.0) / 360.0 * world;
    }

    static double mercatorY(double lat, double world) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double rad = Math.toRadians(clamped);
        return (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0 * world;
    }

    /** Moves the camera and tells onCameraChange; the caller decides when it has settled. */
    void applyCamera(LatLng newTarget, Float newZoom) {
        if (newTarget != null) target = newTarget;
        if (newZoom != null) zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
        }
    }

    /**
     * One onCameraChangeFinish for all moves made before the main thread comes round again, and
     * none before the map has loaded (it comes with the load).
     */
    void scheduleFinish() {
        finishPending = true;
        if (loaded && !destroyed) {
            handler.removeCallbacks(finishRunnable);
            handler.post(finishRunnable);
        }
    }

    /** The view has its size: the map is loaded and its camera settles. */
    void onViewLoaded() {
        if (loaded || destroyed) return;
        loaded = true;
        scheduleFinish();
    }

    /** The marker drawn at the view point, or null. */
    Marker markerAt(float x, float y, float radius) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) continue;
            android.graphics.Point p = projection.toScreenLocation(marker.getPosition());
            float dx = p.x - x;
            float dy = p.y - y;
            if (dx * dx + dy * dy <= radius * radius) return marker;
        }
        return null;
    }

    void onDestroy() {
        destroyed = true;
        stopMyLocation();
        handler.removeCallbacksAndMessages(null);
    }

    /** "My location" comes from AMapLocationClient, i.e. Android's own fixes. */
    private void startMyLocation() {
        if (destroyed || locationClient != null) return;
        locationClient = new AMapLocationClient(view.getContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                onMyLocationFix(location);
            }
        });
        centredOnFix = false;
        locationClient.startLocation();
    }

    private void stopMyLocation() {
        if (locationClient != null) {
            AMapLocationClient client = locationClient;
            locationClient = null;
            client.onDestroy();
        }
    }

    private void onMyLocationFix(AMapLocation location) {
        if (destroyed || locationClient == null || location == null) return;
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        myLocation = location;
        int type = myLocationStyle.getMyLocationType();
        boolean centre = type == MyLocationStyle.LOCATION_TYPE_FOLLOW
                || type == MyLocationStyle.LOCATION_TYPE_MAP_ROTATE
                || type == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE
                || (type == MyLocationStyle.LOCATION_TYPE_LOCATE && !centredOnFix);
        if (centre) {
            centredOnFix = true;
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        } else {
            view.invalidate();
        }
    }
}
