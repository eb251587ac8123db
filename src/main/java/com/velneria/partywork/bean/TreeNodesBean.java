/*
 * Plain public-field node record, Serializable so its non-transient fields go into Java
 * serialization; callers read and write its flags and ids directly with no accessors or checks.
 */
package com.velneria.partywork.bean;

import java.io.Serializable;

public class TreeNodesBean implements Serializable {
    //选中状态
    public boolean isCheck;

    public String icon;
    //是否有子节点
    public boolean isParent;
    public String pId;
    public String id;
    public String type;
    public String lable;
    public String name;
    //用于判断是否能够选中
    public boolean nocheck;

    //机构级别（userobj/orgMinistry）
    public String orgLevle;

    //标准机构id
    public String regionId;

    //级别ID
    public String regionLevle;

    public String orgDuties;

}
