/*
 * Displays one transfer record passed in the launching intent: the receiving and sending branch
 * names, the transferred member, and a grid of attached images that open a full-screen preview.
 * For each branch present, setData shows a loader and posts a lookup of that branch's work unit to
 * the shared handler. The responses come back through getData, which tells them apart only by
 * their response class and fills the matching work-unit label. A network failure dismisses the
 * loader and shows a toast. Without the intent extra nothing is filled and no request is sent.
 */
package com.velneria.partywork.activity.org;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CompanyObj;
import com.velneria.partywork.bean.GetConpanyObj;
import com.velneria.partywork.bean.GetThroughOutObj;
import com.velneria.partywork.bean.OrgRelationBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**电子档案转接详情*/
@LKContentView(R.layout.activity_org_through_detial)
public class OrgThroughDetialActivity extends PartyBaseActivity{

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @LKViewInject(R.id.tv_into_branch)
    private TextView tv_into_branch;//接收支部
    @LKViewInject(R.id.tv_into_working)
    private TextView tv_into_working;//接收支部工作单位
    @LKViewInject(R.id.tv_branch)
    private TextView tv_branch;//转出支部

    private TextView header_finish;
    @LKViewInject(R.id.tv_member)
    private TextView tv_member;//转接党员
    @LKViewInject(R.id.tv_working)
    private TextView tv_working;//转出支部工作单位
    @LKViewInject(R.id.gv_image)
    private NoScrollgridView gv_image;

    /**
     * Holds the full image URLs built in setData, in the same order as the grid cells, so a cell
     * position indexes this list directly.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();//图片集合
    private int mPosition;
    private OrgRelationBean.OrgRelationDataBean mData;

    protected void initView() {
        super.initView();
        tv_title.setText("详情");
        rl_back.setVisibility(View.VISIBLE);
    }

    protected void initData() {
        Intent intent = getIntent();
        // The extra must be a serialized OrgRelationDataBean; a missing extra gives null and
        // leaves every label and the grid as the layout set them.
        mData = (OrgRelationBean.OrgRelationDataBean) intent
                .getSerializableExtra("ORG_THROUGH_DATA");
        if (mData != null)
            setData(mData);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);

    }

    @LKEvent({R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Both lookups hit the same endpoint, so the response class passed in getCompany or
        // getOutCompany is what routes the result: GetConpanyObj fills the receiving unit and
        // GetThroughOutObj the sending unit.
        if (msg.obj instanceof GetConpanyObj) {
            dismissLoder();
            GetConpanyObj obj = (GetConpanyObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                // Only three statuses are handled. A success without a company leaves the label
                // unchanged, a login timeout also ends the session, and any other status only
                // dismisses the loader.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CompanyObj company = obj.getConpany();
                        if(company != null) {
                            tv_into_working.setText(company.getName());
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + this.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof GetThroughOutObj) {
            dismissLoder();
            GetThroughOutObj obj = (GetThroughOutObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CompanyObj company = obj.getConpany();
                        if(company != null) {
                            tv_working.setText(company.getName());
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + this.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // Each failed lookup dismisses the loader and shows the same toast, so the message does
        // not say which branch lookup failed.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**设置数据*/
    private void setData(OrgRelationBean.OrgRelationDataBean data){
        //接收方支部
        PartyBranchObj afterBranch = data.afterBranch;
        // showLoder runs once for each branch present; with both branches set, two lookups are
        // sent and each response or failure calls dismissLoder once.
        if(afterBranch != null){
            tv_into_branch.setText(afterBranch.getName());
            showLoder();
            getCompany(afterBranch.getId());
        }
        //转出方支部
        PartyBranchObj beforeBranch = data.beforeBranch;
        if(beforeBranch != null){
            tv_branch.setText(beforeBranch.getName());
            showLoder();
            getOutCompany(beforeBranch.getId());
        }
        //转接党员
        UserObj user = data.transferUser;
        if(user != null){
            tv_member.setText(user.getName());
        }
        ArrayList<String> paths = data.imgPaths;
        //图片集合
        if(paths != null && paths.size() > 0){
            ArrayList<ShowImagesObj> entities = new ArrayList<>();
            for (int i=0;i<paths.size();i++){
                ShowImagesObj entity = new ShowImagesObj();
                // Each relative path is prefixed with the fixed resource base, so paths [a.jpg,
                // b.jpg] become two entries ending in /res/a.jpg and /res/b.jpg.
                entity.url = "http://203.0.113.9:8087/res/" + paths.get(i);
                entities.add(entity);
                // The entities and imgPaths grow in step, so position i in the grid and in the
                // preview list refers to the same image.
                imgPaths.add(entity.url);
            }
            ImagesDetialAdapter adapter = new ImagesDetialAdapter(entities, this);
            gv_image.setAdapter(adapter);
        }
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = {
            R.id.gv_image})
    private void onItemClickListener(AdapterView<?> parent, View view,
                                            int postion, long id) {
        //预览图片
        if(imgPaths != null && imgPaths.size() > 0) {
            // With the example above, tapping the second cell sends the whole URL list plus
            // position 1, so the preview opens on that image and can page through the rest.
            Intent intent_img = new Intent(OrgThroughDetialActivity.this, PictureNetPreviewActivity.class);
            intent_img.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imgPaths);
            intent_img.putExtra(LKOtherFinalList.IMAGE_POSITION, postion);
            startActivity(intent_img);
        }
    }


    /**查询支部所属单位*/
    private void getCompany(String id){
        // The stored session id, which defaults to an empty string, and the branch id form the
        // POST body; the result is delivered to mHandler as a GetConpanyObj.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("partyBranchId", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findCompanyByPartyBranchId",
                map, GetConpanyObj.class, false);
    }

    /**查询支部所属单位*/
    private void getOutCompany(String id){
        // Same request as getCompany except for the response class GetThroughOutObj, which is what
        // lets getData send this result to the sending unit label.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("partyBranchId", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findCompanyByPartyBranchId",
                map, GetThroughOutObj.class, false);
    }
}
