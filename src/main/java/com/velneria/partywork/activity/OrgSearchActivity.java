/*
 * Shows one party branch's details and member list, and offers a search of branches by name.
 * initData reads the branch id and name from the launching Intent and, when an id is present,
 * calls queryOrg; its success path fills the detail panel, stores the coordinates and address for
 * the map icon, and adds the members to mPartyMembers. putData fills orgInfoBeanList from a name
 * search and shows that list in place of the detail panel; picking a row hides the list, clears
 * the members and calls queryOrg for the picked branch. Tapping a member opens
 * PartyManagementActivity with that member and the branch name, and the map icon opens directions
 * in Baidu Map when a positive longitude was loaded.
 */
package com.velneria.partywork.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.OrganizeQuerAdapter;
import com.velneria.partywork.adapter.OrganizeQueryDetialAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.OrgSearchObj;
import com.velneria.partywork.bean.OrganizationInformationBean;
import com.velneria.partywork.bean.QueryOrgDetialObj;
import com.velneria.partywork.bean.RoleObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.LKAppUtil;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.NoScrollListView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 组织查询
 */

public class OrgSearchActivity extends IBaseActivity {
    private ListView lv_org_search;//组织搜索列表
    private LinearLayout ll_org_query_info;//组织详情
    private OrganizeQueryDetialAdapter listAdapter;//搜索组织列表适配器
    /**
     * Search results shared by putData, which appends to it, and the result list adapter; the
     * search button clears it before each new search.
     */
    private ArrayList<OrganizationInformationBean> orgInfoBeanList;
    private TextView titel;//标题
    private RelativeLayout back;//返回
    //组织详情
    private TextView tv_banrch_name;//组织名称
    private TextView tv_banrch_address;//组织地址
    private TextView tv_lg_lat;//经纬度
    private ImageView iv_ioqi_go_location;//跳转地图
    private TextView tv_banrch_zip;//邮编
    private TextView tv_banrch_tel;//组织电话
    private TextView tv_banrch_tel2;//组织电话
    private TextView tv_member_num;//组织成员个数
    private NoScrollListView gv_org_member;//组织成员名单
    private OrganizeQuerAdapter mAdapter;
    /**
     * Members of the branch on show, filled by queryOrg and read by the member adapter and the
     * member click handler.
     */
    private ArrayList<UserObj> mPartyMembers;
    //搜索组织
    private TextView tv_search_btn;
    private ContainsEmojiEditText search_edt;
    /**
     * latitude, longitude and address are set by queryOrg and read by the map icon handler; a
     * longitude of 0 or less counts as no location.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private String address;//地址
    /**
     * Taken from the launching Intent and passed on to PartyManagementActivity; picking a branch
     * from the search results does not change it.
     */
    private String branchname;//组织名称

    @Override
    protected void updateUI(Message msg) {
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        tv_lg_lat = (TextView) findViewById(R.id.tv_lg_lat);
        iv_ioqi_go_location = (ImageView) findViewById(R.id.iv_ioqi_go_location);
        tv_search_btn = (TextView) findViewById(R.id.tv_search_btn);
        tv_search_btn.setVisibility(View.GONE);
        lv_org_search = (ListView) findViewById(R.id.lv_org_search);
        search_edt = (ContainsEmojiEditText) findViewById(R.id.search_edt);
        titel.setText("组织查询");
        ll_org_query_info = (LinearLayout) findViewById(R.id.ll_org_query_info);
        tv_banrch_name = (TextView) findViewById(R.id.tv_banrch_name);
        tv_banrch_address = (TextView) findViewById(R.id.tv_banrch_address);
        tv_banrch_zip = (TextView) findViewById(R.id.tv_banrch_zip);
        tv_banrch_tel = (TextView) findViewById(R.id.tv_banrch_tel);
        tv_banrch_tel2 = (TextView) findViewById(R.id.tv_banrch_tel2);
        tv_member_num = (TextView) findViewById(R.id.tv_member_num);
        gv_org_member = (NoScrollListView) findViewById(R.id.gv_org_member);

    }

    @Override
    public void initData() {
        orgInfoBeanList = new ArrayList<OrganizationInformationBean>();
        mPartyMembers = new ArrayList<UserObj>();
        // queryOrg starts before the adapters are created; its callback calls notifyDataSetChanged
        // on mAdapter, so both adapters must be in place by the time the response is handled.
        if (null != getIntent()) {
            String branchId = getIntent().getStringExtra("QUERY_BRANCH_ID");
            branchname = getIntent().getStringExtra("QUERY_BRANCH_NAME");
            if (!TextUtils.isEmpty(branchId)) {

                queryOrg(branchId);
                // Concatenating with "" turns a missing name extra into the text "null" instead of
                // passing null to setText.
                search_edt.setText("" + branchname);
            }
        }
        mAdapter = new OrganizeQuerAdapter(this, mPartyMembers);
        gv_org_member.setAdapter(mAdapter);
        listAdapter = new OrganizeQueryDetialAdapter(this, orgInfoBeanList);
        lv_org_search.setAdapter(listAdapter);
    }

    @Override
    public void initEvent() {
        //点击跳转到百度地图
        iv_ioqi_go_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a positive longitude opens the map, which matches queryOrg hiding the icon
                // for 0 or less; before any branch has loaded, longitude is still 0 and the tap
                // does nothing.
                if (longitude > 0) {
                    goBaiduMap(latitude, longitude, address);
                }
            }
        });
        lv_org_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list is hidden and the members cleared first, because queryOrg's callback
                // appends to mPartyMembers instead of replacing it.
                lv_org_search.setVisibility(View.GONE);
                //清空集合
                mPartyMembers.clear();
                queryOrg(orgInfoBeanList.get(i).getId());
            }
        });

        tv_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                closeSoftWiodow();
                // The text is trimmed, so input made only of spaces is rejected with a toast;
                // otherwise old results are cleared before putData appends new ones.
                String trim = search_edt.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    LKToastUtil.showToastShort("请输入你要查询的支部");
                    return;
                }
                orgInfoBeanList.clear();
                putData(trim);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                try {
                    // Any exception from closeInput is printed, and the activity still finishes.
                    LKAppUtil.getInstance().closeInput(OrgSearchActivity.this, search_edt);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                finish();
            }
        });

        gv_org_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The member at the tapped row goes in as an Intent extra, so UserObj must be
                // Serializable or Parcelable; branchname is sent along with it.
                Intent intent = new Intent(OrgSearchActivity.this, PartyManagementActivity.class);
                intent.putExtra("PARTYMEMEBR_ORG_DATA", mPartyMembers.get(position));
                intent.putExtra("ORG_QUERY_NAME", branchname);
                startActivity(intent);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void closeSoftWiodow() {
        // peekDecorView returns null while the window has no decor view yet, and then there is
        // nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_org_search;
    }


    /**
     * Posts the session id and branch id as a form; the callback fills the detail panel and
     * appends to mPartyMembers, so callers clear that list first when a different branch is shown.
     */
    public void queryOrg(String branchId) {
        String sesionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", sesionId);
        map.put("branchId", branchId);
        LKHttp.post("http://203.0.113.1:8087/wn/mobile/findBranchAndMembersForBranchId", map, QueryOrgDetialObj.class, new BaseCallBack<QueryOrgDetialObj>(this) {
            @Override
            public void onSuccess(String url, QueryOrgDetialObj obj) {
                super.onSuccess(url, obj);
                if (null == obj) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS://查询成功
                        ArrayList<UserObj> partyMembers = obj.partyMembers;
                        QueryOrgDetialObj.CurPartyBranchObj curPartyBranch = obj.curPartyBranch;
                        // Details are filled only when curPartyBranch is present; the address and
                        // both coordinates are also kept in fields for the map icon.
                        if (null != curPartyBranch) {
                            ll_org_query_info.setVisibility(View.VISIBLE);
                            tv_banrch_name.setText(curPartyBranch.name);
                            tv_banrch_address.setText(curPartyBranch.address);
                            address = curPartyBranch.address;
                            tv_banrch_zip.setText(curPartyBranch.zipCode);
                            tv_banrch_tel.setText(curPartyBranch.phone);
                            latitude = curPartyBranch.latitude;
                            longitude = curPartyBranch.longitude;
                            // A longitude of 0 or less hides the coordinates, the map icon and its
                            // label and shows the second phone view; otherwise the reverse. For
                            // example, longitude 116.5 and latitude 39.75 show 东经 116°30'  北纬
                            // 39°45'.
                            if (curPartyBranch.longitude <= 0) {
                                tv_lg_lat.setVisibility(View.GONE);
                                iv_ioqi_go_location.setVisibility(View.GONE);
                                findViewById(R.id.tv_ioqi_go_location).setVisibility(View.GONE); // the map button's word goes with it
                                tv_banrch_tel2.setVisibility(View.VISIBLE);
                            } else {
                                tv_banrch_tel2.setVisibility(View.GONE);
                                tv_lg_lat.setVisibility(View.VISIBLE);
                                iv_ioqi_go_location.setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_ioqi_go_location).setVisibility(View.VISIBLE);
                                tv_lg_lat.setText("东经 " + changeToDFM(curPartyBranch.longitude) + "  " + "北纬 " + changeToDFM(curPartyBranch.latitude));
                            }

                        }
                        // A missing role counts as type 0. Each member whose type equals
                        // ROLE_TYPE_PARTYBRANCH is inserted at index 0 and the rest are appended,
                        // so if members A (plain), B and C (both matching) arrive in that order,
                        // the list becomes C, B, A.
                        if (null != partyMembers && partyMembers.size() > 0) {
                            tv_member_num.setText("支部成员(" + partyMembers.size() + "人)");
                            if (null != partyMembers) {
                                for (int i = 0; i < partyMembers.size(); i++) {

                                    RoleObj roleBean = partyMembers.get(i).getRole();
                                    int type = 0;
                                    if (null != roleBean) {
                                        type = partyMembers.get(i).getRole().getType();
                                    }
                                    //角色类型为3004的成员排到第一位
                                    if (type == InfoFinlist.ROLE_TYPE_PARTYBRANCH) {
                                        mPartyMembers.add(0, partyMembers.get(i));
                                    } else {
                                        mPartyMembers.add( partyMembers.get(i));
                                    }

                                }
                            }
                            tv_member_num.setVisibility(View.VISIBLE);
                            gv_org_member.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            // An empty member list hides only the count text; gv_org_member keeps
                            // whatever visibility and rows it already had.
                            tv_member_num.setVisibility(View.GONE);
                        }
                        break;
                    // An expired session shows a toast and logs the user out through the
                    // application object.
                    case StatusUtils.LOGIN_OVERTIME://token过期
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }

            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // A failed request only shows the network error toast; the panel and member list
                // keep their previous contents.
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 搜索组织
     */
    public void putData(String name) {
        String sesionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", sesionId);
        map.put("name", name);
        // A plain CallBack is used here, while queryOrg uses BaseCallBack with this activity.
        LKHttp.post("http://203.0.113.1:8087/wn/mobile/searchPartyBranchByName", map, OrgSearchObj.class, new CallBack<OrgSearchObj>() {
            @Override
            public void onSuccess(String url, OrgSearchObj orgSearchObj) {
                super.onSuccess(url, orgSearchObj);
                if (null == orgSearchObj) {
                    return;
                }
                int status = orgSearchObj.getStatus();
                String msg = orgSearchObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS://查询成功
                        ArrayList<OrganizationInformationBean> dataList = orgSearchObj.getDataList();
                        // Hits are appended to orgInfoBeanList and the result list is shown in
                        // place of the detail panel; no hits shows a toast. The adapter is
                        // refreshed either way, which also shows the earlier clear.
                        if (null != dataList && dataList.size() > 0) {
                            orgInfoBeanList.addAll(dataList);
                            lv_org_search.setVisibility(View.VISIBLE);
                            ll_org_query_info.setVisibility(View.GONE);
                        } else {
                            LKToastUtil.showToastShort("暂无您所要查询的数据");
                        }
                        listAdapter.notifyDataSetChanged();
                        break;
                    case StatusUtils.LOGIN_OVERTIME://token过期
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }

            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public boolean isAvailable(String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package; it is caught,
        // packageInfo stays null and the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转到高德地图
     */
    public void jumpMap(String sourceApplication, double lat, double lon) {
        // Builds a navigation URI with the given name as poiname and the coordinates, then limits
        // the Intent to the com.autonavi.minimap package. Any exception, such as no activity found
        // for that package, is printed and ignored.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=" + "" + "&poiname=" + sourceApplication + "&lat=" + lat + "&lon=" + lon + "&dev=0"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开百度地图
     */
    private void goBaiduMap(double lat, double lon, String adsress) {
        // The install check comes first; Intent.getIntent then parses an intent: URI whose
        // destination is lat,lon with the address as its name.
        if (isAvailable("com.baidu.BaiduMap")) {
            Intent intent = null;
            try {
                intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + lat + "," + lon + "|name:" + adsress +        //终点
                        "&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            startActivity(intent); //启动调用
        } else {//未安装
            LKToastUtil.showToastShort("您尚未安装百度地图");
        }
    }

    /**
     * 把经纬度小数转化成度分
     */
    public static String changeToDFM(double latlng) {
        // The int cast truncates toward zero, so degrees keep the sign; minutes are the fractional
        // part times 60, also truncated, and abs drops their sign. For example, 116.5 gives
        // 116°30', and -12.25 gives -12°15'.
        int du = (int) latlng;
        double jing = latlng - du;
        int fen = (int) (jing * 60);
        return du + "°" + Math.abs(fen) + "'";
    }
}
