/*
 * Shows learning-type entries as grid-style cells, each sized to a fixed width computed once from
 * the screen width when the adapter is built. Each cell shows only the entry's learn type text.
 */
package com.velneria.partywork.adapter.learn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.learn.PartymemberLearnHolder;
import com.velneria.partywork.bean.PartymemberLearnTypeList;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/*党员在线学习上课类型适配器*/
public class PartymemberLearnAdapter extends LKBaseAdapter<PartymemberLearnTypeList> {
    /**
     * One LayoutParams instance is shared by every cell this adapter inflates.
     */
    private AbsListView.LayoutParams params;

    public PartymemberLearnAdapter(ArrayList<PartymemberLearnTypeList> list, Activity activity) {
        super(list, activity);
        // The width is half the screen width minus what dip2px returns for 40. For example, on a
        // 1080-pixel-wide screen where dip2px gives 120, that is 540 − 120 = 420 pixels, with
        // height left to wrap content.
        int width = (LKCommonUtil.getScreenWidth(activity) / 2) -
                LKCommonUtil.dip2px(activity, 40.0F);
        params = new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_party_member_learn, null);
            // Params are applied only when a cell is first inflated; recycled cells already carry
            // them.
            convertView.setLayoutParams(params);
        }
        PartymemberLearnHolder holder = PartymemberLearnHolder.getHolder(convertView);
        PartymemberLearnTypeList partymemberLearnTypeList = mObjList.get(position);
        holder.tv_apml_title.setText(partymemberLearnTypeList.getLearnType());
        return convertView;
    }
}
