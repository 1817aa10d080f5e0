/*
 * Supplies AMap tile URLs that point at a Google map tile server, building one URL per x, y and
 * zoom request.
 */
package com.calnovia.bdcard.cards.helper;

import com.amap.api.maps.model.UrlTileProvider;
import com.calnovia.baseres.utils.L;

import java.net.MalformedURLException;
import java.net.URL;

public class GGMapOverlayTile extends UrlTileProvider {
    public GGMapOverlayTile() {
        // Tiles default to 256 by 256 pixels.
        this(256, 256);
    }

    public GGMapOverlayTile(int width, int height) {
        super(width, height);
    }

    @Override
    public URL getTileUrl(int x, int y, int z) {
        URL url = null;
        // On a MalformedURLException the stack trace is printed, and null is logged and returned.
        try {
            url = new URL("https://mt2.google.cn/vt/lyrs=m@142&hl=zh-CN&gl=cn" + "&x=" + x + "&y=" + y + "&z=" + z + "&s=Galil");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        L.v("getTileUrl" + url);
        return url;
    }
}
