// Stand-in for the Baidu location SDK (com.baidu.location): no location service can be had here.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A location client that has no fix to give unless the setting (JVM system property) "location.fix"
 * holds one, as "latitude,longitude[,city[,address]]", e.g. "30.27,120.15,杭州市,西湖区". Each start
 * reports one result to the registered listeners on the main thread: that fix, or a result of type
 * BDLocation.TypeCriteriaException with no city. A scan span of 1000 ms or more repeats the result
 * while started.
 */
public class LocationClient {

    /** The setting that gives the client a fix. */
    static final String FIX_PROPERTY = "location.fix";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /** The stand-in needs nothing of the context: it reads its fix from the setting. */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        String setting = System.getProperty(FIX_PROPERTY);
        if (setting == null || setting.trim().length() == 0) {
            return BDLocation.noFix();
        }
        String[] parts = setting.split(",", 4);
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = parts.length > 1 ? Double.parseDouble(parts[1].trim()) : Double.NaN;
        } catch (NumberFormatException e) {
            return BDLocation.noFix();
        }
        if (Double.isNaN(longitude) || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return BDLocation.noFix();
        }
        String city = parts.length > 2 ? parts[2].trim() : null;
        String address = parts.length > 3 ? parts[3].trim() : city;
        int type = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return new BDLocation(type, latitude, longitude, city, address,
                option.needLocationDescribe ? address : null,
                option.needPoiList ? Collections.<Poi>emptyList() : null);
    }
}
