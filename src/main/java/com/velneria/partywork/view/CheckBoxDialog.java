/*
 * Lets the user pick several branch entries in a dialog. A boolean array, one flag per entry, is
 * shared with DialogListAdapter. Row taps flip these flags, and the OK button passes the array to
 * the MyDialog callback and closes the dialog. All setup happens in the constructor, so show() can
 * be called right after construction.
 */
package com.velneria.partywork.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.DialogListAdapter;
import com.velneria.partywork.bean.BranchInfoBean;

import java.util.ArrayList;

/**
 * 班组多选框
 */
public class CheckBoxDialog {

	private TextView ok;
	private boolean[] isCheck;
	private Context context;
	private Dialog alertDialog;
	private ListView listView;
	private DialogListAdapter dialogListAdapter;
	private MyDialog myDialog;
	private ArrayList<BranchInfoBean.BranchDataList> data;
	private boolean islookable;

	private View mDialogContentView;

	public CheckBoxDialog(Context context, ArrayList<BranchInfoBean.BranchDataList> data, boolean islookable){
		this.context = context;
		this.data = data;
		this.islookable=islookable;
		init(data);

	}

	private void init(ArrayList<BranchInfoBean.BranchDataList> data) {
		alertDialog = new Dialog(context, R.style.shape_dialog);

		mDialogContentView = LayoutInflater.from(context).inflate(R.layout.layout_checkbox_dialog, null);

		listView = (ListView) mDialogContentView.findViewById(R.id.dailog_list);

		ok = (TextView) mDialogContentView.findViewById(R.id.dailog_ok);
		// The array is sized once from the list given here, and a row position indexes both the
		// array and the list. Later changes to the list's size are not reflected in the array.
		isCheck = new boolean[data.size()];
		for (int i = 0; i < data.size(); i++) {
			isCheck[i] = false;//为每一个标识位添加数据
		}
		//listview的adapter
		dialogListAdapter = new DialogListAdapter(context,data,isCheck,islookable);
		listView.setAdapter(dialogListAdapter);
		alertDialog.setContentView(mDialogContentView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (isCheck[position]) {//如果选择项为true

					isCheck[position] = false;
				}else {
					isCheck[position] = true;
				}

				dialogListAdapter.notifyDataSetChanged();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(myDialog != null){
					// The callback receives the live array, not a copy. The dialog is dismissed
					// whether or not a callback was set.
					myDialog.okButton(isCheck);
				}
				alertDialog.dismiss();
			}
		});

	}
	public void show() {
		alertDialog.show();
	}

	public void dismiss(){
		alertDialog.dismiss();
	}

	public Dialog getDialog(){
		return alertDialog;
	}
	public void setCanceledOnTouchOutside(boolean cancel){
		alertDialog.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 设置确认按钮的回调
	 * @param myDialog
	 */
	public void setMyDialog(final MyDialog myDialog) {
		this.myDialog = myDialog;
	}

	public interface MyDialog{
		void okButton(boolean[] checked);
	}
}
