/*
 * Shows a grid of data-analysis entries and opens the matching screen when a cell is tapped.
 * initView fills two parallel lists, one of icon ids and one of labels, index for index, and
 * passes both to the adapter. initEvent maps cell 0 to PartyDataSupportActivity and cell 1 to
 * PartyMemberDataSupportActivity.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PartyAffrisManagerAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DataSupportActivity extends IBaseActivity implements View.OnClickListener {


    private RelativeLayout back;
    private TextView titel;
    private GridView data_support_grid;
    /**
     * Drawable ids; entry i is shown with text entry i, so both lists must keep the same length
     * and order.
     */
    private List<Integer> icon;
    private List<String> text;

    @Override
    public int getContentView() {
        return R.layout.activity_data_support;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);

        icon = new ArrayList<>();
        icon.add(R.mipmap.icon_shuju_zuzhi);
        icon.add(R.mipmap.icon_shuju_yuan);
        icon.add(R.mipmap.floating_members);
        text = new ArrayList<>();
        text.add("党组织数据分析");
        text.add("党员数据分析");
        // The third cell gets a single-space label and its position is not handled in the click
        // listener, so tapping it does nothing.
        text.add(" ");

        data_support_grid = (GridView) findViewById(R.id.data_support_grid);
        PartyAffrisManagerAdapter partWorkAdapter = new PartyAffrisManagerAdapter(this, icon, text);
        data_support_grid.setAdapter(partWorkAdapter);


        titel.setText("数据支撑");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        data_support_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the grid position, so reordering the icon and text lists also means
                // updating these checks.
                if (i == 0) {
                    startActivity(new Intent(DataSupportActivity.this,PartyDataSupportActivity.class));
                } else if (i == 1) {
                    startActivity(new Intent(DataSupportActivity.this,PartyMemberDataSupportActivity.class));
                }
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
