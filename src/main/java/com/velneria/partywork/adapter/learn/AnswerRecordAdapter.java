/*
 * Binds one answer-record row: the end time, the user's score, the total score and the time spent,
 * formatted as hh:mm:ss. The total comes from a RecordList read out of the hosting Activity's
 * launch Intent under IntentKey.RECORD_OBJ. That Activity must therefore have been started with
 * that extra.
 */
package com.velneria.partywork.adapter.learn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.AnswerRecordHolder;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.bean.GetRecordBean;
import com.velneria.partywork.bean.RecordList;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class AnswerRecordAdapter extends LKBaseAdapter<GetRecordBean.RecordResult>{

	public AnswerRecordAdapter(ArrayList<GetRecordBean.RecordResult> objList, Activity activity) {
		super(objList, activity);
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.answer_record, null);
		}
		// The extra is read again on every bind; it is the same for every row, while the other
		// values come from the row object.
		Intent intent = mActivity.getIntent();
		RecordList recordList  = (RecordList) intent.getSerializableExtra(IntentKey.RECORD_OBJ);
		GetRecordBean.RecordResult recordResult = mObjList.get(position);
		AnswerRecordHolder holder = AnswerRecordHolder.getHolder(convertView);
		holder.record_time.setText(recordResult.getEndtime());
		// String.valueOf turns the numeric score into text so setText does not treat it as a
		// resource id.
		holder.tv_user_score.setText(String.valueOf(recordResult.getScore()));
		holder.tv_count_score.setText(String.valueOf(recordList.getCounts()));
		// The interval is in seconds. For 3725: 3725/3600 = 1 hour, (3725 % 3600)/60 = 2 minutes,
		// 3725 % 60 = 5 seconds, shown as 01:02:05. Hours are not capped at 24, so 90000 shows
		// 25:00:00.
		int totalSeconds = recordResult.getIntervaltime();
		int hours = totalSeconds / 3600;
		int minutes = (totalSeconds % 3600) / 60;
		int seconds = totalSeconds % 60;
		// String.format uses the default locale; the lint warning is suppressed, so the digits
		// follow that locale's numerals.
		@SuppressLint("DefaultLocale") String totalTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		holder.tv_exam_user_time.setText(totalTime);

		return convertView;
	}
}
