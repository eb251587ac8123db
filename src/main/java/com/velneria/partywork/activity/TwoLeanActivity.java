/*
 * Menu screen whose grid of three labelled cells each open a different learning screen. initData
 * fills the labels, measures the display width and builds the adapter with that width. initEvent
 * maps grid positions 0, 1 and 2 to three target activities, and the back button finishes the
 * screen.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.PartyRegulationActivity;
import com.velneria.partywork.activity.learn.SerialTalkActivity;
import com.velneria.partywork.adapter.MyGridAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;

import java.util.ArrayList;

public class TwoLeanActivity extends IBaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	private GridView gridView;
	private TextView titel;
	/**
	 * The order of labels matters, because onItemClick maps positions to activities by index.
	 * Reordering the labels means reordering those branches too.
	 */
	private ArrayList<String> itemNames = new ArrayList<String>();
	private MyGridAdapter adapter;
	private int  width;
	private int height;
	@Override
	public int getContentView() {
		return R.layout.activity_two_lean;
	}

	@Override
	public void initView() {
		ExitManager.addActivity(this);
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		gridView =(GridView) findViewById(R.id.two_lean_grid);
		titel.setText("两学一做");
	}

	@Override
	public void initData() {
		itemNames.add("党章党规学习");
		itemNames.add("系列讲话");
		itemNames.add("心得体会");
		WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reads the current display size in pixels, and the width is handed to MyGridAdapter.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
		adapter = new MyGridAdapter(TwoLeanActivity.this, itemNames,width);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens PartyRegulationActivity, 1 opens SerialTalkActivity and 2 opens
				// PreceptionActivity. Any other position does nothing.
				if(position==0){
					Intent reg=new Intent(TwoLeanActivity.this, PartyRegulationActivity.class);
					startActivity(reg);
				}else if(position==1){
					Intent serial=new Intent(TwoLeanActivity.this, SerialTalkActivity.class);
					startActivity(serial);
				}else if(position==2){
					Intent prec=new Intent(TwoLeanActivity.this, PreceptionActivity.class);
					startActivity(prec);
				}
			}
		});
		
	}

	@Override
	protected void updateUI(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so any click here closes the
		// screen.
		finish();
	}

}
