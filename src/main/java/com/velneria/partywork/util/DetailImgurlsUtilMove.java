/*
 * Drives a banner ViewPager's dot indicator and its auto-advance timer. addViewpgPoint builds one
 * dot per banner, marks the first one and starts a pooled background loop. That loop sends message
 * 100 to the given Handler every five seconds; this class never changes the page itself. Touching
 * the pager pauses the loop through stop, and lifting the finger resumes it through start. start
 * only works once addViewpgPoint has created the executor.
 */
package com.velneria.partywork.util;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.BannerBean;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import tech.galvirix.lkclasslib.common.task.PriorityExecutor;

public class DetailImgurlsUtilMove {
    private ArrayList<BannerBean> listData;
    private LinearLayout pointLayout;
    private Activity mActivity;
    private ViewPager ADviewpager;
    private PriorityExecutor priorityExecutor;
    //定义一个标识，用来结束循环
    private boolean isRunning;
    //用来发送翻页消息
    private Handler mHandler;
    private Runnable runnable;
    private TextView mDesc;

    public DetailImgurlsUtilMove(ArrayList<BannerBean> list,
                                 LinearLayout pointLayout, Activity activity, Handler mHandler
            , ViewPager viewpage) {
//        赋值
        this.listData = list;
        this.pointLayout = pointLayout;
        this.mActivity = activity;
        this.mHandler = mHandler;
        this.ADviewpager = viewpage;
    }
/*
* 添加ViewPager下面的小红点
* */
public void addViewpgPoint(){
    pointLayout.removeAllViews();
    if(mActivity==null){
        return;
    }
    // A single banner gets no dots and no timer; an empty list gets no dots but still starts the
    // timer.
    if (listData.size() == 1){
        return;
    }

    //动态添加小圆点
    for(int i=0;i<listData.size();i++){
        ImageView point = new ImageView(mActivity);
        point.setImageResource(R.mipmap.icon_banner_point_gray);

        point.setPadding(5, 0, 5, 0);
        pointLayout.addView(point);
    }
    //让第一个小圆点变成红色
    changeColorVpgPoint(0);
//    开启新的线程进行轮播图的播放
    setTimeData();
}
    /*
    * 将指定位置的小圆点变成红色，其余变成灰色
    * */
    public void changeColorVpgPoint(int position){
         // Every dot turns grey first, then the dot at position turns red; a position with no dot
         // child is ignored because getChildAt returns null.
         for(int j=0;j<listData.size();j++){
            ImageView pointj = (ImageView)pointLayout.getChildAt(j);
             if(pointj!=null){
                 pointj.setImageResource(R.mipmap.icon_banner_point_gray);
             }
         }

        if(listData.size()>0){
            ImageView point = (ImageView)pointLayout.getChildAt(position);
            if(point!=null){
                point.setImageResource(R.mipmap.icon_banner_point_red);
            }

        }
    }

    /*
    * 图片定时翻页功能
    * */
    private void setTimeData() {
        isRunning = true;
        // The executor is made once; a new task is made on every call and replaces the old one.
        if (priorityExecutor == null) {
            priorityExecutor = new PriorityExecutor(5,true);
        }

        runnable= new Runnable() {
            @Override
            public void run() {
                // Checking runnable == this makes an older task quit once a newer one replaces it.
                // If stop and then start are called within five seconds, a new task starts, and
                // the old one exits after its sleep instead of sending a second message.
                while(isRunning && runnable == this){
                    try {
                        Thread.sleep(5000);   //线程休息5秒
                    } catch (InterruptedException e) {
                        return;
                    }

                    mHandler.sendEmptyMessage(100);    //循环执行

                }
            }
        };
        //线程池中添加这个任务
        priorityExecutor.execute(runnable);
    }

    /*
    * 停止的功能
    * */
    public void stop() {
        // The loop ends after its current sleep; start() runs a new one.
        isRunning = false;
    }

    public void start() {
        // Does nothing while running. After a stop it starts a fresh task; before addViewpgPoint
        // has run, it only sets the flag.
        if (!isRunning && priorityExecutor != null) {
            setTimeData();
        }
        isRunning = true;
    }
    public  void  removePriority(){
        stop();
        if(priorityExecutor!=null){
            //接下来将任务从线程池中移除
            if(runnable!=null){
                ThreadPoolExecutor threadPoolExecutor = priorityExecutor.getThreadPoolExecutor();
                if(threadPoolExecutor!=null){
                    // ThreadPoolExecutor.remove only drops a task still waiting in the queue; a
                    // loop that is already running exits through the cleared isRunning flag after
                    // its sleep.
                    threadPoolExecutor.remove(runnable);
                }
            }
        }
    }

    public void viewpagerTouch() {
        //给viewpager设置触摸屏幕的监听,用来停止或开启循环
        ADviewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //手指松开
                if(event.getAction()== MotionEvent.ACTION_UP || event.getAction()== MotionEvent.ACTION_CANCEL){
                    start();
                }else{
                    stop();

                }

                // Returning false lets the ViewPager still handle the swipe. Every action except
                // ACTION_UP and ACTION_CANCEL pauses the loop.
                return false;
            }
        });
    }
}
