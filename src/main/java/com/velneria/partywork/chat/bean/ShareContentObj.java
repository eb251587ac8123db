package com.velneria.partywork.chat.bean;

/**
 * 类名：ShareContentObj
 * @class describe  活动分享实现类
 */

public class ShareContentObj {
    //活动id
    String activityID;
    //分享的标题
    String title;
    //分享信息摘要
    String snippeInfo;
    //手机网页地址
    String mobileHtmlPath;
    //视频地址
    String videoPaths;
    //创建时间
    String showCreatTime;
    //图片地址
    String imagePath;
}
