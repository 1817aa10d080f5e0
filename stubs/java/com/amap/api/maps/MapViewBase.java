// Stand-in for the AMap 3D map SDK: the drawing and touch part shared by MapView and
// TextureMapView. It draws a plain background with a grid that moves with the camera, the markers
// as dots and "my location" as a blue dot (placeholder for the real map), pans on a drag and zooms
// on a pinch when the UI settings allow it, and hands taps beside the markers to the map click
// listener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Stands in for AMap's MapView, which renders real map tiles and marker icons with its own engine;
 * nothing drawn here is that map. Touches move the camera through AMap.applyCamera. Only the end
 * of a drag or pinch, or the first layout with a non-zero size (which marks the map loaded),
 * schedules onCameraChangeFinish, so one gesture gives many onCameraChange calls and one finish.
 */
abstract class MapViewBase extends FrameLayout {
    private final AMap aMap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private ScaleGestureDetector scaleDetector;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private boolean scaling;

    MapViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        aMap = new AMap(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!aMap.getUiSettings().isZoomGesturesEnabled()) return false;
                float factor = detector.getScaleFactor();
                if (factor <= 0f) return false;
                scaling = true;
                float delta = (float) (Math.log(factor) / Math.log(2.0));
                aMap.applyCamera(null, aMap.zoom() + delta);
                return true;
            }
        });
    }

    public AMap getMap() {
        return aMap;
    }

    /**
     * Does nothing in this stub, unlike AMap's MapView, where onCreate creates the map and has to
     * be called before the map is used.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing here, while AMap's MapView pauses drawing the map in onPause.
     */
    public void onPause() {
    }

    /** Stops "my location" and every pending callback; the map is dead afterwards. */
    public void onDestroy() {
        aMap.onDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right - left > 0 && bottom - top > 0) {
            aMap.onViewLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));

        // Grid lines one tile apart, fixed to the map, so a pan or zoom shows.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCE));
        double tile = 256.0 * density;
        double world = aMap.worldSize();
        double left = AMap.mercatorX(aMap.target().longitude, world) - w / 2.0;
        double top = AMap.mercatorY(aMap.target().latitude, world) - h / 2.0;
        for (double x = -(((left % tile) + tile) % tile); x < w; x += tile) {
            canvas.drawLine((float) x, 0, (float) x, h, paint);
        }
        for (double y = -(((top % tile) + tile) % tile); y < h; y += tile) {
            canvas.drawLine(0, (float) y, w, (float) y, paint);
        }

        Projection projection = aMap.getProjection();
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : aMap.markers()) {
            if (marker.getPosition() == null) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            paint.setColor(Color.rgb(0xE8, 0x4B, 0x3C));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }

        Location my = aMap.getMyLocation();
        if (aMap.isMyLocationEnabled() && my != null && aMap.getMyLocationStyle().isMyLocationShowing()) {
            Point p = projection.toScreenLocation(new LatLng(my.getLatitude(), my.getLongitude()));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 7 * density, paint);
            paint.setColor(Color.rgb(0x3A, 0x8E, 0xE6));
            canvas.drawCircle(p.x, p.y, 5 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                scaling = false;
                requestParentDisallowIntercept(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 || scaling) {
                    lastX = x;
                    lastY = y;
                    return true;
                }
                if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging && aMap.getUiSettings().isScrollGesturesEnabled()) {
                    panBy(lastX - x, lastY - y);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                requestParentDisallowIntercept(false);
                if (dragging || scaling) {
                    aMap.scheduleFinish();
                } else {
                    performClick();
                    tapAt(x, y);
                }
                dragging = false;
                scaling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                requestParentDisallowIntercept(false);
                if (dragging || scaling) aMap.scheduleFinish();
                dragging = false;
                scaling = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A tap on a marker is the marker's (no one listens); any other tap is the map's. */
    private void tapAt(float x, float y) {
        if (aMap.markerAt(x, y, 16 * density) != null) {
            return;
        }
        aMap.performMapClick(aMap.getProjection().fromScreenLocation(new Point((int) x, (int) y)));
    }

    /** Moves the map content by (-dx, -dy) pixels: the camera target goes by (dx, dy). */
    private void panBy(float dx, float dy) {
        Point centre = new Point((int) (getWidth() / 2f + dx), (int) (getHeight() / 2f + dy));
        aMap.applyCamera(aMap.getProjection().fromScreenLocation(centre), null);
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null && aMap.getUiSettings().isScrollGesturesEnabled()) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
