/*
 * Turns x and y sensor readings into a rotation of 0, 90, 180 or 270 degrees. The axis with the
 * larger magnitude decides, and only once that value is past ±7.
 */
package com.velneria.partywork.util.video.util;

public class AngleUtil {

    public static int getSensorAngle(float x, float y) {
        // Example: x=-9, y=2 takes the x branch and returns 90; x=3, y=5 stays under 7 and returns
        // 0.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 7) {
                return 270;
            } else if (x < -7) {
                return 90;
            } else {
                return 0;
            }
        } else {
            if (y > 7) {
                return 0;
            } else if (y < -7) {
                return 180;
            } else {
                return 0;
            }
        }
    }
}
