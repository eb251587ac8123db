/*
 * Shows one assigned task passed in the launching intent and lets the user mark it complete.
 * initData fills the title, time and content and sets the button to a done or pending look from
 * the task's state, where "Y" means done. Tapping the button while the task is pending disables it
 * and calls putData with the task id. The request callback either shows the finished state,
 * re-enables the button on an error, or ends the login when the session has expired.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.AssigendTaskBean;
import com.velneria.partywork.bean.LoginResultBean;
import com.velneria.partywork.util.SPUtils;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ToDoDetialActivity extends IBaseActivity {

	private TextView titel;
	private RelativeLayout back;
	private RelativeLayout titelBarRightRel;
	private TextView toDoDetialTitel;
	private TextView toDoDetialTime;
	private TextView toDoDetialContent;//内容
	private TextView toDoDetialOk;
	private Intent in;
	/**
	 * Read in initData and again by the button listener, which checks its state and id.
	 */
	private AssigendTaskBean bean;

	@Override
	public int getContentView() {
		return R.layout.activity_to_do_detial;
	}

	@Override
	public void initView() {
		ExitManager.addActivity(this);
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		titelBarRightRel = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
		toDoDetialTitel = (TextView) findViewById(R.id.to_do_detial_titel);
		toDoDetialTime = (TextView) findViewById(R.id.to_do_detial_time);
		toDoDetialContent = (TextView) findViewById(R.id.to_do_detial_content);
		toDoDetialOk = (TextView) findViewById(R.id.to_do_detial_ok);
		titel.setText("待办事项");
		titelBarRightRel.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		in=getIntent();
		// The caller must supply an AssigendTaskBean under this key, because the lines below
		// dereference it directly.
		bean=in.getParcelableExtra("AssigendTaskBean");
		toDoDetialTitel.setText(bean.getTaskName());
		toDoDetialTime.setText(bean.getShowCreateTime());
		toDoDetialContent.setText(bean.getContent());
		// "Y" gives the grey completed look, and any other state gives the red actionable "完成"
		// button.
		if(bean.getState().equals("Y")){
			toDoDetialOk.setText("已完成");
			toDoDetialOk.setBackgroundResource(R.color.theme_bg_line);
		}else{
			toDoDetialOk.setText("完成");
			toDoDetialOk.setBackgroundResource(R.color.theme_red);
		}
	}
	
	@Override
	public void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		toDoDetialOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!bean.getState().equals("Y")){
					// Disabling before the request blocks repeat submissions. Only the error paths
					// re-enable it, so after success it stays disabled.
					toDoDetialOk.setEnabled(false);
					putData(bean.getId());
				}
				
				
			}
		});
		
	}

	@Override
	protected void updateUI(Message msg) {
		
	}
	
	public void putData(String id){
		RequestParams params = new RequestParams();
		params.put("SESSIONID", SPUtils.getString(ToDoDetialActivity.this, "SESSIONID", ""));
		params.put("id", id);
		LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/completeTask", params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				String data = new String(binaryData);
				try {
					JSONObject object=new JSONObject(data);
					// getString throws JSONException when level is absent, which lands in the
					// catch below and re-enables the button.
					String level=object.getString("level");
					if(level.equals("A")){
						JsonParser parser=new JsonParser(); 
					    // The same body is parsed again with Gson into LoginResultBean, and the
					    // finished state shows only if that bean's level is also A.
					    JsonObject jsonObject= (JsonObject) parser.parse(data);
					      
					    Gson gson=new Gson();
					    LoginResultBean bean=gson.fromJson(jsonObject, LoginResultBean.class);
					    if(bean.getLevel().equals("A")){
					    	// 0 is the value of Toast.LENGTH_SHORT.
					    	Toast.makeText(ToDoDetialActivity.this, "提交成功",0).show();
					    	toDoDetialOk.setBackgroundColor(getResources().getColor(R.color.txt_gary_time));
					    	toDoDetialOk.setText("已完成");
					    }
					}else if(level.equals("E")){
						Toast.makeText(ToDoDetialActivity.this, "提交失败",0).show();
						toDoDetialOk.setEnabled(true);
					}else if(level.equals("D")){
						// Level D means the session has expired, so the login is ended instead of
						// re-enabling the button.
						Toast.makeText(ToDoDetialActivity.this, "登录超时",0).show();
						ExitManager.getInstance().exitLogin();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ToDoDetialActivity.this, "提交失败",0).show();
					toDoDetialOk.setEnabled(true);
				}
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				Toast.makeText(ToDoDetialActivity.this, "无法连接服务器",0).show();
				// On a network failure the button is re-enabled so the user can submit again.
				toDoDetialOk.setEnabled(true);
			}
		});
	}

	
	
}
