/*
 * Shows a grid of organization-management shortcuts whose entries depend on two stored
 * preferences: the role marker and the IS_HC_APP flag. initData reads these into fields, builds
 * parallel icon and label lists, and hands them to OrganizeManagerAdapter. initEvent later reads
 * the same fields to turn a tapped grid position into the screen to open. Because both methods
 * branch on the same values, the order of entries built in initData must match the position cases
 * in the click listener.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.manager.AppointmentDismissalActivity;
import com.velneria.partywork.activity.org.OrgRelationActivity;
import com.velneria.partywork.adapter.OrganizeManagerAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;

import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class OrganizeManagerActivity extends IBaseActivity implements View.OnClickListener {
	private GridView part_oragnize_grid;
	private RelativeLayout back;
	private TextView titel;
	/**
	 * Role marker from preferences with default 0; role 0 and any non-zero role produce different
	 * entry sets, and only a non-zero role gets the electronic-archive transfer entry.
	 */
	private int roleMarker;
	/**
	 * Branch id and name are read in initData with empty-string defaults and are used only as
	 * extras for the organization-search screen.
	 */
	private String branchId;
	private String branchName;
	private boolean isHC;
	boolean isDLXF;
	
	@Override
	protected void updateUI(Message msg) {
		
	}
	
	@Override
	public void initView() {
		part_oragnize_grid = findViewById(R.id.part_oragnize_grid);
		back = findViewById(R.id.back);
		titel = findViewById(R.id.titel);
		titel.setText("组织管理");
	}

	@Override
	public void initData() {
		roleMarker = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);  //角色标识
		branchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");  //支部id
		branchName = LKPrefUtil.getString(InfoFinlist.GROUP_NAME, "");  //支部名称
		isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);

		List<Integer> iconList = new ArrayList<>();
		isHC = LKPrefUtil.getBoolean("IS_HC_APP", false);
		isDLXF = LKPrefUtil.getBoolean("IS_DL_APP", false);
		List<String> recylerTexr = new ArrayList<>();
	 	// In the HC layout the organization-query entry comes first, so every later entry sits one
	 	// position further right than in the other layout.
	 	if (isHC) {
			iconList.add(R.mipmap.icon_guanli_zuzhi);
			if (roleMarker != 0) {
				iconList.add(R.mipmap.icon_guanli_zhuanjie);
			}
			iconList.add(R.mipmap.icon_guanli_renmian);
			// Icon id 0 entries pad the grid after the real entries; role 0 gets one extra pad in
			// place of the missing transfer entry.
			if (roleMarker == 0) {
				iconList.add(0);
			}
			iconList.add(0);
			recylerTexr.add("组织查询");
			if (roleMarker != 0) {
				recylerTexr.add("电子档案转接");
			}
			recylerTexr.add("干部任免");
			if (roleMarker == 0) {
				recylerTexr.add("");
			}
		} else{
		if (roleMarker != 0) {
			iconList.add(R.mipmap.icon_guanli_zhuanjie);
		}
		iconList.add(R.mipmap.icon_guanli_renmian);
		// Example: role 0 yields icons [renmian, 0, 0] and labels [干部任免, "", ""], so only position
		// 0 is live; a non-zero role yields [zhuanjie, renmian, 0] with labels transfer,
		// appointment and blank.
		if (roleMarker == 0) {
			iconList.add(0);
			iconList.add(0);
		}else {
			iconList.add(0);
		}
			if (roleMarker != 0) {
				recylerTexr.add("电子档案转接");
			}
			recylerTexr.add("干部任免");
			if (roleMarker == 0) {
				recylerTexr.add("");
				recylerTexr.add("");
			}else {
				recylerTexr.add("");
			}
	}
		
		OrganizeManagerAdapter organizeManagerAdapter = new OrganizeManagerAdapter(this,iconList,recylerTexr);
		part_oragnize_grid.setAdapter(organizeManagerAdapter);
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		part_oragnize_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions here mirror the list order from initData; taps on padding positions
				// match no case and fall through to default, doing nothing.
				if (isHC == true) {
					if (roleMarker == 0) {
						switch (position) {
							case 0:
								//组织查询
								Intent intent = new Intent(OrganizeManagerActivity.this, OrgSearchActivity.class);
								// Only the role-0 HC search passes the stored branch id and name;
								// a non-zero role opens OrgQueryListActivity with no extras.
								intent.putExtra("QUERY_BRANCH_ID",branchId);
								intent.putExtra("QUERY_BRANCH_NAME",branchName);
								startActivity(intent);
								break;
							case 1:
								//干部任免
								startActivity(new Intent(OrganizeManagerActivity.this, AppointmentDismissalActivity.class));
								break;
							default:
								break;
						}
					} else {
						switch (position) {
							case 0:
								//组织查询
								startActivity(new Intent(OrganizeManagerActivity.this, OrgQueryListActivity.class));
								break;
							case 1:
								//电子档案转接
								startActivity(new Intent(OrganizeManagerActivity.this, OrgRelationActivity.class));
								break;
							case 2:
								//干部任免
								startActivity(new Intent(OrganizeManagerActivity.this, AppointmentDismissalActivity.class));
								break;
							default:
								break;
						}
					}

				} else {
					if (roleMarker == 0) {
						switch (position) {
							case 0:
								//干部任免
								startActivity(new Intent(OrganizeManagerActivity.this, AppointmentDismissalActivity.class));
								break;
							default:
								break;
						}
					} else {
						switch (position) {
							case 0:
								//电子档案转接
								startActivity(new Intent(OrganizeManagerActivity.this, OrgRelationActivity.class));
								break;
							case 1:
								//干部任免
								startActivity(new Intent(OrganizeManagerActivity.this, AppointmentDismissalActivity.class));
								break;
							default:
								break;
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			default:
				break;
		}
	}
	
	@Override
	public int getContentView() {
		return R.layout.activity_organize_manager;
	}
}
