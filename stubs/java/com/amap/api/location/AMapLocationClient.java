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

    /** Takes effect at the next startLocation; a started client restarts with it. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
        if (started) {
            startLocation();
        }
    }

    /**
     * Hands on the newest last known fix (if any) and then every update of the providers.
     * Without location permission the listener gets a fix with error code 12 and no position.
     */
    public void startLocation() {
        stopUpdates();
        started = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        List<String> providers = providers();
        boolean denied = false;
        Location best = null;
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
        if (best != null) {
            final AMapLocation fix = new AMapLocation(best);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) deliver(fix);
                }
            });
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

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation fix) {
        if (listener != null) {
            listener.onLocationChanged(fix);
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

    private List<String> providers() {
        List<String> all = locationManager.getAllProviders();
        List<String> result = new ArrayList<>();
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            if (all == null || all.contains(p)) result.add(p);
        }
        // Any other provider the device has (a test or mock provider) counts too.
        if (all != null) {
            for (String p : all) {
                if (!result.contains(p)) result.add(p);
            }
        }
        return result;
    }
}
