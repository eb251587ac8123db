/*
 * The activity lets a user publish a problem-wall post. Publisher and unit are filled in from
 * stored preferences, while source, category and visible range are picked from three popup lists.
 * The user then adds free text and photos, up to six per selection through the image selector.
 * Chosen photos are compressed and uploaded one at a time, and each server response starts the
 * next upload. Each returned image id goes into imageID at the same position as its path in
 * imagePathSuccess, the list behind the grid adapter. Delete, upload and submit responses all come
 * back through getData, which dispatches on the response object's type.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syranor.flora.Flora;
import com.syranor.flora.callback.Callback;
import com.syranor.flora.common.FileUtil;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.activitis.PartyActivitiesActivity;
import com.velneria.partywork.adapter.UpImageAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.bean.VisibleRangeObj;
import com.velneria.partywork.util.RPDataCleanUtils;
import com.velneria.partywork.util.ShowPopupWindowUtil;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;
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
 * 发布问题墙
 */
@LKContentView(R.layout.activity_send_problem_wall)
public class SendProblemWallActivity extends PartyBaseActivity
        implements ShowPopupWindowUtil.PopupWindowBranch {

    @LKViewInject(R.id.rl_send_q_top)
    private JniTopBar rl_send_q_top;//顶部

    @LKViewInject(R.id.tv_range)
    private TextView tv_range;//可见范围
    @LKViewInject(R.id.rl_spw_range)
    private RelativeLayout rl_spw_range;//可见范围

    //发布人
    @LKViewInject(R.id.et_aq_name)
    private TextView et_aq_name;
    //发布单位
    @LKViewInject(R.id.tv_duty_branch_content)
    private TextView tv_duty_branch_content;
    //问题标题
    @LKViewInject(R.id.et_question_title)
    private EditText et_question_title;
    //问题来源
    @LKViewInject(R.id.tv_question_source_con)
    private TextView tv_question_source_con;
    //问题描述
    @LKViewInject(R.id.et_question_content)
    private EditText et_question_content;

    @LKViewInject(R.id.et_questioner)
    private EditText et_questioner;

    //问题类别
    @LKViewInject(R.id.tv_type)
    private TextView tv_type;

    @LKViewInject(R.id.et_send_rectify_response_people)
    private EditText et_send_rectify_response_people;

    @LKViewInject(R.id.et_send_rectify_measures_content)
    private EditText et_send_rectify_measures_content;

    @LKViewInject(R.id.et_send_rectify_time)
    private EditText et_send_rectify_time;

    @LKViewInject(R.id.rl_title_top)
    private RelativeLayout rl_title_top;//顶部标题

    @LKViewInject(R.id.gv_up_image)
    private NoScrollgridView gv_up_image;//拍照

    @LKViewInject(R.id.sv_scrollview)
    private ScrollView sv_scrollview;
    @LKViewInject(R.id.sv_scrollview)
    private ScrollView sv_scrollviews;

    //选择来源、类别、范围
    private ShowPopupWindowUtil showSource, showType, showRange;
    /**
     * Records which popup was opened last. Each branch of onClick sets exactly one flag before
     * showing its popup, and itemClick reads the flags to decide which list and field the chosen
     * position belongs to.
     */
    private boolean isSource, isType, isRange;

    //App内容提供者
    private ContentResolver contentResolver = null;
    //删除图片dialog
    private Dialog mDialog;
    private TimePickerDialog mPickerDialog;
    private TextView tv_dialog_msg;
    //删除条目点击标记
    private int mPosition;
    //上传成功图片数量
    private int successImageNum;
    //适配器
    private UpImageAdapter mAdpater;
    //成功数据集合
    private ArrayList<UpiamgesObj> imagePathSuccess = new ArrayList<>();
    //本地路径
    private ArrayList<String> imagePathUp = new ArrayList<>();
    //ID集合
    private ArrayList<String> imageID = new ArrayList<>();
    /**
     * Scratch copy of imageID used only inside submitData: it is filled just before the request is
     * built and cleared right after it is queued.
     */
    private ArrayList<String> imageUpID = new ArrayList<>();

    private int success;

    /**
     * Sets the bar title and makes the left button close the screen; the right button has no
     * action.
     */
    @Override
    protected void initView() {
        super.initView();
        rl_send_q_top.setTitle("发布问题墙");
        rl_send_q_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        // Every popup reports its selection back through this activity's itemClick, so each one is
        // given the activity as its branch listener.
        showSource = new ShowPopupWindowUtil(SendProblemWallActivity.this, tv_question_source_con);
        showSource.setPopupWindowBranch(SendProblemWallActivity.this);
        showType = new ShowPopupWindowUtil(SendProblemWallActivity.this, tv_type);
        showType.setPopupWindowBranch(SendProblemWallActivity.this);
        showRange = new ShowPopupWindowUtil(SendProblemWallActivity.this, tv_range);
        showRange.setPopupWindowBranch(SendProblemWallActivity.this);
        // This second assignment replaces the popup built just above, so the range popup shown
        // from onClick is the one anchored to the range row layout.
        showRange = new ShowPopupWindowUtil(SendProblemWallActivity.this, rl_spw_range);
        showRange.setPopupWindowBranch(SendProblemWallActivity.this);

        // sourceRange is handed over here while it is still empty; setRangeData adds its options
        // further down in this method.
        showRange.setPopupWindDatas(sourceRange);

        // The publisher name and unit default to an empty string when nothing is stored, and an
        // empty name later blocks submission.
        String name = LKPrefUtil.getString(InfoFinlist.USER_NAME, "");
        et_aq_name.setText(name);

        String branch = LKPrefUtil.getString(InfoFinlist.GROUP_NAME, "");
        tv_duty_branch_content.setText(branch);

        //内部提供者
        contentResolver = getContentResolver();

        initDialog();

        // The adapter gets the same list instance that getData appends uploaded photos to and
        // removes deleted ones from, and each change is followed by notifyDataSetChanged.
        mAdpater = new UpImageAdapter(imagePathSuccess, SendProblemWallActivity.this, 4);//获取适配器
        gv_up_image.setAdapter(mAdpater);

        // setRangeData also presets the range to own unit with id "3", so the range check on
        // submit passes without the user choosing one.
        setRangeData();//设置可见范围
        setData();//设置问题来源、类别

        // Sizes the grid for the current photo count; with no photos yet this gives three cells.
        horizontal_layout();
    }

    @LKEvent(value = {
            R.id.tv_question_source_con, R.id.tv_submit,
            R.id.tv_type, R.id.tv_range,},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            // The flags must be set before showDown so that a later itemClick updates the source
            // field and sourceID rather than another field.
            case R.id.tv_question_source_con://问题来源
                isSource = true;
                isType = false;
                isRange = false;
                showSource.showDown();
                break;
            case R.id.tv_type://问题类别
                isSource = false;
                isType = true;
                isRange = false;
                showType.showDown();
                break;
            case R.id.tv_range://可见范围
                isSource = false;
                isType = false;
                isRange = true;
                showRange.showDown();
                break;
            case R.id.tv_submit://发布
                // All values are trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                String title = et_question_title.getText().toString().trim();//问题标题
                String name = et_aq_name.getText().toString().trim();//发布人
                String content = et_question_content.getText().toString().trim();//问题内容
                String quName = tv_question_source_con.getText().toString().trim();//问题来源
                String quType = tv_type.getText().toString().trim();//问题类别
                String rangeText = tv_range.getText().toString().trim();//可见范围
                String questioner = et_questioner.getText().toString().trim();//提问人
                String measuresPeople = et_send_rectify_response_people.getText().toString().trim();//经 办 人
                String measuresContent = et_send_rectify_measures_content.getText().toString().trim();//整改措施
                String measuresTime = et_send_rectify_time.getText().toString().trim();//整改时间

                // Checks run in this order and stop at the first failure with a toast. Measures,
                // handler and deadline are never checked and may be sent empty.
                if (TextUtils.isEmpty(quName)) {
                    LKToastUtil.showToastShort("请选择问题来源!");
                } else if (TextUtils.isEmpty(quType)) {
                    LKToastUtil.showToastShort("请选择问题类别!");
                } else if (TextUtils.isEmpty(rangeText)) {
                    LKToastUtil.showToastShort("请选择问题范围!");
                } else if (TextUtils.isEmpty(title)) {
                    LKToastUtil.showToastShort("请输入标题!");
                } else if (TextUtils.isEmpty(name)) {
                    LKToastUtil.showToastShort("请输入发布人!");
                } else if (TextUtils.isEmpty(name)) {
                    LKToastUtil.showToastShort("请输入发布人!");
                } else if (TextUtils.isEmpty(questioner)) {
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_input_questioner));
                } else if (imagePathSuccess.size() <= 0 && TextUtils.isEmpty(content)) {
                    LKToastUtil.showToastShort("请输入内容!");
                } else {
                    // The loader is hidden again either in the submit branch of getData or in
                    // requestFail.
                    showLoder();
                    //提交请求
                    submitData(title, typeID, sourceID, content, rangeID, questioner, measuresPeople, measuresContent, measuresTime);
                }

                break;
        }
    }

    //可见范围
    private ArrayList<VisibleRangeObj> sourceData = new ArrayList<>();
    private ArrayList<VisibleRangeObj> sourceType = new ArrayList<>();
    private ArrayList<VisibleRangeObj> sourceRange = new ArrayList<>();

    private int index = 0;

    /*
    设置可见范围
     */
    private void setRangeData() {
        // The user's level falls back to 0 when none is stored, which matches neither branch
        // below.
        int level = LKPrefUtil.getInt(InfoFinlist.LEVEL, 0);
        String ownUnit = "本单位";
        // District and town users get range ids 1, 2 and 3, city users get ids 1 and 3, and any
        // other level gets an empty list. Popup positions index straight into sourceRange, so the
        // order of adds matters.
        if (level == InfoFinlist.LEVEL_DISTRICT || level == InfoFinlist.LEVEL_TOWN) {
            VisibleRangeObj obj1 = new VisibleRangeObj();
            obj1.setRangeId("1");
            obj1.setRangeName("全市");

            VisibleRangeObj obj2 = new VisibleRangeObj();
            obj2.setRangeId("2");
            obj2.setRangeName("本县");

            VisibleRangeObj obj3 = new VisibleRangeObj();
            obj3.setRangeId("3");
            obj3.setRangeName(ownUnit);
            sourceRange.add(obj1);
            sourceRange.add(obj2);
            sourceRange.add(obj3);
        } else if (level == InfoFinlist.LEVEL_CITY) {
            VisibleRangeObj obj1 = new VisibleRangeObj();
            obj1.setRangeId("1");
            obj1.setRangeName("全市");

            VisibleRangeObj obj2 = new VisibleRangeObj();
            obj2.setRangeId("3");
            obj2.setRangeName(ownUnit);
            sourceRange.add(obj1);
            sourceRange.add(obj2);
        }

        // Set for every level, including those that got no options, so rangeID is never null when
        // submitting.
        tv_range.setText(ownUnit);
        rangeName = ownUnit;
        rangeID = "3";
    }

    //可见rangeName
    private String rangeName;
    //可见id
    private String rangeID;
    //问题来源
    private String sourceID;

    /**
     * Fills the source list with two options and the category list with six. itemClick uses the
     * popup position as an index into these lists, so the add order must match what the popups
     * show.
     */
    private void setData() {
        VisibleRangeObj obj = new VisibleRangeObj();
        obj.setRangeName("党务类");
        obj.setRangeId("FY");
        VisibleRangeObj obj1 = new VisibleRangeObj();
        obj1.setRangeName("群众类");
        obj1.setRangeId("CA");
        sourceData.add(obj);
        sourceData.add(obj1);

        showSource.setPopupWindDatas(sourceData);

        VisibleRangeObj obj2 = new VisibleRangeObj();
        obj2.setRangeName("组织建设");
        obj2.setRangeId("OC");
        VisibleRangeObj obj3 = new VisibleRangeObj();
        obj3.setRangeName("产业建设");
        obj3.setRangeId("IC");
        VisibleRangeObj obj4 = new VisibleRangeObj();
        obj4.setRangeName("精准扶贫");
        obj4.setRangeId("PA");
        VisibleRangeObj obj5 = new VisibleRangeObj();
        obj5.setRangeName("民生实事");
        obj5.setRangeId("PL");
        VisibleRangeObj obj6 = new VisibleRangeObj();
        obj6.setRangeName("民主管理");
        obj6.setRangeId("DM");
        VisibleRangeObj obj7 = new VisibleRangeObj();
        obj7.setRangeName("信访矛盾");
        obj7.setRangeId("PLR");

        sourceType.add(obj2);
        sourceType.add(obj3);
        sourceType.add(obj4);
        sourceType.add(obj5);
        sourceType.add(obj6);
        sourceType.add(obj7);

        showType.setPopupWindDatas(sourceType);
    }

    /**
     * The delete dialog is built once and reused. Its confirm button cancels the dialog and sends
     * a delete request for the id at mPosition; the photo itself is removed only later, in
     * getData, after the server confirms.
     */
    private void initDialog() {
        View dialogView = LayoutInflater.from(SendProblemWallActivity.this)
                .inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(SendProblemWallActivity.this, R.style.Dialog);
        mDialog.setContentView(dialogView);
        TextView neirong = (TextView) dialogView.findViewById(R.id.dailog_neirong);//内容
        TextView dialogOk = (TextView) dialogView.findViewById(R.id.dailog_ok);//确定
        TextView dialogCancel = (TextView) dialogView.findViewById(R.id.dailog_cancel);//取消

        neirong.setText("确定要删除该照片？");
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定删除
                mDialog.cancel();
                try {
                    // The loader is shown only when a delete request is actually sent.
                    if (imageID.get(mPosition) != null) {
                        showLoder();
                        deleteImage(imageID.get(mPosition));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    /**
     * Runs for every response on the shared handler and branches on the type of msg.obj.
     */
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        String msgs = null;
        // Upload chain: with three photos picked, successImageNum starts at 0. Each success stores
        // the id and the path at that index, increments the counter and compresses the next path.
        // When the third response arrives the counter equals size - 1, which hides the loader.
        if (msg.obj instanceof UploadImageBean) {
            UploadImageBean bean = (UploadImageBean) msg.obj;
            if (bean != null) {
                int status = bean.getStatus();
                msgs = bean.getMsg();
                switch (status) {
                    // A failed upload adds nothing to either list, so the two stay aligned. The
                    // counter still moves on and the next photo is still compressed, even though
                    // the loader is already hidden.
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        successImageNum++;
                        if (successImageNum < imagePathUp.size()) {
                            compressImage(imagePathUp.get(successImageNum));
                        }
                        LKToastUtil.showToastShort(msgs);
                        break;
                    case StatusUtils.REQUEST_SUCCESS:
                        // The loader stays up until the last photo's response.
                        if (successImageNum == imagePathUp.size() - 1) {
                            dismissLoder();
                        }
                        UpiamgesObj img = new UpiamgesObj();
                        String imageId = bean.imageId;
                        imageID.add(imageId);
                        // The path is looked up by the counter. This works because the next
                        // compress starts only after this response, so responses arrive in
                        // selection order.
                        img.path = imagePathUp.get(successImageNum);
                        imagePathSuccess.add(img);
                        successImageNum++;
                        if (successImageNum < imagePathUp.size()) {
                            compressImage(imagePathUp.get(successImageNum));
                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        break;
                    // No further compress is started here, so any photos left in imagePathUp are
                    // not uploaded.
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }
        } else if (msg.obj instanceof DeleteDataObj) {
            dismissLoder();
            DeleteDataObj obj = (DeleteDataObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                msgs = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msgs);
                        break;
                    case StatusUtils.REQUEST_SUCCESS:
                        try {
                            // Removes the same position from both lists to keep paths and ids
                            // aligned. mPosition must not change between the long press and this
                            // response.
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
                }
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            dismissLoder();
            SubmitSuccessObj obj = (SubmitSuccessObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                msgs = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msgs);
                        break;
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("提交成功!");
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                RPDataCleanUtils.cleanVideoCacheDir(PartyApplication.getContext());
                            }
                        });
                        setResult(123, new Intent(this, PartyActivitiesActivity.class));
                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /*
     * 上传图片
     */
    private void updateFile(File file) {
        // The session id falls back to an empty string when none is stored.
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", SESSIONID);
        map.put("img", file);
        // The response is parsed as UploadImageBean and handed to mHandler, which routes it to the
        // upload branch of getData.
        LKPostRequest.getData(this.mHandler,
                "http://203.0.113.9:8087/wn/mobile/uploadImage", map, UploadImageBean.class, false);
    }

    /*
    根据Id删除图片
    */
    private void deleteImage(String imageId) {
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID", SESSIONID);
        map.put("imageId", imageId);
        // The server's reply arrives in getData as a DeleteDataObj.
        LKPostRequest.getData(this.mHandler,
                "http://203.0.113.9:8087/wn/mobile/deleteImageById", map, DeleteDataObj.class, false);
    }

    /*
   提交数据
    */
    private void submitData(String title, String typeId, String sourceId, String content, String rangeqi, String questioner,
                            String measuresPeople, String measuresContent, String measuresTime) {
        // Copies the ids so the ladder below can index them. For example, three ids fall into the
        // size < 4 branch, which sends imageId1 to imageId3; the ladder covers one to six ids.
        imageUpID.addAll(imageID);
        String SESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", SESSIONID);
        map.put("title", title);
        map.put("classify", typeId);//类别
        map.put("source", sourceId);//来源
        map.put("visibleRangeId", rangeqi);//可见范围,1全市，2本县，3本单位
        map.put("questioner", questioner);//提问人
        map.put("contentInfo", content);//内容
        map.put("personLiable", measuresPeople);//经办人
        map.put("measures", measuresContent);//整改措施
        map.put("timeLimit", measuresTime);//整改时间
        if (imageUpID.size() > 0) {//图片
            if (imageUpID.size() < 2) {
                map.put("imageId1", imageUpID.get(0));
            } else if (imageUpID.size() < 3) {
                map.put("imageId1", imageUpID.get(0));
                map.put("imageId2", imageUpID.get(1));
            } else if (imageUpID.size() < 4) {
                map.put("imageId1", imageUpID.get(0));
                map.put("imageId2", imageUpID.get(1));
                map.put("imageId3", imageUpID.get(2));
            } else if (imageUpID.size() < 5) {
                map.put("imageId1", imageUpID.get(0));
                map.put("imageId2", imageUpID.get(1));
                map.put("imageId3", imageUpID.get(2));
                map.put("imageId4", imageUpID.get(3));
            } else if (imageUpID.size() < 6) {
                map.put("imageId1", imageUpID.get(0));
                map.put("imageId2", imageUpID.get(1));
                map.put("imageId3", imageUpID.get(2));
                map.put("imageId4", imageUpID.get(3));
                map.put("imageId5", imageUpID.get(4));
            } else if (imageUpID.size() < 7) {
                map.put("imageId1", imageUpID.get(0));
                map.put("imageId2", imageUpID.get(1));
                map.put("imageId3", imageUpID.get(2));
                map.put("imageId4", imageUpID.get(3));
                map.put("imageId5", imageUpID.get(4));
                map.put("imageId6", imageUpID.get(5));
            }
        }

        LKPostRequest.getData(this.mHandler,
                "http://203.0.113.9:8087/wn/mobile/submitProblemWall", map, SubmitSuccessObj.class, false);
        // Cleared right after queuing, so a second submit does not send the ids twice.
        imageUpID.clear();
    }

    //点击添加图片
    @LKEvent(value = R.id.gv_up_image, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid ends with an add cell at the position equal to the photo count; with two
        // photos, only position 2 opens the picker.
        if (i == imagePathSuccess.size()) {
            pickImage();//添加图片
        }
    }

    //长按删除
    @LKEvent(value = R.id.gv_up_image, type = AdapterView.OnItemLongClickListener.class)
    private boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Any other position is a photo. Its index is stored for the dialog and later removal, and
        // returning true consumes the long press.
        if (i != imagePathSuccess.size()) {
            mPosition = i;
            mDialog.show();//显示删除dialog
        }
        return true;
    }

    /*
     * 跳转到多选图片页面
     */
    private void pickImage() {
        // The selection limit is six minus the photos already uploaded; with four uploaded, at
        // most two more can be picked.
        ImageSelector.getInstance()
                .setSelectModel(1)
                .setMaxCount(6 - imagePathSuccess.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 4132 and RESULT_OK are handled.
        if (requestCode != 4132
                || resultCode != Activity.RESULT_OK) {
            return;
        }
        ArrayList<String> imgAry = data
                .getStringArrayListExtra("selected_result");
        if (imgAry != null) {
            // Paths from an earlier batch are dropped and the counter is reset, while
            // imagePathSuccess is kept, so new photos are added after the existing ones.
            imagePathUp.clear();
            successImageNum = 0;
            index = 0;
            showLoder();
            for (int i = 0; i < imgAry.size(); i++) {
                index = i;
                imagePathUp.add(imgAry.get(i));
            }
            if (imagePathUp.size() > 0) {
                // Starts the chain with the first path; getData continues it with the rest.
                compressImage(imagePathUp.get(0));
            }
        }

    }

    //压缩并上传单张图片
    private void compressImage(String imagePath) {
        // Compresses a single image, with RGB_565, a 1 MB size cap and one task at a time, into
        // the default compress directory. The callback then uploads the result file.
        Flora.with(this).
                bitmapConfig(Bitmap.Config.RGB_565).//设置图片格式
                maxFileSize(1.0f).//设置最大文件大小,单位(M)
                compressTaskNum(1).//设置并发线程数
                safeMemory(2).//设置预留给应用的可用内存
                diskDirectory(FileUtil.getDefaultFileCompressDirectory()).//设置压缩目录
                load(imagePath).//设置压缩图片
                compress(new Callback<String>() {//设置回调函数
                    @Override
                    public void callback(String result) {
                        File file = new File(result);
                        if (file.exists()) {
                            updateFile(file);//文件存在即上传
                        } else {
                            // When the output file is missing no request is sent and no response
                            // arrives, so the remaining paths in imagePathUp are not processed.
                            dismissLoder();
                            LKToastUtil.showToastShort("图片选择失败");
                        }
                    }
                });
    }

    //关闭软键盘
    public void closeSoftWareMethod(EditText edText) {
        // Hides the keyboard attached to the window of the given field.
        InputMethodManager input = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(edText.getWindowToken(), 0);
    }

    /*
 * 动态设置 gridview的宽度从而实现横向滑动
 */
    public void horizontal_layout() {

        // Makes the grid one row wide enough for every cell. Each cell is a quarter of the screen
        // width minus dip2px(10f). For example, a 1080 px screen with dip2px giving 30 makes a 240
        // px cell; two photos give five cells and a 1200 px grid.
        int imgWidth;
        //横向滑动时单个图片宽
        int imgCount;
        //图片的数量
        if (imagePathSuccess.size() == 8) {
            imgCount = imagePathSuccess.size() + 1;
        } else {
            imgCount = imagePathSuccess.size() + 3;
        }
        int w;
        //gridview的总宽度
        w = (LKCommonUtil.getScreenWidth(this) * 1) / 4 - LKCommonUtil.dip2px(this, 10f);
        imgWidth = w;
        w = w * imgCount;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                w, LinearLayout.LayoutParams.FILL_PARENT);
        // Width, column width and column count must agree, otherwise the cells would wrap into
        // more rows.
        gv_up_image.setLayoutParams(params); // 重点
        gv_up_image.setColumnWidth(imgWidth); // 重点
        gv_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5f)); // 间距
        gv_up_image.setStretchMode(GridView.NO_STRETCH);
        gv_up_image.setNumColumns(imgCount); // 重点
    }

    /*
*隐藏软键盘
*/
    private void closeoftWareMethod() {

        // peekDecorView returns null before the window's decor view exists, in which case there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {

            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }

    }

    @Override
    public void itemClick(int position) {
        // The position is applied only to the list whose flag is set, and both the shown name and
        // the id sent on submit are updated.
        if (isSource) {
            tv_question_source_con.setText(sourceData.get(position).getRangeName());
            sourceID = sourceData.get(position).getRangeId();
        }
        if (isType) {
            tv_type.setText(sourceType.get(position).getRangeName());
            typeID = sourceType.get(position).getRangeId();
        }
        if (isRange) {
            tv_range.setText(sourceRange.get(position).getRangeName());
            rangeID = sourceRange.get(position).getRangeId();
        }
    }

    /**
     * Set only by itemClick, so it stays null until a category is chosen.
     */
    private String typeID;//问题类别

}
