/*
 * Holds one shared QuestionRegion callback in a lazily created singleton. One screen can register
 * the callback with setQuestionRegion, and another can fetch it with getRegion and pass a province
 * and city back. Only the latest callback is kept, and getRegion returns null before any is set.
 */
package com.velneria.partywork.util;

/**
 * 问题反馈地区选择
 */

public class ChoseQuestionRegion {
    private QuestionRegion mRegion;
    private static  ChoseQuestionRegion mInstance;
    private ChoseQuestionRegion(){

    }
    public static ChoseQuestionRegion getInstance(){
        if (mInstance == null){
            synchronized (ChoseQuestionRegion.class){
                if (mInstance == null){
                    mInstance = new ChoseQuestionRegion();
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
        public void confirmButton(String province, String cities);
    }
}
