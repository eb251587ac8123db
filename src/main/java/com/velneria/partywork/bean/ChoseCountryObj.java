/*
 * Carries level and msgContent plus a list of region records.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ChoseCountryObj  {
    public String level;
    public String msgContent;
    public ArrayList<DisRegionsObj> distRegions;

    /**
     * Has its own level field, separate from the outer one; being non-static, it needs a
     * ChoseCountryObj to create.
     */
    public class DisRegionsObj{
        public String id;
        public String isUse;
        public String level;
        public String name;
        public String parentId;
    }


}
