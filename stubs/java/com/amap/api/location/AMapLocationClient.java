// Stand-in for the AMap location SDK: AMap's positioning service can't be reached here, so the
// client hands on Android's own LocationManager fixes (the newest last known fix of any provider
// at start, then the providers' updates) as AMapLocation to its listener, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;
    private LocationManager locationManager;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started && location != null) {
                deliver(new AMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Takes effect at the next startLocation; a started client restarts with it. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
        if (started) {
            startLocation();
        }
    }

    /**
     * Hands on the newest last known fix (if any, and if the cache is allowed) and then, unless
     * one fix is enough, every update of the providers the mode allows. Without location
     * permission the listener gets a fix with error code 12 and no position.
     */
    public void startLocation() {
        stopUpdates();
        started = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        List<String> providers = providersForMode();
        boolean denied = false;
        Location best = null;
        if (option.isLocationCacheEnable() || option.isOnceLocation()) {
            for (String provider : providers) {
                try {
                    Location l = locationManager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException e) {
                    denied = true;
                } catch (IllegalArgumentException e) {
                    // provider unknown on this device
                }
            }
        }
        if (best != null) {
            final AMapLocation fix = new AMapLocation(best);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) deliver(fix);
                }
            });
            if (option.isOnceLocation()) {
                return;
            }
        }
        for (String provider : providers) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException e) {
                // provider unknown on this device
            }
        }
        if (denied && best == null) {
            final AMapLocation error = new AMapLocation("lbs");
            error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            error.setErrorInfo("缺少定位权限");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started && listener != null) listener.onLocationChanged(error);
                }
            });
        }
    }

    public void stopLocation() {
        started = false;
        stopUpdates();
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** The last good fix this client handed on, or null. */
    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation fix) {
        lastLocation = fix;
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
        if (option.isOnceLocation() || option.isOnceLocationLatest()) {
            stopLocation();
        }
    }

    private void stopUpdates() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(updates);
            } catch (RuntimeException e) {
                // nothing registered
            }
        }
    }

    private List<String> providersForMode() {
        List<String> wanted = new ArrayList<>();
        switch (option.getLocationMode()) {
            case Battery_Saving:
                wanted.add(LocationManager.NETWORK_PROVIDER);
                break;
            case Device_Sensors:
                wanted.add(LocationManager.GPS_PROVIDER);
                break;
            default:
                wanted.add(LocationManager.GPS_PROVIDER);
                wanted.add(LocationManager.NETWORK_PROVIDER);
                break;
        }
        wanted.add(LocationManager.PASSIVE_PROVIDER);
        List<String> all = locationManager.getAllProviders();
        List<String> result = new ArrayList<>();
        for (String p : wanted) {
            if (all == null || all.contains(p)) result.add(p);
        }
        // Any other provider the device has (a test or mock provider) counts too in high accuracy.
        if (all != null && option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
            for (String p : all) {
                if (!result.contains(p)) result.add(p);
            }
        }
        return result;
    }
}
