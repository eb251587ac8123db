/*
 * Location wrapper whose constructor runs initLocation once for each new instance.
 */
package com.telratix.lpclasslibraries.thirdparty.location;

import android.content.Context;

/**
 * @描述 百度定位封装
 */

public class LPBaiduLocation {
    public LPBaiduLocation(Context mContext) {
        initLocation();
    }

    private void initLocation() {
    }
}
