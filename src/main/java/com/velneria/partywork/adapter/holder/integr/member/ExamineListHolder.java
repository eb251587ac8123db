/*
 * Holds the circular head image, name and branch text of one row, kept as the row view's tag so
 * getHolder builds it once and returns it on later calls.
 */
package com.velneria.partywork.adapter.holder.integr.member;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ExamineListHolder {
    @LKViewInject(R.id.iv_apel_head)
    public LKCircleImageView iv_apel_head;
    @LKViewInject(R.id.tv_apel_name)
    public TextView          tv_apel_name;
    @LKViewInject(R.id.tv_apel_branch)
    public TextView          tv_apel_branch;
    private ExamineListHolder(View view) {
        LK.view().inject(this,view);
    }

    public static ExamineListHolder getHolder(View view){
        // The view must not be null and its tag must be null or an ExamineListHolder, otherwise
        // this line throws.
        ExamineListHolder holder = (ExamineListHolder) view.getTag();
        if(holder==null){
            holder = new ExamineListHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
