// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): no map service can be had here.
package com.baidu.mapapi.map;

/**
 * Location data shown on a map. The app only declares a field of this type and the stand-in has no
 * map to show it on.
 */
public class MyLocationData {
}
