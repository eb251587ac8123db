/*
 * Shows the data support menu as a grid of three entries, each starting a different screen. The
 * icon and label for a cell sit at the same index in two parallel lists, and the click handler
 * maps grid positions 0 to 2 to screens in that same order.
 */
package com.velneria.partywork.activity.databrace;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.onlinestatical.StaticalRangeActivity;
import com.velneria.partywork.adapter.PartyAffrisManagerAdapter;
import com.velneria.partywork.app.IBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DataSupportActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private GridView data_support_grid;
    /**
     * Kept in the same order as text, so index i in both lists describes one grid cell.
     */
    private List<Integer> icon;
    private List<String> text;

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        data_support_grid = (GridView) findViewById(R.id.data_support_grid);
        titel.setText("数据支撑");
    }

    @Override
    public void initData() {
        icon = new ArrayList<>();
        icon.add(R.mipmap.icon_shuju_zuzhi);
        icon.add(R.mipmap.icon_shuju_yuan);
        icon.add(R.mipmap.icon_online_data_statical);
        text = new ArrayList<>();
        text.add("党组织数据分析");
        text.add("党员数据分析");
        text.add("在线统计");
        PartyAffrisManagerAdapter partyAffrisManagerAdapter = new PartyAffrisManagerAdapter(this, icon, text);
        data_support_grid.setAdapter(partyAffrisManagerAdapter);
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        data_support_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is organisation analysis, position 1 is member analysis and position
                // 2 is online statistics, following the order of the lists above.
                if (position == 0) {
                    // No IS_PARTY_MEMBER_DATA extra is sent, so the region chooser opens
                    // statistics screens instead of returning a result.
                    startActivity(new Intent(DataSupportActivity.this, DataAnalysisChoseRegionActivity.class));

                } else if (position == 1) {
                    startActivity(new Intent(DataSupportActivity.this, PartyMemberDataAnalysisActivity.class));
                }
                else if (position == 2) {
                        startActivity(new Intent(DataSupportActivity.this, StaticalRangeActivity.class));
                }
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
        return R.layout.activity_data_support;
    }
}
