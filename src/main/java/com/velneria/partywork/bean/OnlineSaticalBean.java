/*
 * Holds level and msgContent strings and onLineUsers rows with float pcUserCount and appUserCount.
 * The row class extends nothing.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class OnlineSaticalBean extends BaseBean{

    public String level;
    public String msgContent;
    public ArrayList<OnLineUserBean> onLineUsers;

    public class OnLineUserBean{

        public float pcUserCount;
        public float appUserCount;
        public String dayMarker;
        public String id;

    }
}
