/*
 * Shows a fixed grid of four learning topics, each opening its own screen. initView adds the four
 * labels, reads the screen width for the adapter and attaches the adapter. initEvent maps the
 * tapped position to an activity, and nothing is loaded from the network.
 */
package com.velneria.partywork.fragement;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.PartyRegulationActivity;
import com.velneria.partywork.activity.PreceptionActivity;
import com.velneria.partywork.activity.learn.SerialTalkActivity;
import com.velneria.partywork.activity.ThreeCreatActivity;
import com.velneria.partywork.adapter.MyGridAdapter;
import com.velneria.partywork.app.IBaseFragment;

import java.util.ArrayList;

public class TowLearnFragment extends IBaseFragment {
    private GridView my_grid;
    private int height;
    private int width;
    MyGridAdapter adapter;
    ArrayList<String>
            con = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.fragment_tow_learn;
    }

    @Override
    public void initView(View rootView) {
        // Label order must match the position checks in initEvent: index 0 opens
        // PartyRegulationActivity, 1 SerialTalkActivity, 2 ThreeCreatActivity and 3
        // PreceptionActivity.
        con.add("党章党规学习");
        con.add("系列讲话");
        con.add("三创主题党建");
        con.add("心得体会");

        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The full display width in pixels is what gets passed to MyGridAdapter.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        my_grid = (GridView) rootView.findViewById(R.id.my_grid);
        adapter = new MyGridAdapter(getActivity(), con, width);
        my_grid.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        my_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0 to 3 starts nothing, and each branch starts its activity
                // from the host Activity.
                if (position == 0) {
                    Intent reg = new Intent(getActivity(), PartyRegulationActivity.class);
                    getActivity().startActivity(reg);
                } else if (position == 1) {
                    Intent serial = new Intent(getActivity(), SerialTalkActivity.class);
                    getActivity().startActivity(serial);
                } else if (position == 2) {
                    Intent three = new Intent(getActivity(), ThreeCreatActivity.class);
                    getActivity().startActivity(three);
                } else if (position == 3) {
                    Intent prec = new Intent(getActivity(), PreceptionActivity.class);
                    getActivity().startActivity(prec);
                }

            }
        });
    }
}
