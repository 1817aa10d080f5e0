/*
 * Shows the Google tile overlay on an AMap only while the settled camera position is flagged
 * abroad, and removes it otherwise. The constructor installs its own camera-change listener on the
 * map. A caller that needs camera events registers through setOnCameraChangeListener here. On
 * finish, that listener is called after the overlay check.
 */
package com.calnovia.bdcard.cards.helper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.calnovia.bdcard.cards.Const;

public class IAmapAddGGOverlayHelper {
    AMap aMap;
    TileOverlay glTileOverlay;
    /**
     * Caller's listener. Each camera event is forwarded to it. May be null.
     */
    AMap.OnCameraChangeListener listener;

    public IAmapAddGGOverlayHelper(AMap aMap) {
        this.aMap = aMap;
        // Camera events reach the caller only through this wrapper and the listener field.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (listener != null) listener.onCameraChange(cameraPosition);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                addTileOverlay(cameraPosition);
                if (listener != null) listener.onCameraChangeFinish(cameraPosition);
            }
        });
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        this.listener = listener;
    }

    public void addTileOverlay(CameraPosition cameraPosition) {
        // A null position does nothing and leaves any current overlay in place.
        if (cameraPosition != null) {
            if (cameraPosition.isAbroad) {
                // The null check keeps repeated abroad positions from adding a second overlay.
                if (glTileOverlay == null) {
                    TileOverlayOptions glTileOverlayOptions = new TileOverlayOptions();
                    glTileOverlayOptions.zIndex(Const.MAP_Z_INDEX_TILE);
                    glTileOverlayOptions.tileProvider(new GGMapOverlayTile());
                    glTileOverlay = aMap.addTileOverlay(glTileOverlayOptions);
                }
            } else {
                removeTileOverlay();
            }
        }

    }

    private void removeTileOverlay() {
        if (glTileOverlay != null) {
            glTileOverlay.remove();
            // Cleared so the next abroad position builds a fresh overlay.
            glTileOverlay = null;
        }
    }
}
