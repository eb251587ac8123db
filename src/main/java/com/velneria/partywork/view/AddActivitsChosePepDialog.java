/*
 * Shows a dialog that lists names with checkboxes, limits how many can be checked, and hands the
 * check flags to a callback when OK is tapped. The constructor inflates the layout and wires the
 * click handlers. The boolean array is shared with the list adapter, so changing a flag and
 * calling notifyDataSetChanged redraws the rows. show, dismiss and the outside-touch setter all
 * act on the wrapped Dialog.
 */
package com.velneria.partywork.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.AddActivitsDialogAdapter;

import java.util.ArrayList;

public class AddActivitsChosePepDialog {
	private ListView listView;
	private TextView ok;
	private View mDialogContentView;
	private ArrayList<String> pepList;
	private Context context;
	private MyDialog myDialog;
	/**
	 * One flag per name, in pepList order. It is shared with the adapter and passed to the
	 * callback, so its indices match list positions.
	 */
	private boolean[] isCheck;
	private AddActivitsDialogAdapter dialogListAdapter;
	//参加人数
    private int pepNum,checkedCount;
    private boolean islookable;
	private Dialog alertDialog;

	public AddActivitsChosePepDialog(Context context, ArrayList<String> pepList, boolean islookable, int pepNum) {
		this.context=context;
		this.pepList=pepList;
		init(pepList);
		this.pepNum=pepNum;
		this.islookable=islookable;
	}	
	
	@SuppressWarnings("deprecation")
	private void init(ArrayList<String> pepList) {
		alertDialog = new Dialog(context, R.style.shape_dialog);
		mDialogContentView=LayoutInflater.from(context).inflate(R.layout.layout_checkbox_dialog, null);
		listView=(ListView) mDialogContentView.findViewById(R.id.dailog_list);
		ok=(TextView) mDialogContentView.findViewById(R.id.dailog_ok);
		// The array is sized once, when the dialog is built, from the list's size at that moment.
		isCheck = new boolean [pepList.size()];
		for (int i=0;i<pepList.size();i++){
			isCheck[i] = false;
		}
		dialogListAdapter=new AddActivitsDialogAdapter(context,pepList,isCheck,islookable );
		listView.setAdapter(dialogListAdapter);

		alertDialog.setContentView(mDialogContentView);

		//列表的对应选中
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The checkedCount field counts checked rows and pepNum is the upper limit. A new check
				// is counted first and undone if it goes over. For example, with pepNum=2 and two
				// rows checked, a third tap makes checkedCount 3, which drops back to 2; a toast is
				// shown and the row stays unchecked.
				if (isCheck[position]){
					isCheck[position]=false;
					// Keeps the count from dropping below zero when a row is unchecked.
					if(checkedCount>0){
						checkedCount--;
					}
				}else {
					checkedCount++;

					if(pepNum<checkedCount){
						checkedCount--;
						Toast.makeText(context,"未参加人员已达上限",Toast.LENGTH_SHORT).show();
						return;
					}
					isCheck[position]=true;
				}
				dialogListAdapter.notifyDataSetChanged();
			}
		});
		//取值回调
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no callback registered, the selection is dropped and the dialog just
				// closes.
				if(myDialog!=null){
					myDialog.okButton(isCheck);
				}
				alertDialog.dismiss();
			}
		});
		
	}
	
	public void show() {
		alertDialog.show();
	}
	
	public void dismiss() {
		alertDialog.dismiss();
	}
	
	public Dialog getDialog() {
		return alertDialog;
	}	
	
	public void setCanceledOnTouchOutside(boolean isExit) {
		alertDialog.setCanceledOnTouchOutside(isExit);
	}
	
	/**
	 * Receives the shared flag array itself, indexed like the names list; true means checked.
	 */
	public interface MyDialog{
		void okButton(boolean[] isCheck);
	}
	
	public void setMyDialog(MyDialog myDialog) {
		this.myDialog = myDialog;
	}

}
