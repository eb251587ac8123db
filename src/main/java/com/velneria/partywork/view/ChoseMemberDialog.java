/*
 * Lets the user choose one member in a dialog. setMemberData refills a list shared with
 * MemberChoseAdapter. A row tap selects that entry and clears all others, and the confirm button
 * reports the chosen index to the BranchDialog callback before closing. The list object is created
 * once and only cleared and refilled, so the reference handed to the adapter in init stays
 * current.
 */
package com.velneria.partywork.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.MemberChoseAdapter;
import com.velneria.partywork.bean.BranchMemberDataListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;

/**
 * 弹窗 选择支委会成员
 */
public class ChoseMemberDialog {

	private Dialog myDialog;
	private ArrayList<BranchMemberDataListObj> memberData = new ArrayList<>();//仅作为单选用的数据源
	private MemberChoseAdapter dialogListAdapter; //简单的适配器
	private BranchDialog branch;

	private Activity mActivity;

	public ChoseMemberDialog( Activity mActivity) {
		this.mActivity = mActivity;
		init();
	}

	/**
	 * 会员列表数据
	 *
	 * @param list
	 */
	public void setMemberData(ArrayList<BranchMemberDataListObj> list) {
		// A null or empty list leaves the dialog with no rows.
		memberData.clear();
		if (list != null && list.size() > 0) {
			memberData.addAll(list);
		}
		LKLogUtil.e("dialog"+memberData.size());
		if (dialogListAdapter != null) {

			dialogListAdapter.notifyDataSetChanged();
		}
	}

	private void init() {
		myDialog = new Dialog(mActivity, R.style.shape_dialog);
		View mDialogContentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_chose_branch, null);
		ListView listView = (ListView) mDialogContentView.findViewById(R.id.lv_branch);
		TextView tv_btn = (TextView) mDialogContentView.findViewById(R.id.tv_btn);
		myDialog.setContentView(mDialogContentView);
		//listview的adapter
		dialogListAdapter = new MemberChoseAdapter(memberData, mActivity);
		listView.setAdapter(dialogListAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping the chosen row again unselects it, so after a tap at most one entry is
				// chosen.
				for (int i = 0; i < memberData.size(); i++) {
					if (position == i) {
						if (!memberData.get(position).isChose()) {
							memberData.get(i).setChose(true);
						} else {
							memberData.get(i).setChose(false);
						}
					} else {
						memberData.get(i).setChose(false);
					}

				}

				dialogListAdapter.notifyDataSetChanged();
			}
		});

		tv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myDialog != null) {
					// Each chosen index is passed to branch, which must already be set through
					// setBranchDialog whenever an entry is chosen. With nothing chosen no callback
					// runs, and the dialog just closes.
					for (int i = 0; i < memberData.size(); i++) {
						if (memberData.get(i).isChose()) {
							branch.confirmButton(i);
						}
					}
				}
				myDialog.dismiss();
			}
		});

	}

	public void show() {
		// Nothing is shown once the activity is finishing.
		if (myDialog != null && !mActivity.isFinishing()) {
			myDialog.show();
		}
	}

	public void dismiss() {
		if (myDialog != null) {
			myDialog.dismiss();
		}

	}


	/**
	 * 设置确认按钮的回调
	 *
	 * @param branch
	 */
	public void setBranchDialog(final BranchDialog branch) {
		this.branch = branch;
	}

	public interface BranchDialog {
		void confirmButton(int position);
	}
}
