/*
 * Row holder for a ranked list that shows a branch name, a rank as both text and an image, and a
 * points count. It is created on first use and cached on the row view's tag, so recycled rows skip
 * the setup.
 */
package com.velneria.partywork.adapter.holder.integr.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class OrganizationIntegralListHolder {
    private OrganizationIntegralListHolder(View root) {
        LK.view().inject(this, root);
    }


    /**
     * Throws NullPointerException for a null convertView, and ClassCastException if the tag holds
     * some other object.
     */
    public static OrganizationIntegralListHolder getHolder(View convertView)
    {
        OrganizationIntegralListHolder holder = (OrganizationIntegralListHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new OrganizationIntegralListHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }


    @LKViewInject(R.id.tv_aoil_branch)
    public TextView tv_aoil_branch;     // 分支名称

    @LKViewInject(R.id.tv_aoil_position)
    public TextView tv_aoil_position;   // 排名

    @LKViewInject(R.id.iv_aoil_position)
    public ImageView iv_aoil_position;   // 排名标志

    @LKViewInject(R.id.tv_aoil_integral_num)
    public TextView tv_aoil_integral_num;   // 积分数量

}
