/*
 * Binds one expired exam row: the title, the publishing unit after a fixed label, and shortened
 * start and end times. ExpiredViewHolder injects the row's TextViews through LKViewInject once and
 * stores itself in the view's tag. Recycled views then reuse it without another lookup.
 */
package com.velneria.partywork.adapter.learn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.RecordList;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ExpiredAdapter extends LKBaseAdapter<RecordList> {
    public ExpiredAdapter(ArrayList<RecordList> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.exam_expired, null);
        }
        RecordList recordList = mObjList.get(position);
        ExpiredViewHolder holder = ExpiredViewHolder.getHolder(convertView);
        holder.tv_exam_title.setText(recordList.getTitle());
        // The prefix label is fixed text; a null unit shows as the text null after it.
        holder.tv_exam_branch.setText("发布单位:"+recordList.getPublicUnit());
        // substring(5,16) keeps the eleven characters at indexes 5 through 15 and drops the first
        // five. Each time string must be non-null and at least 16 characters long, or this call
        // throws.
        holder.tv_start_time.setText(recordList.getStartTime().substring(5,16));
        holder.tv_end_time.setText(recordList.getEndTime().substring(5,16)) ;
        return convertView;
    }
    /**
     * Holds the four TextViews of the expired-exam layout; the field ids must exist in
     * R.layout.exam_expired for the injection to fill them.
     */
    static class ExpiredViewHolder {
        @LKViewInject(R.id.tv_end_time)
        public TextView tv_end_time; //结束时间
        @LKViewInject(R.id.tv_exam_branch)
        public TextView tv_exam_branch; //发布单位
        @LKViewInject(R.id.tv_exam_title)
        public TextView tv_exam_title; //标题
        @LKViewInject(R.id.tv_start_time)
        public TextView tv_start_time; //开始时间

        /**
         * Private, so holders are created only through getHolder, which also caches them.
         */
        private ExpiredViewHolder(View view) {
            LK.view().inject(this, view);
        }
        public static ExpiredViewHolder getHolder(View view) {
            // The cast assumes the tag was set only by getHolder; a view whose tag holds another
            // type throws ClassCastException.
            ExpiredViewHolder holder = (ExpiredViewHolder) view.getTag();
            if (holder == null) {
                // Created once per inflated view and stored in its tag, which later binds return
                // directly.
                holder = new ExpiredViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
