/*
 * ListView that stores a header ViewPager reference and reads viewpager_height at construction.
 * Its touch dispatch passes every event straight to ListView.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.velneria.partywork.R;

public class TouTiaoListView extends ListView{

    private ViewPager headView;
    /**
     * This runs after the superclass constructor, so getResources() is available here.
     */
    private  float dimension = getResources().getDimension(R.dimen.viewpager_height);

    public TouTiaoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadViewPager(ViewPager headView){
        this.headView = headView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


}
