// Stand-in for the AMap 3D map SDK: the map view (see MapViewBase for what the placeholder does).
// The activity hands on onCreate/onResume/onPause/onDestroy/onSaveInstanceState and gets the
// controller with getMap().
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends MapViewBase {
    public MapView(Context context) {
        this(context, null, 0);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
