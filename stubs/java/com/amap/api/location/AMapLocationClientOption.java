// Stand-in for the AMap location SDK: how often an AMapLocationClient hands on fixes.
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    /** Milliseconds between fixes while locating continuously; at least 1000. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
