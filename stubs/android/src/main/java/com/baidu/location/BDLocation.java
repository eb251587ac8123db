// Stand-in for the Baidu location SDK (com.baidu.location): no location service can be had here.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One result of a LocationClient: a fix (GPS or network) or the failure "no usable basis for a fix".
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String time;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;
    private final String locationDescribe;
    private final List<Poi> poiList;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr,
               String locationDescribe, List<Poi> poiList) {
        this.locType = locType;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
        this.poiList = poiList;
    }

    static BDLocation noFix() {
        return new BDLocation(TypeCriteriaException, 0, 0, null, null, null, null);
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The stand-in's fixes are points, without an accuracy circle. */
    public float getRadius() {
        return 0f;
    }

    /** A fix from a setting stands still. */
    public float getSpeed() {
        return 0f;
    }

    /** No satellites are seen. */
    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0d;
    }

    public float getDirection() {
        return 0f;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** No carrier gives a network fix here. */
    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList == null ? null : new ArrayList<Poi>(poiList);
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", time=" + time + ", latitude=" + latitude
                + ", longitude=" + longitude + ", city=" + city + ", addr=" + addrStr + "}";
    }
}
