/*
 * Shows a dialog that lists branches, lets the user pick one and reports the picked position to a
 * listener on confirm. The list adapter is built once in init over the mDatas list itself, so
 * setData refills that same list and notifies the adapter instead of replacing it. Row taps toggle
 * the chosen flag on the item objects. The confirm button reads those flags, calls the
 * BranchDialog listener and closes the dialog. setBranchDialog must be called before a chosen row
 * is confirmed.
 */
package com.velneria.partywork.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.BranchChoseAdapter;
import com.velneria.partywork.bean.BranchDataListObj;
import com.velneria.partywork.bean.BranchMemberDataListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;

/*
*功能：选择机构对话框
*/

public class ChoseBranchDialog {
    private ArrayList<BranchDataListObj> mDatas = new ArrayList<>();
    private ArrayList<BranchMemberDataListObj> memberData = new ArrayList<>();
    private Dialog myDialog;
    private Activity mActivity;
    private TextView tv_dailog_title;
    private BranchDialog branch;

    public void setData(ArrayList<BranchDataListObj> listdata){
        // The list is cleared and refilled in place because the adapter holds it; null or empty
        // input leaves the dialog empty.
        mDatas.clear();
        if (listdata != null && listdata.size() >0){
            mDatas.addAll(listdata);
        }
        LKLogUtil.e("dialog"+mDatas.size());
        if (dialogListAdapter != null){
            dialogListAdapter.notifyDataSetChanged();
        }

    }
    /*
   *设置成员机构数据
   * */
    public void setMemberData(ArrayList<BranchMemberDataListObj> listdata){
        // Kept apart from mDatas; the adapter built in init is given only mDatas.
        memberData.clear();
        if (listdata != null && listdata.size() >0){
            memberData.addAll(listdata);
        }
        LKLogUtil.e("dialog"+memberData.size());
        if (dialogListAdapter != null){
            dialogListAdapter.notifyDataSetChanged();
        }

    }
    /*
    *机构列表的适配器
    * */
    private BranchChoseAdapter dialogListAdapter;
    public ChoseBranchDialog(Activity activity) {
        this.mActivity = activity;
        init();
    }
    private void init() {
        //创建对话框
        myDialog = new Dialog(mActivity,R.style.shape_dialog);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_chose_branch, null);
        //获取控件

        ListView dialog_lv_branch = (ListView) dialogView.findViewById(R.id.lv_branch);
        TextView tv_btn = (TextView) dialogView.findViewById(R.id.tv_btn);
        tv_dailog_title = (TextView) dialogView.findViewById(R.id.tv_dailog_title);
        myDialog.setContentView(dialogView);

        dialogListAdapter = new BranchChoseAdapter(mDatas, mActivity);
        dialog_lv_branch.setAdapter(dialogListAdapter);
        dialog_lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice with a toggle: tapping the chosen row clears all rows, and tapping
                // any other row sets only that one. With row 1 chosen, tapping 1 leaves none
                // chosen, and tapping 2 leaves only row 2 chosen.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (position == i && !mDatas.get(position).isChose()){
                        mDatas.get(i).setChose(true);
                    }else {
                        mDatas.get(i).setChose(false);
                    }
                }
                dialogListAdapter.notifyDataSetChanged();
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null){

                    // Calls the listener once for each chosen row, so with no row chosen it is
                    // never called; the dialog still closes.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).isChose()){
                            branch.confirmButton(i);

                        }
                    }
                }
                myDialog.dismiss();
            }
        });
    }
    public void show(){
        // Skips showing while the activity is finishing, because showing a dialog on a finishing
        // activity's window can fail.
        if (myDialog != null && !mActivity.isFinishing()){
            myDialog.show();
        }
    }
    public void dismiss(){
        if (myDialog != null ){
            myDialog.dismiss();
        }
    }
    public void setTextTitle(String title){
        if (tv_dailog_title != null){
            tv_dailog_title.setText(title);
        }
    }
    public interface BranchDialog{
        public void confirmButton(int position);
    }
    public void setBranchDialog(BranchDialog brach){
        this.branch = brach;
    }

}
