/*
 * Lists eight fixed statistic categories and, when one is tapped, hands its label and a 1-based
 * category number back to the calling screen as a result, then closes. initView builds the list
 * and its adapter, initData fills that adapter with the labels, and initEvent wires the back
 * button and row taps. initData relies on the adapter that initView creates.
 */
package com.velneria.partywork.activity.databrace;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PMDatasTypeAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;

/**
 * 选择数据分析类型
 */

public class ChoseDatasTypeActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private PMDatasTypeAdapter pmDatasTypeAdapter;
    private ArrayList<String> typeNames;
    private BallSpinDialog dialog;
    private NoScrollListView nv_chose_datas_type;

    @Override
    public void initView() {
        PartyApplication.addActivity(this);
        dialog=new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);

        titel.setText("选择数据类别");
        nv_chose_datas_type = (NoScrollListView) findViewById(R.id.nv_chose_datas_type);
        pmDatasTypeAdapter = new PMDatasTypeAdapter(ChoseDatasTypeActivity.this);
        nv_chose_datas_type.setAdapter(pmDatasTypeAdapter);
    }

    @Override
    public void initData() {
        // The order here is the category numbering: a row's number is its index plus one, so
        // "年龄统计" becomes 1 and "党员类型" becomes 8. PartyDataAnalysisActivity's MEMBER_TYPE branches
        // use the same numbering.
        typeNames = new ArrayList<>();
        typeNames.add("年龄统计");
        typeNames.add("性别统计");
        typeNames.add("文化程度统计");
        typeNames.add("民族统计");
        typeNames.add("职业统计");
        typeNames.add("党组织类型");
        typeNames.add("党员数量");
        typeNames.add("党员类型");
        // setData alone does not redraw the list, so the adapter is told its data changed.
        pmDatasTypeAdapter.setData(typeNames);
        pmDatasTypeAdapter.notifyDataSetChanged();

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        nv_chose_datas_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This intent is never started. It only carries the extras back to the caller
                // through setResult, so the class it names has no effect on where the result goes.
                Intent intent = new Intent(ChoseDatasTypeActivity.this, PartyMemberDataAnalysisActivity.class);
                intent.putExtra("TYPE_DATA", typeNames.get(position));
                // The index is converted to 1-based, so tapping the third row (index 2) sends 3
                // for "文化程度统计".
                intent.putExtra("MEMBER_TYPE", position + 1);

                // The result code is a custom constant rather than RESULT_OK, so the caller has to
                // compare it with LKOtherFinalList.PARTY_MEMBER_DATA_TYPE_CODE to read the extras.
                setResult(LKOtherFinalList.PARTY_MEMBER_DATA_TYPE_CODE, intent);
                finish();
            }
        });

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }

    }

    @Override
    public int getContentView() {
        return R.layout.activity_chose_datas_type;
    }
}
