// Stand-in for the AMap 3D map SDK: the map view drawn in a TextureView (for maps inside scrolling
// or animated layouts); here the same placeholder as MapView (see MapViewBase).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapViewBase {
    public TextureMapView(Context context) {
        this(context, null, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
