/*
 * Shows a pie chart, an optional total and a table, all built from fragment arguments. initData
 * calls pieData, which fills mList from the FD rows and hands the F items to the pie view. The
 * table adapter is then attached over mList.
 */
package com.velneria.partywork.fragement.statistical;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.CartogramAdapter;
import com.velneria.partywork.bean.ImageTxtObj;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.widget.pie.PieQuChartView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 饼状图 列表图
 */
public class PieFragment extends LKBaseFragment {
    @LKViewInject(R.id.pie_view)
    private PieQuChartView pie_view;//饼状图
    @LKViewInject(R.id.lv_cartogram)
    private NoScrollListView lv_cartogram;//表格
    private ArrayList<ImageTxtObj> mList = new ArrayList<ImageTxtObj>();
    @LKViewInject(R.id.tv_party_num)
    private TextView tv_party_num;//人员总数
    /**
     * Sum of the pie item values. It is computed only when IS_VISIBLE_TOTAL is set and accumulates
     * across calls.
     */
    public int totalCount;

    @Override
    protected int initFragmentView() {
        return R.layout.fragment_pie;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        lv_cartogram.setFocusable(false);
        // pieData has to run before the adapter is created, so the table starts with its rows.
        pieData();
        CartogramAdapter adapter = new CartogramAdapter(mList, mActivity);
        lv_cartogram.setAdapter(adapter);
    }

    /**
     * 页面跳转 组装页面
     */
    private void pieData(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isVisible = bundle.getBoolean("IS_VISIBLE_TOTAL", false);
            ArrayList<ImageTxtObj> array = getArguments().getParcelableArrayList("FD");
            if (array != null && array.size() > 0) {
                mList.addAll(array);
            }
            //饼状图
            ArrayList<PieQuChartView.PieItemBean> dataList = bundle.getParcelableArrayList("F");
            if (dataList != null && dataList.size() > 0) {
                pie_view.setPieItems(dataList);
                //总数
                if (isVisible) {
                    // Example: items valued 3, 5 and 2 display [10].
                    for(int i= 0;i < dataList.size();i++){
                        totalCount += dataList.get(i).itemValue;
                    }
                    tv_party_num.setVisibility(View.VISIBLE);
                    tv_party_num.setText("[" + totalCount + "]");
                }
            }
        }
    }
}
