/*
 * Runs the screen where a member of the user's own branch is picked for transfer to a branch under
 * another committee, with up to six supporting photos. Startup reads the stored committee and
 * branch names, asks the server for the company of the outgoing branch, and only when that reply
 * arrives asks for the member list that feeds the member dialog. Every request posts through
 * mHandler, and getData tells the replies apart by their result type. Photos are compressed,
 * queued and uploaded one at a time; each successful upload appends to imagePathSuccess and
 * imageID at the same index, which deletion and submission both rely on.
 */
package com.velneria.partywork.activity.org;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syranor.flora.Flora;
import com.syranor.flora.callback.Callback;
import com.syranor.flora.common.FileUtil;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PicturepreviewActivity;
import com.velneria.partywork.adapter.UpImageAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchMemberDataListObj;
import com.velneria.partywork.bean.BranchPartyBean;
import com.velneria.partywork.bean.CompanyObj;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.GetConpanyObj;
import com.velneria.partywork.bean.OrgISThroughBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.view.ChoseMemberDialog;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 党组织转接页面
 */
@LKContentView(R.layout.activity_organize_through)
public class OrganizeThroughActivity extends PartyBaseActivity implements ChoseMemberDialog.BranchDialog {

    @LKViewInject(R.id.sv_parent)
    private ScrollView sv_parent;

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @LKViewInject(R.id.titel_bar_right_img)
    private ImageView iv_rignt;

    @LKViewInject(R.id.tv_working)
    private TextView tv_working;

    @LKViewInject(R.id.tv_branch)
    private TextView tv_branch;

    @LKViewInject(R.id.tv_member)
    private TextView tv_member;

    @LKViewInject(R.id.gv_images)
    private NoScrollgridView gv_images;

    @LKViewInject(R.id.tv_into_working)
    private TextView tv_into_working;

    @LKViewInject(R.id.tv_into_branch)
    private TextView tv_into_branch;

    /**
     * Confirmation dialog for deleting a photo, built once in initDialog and shown on a long
     * press.
     */
    private Dialog mDialog;
    /**
     * Member picker; the chosen row comes back through confirmButton as an index into mData.
     */
    private ChoseMemberDialog mDialogMember;

    /**
     * Set, together with gwID, only by a result for request code 43.
     */
    private String gwType;//转出工委的类型
    private String gwID;//转出工委的id
    private String branchName;//管理的支部信息
    private String pratyCommitteeName;//管理的党委信息
    private String memberName;//选择成员的名字
    /**
     * Starts as the stored branch id and is compared with intoBranchId on submit, so a transfer
     * into the same branch is refused.
     */
    private String outBranchId;//转出支部的id
    private String transferMemberId;//选择成员的Id
    /**
     * Reset to empty whenever a new target committee is chosen, so submit needs a branch picked
     * under that committee.
     */
    private String intoBranchId;//转接支部的id
    /**
     * Target committee id and type from request code 45; the target branch picker is blocked until
     * the id is set and receives both values.
     */
    private  String gwIDInto;
    private int gwTypeInto;
    /**
     * Filled by the member list reply and indexed by the dialog position in confirmButton; replies
     * are appended, not replaced.
     */
    private ArrayList<BranchMemberDataListObj> mData = new ArrayList<>();
    private UpImageAdapter mAdpater;
    /**
     * Grid position chosen by a long press; used as the index into both imagePathSuccess and
     * imageID when deleting.
     */
    private int mPosition;
    private ArrayList<String> imageUPID = new ArrayList<>();
    /**
     * Kept at the same length and order as imageID, one entry per uploaded photo.
     */
    private ArrayList<UpiamgesObj> imagePathSuccess = new ArrayList<>();//保存在本地的图片
    /**
     * Paths chosen in the current selection batch; its size is the batch total used to decide when
     * to hide the loader.
     */
    private ArrayList<String> imagePathUp = new ArrayList<>();//保存要上传的图片
    /**
     * Index i holds the server id of the photo at imagePathSuccess index i.
     */
    private ArrayList<String> imageID = new ArrayList<>();//保存服务器返回的图片id
    private int index = 0;
    /**
     * Reset to zero for each new selection batch and raised by one per successful upload.
     */
    private int successImageNum;//调用接口成功返回数
    /**
     * Paired by index with pendingFiles and consumed from the front, so both lists must be added
     * to and removed from together.
     */
    private ArrayList<String> pendingPaths = new ArrayList<>();//待上传图片的原路径
    private ArrayList<File> pendingFiles = new ArrayList<>();//待上传的压缩图片
    /**
     * Null means no upload is in flight; the compression callback starts the queue only in that
     * state.
     */
    private String uploadingPath;//正在上传的图片路径

    @Override
    protected void initData() {
        // Falls back to the work-committee name when the committee name is empty; the company
        // reply may later replace it.
        pratyCommitteeName = LKPrefUtil.getString("PARTYCOMMITTEE_NAME", "");
        if (TextUtils.isEmpty(pratyCommitteeName)) {
            pratyCommitteeName = LKPrefUtil.getString("PARTYCOMMITTEE_WORK_NAME", "");
        }
        tv_working.setText(pratyCommitteeName);
        //所属支部的名称
        branchName = LKPrefUtil.getString(InfoFinlist.GROUP_NAME, "");
        outBranchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        // The loader stays up through the company lookup and the member list request that follows
        // it.
        showLoder();
        getCompany(outBranchId);
        tv_branch.setText(branchName);
        // Lays the grid out for the current photo count, which is zero here, so it starts with
        // three columns.
        horizontal_layout();
        // The adapter reads imagePathSuccess directly, so changes to that list appear after
        // notifyDataSetChanged; the 6 matches the photo cap in pickImage.
        mAdpater = new UpImageAdapter(imagePathSuccess, OrganizeThroughActivity.this, 6);
        gv_images.setAdapter(mAdpater);
    }

    @Override
    protected void initView() {
        super.initView();
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText("电子档案转接");
        iv_rignt.setVisibility(View.VISIBLE);
        initDialog();
        iv_rignt.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_help));
        mDialogMember = new ChoseMemberDialog(this);
        // Registers this activity as the dialog's callback so member picks arrive in
        // confirmButton.
        mDialogMember.setBranchDialog(this);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        if (msg.obj instanceof BranchPartyBean) {
            //根据支部id请求成员列表
            dismissLoder();
            BranchPartyBean branchPartyBean = (BranchPartyBean) msg.obj;
            if (branchPartyBean == null) {
                return;
            }
            int status = branchPartyBean.getStatus();
            String message = branchPartyBean.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    // An empty or missing list leaves mData unchanged, and the member row then
                    // will not open the dialog.
                    if (null != branchPartyBean.dataList && branchPartyBean.dataList.size() > 0) {
                        mData.addAll(branchPartyBean.dataList);
                        mDialogMember.setMemberData(mData);
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(message);
                    break;
            }
        } else if (msg.obj instanceof UploadImageBean) {
            //图片上传
            UploadImageBean uploadImageBean = (UploadImageBean) msg.obj;
            if (null != uploadImageBean) {
                int status = uploadImageBean.getStatus();
                String message = uploadImageBean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Checked before the counter is raised: with three photos selected, the
                        // third success sees 2 == 3 - 1 and hides the loader.
                        if (successImageNum == imagePathUp.size() - 1) {
                            dismissLoder();
                        }
                        String imageId = uploadImageBean.imageId;
                        imageID.add(imageId);
                        UpiamgesObj upiamgesObj = new UpiamgesObj();
                        // Must be read before uploadNext, which resets uploadingPath and moves on
                        // to the next queued file.
                        upiamgesObj.path = uploadingPath;
                        imagePathSuccess.add(upiamgesObj);
                        successImageNum++;
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        // Each reply starts the next upload, so the queue drains one file per
                        // round trip.
                        uploadNext();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(message);
                        // A failed upload is dropped from the batch and the queue still continues
                        // with the next file.
                        uploadNext();
                        break;
                }
            }

        } else if (msg.obj instanceof DeleteDataObj) {
            //删除图片
            dismissLoder();
            DeleteDataObj deleteDataObj = (DeleteDataObj) msg.obj;
            if (null != deleteDataObj) {
                int status = deleteDataObj.getStatus();
                String messge = deleteDataObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        try {
                            // Removing the same index from both lists keeps them aligned; if
                            // either removal throws, the exception is swallowed and the grid is
                            // still refreshed.
                            imagePathSuccess.remove(mPosition);
                            imageID.remove(mPosition);
                        } catch (Exception e) {
                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        LKToastUtil.showToastShort("删除成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(messge);
                        break;
                }
            }

        } else if (msg.obj instanceof SubmitSuccessObj) {
            //数据提交成功
            dismissLoder();
            SubmitSuccessObj submitSuccessObj = (SubmitSuccessObj) msg.obj;
            if (null != submitSuccessObj) {
                int status = submitSuccessObj.getStatus();
                String message = submitSuccessObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("提交成功!");
                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof OrgISThroughBean) {
            //判断成员是否能转接
            dismissLoder();
            OrgISThroughBean throughBean = (OrgISThroughBean) msg.obj;
            if (null != throughBean) {
                int status = throughBean.getStatus();
                String message = throughBean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Only a value of "Y" puts the stored member name in the member field; any
                        // other value keeps the field unchanged and shows a toast.
                        if (throughBean.isCan.equals("Y")) {
                            tv_member.setText(memberName);
                        } else {
                            LKToastUtil.showToastShort("该党员正在转接中不能进行转接!");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof GetConpanyObj) {
            // The member list is requested before the status is checked, so it loads even when the
            // company lookup fails.
            requestBranchData(outBranchId);
            dismissLoder();
            GetConpanyObj companyResult = (GetConpanyObj) msg.obj;
            if (null != companyResult) {
                int status = companyResult.getStatus();
                String message = companyResult.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        CompanyObj company = companyResult.getConpany();
                        if (null != company) {
                            // The company name replaces the committee name read from preferences
                            // at startup.
                            tv_working.setText(company.getName());
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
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
        // Any failed request ends up here, hiding the loader and showing a generic network error.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * Looks up the company of the given branch; the reply is a GetConpanyObj, which in turn
     * triggers the member list request.
     */
    private void getCompany(String branchId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("partyBranchId", branchId);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/findCompanyByPartyBranchId", params, GetConpanyObj.class, false);
    }

    /**
     * Posts one compressed file under the "img" key; the UploadImageBean reply is handled in
     * getData.
     */
    private void updateFile(File file) {
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> fileData = new HashMap<>();
        fileData.put("SESSIONID", sessionid);
        fileData.put("img", file);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/uploadImage", fileData, UploadImageBean.class, false);
    }

    private void uploadNext() {
        // Cleared first so that, with an empty queue, the idle state lets the next compression
        // callback start a new upload.
        uploadingPath = null;
        if (pendingFiles.size() > 0) {
            uploadingPath = pendingPaths.remove(0);
            updateFile(pendingFiles.remove(0));
        }
    }

    /**
     * Asks the server to delete one uploaded photo by id; on success getData removes the entry at
     * mPosition.
     */
    private void deleteImage(String imageId) {
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> data = new HashMap<>();
        data.put("SESSIONID", sessionid);
        data.put("imageId", imageId);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/deleteImageById", data, DeleteDataObj.class, false);
    }

    /**
     * 请求成员列表
     */
    private void requestBranchData(String branchId) {
        // Sends the current user id together with the branch id; the reply is a BranchPartyBean.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("partyBranchId", branchId);
        params.put("id", userId);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/findMemberListByPartyBranchId", params, BranchPartyBean.class, false);
    }

    /**
     * 提交数据
     */
    private void submitData(String memberid, String intoBranchid) {
        imageUPID.addAll(imageID);
        String sessionid = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> data = new HashMap<>();
        data.put("SESSIONID", sessionid);
        data.put("transferMemberId", memberid);//选择成员的ID
        data.put("transferAfterBranchId", intoBranchid);//转接到支部的ID
        // Each stored id becomes a numbered key, for example three ids give imageId1 to imageId3;
        // with no photos no image key is sent, and more than six adds none.
        if (imageID.size() > 0) {
            if (imageID.size() < 2) {
                data.put("imageId1", imageID.get(0));
            } else if (imageID.size() < 3) {
                data.put("imageId1", imageID.get(0));
                data.put("imageId2", imageID.get(1));
            } else if (imageID.size() < 4) {
                data.put("imageId1", imageID.get(0));
                data.put("imageId2", imageID.get(1));
                data.put("imageId3", imageID.get(2));
            } else if (imageID.size() < 5) {
                data.put("imageId1", imageID.get(0));
                data.put("imageId2", imageID.get(1));
                data.put("imageId3", imageID.get(2));
                data.put("imageId4", imageID.get(3));
            } else if (imageID.size() < 6) {
                data.put("imageId1", imageID.get(0));
                data.put("imageId2", imageID.get(1));
                data.put("imageId3", imageID.get(2));
                data.put("imageId4", imageID.get(3));
                data.put("imageId5", imageID.get(4));
            } else if (imageID.size() < 7) {
                data.put("imageId1", imageID.get(0));
                data.put("imageId2", imageID.get(1));
                data.put("imageId3", imageID.get(2));
                data.put("imageId4", imageID.get(3));
                data.put("imageId5", imageID.get(4));
                data.put("imageId6", imageID.get(5));
            }
        }
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/submitRelationshipSwitching", data, SubmitSuccessObj.class, false);
        imageUPID.clear();
    }

    @LKEvent({R.id.titel_bar_right_rel, R.id.rl_working_into,R.id.rl_branch_into, R.id.rl_working, R.id.rl_branch, R.id.rl_member_out, R.id.tv_submit,R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_working_into:
                //转入工委
                startActivityForResult(new Intent(this, ChosePartyGWActivity.class), 45);
                break;
            case R.id.rl_branch_into:
                // A target branch can only be chosen after a target committee, since the branch
                // picker needs the committee id and type.
                if (TextUtils.isEmpty(gwIDInto)) {
                    LKToastUtil.showToastShort("请选择党转入工委!");
                    return;
                }
                //转入支部
                Intent intentBranch = new Intent(this, ChoseZCBranchActivity.class);
                intentBranch.putExtra("PARTY_GW_ID", gwIDInto);
                intentBranch.putExtra("PARTY_GW_TYPE", gwTypeInto);
                startActivityForResult(intentBranch, 46);
                break;
            case R.id.titel_bar_right_rel:
                //提示
                startActivity(new Intent(this, OragnizeRelationActivity.class));
                break;
            case R.id.tv_submit:
                //提交数据
                if (TextUtils.isEmpty(transferMemberId)) {
                    LKToastUtil.showToastShort("请选择转出党员!");
                    return;
                }
                if (TextUtils.isEmpty(intoBranchId)) {
                    LKToastUtil.showToastShort("请选择转要转入的支部!");
                    return;
                }
                if (intoBranchId.equals(outBranchId)) {
                    LKToastUtil.showToastShort("不能向同一支部转接!");
                    return;
                }
                showLoder();
                submitData(transferMemberId, intoBranchId);
                break;
            case R.id.rl_member_out:
                //转出成员
                if (mData.size() > 0) {
                    mDialogMember.show();
                }
                break;
        }
    }

    @LKEvent(value = R.id.gv_images, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell right after the last photo is the add cell, so its position equals the photo
        // count.
        if (position == imagePathSuccess.size()) {//添加图片
            pickImage();
        } else {
            //点击图片显示大图
            if (null != imagePathSuccess) {
                Intent intent = new Intent(this, PicturepreviewActivity.class);
                // Passes the whole photo list plus the tapped position, so the preview opens at
                // that photo.
                intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
                intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                startActivity(intent);
            }
        }
    }

    @LKEvent(value = R.id.gv_images, type = AdapterView.OnItemLongClickListener.class)
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //长按删除图片
        if (position != imagePathSuccess.size()) {
            mPosition = position;
            mDialog.show();
        }
        return true;
    }

    private void initDialog() {
        // Builds the delete confirmation from a shared layout; confirming sends the id stored at
        // mPosition, and cancelling only closes the dialog.
        View layout = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(layout);
        TextView neirong = (TextView) layout.findViewById(R.id.dailog_neirong);
        TextView ok = (TextView) layout.findViewById(R.id.dailog_ok);
        TextView cancel = (TextView) layout.findViewById(R.id.dailog_cancel);
        neirong.setText("确定要删除该照片？");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
                try {
                    // The id at the long-pressed grid position matches the photo there because
                    // both lists share indices.
                    if (null != imageID.get(mPosition)) {
                        showLoder();
                        deleteImage(imageID.get(mPosition));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });

    }

    private void pickImage() {
        // Lets the user pick only as many photos as remain under six; with four uploaded, up to
        // two more can be chosen.
        ImageSelector.getInstance()
                .setSelectModel(ImageSelector.MODE_MULTI)
                .setMaxCount(6 - imagePathSuccess.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 43 to 46 come from the committee and branch pickers, each accepted only
        // when the result code equals the request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 43:
                //转出工委
                if (resultCode == 43) {
                    String gw_name = data.getStringExtra("PARTY_GW_NAME");
                    gwID = data.getStringExtra("PARTY_GW_ID");
                    gwType = data.getStringExtra("PARTY_GW_TYPE");
                    tv_working.setText(gw_name);
                    // Choosing a new outgoing committee clears the outgoing branch so a stale
                    // branch id cannot be used.
                    outBranchId = "";
                    tv_branch.setText("");
                }
                break;

            case 45:
                //转入
                if (resultCode == 45) {
                    String gw_name = data.getStringExtra("PARTY_GW_NAME");
                    gwIDInto = data.getStringExtra("PARTY_GW_ID");
                    // The type is read as an int, with 2 when it is absent, and is forwarded
                    // unchanged to the target branch picker.
                    gwTypeInto = data.getIntExtra("PARTY_GW_TYPE", 2);
                    tv_into_working.setText(gw_name);
                    tv_into_branch.setText("");
                    // Clearing the target branch forces a new branch choice under the newly chosen
                    // committee.
                    intoBranchId = "";
                }
                break;

            case 44:
                if (resultCode == 44) {
                    String branchName = data.getStringExtra("PARTY_GW_NAME");
                    outBranchId = data.getStringExtra("PARTY_GW_ID");
                    tv_branch.setText(branchName);
                } //转出
                break;

            case 46:
                if (resultCode == 46) {
                    String branchName = data.getStringExtra("PARTY_GW_NAME");
                    intoBranchId = data.getStringExtra("PARTY_GW_ID");
                    tv_into_branch.setText(branchName);
                }// 转入
                break;
            case ImageSelector.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("selected_result");
                    if (pathList != null) {
                        // A new selection starts a fresh batch: queue, counters and upload state
                        // are reset before any compression begins.
                        imagePathUp.clear();
                        pendingPaths.clear();
                        pendingFiles.clear();
                        uploadingPath = null;
                        index = 0;
                        successImageNum = 0;
                        showLoder();
                        for (int i = 0; i < pathList.size(); i++) {
                            index = i;//记录被压缩的图片序列
                            imagePathUp.add(pathList.get(i));
                            final String imagePath = pathList.get(i);
                            // Each photo is compressed to RGB_565 with a 1 MB file limit into the
                            // default compress directory; the result comes back through the
                            // callback.
                            Flora.with(this)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .maxFileSize(1.0f)//单位：m
                                    .compressTaskNum(1)
                                    .safeMemory(2)//单位：m
                                    .diskDirectory(FileUtil.getDefaultFileCompressDirectory())
                                    .load(imagePath)
                                    .compress(new Callback<String>() {
                                        @Override
                                        public void callback(String path) {
                                            File file = new File(path);
                                            // The compressed file is queued with its original
                                            // path, and an upload starts only if none is already
                                            // running.
                                            if (file.exists()) {
                                                pendingPaths.add(imagePath);
                                                pendingFiles.add(file);
                                                if (uploadingPath == null) {
                                                    uploadNext();
                                                }
                                            } else {
                                                // If the compressed file is missing, that photo is
                                                // skipped, the loader is hidden and the user is told
                                                // the selection failed.
                                                dismissLoder();
                                                LKToastUtil.showToastShort("图片选择失败");
                                            }
                                        }
                                    });
                        }
                    }

                }
                break;
        }
    }

    /**
     * Sizes the photo grid for horizontal use: three more columns than photos, or seven when all
     * six slots are full.
     */
    public void horizontal_layout() {
        int numColumns;
        if(imagePathSuccess.size() == 6){
            numColumns = imagePathSuccess.size()+1;
        }else {
            numColumns = imagePathSuccess.size()+3;
        }
        int screenWidth = LKCommonUtil.getScreenWidth(this);
        // Each column is a quarter of the screen minus 10dp, so a 1080-pixel screen at 3x density
        // gives 270 - 30 = 240 pixels.
        int itemWidth = LKCommonUtil.getScreenWidth(this) * 1 / 4 - LKCommonUtil.dip2px(this, 10);
        // The grid is made exactly as wide as the screen, and NO_STRETCH keeps each column at the
        // fixed width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
        gv_images.setLayoutParams(params);
        gv_images.setColumnWidth(itemWidth);
        gv_images.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5)); // 间距
        gv_images.setStretchMode(GridView.NO_STRETCH);
        gv_images.setNumColumns(numColumns);
    }

    @Override
    public void confirmButton(int position) {
        // The position indexes mData, the same list handed to the dialog, so the id and name
        // belong to the row the user picked.
        transferMemberId = mData.get(position).getId();
        memberName = mData.get(position).getName();
        tv_member.setText(memberName);
    }
}
