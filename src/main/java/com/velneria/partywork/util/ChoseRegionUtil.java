/*
 * The same lazily created singleton holder as for question regions, but this callback also carries
 * an int index with the province and city. Each set replaces the one stored callback, and
 * getRegion returns null until one is set.
 */
package com.velneria.partywork.util;

/*
*功能：问题反馈页面地址选择回调接口
*/

public class ChoseRegionUtil {
    private QuestionRegion mRegion;
    private static ChoseRegionUtil mInstance;

    private ChoseRegionUtil(){

    }
    public static ChoseRegionUtil getInstance(){
        if (mInstance == null){
            synchronized (ChoseRegionUtil.class){
                if (mInstance == null){
                    mInstance = new ChoseRegionUtil();
                }
            }
        }
        return mInstance;
    }
    public QuestionRegion getRegion() {
        return mRegion;
    }
//    设置获取数据
    public void setQuestionRegion(QuestionRegion region){
        this.mRegion = region;
    }
//    定义一个接口，获取数据
    public interface QuestionRegion{
        public void confirmButton(String province, String cities, int index);
    }
}
