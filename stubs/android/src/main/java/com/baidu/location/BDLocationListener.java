// Stand-in for the Baidu location SDK (com.baidu.location): no location service can be had here.
package com.baidu.location;

/**
 * Told each result of a LocationClient, a fix or a failure (see BDLocation.getLocType()).
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
