// Stand-in for the AMap 3D map SDK: where a map with "my location" on gets its fixes. The map calls
// activate when my location is switched on and deactivate when it is switched off or destroyed;
// the source hands each fix to the listener it was given.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
