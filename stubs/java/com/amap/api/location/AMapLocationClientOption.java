// Stand-in for the AMap location SDK: how an AMapLocationClient locates (which providers, how
// often, once or continuously).
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Battery_Saving uses the network provider, Device_Sensors the GPS, Hight_Accuracy both
     * (the spelling is the SDK's).
     */
    public enum AMapLocationMode {
        Battery_Saving,
        Device_Sensors,
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private boolean mockEnable = true;
    private long httpTimeOut = 30000;
    private boolean locationCacheEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /** Milliseconds between fixes while locating continuously; at least 1000. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    /** True: one fix, then the client stops. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    /** Kept for the caller; fixes here carry no address (that needs AMap's servers). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    /** True: a cached last known fix may be handed on at start. */
    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isMockEnable() {
        return mockEnable;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }
}
