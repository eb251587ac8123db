/*
 * Records an offline party-dues payment for one member. Member, branch, payee, amount and month
 * come from the launching intent, and stored preferences fill in branch name, member name and
 * member ID when those are absent. The branch's company name is fetched at start. Proof images are
 * compressed and uploaded one at a time, and each server response handled in getData starts the
 * next upload. The returned image IDs are kept at the same indexes as the grid's image list, so a
 * long-press delete can remove both. Submitting posts the date, month, amount and image IDs, then
 * finishes with result code 55 on success.
 */
package com.velneria.partywork.activity.dues;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.InputFilter;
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
import com.velneria.partywork.activity.image.PicturepreviewActivity;
import com.velneria.partywork.adapter.UpImageAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CompanyObj;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.GetConpanyObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.util.CashierInputFilter;
import com.velneria.partywork.util.DateFormatUtil;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.io.FileInputStream;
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

@LKContentView(R.layout.activity_offline_pay)
public class OfflinePayActivity extends PartyBaseActivity implements OnDateSetListener {
    @LKViewInject(R.id.sv_scrollview)
    private ScrollView sv_scrollview;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    protected TextView tv_title;
    @LKViewInject(R.id.tv_party_branch)
    private TextView tv_party_branch;
    @LKViewInject(R.id.tv_party_date)
    private TextView tv_party_date;
    @LKViewInject(R.id.gv_up_image)
    private NoScrollgridView gv_up_image;
    @LKViewInject(R.id.tv_party)
    private TextView tv_party;
    @LKViewInject(R.id.tv_party_post)
    private TextView tv_party_post;
    @LKViewInject(R.id.et_pay)
    private EditText et_pay;
    @LKViewInject(R.id.et_income)
    private TextView et_income;
    @LKViewInject(R.id.et_name)
    private TextView et_name;
    @LKViewInject(R.id.et_collection_people)
    private TextView et_collection_people;

    private String branchName;//支部名称
    private String partyMemberName;//党员名称
    private String userID;//党员ID
    private TimePickerDialog mPickerDialog;
    private UpImageAdapter mAdpater;
    /**
     * Position in imagePathUp of the image now uploading, which is also the count of successes in
     * the current batch; it is reset to zero for each new selection.
     */
    private int successImageNum;
    private int index = 0;
    private Dialog mDialog;
    private TextView tv_dialog_msg;
    /**
     * Grid position of the image last long-pressed, read by the delete dialog and again when the
     * delete response arrives.
     */
    private int mPosition;
    private String payeeID;
    private String partyBranchId;
    private String payMoney;
    private String paymentMonth;

    /**
     * Images whose upload succeeded, shown by the grid adapter; index i here matches index i in
     * imageID.
     */
    private ArrayList<UpiamgesObj> imagePathSuccess = new ArrayList<>();
    /**
     * Queue of paths from the latest selection, uploaded in order; it is rebuilt on every
     * selection result.
     */
    private ArrayList<UpiamgesObj> imagePathUp = new ArrayList<>();
    private int success;
    /**
     * Server IDs of uploaded images, kept in step with imagePathSuccess and used for deletion and
     * submission.
     */
    private ArrayList<String> imageID = new ArrayList<>();
    /**
     * Scratch copy of imageID, filled for each submission and cleared right after the request is
     * sent.
     */
    private ArrayList<String> imageUPID = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("党费缴纳");
        rl_back.setVisibility(View.VISIBLE);
        // The picker's earliest date is two 365-day years before now: 2*365*24*60*60 is 63,072,000
        // seconds as an int, and multiplying by 1000L turns it into 63,072,000,000 ms as a long.
        initSeleteDate();
    }

    @Override
    protected void initData() {
        //筛选输入框
        InputFilter[] filters = {new CashierInputFilter(9000.00, et_pay)};
        // Every edit to the amount passes through a CashierInputFilter built with 9000.00 and the
        // field itself.
        et_pay.setFilters(filters);
        initDialog();
        mAdpater = new UpImageAdapter(imagePathSuccess, this, 6);
        gv_up_image.setAdapter(mAdpater);
        setInfo();
        horizontal_layout();
    }

    /**
     * A null intent or a missing extra leaves that field null. Only branch name, member name and
     * member ID have preference fallbacks below, so payee ID, amount, month and branch ID may stay
     * null, and getCompany may receive a null branch ID.
     */
    private void setInfo() {
        if (getIntent() != null) {
            branchName = getIntent().getStringExtra("PATY_BRANCH_NAME");
            partyMemberName = getIntent().getStringExtra("PATY_MEMBER_NAME");
            userID = getIntent().getStringExtra("PARTY_MEMBER_ID");
            String payeeName = getIntent().getStringExtra("PAYEE_NAME");//收款人
            payeeID = getIntent().getStringExtra("PAYEE_ID");
            payMoney = getIntent().getStringExtra("PATY_MONEY");
            paymentMonth = getIntent().getStringExtra("PAYEE_PAYMENTMONTH");
            partyBranchId = getIntent().getStringExtra("PARTY_BRANCH_ID");
            et_collection_people.setText(payeeName);
        }
        if (TextUtils.isEmpty(branchName)) {
            branchName = LKPrefUtil.getString(InfoFinlist.GROUP_NAME, "");
        }
        if (TextUtils.isEmpty(partyMemberName)) {
            partyMemberName = LKPrefUtil.getString(InfoFinlist.USER_NAME, "");
        }
        if (TextUtils.isEmpty(userID)) {
            userID = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        }
        tv_party_branch.setText(branchName);
        et_name.setText(partyMemberName);
        LKLogUtil.e("名字========" + partyMemberName);
        // Prefills the amount the caller passed; the user may edit it, and submit reads the field
        // again.
        et_pay.setText(payMoney);

        // This loader is closed by the GetConpanyObj branch of getData or by requestFail.
        showLoder();
        getCompany(partyBranchId);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        if (msg.obj instanceof UploadImageBean) {
            UploadImageBean imagebean = (UploadImageBean) msg.obj;
            if (imagebean != null) {
                int status = imagebean.getStatus();
                String imageMsg = imagebean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // This check comes before the increment below, so it is true for the last
                        // queued image: with three queued, the loader closes on the third success
                        // while successImageNum is still 2.
                        if (successImageNum == imagePathUp.size() - 1) {
                            dismissLoder();
                        }
                        String uploadId = imagebean.imageId;
                        imageID.add(uploadId);
                        // The grid entry uses the queued original path, not the compressed file.
                        // It is added in the same order as its ID, so both lists keep matching
                        // indexes.
                        UpiamgesObj obj = new UpiamgesObj();
                        obj.path = imagePathUp.get(successImageNum).path;
                        imagePathSuccess.add(obj);
                        successImageNum++;
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        // The next upload starts only after this one succeeds; an abnormal status
                        // or a timeout leaves the rest of the queue unsent.
                        if (successImageNum < imagePathUp.size()) {
                            compressAndUpload(imagePathUp.get(successImageNum).path);
                        }
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(imageMsg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }
        } else if (msg.obj instanceof DeleteDataObj) {
            // Delete is started only from the dialog, so the loader shown there is closed here for
            // every status.
            dismissLoder();
            DeleteDataObj deleteDataObj = (DeleteDataObj) msg.obj;
            if (deleteDataObj != null) {
                int status = deleteDataObj.getStatus();
                String imageMsg = deleteDataObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Removes the entry at the long-pressed position from both lists; any
                        // exception is caught, so the grid is still refreshed.
                        try {
                            imagePathSuccess.remove(mPosition);
                            imageID.remove(mPosition);
                        } catch (Exception e) {

                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        LKToastUtil.showToastShort("删除成功!");
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(imageMsg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            dismissLoder();
            SubmitSuccessObj successObj = (SubmitSuccessObj) msg.obj;
            if (successObj != null) {
                int status = successObj.getStatus();
                String submitMsg = successObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("提交成功!");
                        // The caller can detect a completed submission by result code 55.
                        setResult(55, new Intent(this, OfflinePayActivity.class));
                        finish();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(submitMsg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }
        } else if (msg.obj instanceof GetConpanyObj) {
            dismissLoder();
            GetConpanyObj conpanyObj = (GetConpanyObj) msg.obj;
            if (conpanyObj != null) {
                int status = conpanyObj.getStatus();
                String companMsg = conpanyObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Only the company name is shown; a null company leaves the label
                        // unchanged.
                        CompanyObj companyObj = conpanyObj.getConpany();
                        if (companyObj != null) {
                            tv_party.setText(companyObj.getName());
                        }
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(companMsg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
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

    @LKEvent({R.id.back, R.id.rl_pay_date, R.id.tv_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeoftWareMethod();
                finish();
                break;
            case R.id.rl_pay_date:
                mPickerDialog.show(getFragmentManager(), "tag");
                break;
            case R.id.tv_submit:
                //提交

                String paymentDate = tv_party_date.getText().toString();
                if (TextUtils.isEmpty(paymentDate)) {
                    LKToastUtil.showToastShort("请选择党费缴纳日期!");
                    return;
                }
                if (imagePathSuccess.size() == 0) {
                    LKToastUtil.showToastShort("请上传党费缴纳证明!");
                    return;
                }
                // The trimmed field value replaces any amount that came from the intent.
                payMoney = et_pay.getText().toString().trim();
                if (TextUtils.isEmpty(payMoney)) {
                    LKToastUtil.showToastShort("缴费金额不能为空!");
                    return;
                }
                showLoder();
                submitPaymentRecord(userID, payeeID, paymentDate, paymentMonth, payMoney);
                break;
        }
    }

    /**
     * Sends the record with the session ID from preferences. For one to six image IDs, they go out
     * as imageId1 up to imageIdN: with four IDs the size falls into the "< 5" branch, and imageId1
     * to imageId4 are sent. The copy is cleared once the request is queued, so a repeated submit
     * starts again from imageID.
     */
    private void submitPaymentRecord(String paymentMemberId, String receiveMemberID, String paymentDate, String paymentMonth, String money) {
        //提交缴费记录
        imageUPID.addAll(imageID);
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> info = new HashMap<>();
        info.put("SESSIONID", sessionId);
        info.put("paymentMemberId", paymentMemberId);//党缴纳人的id
        info.put("receiveMemberID", receiveMemberID);//收费人的id
        info.put("paymentDate", paymentDate);//缴费时间
        info.put("paymentMonth", paymentMonth);//缴费月份
        info.put("money", money);//缴费金额
        if (imageUPID.size() > 0) {
            if (imageUPID.size() < 2) {
                info.put("imageId1", imageUPID.get(0));
            } else if (imageUPID.size() < 3) {
                info.put("imageId1", imageUPID.get(0));
                info.put("imageId2", imageUPID.get(1));
            } else if (imageUPID.size() < 4) {
                info.put("imageId1", imageUPID.get(0));
                info.put("imageId2", imageUPID.get(1));
                info.put("imageId3", imageUPID.get(2));
            } else if (imageUPID.size() < 5) {
                info.put("imageId1", imageUPID.get(0));
                info.put("imageId2", imageUPID.get(1));
                info.put("imageId3", imageUPID.get(2));
                info.put("imageId4", imageUPID.get(3));
            } else if (imageUPID.size() < 6) {
                info.put("imageId1", imageUPID.get(0));
                info.put("imageId2", imageUPID.get(1));
                info.put("imageId3", imageUPID.get(2));
                info.put("imageId4", imageUPID.get(3));
                info.put("imageId5", imageUPID.get(4));
            } else if (imageUPID.size() < 7) {
                info.put("imageId1", imageUPID.get(0));
                info.put("imageId2", imageUPID.get(1));
                info.put("imageId3", imageUPID.get(2));
                info.put("imageId4", imageUPID.get(3));
                info.put("imageId5", imageUPID.get(4));
                info.put("imageId6", imageUPID.get(5));
            }
        }
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/savePaymentRecord",
                info, SubmitSuccessObj.class, false);
        imageUPID.clear();
    }

    //时间选择器
    private void initSeleteDate() {
        //时间控件
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                .setVisiblesYMD(true)
                .setMinMillseconds(System.currentTimeMillis() - 2 * 365 * 24 * 60 * 60 * 1000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.color_DD381C))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * Looks up the company for the branch; the reply reaches getData as a GetConpanyObj.
     */
    private void getCompany(String partyBranchId) {
        String session = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> info = new HashMap<>();
        info.put("SESSIONID", session);
        info.put("partyBranchId", partyBranchId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findCompanyByPartyBranchId",
                info, GetConpanyObj.class, false);
    }

    /**
     * Builds the delete confirmation dialog once; it is reused for every long-press and reads
     * mPosition when OK is tapped.
     */
    private void initDialog() {
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(dialog_view);
        TextView dialog_msg = (TextView) dialog_view.findViewById(R.id.dailog_neirong);
        TextView dialog_ok = (TextView) dialog_view.findViewById(R.id.dailog_ok);
        TextView dialog_cancel = (TextView) dialog_view.findViewById(R.id.dailog_cancel);
        dialog_msg.setText("确定要删除该照片？");

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then requests deletion of the ID at the long-pressed
                // position; the local entry is removed only after the server confirms.
                mDialog.cancel();
                try {
                    if (imageID.get(mPosition) != null) {
                        showLoder();
                        deleteImage(imageID.get(mPosition));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }

            }
        });
        // Cancel only closes the dialog; nothing is removed.
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.gv_up_image)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == imagePathSuccess.size()) {
            pickImage();
        } else {
            if (imagePathSuccess != null) {
                Intent intent = new Intent(this, PicturepreviewActivity.class);
                intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
                intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                startActivity(intent);
            }
        }
    }

    @LKEvent(type = AdapterView.OnItemLongClickListener.class, value = R.id.gv_up_image)
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == imagePathSuccess.size()) {
            return true;
        }
        mPosition = position;
        mDialog.show();
        return true;
    }

    /**
     * Asks for multiple images with the camera allowed, limited to the free slots: with two
     * already uploaded, at most four more.
     */
    private void pickImage() {
        ImageSelector.getInstance()
                .setSelectModel(ImageSelector.MODE_MULTI)
                .setMaxCount(6 - imagePathSuccess.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> resultList = data.getStringArrayListExtra("selected_result");
            // A missing result list returns before the loader is shown.
            if (resultList == null) {
                return;
            }
            imagePathUp.clear();
            index = 0;
            successImageNum = 0;
            showLoder();
            for (int i = 0; i < resultList.size(); i++) {
                index = i;
                UpiamgesObj obj = new UpiamgesObj();
                obj.path = resultList.get(index);
                imagePathUp.add(obj);
            }
            if (!imagePathUp.isEmpty()) {
                // Starts the chain with the first path; getData sends each later one.
                compressAndUpload(imagePathUp.get(0).path);
            }

        }
    }

    /**
     * Compresses one image on a single task in RGB_565 into the library's default compress
     * directory, then uploads the output file. If the output file is missing, the loader closes, a
     * toast appears and the chain stops.
     */
    private void compressAndUpload(final String imagepath) {
        Flora.with(this)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .maxFileSize(1f)
                .compressTaskNum(1)
                .safeMemory(2)
                .diskDirectory(FileUtil.getDefaultFileCompressDirectory())
                .load(imagepath)
                .compress(new Callback<String>() {

                    @Override
                    public void callback(String path) {
                        File fileup = new File(path);
                        if (fileup.exists()) {
                            try {
                                // The size is only logged; a failure to read it does not block the
                                // upload.
                                LKLogUtil.e("文件大小===" + getFileSize(fileup));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updateFile(fileup);
                        } else {
                            dismissLoder();
                            LKToastUtil.showToastShort("图片选择失败");
                        }
                    }
                });
    }

    /**
     * Returns available() from a stream on the file, or zero when the file is absent, for the log
     * line above; try-with-resources closes the stream.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            LKLogUtil.e("获取文件大小不存在!");
        }
        return size;
    }

    /**
     * Posts the file under key "img"; the reply reaches getData as an UploadImageBean, which
     * continues the chain.
     */
    private void updateFile(File file) {
        String session = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> info = new HashMap<>();
        info.put("SESSIONID", session);
        info.put("img", file);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/uploadImage", info, UploadImageBean.class, false);

    }

    /**
     * Asks the server to delete one image by ID; the local lists change only when the
     * DeleteDataObj reply reports success.
     */
    private void deleteImage(String imageId) {
        String session = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> info = new HashMap<>();
        info.put("SESSIONID", session);
        info.put("imageId", imageId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/deleteImageById", info, DeleteDataObj.class, false);
    }

    /**
     * 在代码中动态设置GridView横向滑动
     */
    public void horizontal_layout() {
        // One column per uploaded image plus three more, or plus one when all six slots are full.
        // Each column is a quarter of the screen minus 10dp, with 5dp spacing.
        int columnsNumber;
        if (imagePathSuccess.size() == 6) {
            columnsNumber = imagePathSuccess.size() + 1;
        } else {
            columnsNumber = imagePathSuccess.size() + 3;
        }
        int vieWidth = LKCommonUtil.getScreenWidth(this) * 1 / 4 - LKCommonUtil.dip2px(this, 10);
        // Example: two images give five columns; on a 1080-pixel screen where 10dp is 30 pixels,
        // each column is 240 pixels and the grid is 1200 pixels wide.
        int itemWidth = (vieWidth) * columnsNumber;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gv_up_image.setLayoutParams(params);
        gv_up_image.setColumnWidth(LKCommonUtil.getScreenWidth(this) * 1 / 4 - LKCommonUtil.dip2px(this, 10));
        gv_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5));
        gv_up_image.setStretchMode(GridView.NO_STRETCH);
        gv_up_image.setNumColumns(columnsNumber);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // The chosen moment is kept only as yyyy-MM-dd text. Submit reads this label back as the
        // payment date, so an unset label blocks submission.
        String dateTime = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd");
        tv_party_date.setText(dateTime);
    }

    /**
     * Hides the soft keyboard only if the window already has a decor view; peekDecorView returns
     * null before one exists.
     */
    private void closeoftWareMethod() {
        View view = OfflinePayActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
