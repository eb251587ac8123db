/*
 * Binds a not-yet-started exam row: the title, the publishing unit after a fixed label, and the
 * full start and end times, each followed by a fixed suffix. NotStartedViewHolder injects the
 * TextViews once and stores itself in the view tag, so recycled views skip the lookup.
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

public class NotStartedAdapter extends LKBaseAdapter<RecordList>{

    public NotStartedAdapter(ArrayList<RecordList> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.exam_not_started, null);
        }
        RecordList recordList = mObjList.get(position);
        NotStartedViewHolder holder = NotStartedViewHolder.getHolder(convertView);
        holder.tv_exam_title.setText(recordList.getTitle());
        holder.tv_exam_branch.setText("发布单位:"+recordList.getPublicUnit());
        // The times are shown whole, unlike the trimmed times in the expired list, with three
        // spaces and 开始 or 结束 appended.
        holder.tv_start_time.setText(recordList.getStartTime()+"   开始");
        holder.tv_end_time.setText(recordList.getEndTime()+"   结束") ;
        return convertView;
    }
    /**
     * Holds the four TextViews of exam_not_started; each annotated id must exist in that layout.
     */
    static class NotStartedViewHolder {
        @LKViewInject(R.id.tv_end_time)
        public TextView tv_end_time; //结束时间
        @LKViewInject(R.id.tv_exam_branch)
        public TextView tv_exam_branch; //发布单位
        @LKViewInject(R.id.tv_exam_title)
        public TextView tv_exam_title; //标题
        @LKViewInject(R.id.tv_start_time)
        public TextView tv_start_time; //开始时间

        /**
         * Private, so holders are created only through getHolder.
         */
        private NotStartedViewHolder(View view) {
            LK.view().inject(this, view);
        }
        public static NotStartedViewHolder getHolder(View view) {
            // A freshly inflated view has no tag, so a holder is made and stored; later binds of
            // the same view return that stored holder.
            NotStartedViewHolder holder = (NotStartedViewHolder) view.getTag();
            if (holder == null) {
                holder = new NotStartedViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
