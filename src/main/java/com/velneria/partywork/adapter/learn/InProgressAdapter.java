/*
 * Binds one in-progress exam row: a status icon chosen from the answer status and the problem
 * count, the title, the publishing unit, the deadline, and a question-count label.
 * InProgressViewHolder injects the row's views once and caches itself in the view tag for reuse on
 * recycled views.
 */
package com.velneria.partywork.adapter.learn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.RecordList;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class InProgressAdapter extends LKBaseAdapter<RecordList>{

    public InProgressAdapter(ArrayList<RecordList> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.exam_in_progress, null);
        }

        RecordList recordList = mObjList.get(position);
        InProgressViewHolder holder = InProgressViewHolder.getHolder(convertView);

        // The answer status is compared numerically against getNum below to pick the icon.
        int useAnswerCount = recordList.getAnswerStatus();

        int countProblem = recordList.getNum();
        // With num nonzero: status 0 shows not-participating, 1 to num-1 shows participating, and
        // num or more shows exceed. For num 10: 0, 4 and 12 give those three icons in turn. A
        // negative status with positive num matches no branch, so the icon stays as the recycled
        // view left it.
        if (countProblem != 0){
            if (useAnswerCount ==  0 ){
                holder.iv_image.setImageResource(R.mipmap.icon_no_participating);
            }else if (useAnswerCount > 0 && useAnswerCount < countProblem) {
                holder.iv_image.setImageResource(R.mipmap.icon_participating);
            }else if (useAnswerCount >= countProblem){
                holder.iv_image.setImageResource(R.mipmap.ico_exceed);

            }
        }else if (countProblem == 0){
            // With num 0 the exceed icon is never used: only status 0 gives not-participating, and
            // every other value gives participating.
            if (useAnswerCount == 0){
                holder.iv_image.setImageResource(R.mipmap.icon_no_participating);
            }else {
                holder.iv_image.setImageResource(R.mipmap.icon_participating);
            }
        }

        holder.tv_exam_title.setText(recordList.getTitle());
        holder.tv_exam_branch.setText("发布单位:"+recordList.getPublicUnit());
        // The end time is shown unformatted, unlike the trimmed times in the expired list.
        holder.tv_cut_of_time.setText(recordList.getEndTime());
        // The count label uses getCounts, a separate field from getNum used for the icon. For
        // example, 5 gives 共5题.
        holder.count_of_exam.setText("共"+recordList.getCounts()+"题");


        return convertView;
    }

    /**
     * Caches the five injected views of exam_in_progress; each annotated id must exist in that
     * layout.
     */
    static class InProgressViewHolder {
        @LKViewInject(R.id.tv_cut_of_time) public TextView tv_cut_of_time;
        @LKViewInject(R.id.tv_exam_branch) public TextView tv_exam_branch;
        @LKViewInject(R.id.tv_exam_title) public TextView tv_exam_title;
        @LKViewInject(R.id.iv_image) public ImageView iv_image;

        @LKViewInject(R.id.count_of_exam) public TextView count_of_exam;



        private InProgressViewHolder(View view) {
            LK.view().inject(this, view);
        }

        public static InProgressViewHolder getHolder(View view) {
            // The tag is assumed to hold this holder type or nothing; a first bind finds null and
            // creates one.
            InProgressViewHolder holder = (InProgressViewHolder) view.getTag();
            if (holder == null) {
                holder = new InProgressViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }


    }
}
