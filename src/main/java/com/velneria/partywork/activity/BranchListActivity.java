/*
 * Lets the user pick organisation units from a two-level list that the calling screen passes in,
 * then returns the selection. initData reads the group list from the intent. For city and county
 * roles it adds a self-level entry to each group, then shows every group expanded. The child click
 * listener toggles check flags in that same list. The confirm button returns the mutated list with
 * result code 12 under the key it arrived with.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.notify.AddImportNotifyActivity;
import com.velneria.partywork.adapter.BranchListAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.BranchListBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * 选择组织部页面
 */
public class BranchListActivity extends IBaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private ExpandableListView branchList;
    private BranchListAdapter adapter;
    private TextView titel;
    private RelativeLayout rightRl;
    private TextView rightTv;

    private Intent intent;
    private ArrayList<BranchListBean> list;
    private ArrayList<BranchListBean> children;


    private static final int LIST_OK=0X003;

    @Override
    public void initView() {
        back= (RelativeLayout) findViewById(R.id.back);
        titel= (TextView) findViewById(R.id.titel);
        rightRl= (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        rightTv= (TextView) findViewById(R.id.titel_bar_right_text);
        rightRl.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        branchList= (ExpandableListView) findViewById(R.id.branch_list);
        titel.setText("选择组织部");
        rightTv.setText("确定");
    }

    @Override
    public void initData() {
        intent=getIntent();
        if(intent!=null){
            // When the extra is absent, list stays null and no adapter is attached.
            list= (ArrayList<BranchListBean>) intent.getSerializableExtra("REGION_DODES_DATA");
        }
        if(list!=null){
            adapter=new BranchListAdapter(this);
            branchList.setAdapter(adapter);
            //角色为1000或2000时，在每组子项前插入本级选项
            int roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
            // For example, group "A" with children [a, b] becomes [A级, a, b]. The new entry copies
            // the group id. Groups with null children get no entry.
            if (roleType == InfoFinlist.ROLE_TYPE_CITY || roleType == InfoFinlist.ROLE_TYPE_COUNTY) {
                for (int i = 0; i < list.size(); i++) {
                    BranchListBean bean = new BranchListBean();
                    bean.setId(list.get(i).getId());
                    bean.setName(list.get(i).getName() + "级");
                    if (list.get(i).getChildren() != null) {
                        list.get(i).getChildren().add(0, bean);
                    }
                }
            }
            // The inserted entries stay in list, so they are also in the list returned on confirm.
            adapter.getDatas(list);
            for(int i=0;i<adapter.getGroupCount();i++){
                branchList.expandGroup(i);
            }
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        rightRl.setOnClickListener(this);
        branchList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the default expand and collapse behaviour on group taps.
                return false;
            }
        });
        branchList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Checking a child marks the group checked only if every child is now checked. For
                // example, checking the third of three children when two were checked sets the
                // group. Unchecking any child always clears the group.
                if(!list.get(groupPosition).getChildren().get(childPosition).isCheck()){
                    list.get(groupPosition).getChildren().get(childPosition).setCheck(true);
                    list.get(groupPosition).setCheck(true);
                    //点击的值计算是否全选
                    for(int i=0;i<list.get(groupPosition).getChildren().size();i++){
                        if(list.get(groupPosition).getChildren().get(i).isCheck()==false){
                            list.get(groupPosition).setCheck(false);
                            break;
                        }
                    }
                }else{
                    list.get(groupPosition).getChildren().get(childPosition).setCheck(false);
                    list.get(groupPosition).setCheck(false);
                }
                // The mutated list is handed back to the adapter after each toggle.
                adapter.getDatas(list);
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.titel_bar_right_rel:
                Intent intent2=new Intent(this, AddImportNotifyActivity.class);
                // The list travels back under the same extra key it arrived with.
                intent2.putExtra("REGION_DODES_DATA",list);
                setResult(12,intent2);
                finish();
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_branch_list;
    }

    @Override
    protected void updateUI(Message msg) {
    }
}
