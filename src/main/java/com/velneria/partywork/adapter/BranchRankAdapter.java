/*
 * Ranks party members by praise: each BranchRankingObj fills an adapter_learn_all_rank row with
 * its rank number, head image, name, emblem, praise count and total study time. handerWhat is
 * fixed at construction and picks both the count shown (day, week or month) and the type code the
 * praise request sends. Tapping the praise area first posts a message with the member id to
 * mHandler, then sends a POST whose result is also delivered to mHandler.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.LearnRankHolder;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.BranchRankingObj;
import com.velneria.partywork.bean.DZSuccessObj;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class BranchRankAdapter extends LKBaseAdapter<BranchRankingObj> {
	private Handler mHandler;
	private int handerWhat;

	public BranchRankAdapter(ArrayList<BranchRankingObj> dataList, Activity context, Handler mHandler, int handerWhat) {
		super(dataList,context);
		this.mHandler=mHandler;
		this.handerWhat=handerWhat;
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mActivity, R.layout.adapter_learn_all_rank, null);
		}
		final BranchRankingObj data = mObjList.get(position);
		LearnRankHolder holder = LearnRankHolder.getHolder(convertView);
		// The rank is the list position plus one, so the list must already be in ranked order.
		holder.iv_ranking_no.setText("" + (position+1));
		LK.image().bind(holder.iv_all_head, "http://203.0.113.10:8087/res/" +data.getImgPath(), LKImageOptions.getOptions(R.mipmap.the_default_head));
		holder.tv_name.setText(data.getName());

		holder.ll_alar_prise.setOnClickListener(new View.OnClickListener() {//点赞
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.obj = data.getId();
				message.what = handerWhat;
				mHandler.sendMessage(message);
				DZData(data.getId());
			}
		});
		// The emblem is red when the member's isDoed flag equals InfoFinlist.IS_YES and grey
		// otherwise.
		if(data.getIsDoed() == InfoFinlist.IS_YES){
			holder.iv_ranking_emblem.setImageResource(R.mipmap.icon_emblem_red);
		}else{
			holder.iv_ranking_emblem.setImageResource(R.mipmap.icon_emblem_gray);
		}
		// 0x33, 0x34 and 0x35 select the day, week and month counts; any other code leaves the
		// count text as it was.
		if (handerWhat == 0x33){
			holder.tv_count.setText("" + data.getToDayPraiseCount());
		}else if(handerWhat == 0x34){
			holder.tv_count.setText("" + data.getToWeekPraiseCount());
		}else if(handerWhat == 0x35){
			holder.tv_count.setText("" + data.getToMonthPraiseCount());
		}
		holder.tv_time.setText(time("" + data.getTotalHours()));
		return convertView;
	}

	/*点赞*/
	private void DZData(String partyMemberId) {
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> contentValues = new HashMap<>();
		contentValues.put("SESSIONID", sessionId);
		contentValues.put("partyMemberId", partyMemberId);

		// The same codes as in lpgetView map to type D, W and M; for any other code no type is put
		// in the request.
		if (handerWhat == 0x33){
			contentValues.put("type", "D");
		}else if(handerWhat == 0x34){
			contentValues.put("type", "W");
		}else if(handerWhat == 0x35){
			contentValues.put("type", "M");
		}

		LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/pointPraiseMember", contentValues, DZSuccessObj.class, false);
	}

	/**
	 * Turns a count of seconds into its two largest units, treating a month as 30 days: 3725 s
	 * gives 1小时2分钟 (3725/3600 = 1, then 125/60 = 2), and 90000 s gives 1天1小时.
	 */
	private String time(String times) {
		String time = "0分钟";
		Long totalSeconds = Long.parseLong(times);
		if (totalSeconds / 3600 == 0 && totalSeconds / 60 == 0) {
			time = "0分钟";
		} else if (totalSeconds / 3600 == 0 && totalSeconds / 60 > 0) {
			time = totalSeconds / 60 + "分钟";
		} else if (totalSeconds / 3600 > 0 && totalSeconds / 86400 == 0) {
			time = totalSeconds / 3600 + "小时" + (totalSeconds - totalSeconds / 3600 * 3600) / 60 + "分钟";
		} else if (totalSeconds / 86400 > 0 && totalSeconds / 2592000 == 0) {
			time = totalSeconds / 86400 + "天" + (totalSeconds - totalSeconds / 86400 * 86400) / 3600 + "小时";
		} else if (totalSeconds / 2592000 > 0) {
			time = totalSeconds / 2592000 + "月" + (totalSeconds - totalSeconds / 2592000 * 2592000) / 86400 + "天";
		}
		return time;
	}
}
