/*
 * Lets the user pick a party branch from an organization tree that is loaded one level at a time.
 * initData requests the top level with an empty id and type. Tapping a leaf node requests its
 * children using that node's id and type, and getData appends the returned nodes to mDatas under
 * parentId before handing the whole list back to the adapter. Tapping a non-leaf node that has
 * children removes its descendants through deleteNodes. The ensure button returns the checked
 * node's id and name to the caller as the activity result, and the input field opens
 * PartyDevelopSearchBranchActivity.
 */
package com.velneria.partywork.activity.manager;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.PartyMemberDevelopmentActivity;
import com.velneria.partywork.adapter.OrgQueryListAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgQueryListObj;
import com.velneria.partywork.bean.ZtreeNodesBean;
import com.velneria.partywork.bean.tree.Node;
import com.velneria.partywork.bean.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 支部选择页面
 *
 */
@LKContentView(R.layout.activity_tree)
public class PartyDevelopChoseBranchActivity extends PartyBaseActivity {

	/**
	 * Flat list of every loaded node; the adapter is rebuilt from it through setNodeData after
	 * each change.
	 */
	private List<Node> mDatas;
	@LKViewInject(R.id.lv_pmstatis_list)
	private ListView lv_pmstatis_list;
	@LKViewInject(R.id.back)
	private RelativeLayout rl_back;
	@LKViewInject(R.id.tv_ensure)
	private TextView tv_ensure;
	@LKViewInject(R.id.titel)
	private TextView tv_title;
	private OrgQueryListAdapter mAdapter;
	/**
	 * Position of the last tapped leaf, used to scroll back to it once its children have been
	 * added.
	 */
	private int mPosition;
	/**
	 * Id of the node whose children were last requested, and the parent given to every node built
	 * from the next reply; it is null for the first request.
	 */
	private String parentId;
	private boolean isOrgThrough;
	@LKViewInject(R.id.tv_input_pmsta)
	private TextView tv_input_pmsta;

	@LKEvent(value = { R.id.back, R.id.tv_input_pmsta, R.id.tv_ensure })
	private void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_input_pmsta:
				Intent intent = new Intent(this, PartyDevelopSearchBranchActivity.class);
				startActivity(intent);
				break;

			case R.id.tv_ensure:
				// 组织切换
				String orgId = "";
				String orgName = "";
				for (int i = 0; i < mDatas.size(); i++) {
					if (mDatas.get(i).ztreeNodesBean.isCheck()) {
						orgId = mDatas.get(i).ztreeNodesBean.getId();
						orgName = mDatas.get(i).ztreeNodesBean.getName();
					}
				}
				if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(orgName)) {
					Intent intentSure = new Intent(PartyDevelopChoseBranchActivity.this,PartyMemberDevelopmentActivity.class);
					intentSure.putExtra("PARTY_BRANCH_ID",orgId);
					intentSure.putExtra("PARTY_BRANCH_NAME",orgName);
					// The result code is CHOSE_BRANCH_REQUEST_CODE, and the chosen branch is
					// passed back in the PARTY_BRANCH_ID and PARTY_BRANCH_NAME extras.
					PartyDevelopChoseBranchActivity.this.setResult(LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE,intentSure);
					finish();
				} else {
					LKToastUtil.showToastShort("请选择支部");
				}

				break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText("选择范围");
		rl_back.setVisibility(View.VISIBLE);
		tv_input_pmsta.setVisibility(View.VISIBLE);
		tv_ensure.setText("查询");
	}

	@Override
	protected void initData() {
		mDatas = new ArrayList<Node>();
		showLoder();
		// Empty id and type request the top level; because parentId is still null here, the
		// top-level nodes get a null parent.
		requeData("", "");
		try {
			// The adapter constructor can throw IllegalAccessException, which is only printed
			// here.
			mAdapter = new OrgQueryListAdapter(lv_pmstatis_list, this, mDatas, 8);
			lv_pmstatis_list.setAdapter(mAdapter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(final Node node, int position) {
				// Tapping a leaf fetches that node's children from the server instead of toggling
				// anything locally.
				if (node.isLeaf()) {
					mPosition = position;
					showLoder();
					// parentId is set before the request so that getData attaches the reply's
					// nodes to this node.
					parentId = node.ztreeNodesBean.getId();
					requeData(node.ztreeNodesBean.getId(), "" + node.ztreeNodesBean.getType());
				} else {
					// For a node that has children, collapsing removes its descendants from mDatas
					// and then rebuilds the adapter on the UI thread.
					if (node.getChildren().size() > 0) {
						LKCommonUtil.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								deleteNodes(node);
								mAdapter.setNodeData(mDatas, 8);
								mAdapter.notifyDataSetChanged();
							}
						});

					}
				}
			}
		});
	}

	@Override
	protected void getData(Message msg) {
		super.getData(msg);
		// The loader is dismissed for every reply, whatever its type or status.
		dismissLoder();
		if (msg.obj instanceof OrgQueryListObj) {
			OrgQueryListObj data = (OrgQueryListObj) msg.obj;
			if (data == null) {
				return;
			}
			int status = data.getStatus();
			String errorMessage = data.getMsg();
			switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					ArrayList<ZtreeNodesBean> ztreeList = data.getZtreeNodes();
					// An empty or missing node list leaves the tree unchanged and shows no
					// message.
					if (ztreeList == null || ztreeList.size() == 0){
						return;
					}
					for (int i = 0; i < ztreeList.size(); i++) {
						Node node = new Node(ztreeList.get(i).getId(), parentId, ztreeList.get(i));
						mDatas.add(node);
					}
					mAdapter.setNodeData(mDatas, 8);
					mAdapter.notifyDataSetChanged();
					// Scrolls back to the tapped leaf, because rebuilding the adapter would
					// otherwise lose the place.
					lv_pmstatis_list.setSelection(mPosition);



					break;
				case StatusUtils.REQUEST_ABNORMAL:
					LKToastUtil.showToastShort(errorMessage);

					break;
				case StatusUtils.LOGIN_OVERTIME:
					LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
					PartyApplication.getInstance().exitLogin();
					break;
			}
		}
	}

	@Override
	protected void requestFail(Message msg) {
		dismissLoder();
		LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
	}

	/**
	 * Posts the session id, the parent's type and the parent's id, and parses the reply as
	 * OrgQueryListObj so getData handles it.
	 */
	private void requeData(String pId, String parentType) {
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("SESSIONID", sessionId);
		body.put("type", parentType);
		body.put("id", pId);
		LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/getPartyBranchNodesByPid", body, OrgQueryListObj.class, false);

	}

	/**
	 * 收起时删除节点的所有子节点
	 * 
	 */
	private void deleteNodes(Node node) {
		// For each child of the node, finds the matching entry in mDatas by id, removes it and
		// recurses into that child, so a whole loaded subtree is removed; removal happens only
		// while node.isExpand() is false.
		if (node.getChildren().size() > 0) {
			for (int i = 0; i < node.getChildren().size(); i++) {
				for (int j = 0; j < mDatas.size(); j++) {
					if (mDatas.get(j).getId().equals(node.getChildren().get(i).getId())) {
						if (!node.isExpand()) {
							mDatas.remove(j);
							deleteNodes(node.getChildren().get(i));
						}

					}

				}
			}
		}
	}

}
