// Stand-in for the AMap location SDK: a position fix. AMap's positioning service can't be reached
// here, so AMapLocationClient hands on Android's own fixes (LocationManager) as AMapLocation.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** The fix is good. */
    public static final int LOCATION_SUCCESS = 0;
    /** No location permission was granted, so no fix could be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 for a good fix; otherwise the fix carries no position. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
