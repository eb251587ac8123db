// Stand-in for the Baidu location SDK (com.baidu.location): no location service can be had here.
package com.baidu.location;

/**
 * A point of interest near a fix. The stand-in knows of none, so no list holds one.
 */
public class Poi {

    private final String id;
    private final String name;
    private final double rank;

    Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
