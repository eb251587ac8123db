/*
 * Shows a dialog listing branch members, lets the user tick any number of them, and on confirm
 * reports the ticked members as comma-joined names and ids. setMemberData clears each incoming
 * item's chose flag and copies the items into the list the adapter was built on in init. A row tap
 * flips that item's flag and redraws the list. The button gathers the flagged items in list order,
 * passes the joined strings to the callback and closes the dialog. The callback has to be
 * registered through setDialog before the button is pressed with anything ticked, because it is
 * called there without a check.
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

public class ChoseNoJoinPeopleDialog {
    private Activity mActivity;
    private Dialog myDialog;
    /**
     * The adapter is given this exact list object in init, so the list is only cleared and
     * refilled, never reassigned; a new list would leave the adapter showing the old one.
     */
    private ArrayList<BranchMemberDataListObj> memberData = new ArrayList<>();
    private int noJoinPeople;
    private MemberChoseAdapter dialogListAdapter;
    private NoJionPeopleDialog callback;
    //记录选择数量
    int choseNum = 0;

    public ChoseNoJoinPeopleDialog(Activity context) {
        this.mActivity = context;
        init();
    }

    /**
     * Flags are reset on the caller's own objects, since addAll copies references, so a caller
     * reusing the list sees every item unticked afterwards. Null or empty data leaves the dialog
     * with an empty list.
     */
    public void setMemberData(ArrayList<BranchMemberDataListObj> data, int noJoinPeople) {
        this.noJoinPeople = noJoinPeople;
        memberData.clear();
        if (data != null && data.size() > 0) {
            for(int i=0;i< data.size();i++){
                if(data.get(i).isChose()){
                    data.get(i).setChose(false);
                }
            }
            memberData.addAll(data);
        }
        // memberData is changed in place, so the adapter must be told to redraw.
        if(dialogListAdapter!=null){
            dialogListAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        myDialog = new Dialog(mActivity, R.style.shape_dialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_chose_branch, null);
        ListView listView = view.findViewById(R.id.lv_branch);
        TextView tvBtn = view.findViewById(R.id.tv_btn);
        TextView dialogTitle = view.findViewById(R.id.tv_dailog_title);
        dialogTitle.setText("请选择未参加人员");
        myDialog.setContentView(view);
        dialogListAdapter = new MemberChoseAdapter(memberData, mActivity);
        listView.setAdapter(dialogListAdapter);
        // The loop acts only when j equals position, so it flips the flag of the tapped row alone.
        // Tapping row 2 twice sets it true and then false, and choseNum goes 0, 1, 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for(int j =0;j<memberData.size();j++){
                    if(position==j){
                        if(!memberData.get(position).isChose()){
                            choseNum++;
                            memberData.get(j).setChose(true);
                        }else {
                            choseNum--;
                            memberData.get(j).setChose(false);
                        }
                    }
                }
                dialogListAdapter.notifyDataSetChanged();
            }
        });
        // Each chosen item adds its name or id plus a comma, and the last comma is then cut off.
        // Chosen "A" (id 3) and "B" (id 7) give "A,B" and "3,7". With nothing chosen neither
        // callback runs, but the dialog still closes.
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder choseMemberNames = new StringBuilder();
                StringBuilder choseMemberIds = new StringBuilder();
                if (myDialog != null) {
                    for (int i = 0; i < memberData.size(); i++) {
                        if (memberData.get(i).isChose() == true) {
                            choseMemberNames.append(memberData.get(i).getName());
                            choseMemberNames.append(",");
                            choseMemberIds.append(memberData.get(i).getId());
                            choseMemberIds.append(",");
                        }
                    }
                }
                String memberNames = "";
                if (choseMemberNames.length() > 0) {
                     // Deleting the final character drops the trailing comma; length is above zero
                     // here, so the range is valid.
                     memberNames = choseMemberNames.delete(choseMemberNames.length() - 1, choseMemberNames.length()).toString();
                    // Names are reported before ids.
                    callback.confirmButton(memberNames);
                }
                String memberIds = "";
                if (choseMemberIds.length() > 0) {
                    memberIds = choseMemberIds.delete(choseMemberIds.length() - 1, choseMemberIds.length()).toString();
                    callback.noJionId(memberIds);
                }

                choseNum = 0;
                myDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is not shown for an activity that is finishing, so no window is attached to an
     * activity on its way out.
     */
    public void show() {
        choseNum = 0;
        if (myDialog != null && !mActivity.isFinishing()) {
            myDialog.show();
        }
    }

    public void dismiss() {
        choseNum = 0;
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    public void setDialog(NoJionPeopleDialog callback) {
        this.callback = callback;
    }


    /**
     * Each method is called at most once per confirm, and only when at least one member is ticked:
     * noJionId receives the ids and confirmButton the names.
     */
    public interface NoJionPeopleDialog{
        void noJionId(String memberIds);
        void confirmButton(String memberNames);
    }
}
