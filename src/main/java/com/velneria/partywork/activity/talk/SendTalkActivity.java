/*
 * Screen for composing and posting a discussion topic with a title, a topic type picked on another
 * screen, a visible range picked from a popup, an abstract, a body and up to six images. Picked
 * images are compressed and uploaded one at a time. Each server reply comes back through getData,
 * which records the returned image id, adds the image to the shown grid and calls uploadNext for
 * the following one. imagesShowSuccessPath and imageID grow and shrink together, so one grid
 * position indexes both when an image is deleted. Submitting checks the fields in a fixed order,
 * then posts the text with the collected image ids; on success it returns a refresh result and
 * finishes.
 */
package com.velneria.partywork.activity.talk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syranor.flora.Flora;
import com.syranor.flora.common.FileUtil;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PicturepreviewActivity;
import com.velneria.partywork.adapter.UpIrregularImageAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.bean.VisibleRangeObj;
import com.velneria.partywork.util.ShowPopupWindowUtil;
import com.velneria.partywork.view.ContainsEmojiEditText;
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
 * 发布话题
 */
@LKContentView(R.layout.activity_send_talk)
public class SendTalkActivity extends PartyBaseActivity implements ShowPopupWindowUtil.PopupWindowBranch{

    @LKViewInject(R.id.titel)
    private TextView tv_title;          //标题标题
    @LKViewInject(R.id.sv_scrollview)
    private ScrollView sv_scrollview;       //滚动根布局
    @LKViewInject(R.id.et_aq_name)
    private TextView et_aq_name;         //提问者
    @LKViewInject(R.id.tv_range)
    private TextView tv_range;          //可见范围
    @LKViewInject(R.id.et_ast_title)
    private ContainsEmojiEditText et_ast_title;     //问题标题
    @LKViewInject(R.id.tv_ast_type)
    private TextView tv_ast_type;       //问题类型
    @LKViewInject(R.id.et_ast_abstract)
    private ContainsEmojiEditText et_ast_abstract;      //问题摘要
    @LKViewInject(R.id.et_ast_content)
    private ContainsEmojiEditText et_ast_content;       //问题内容
    @LKViewInject(R.id.gv_up_image)
    private NoScrollgridView gv_up_image;       //上传图片

    /**
     * Set only from the type-picking screen's result; the submit check looks at the type label's
     * text, not at this field.
     */
    private String  typeID;             //问题类型ID
    /**
     * Server ids of uploaded images, in the same order as imagesShowSuccessPath, so a grid
     * position selects the matching id for deletion.
     */
    private ArrayList<String> imageID;
    /**
     * Scratch list that submitData fills from imageID and clears after queuing the request.
     */
    private ArrayList<String> imageUPID;
    /**
     * Options for the range popup, in display order; filled only for district or town level users
     * and empty for everyone else.
     */
    private ArrayList<VisibleRangeObj> rangeList;
    /**
     * The batch of local paths from the latest pick that is waiting to be uploaded; it is replaced
     * on every new pick.
     */
    private ArrayList<UpiamgesObj> imagesShowPath;
    /**
     * Images whose upload succeeded; this list backs the grid adapter, so it must stay the same
     * instance.
     */
    private ArrayList<UpiamgesObj> imagesShowSuccessPath;
    private UpIrregularImageAdapter mAdpater;
    private Dialog mDeleteDialog;
    /**
     * Grid position chosen by a long press; the dialog's confirm button and the delete reply both
     * read it.
     */
    private int mPosition;  //删除图片

    private ShowPopupWindowUtil showRange;
    private String rangeId;             //可见范围 ID

    /**
     * Used only as the loop counter while queueing picked paths.
     */
    private int index = 0;//选择图片
    /**
     * Cursor into imagesShowPath for the image being uploaded; it advances on success, on server
     * error, on network failure and on a missing compressed file, so one bad image never stalls
     * the batch.
     */
    private int successImageNum;        //上传成功的图片数量


    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("发布话题");
        // The delete dialog is built once here so a long press only has to show it.
        initDialog();
    }

    @Override
    protected void initData() {
        imageID = new ArrayList<>();
        imageUPID = new ArrayList<>();
        rangeList = new ArrayList<>();
        imagesShowPath = new ArrayList<>();
        imagesShowSuccessPath = new ArrayList<>();
        // The adapter holds this list directly and is given the limit of six images; later changes
        // only need notifyDataSetChanged.
        mAdpater = new UpIrregularImageAdapter(imagesShowSuccessPath, this , 6);

        gv_up_image.setAdapter(mAdpater);
        // Sizes the grid while it is empty, leaving room for the add cell.
        horizontal_layout();

        setData();

        // The author field is filled from the stored user name; it falls back to an empty string.
        String userName  = LKPrefUtil.getString(InfoFinlist.USER_NAME,"");
        et_aq_name.setText(userName);

        editTextScroll(et_ast_content, sv_scrollview);
        editTextScroll(et_ast_abstract, sv_scrollview);

    }

    private void setData() {
        //可见范围
        int user_level = LKPrefUtil.getInt(InfoFinlist.LEVEL, 0);

        // Only district or town level users get the three range choices; other users keep the
        // default with an empty popup.
        if(user_level == InfoFinlist.LEVEL_DISTRICT || user_level == InfoFinlist.LEVEL_TOWN){
            VisibleRangeObj cityobj = new VisibleRangeObj();
            cityobj.setRangeId("2");
            cityobj.setRangeName("本市");
            VisibleRangeObj deptobj = new VisibleRangeObj();
            deptobj.setRangeId("3");
            deptobj.setRangeName("本单位");
            VisibleRangeObj branchobj = new VisibleRangeObj();
            branchobj.setRangeId("4");
            branchobj.setRangeName("本支部");
            rangeList.add(cityobj);
            rangeList.add(deptobj);
            rangeList.add(branchobj);
        }

        // The default matches the branch entry, id "4", so a submit sent without opening the popup
        // still carries a valid range.
        tv_range.setText("本支部");
        rangeId = "4";
        showRange = new ShowPopupWindowUtil(this, tv_range);
        // The popup reports selections back through itemClick.
        showRange.setPopupWindowBranch(this);
        showRange.setPopupWindDatas(rangeList);
    }


    @Override
    protected void getData(Message msg) {
        // Upload, delete and submit replies all arrive here, so the reply's class decides which
        // branch handles it.
        super.getData(msg);
        if (msg.obj instanceof UploadImageBean) {
            UploadImageBean obj = (UploadImageBean) msg.obj;
            if(obj != null){
                int status = obj.getStatus();
                String msg1 = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The loader closes when the reply belongs to the last image of the batch;
                        // for example, with three picked images this happens when the cursor is 2,
                        // which equals 3 - 1.
                        if(successImageNum == imagesShowPath.size()-1){
                            dismissLoder();
                        }
                        // The id and the image are appended at the same cursor, so imageID and
                        // imagesShowSuccessPath keep the same order.
                        String imgId = obj.imageId;
                        imageID.add(imgId);
                        imagesShowSuccessPath.add(imagesShowPath.get(successImageNum));
                        successImageNum++;
                        // The next upload starts before the grid refreshes; uploadNext returns at
                        // once when the cursor is past the end of the batch.
                        uploadNext();
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort("" + this.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        // A rejected image is skipped and not shown in the grid; the cursor moves
                        // on so the rest of the batch still uploads.
                        successImageNum++;
                        dismissLoder();
                        LKToastUtil.showToastShort(msg1);
                        uploadNext();
                        break;
                }
            }
        } else if (msg.obj instanceof DeleteDataObj) {
            // A delete reply always closes the loader, whatever its status.
            dismissLoder();
            DeleteDataObj obj = (DeleteDataObj) msg.obj;
            if(obj != null){
                int status = obj.getStatus();
                String msg1 = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        try {
                            // The same position is removed from both lists to keep them aligned;
                            // any exception is ignored and the grid still refreshes.
                            imagesShowSuccessPath.remove(mPosition);
                            imageID.remove(mPosition);
                        } catch (Exception e) {
                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        LKToastUtil.showToastShort("删除成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + this.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg1);
                        break;
                }
            }
        } else if(msg.obj instanceof SubmitSuccessObj){
            // A submit reply always closes the loader; only success leaves the screen.
            dismissLoder();
            SubmitSuccessObj obj = (SubmitSuccessObj) msg.obj;
            if(obj != null){
                int status = obj.getStatus();
                String msg1 = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("提交成功!");
                        // The result code tells the calling list screen to reload its topics.
                        setResult(LKOtherFinalList.TALK_REQUEST_REFASH, new Intent(this, TalkAboutListActivity.class));
                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + this.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg1);
                        break;
                }
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // Only a failed image upload advances the cursor and continues the batch; other failed
        // requests just close the loader and show the toast.
        if ("http://203.0.113.10:8087/wn/mobile/uploadImage".equals(msg.obj)) {
            successImageNum++;
            uploadNext();
        }
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.gv_up_image)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's add cell sits just after the last image, at position equal to the list
        // size, so tapping it opens the picker.
        if (position == imagesShowSuccessPath.size()) {// 添加图片
            pickImage();
        } else {
            if (imagesShowSuccessPath != null) {
                Intent intent = new Intent(this, PicturepreviewActivity.class);
                // The preview gets the whole uploaded list and opens at the tapped position.
                intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagesShowSuccessPath);
                intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                startActivity(intent);
            }
        }

    }

    @LKEvent(type = AdapterView.OnItemLongClickListener.class, value = R.id.gv_up_image)
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long-pressing the add cell does nothing; only an uploaded image can be chosen for
        // deletion.
        if (position != imagesShowSuccessPath.size()) {// 长按已上传的图片时弹出删除确认
            mPosition = position;
            if(mDeleteDialog != null)
                mDeleteDialog.show();
        }
        // Returning true consumes the long press, so the item click does not fire as well.
        return true;
    }

    private void initDialog() {
        View dialog_content = LayoutInflater.from(this).inflate(
                R.layout.dailog_theme, null);
        mDeleteDialog = new Dialog(this, R.style.Dialog);
        mDeleteDialog.setContentView(dialog_content);
        TextView tvContent = (TextView) dialog_content
                .findViewById(R.id.dailog_neirong);
        TextView ok = (TextView) dialog_content.findViewById(R.id.dailog_ok);
        TextView cancel = (TextView) dialog_content
                .findViewById(R.id.dailog_cancel);
        tvContent.setText("确定要删除该照片？");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming sends a server delete for the id at the chosen position; the local
                // lists change only when the delete reply reports success.
                mDeleteDialog.cancel();
                try {
                    if(imageID.get(mPosition) != null){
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
            public void onClick(View v) {
                mDeleteDialog.cancel();
            }
        });
    }

    private void pickImage() {

        // Only the free slots can be picked; for example, with four images uploaded, at most 2
        // more can be chosen.
        ImageSelector.getInstance()
                .setSelectModel(ImageSelector.MODE_MULTI)
                .setMaxCount(6 - imagesShowSuccessPath.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The selector returns the chosen local paths under this key; a null list leaves
                // the current state untouched.
                ArrayList<String> list = data.getStringArrayListExtra("selected_result");
                if(list == null){
                    return;
                }
                // The old batch is cleared and the cursor reset to 0 before new paths are queued;
                // images already uploaded stay in the grid.
                imagesShowPath.clear();
                index = 0;
                successImageNum = 0;
                showLoder();
                for(int i=0; i<list.size(); i++){
                    index = i;
                    UpiamgesObj upiamgesObj = new UpiamgesObj();
                    upiamgesObj.path = list.get(index);
                    imagesShowPath.add(upiamgesObj);
                }
                // Starts the upload chain; each reply or failure calls uploadNext again until the
                // batch is used up.
                uploadNext();

            }
        } else if (requestCode == LKOtherFinalList.TALK_TYPE_REQUEST_CODE && resultCode == LKOtherFinalList.TALK_TYPE_REQUEST_CODE) {
            String typeName = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME);
            typeID = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_ID);
            tv_ast_type.setText(typeName);

        }

    }


    /**
     * 压缩并上传下一张图片
     */
    private void uploadNext() {
        // The chain stops once the cursor passes the last queued path.
        if (successImageNum >= imagesShowPath.size()) {
            return;
        }
        String imgPath = imagesShowPath.get(successImageNum).path;
        // The image at the cursor is compressed with the RGB_565 bitmap config, one task at a
        // time, into the default compression directory, and the result arrives in the callback.
        Flora.with(this)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .maxFileSize(1.0f)
                .compressTaskNum(1)
                .safeMemory(2)
                .diskDirectory(FileUtil.getDefaultFileCompressDirectory())
                .load(imgPath)
                .compress(new com.syranor.flora.callback.Callback<String>() {
                    @Override
                    public void callback(String path) {
                        File file = new File(path);
                        // A missing output file counts as a failed image: the cursor advances and
                        // the next image is tried without an upload.
                        if(file.exists()){
                            updateFile(file);
                        }else{
                            successImageNum++;
                            dismissLoder();
                            LKToastUtil.showToastShort("图片选择失败");
                            uploadNext();
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param file
     */
    private void updateFile(File file) {
        // Every request sends the stored session id; the reply goes to mHandler and comes back
        // through getData as an UploadImageBean.
        String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap<String, Object> parMap = new HashMap<>();
        parMap.put("SESSIONID", sessionId);
        parMap.put("img", file);
        // The false argument is passed the same way to the delete and submit requests as well.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/uploadImage",
                parMap, UploadImageBean.class, false);
    }

    /**
     * 删除图片
     */
    private void deleteImage(String imageId) {
        // The server deletes the image by the id it returned at upload time.
        String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap<String, Object> parMap = new HashMap<>();
        parMap.put("SESSIONID", sessionId);
        parMap.put("imageId", imageId);

        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/deleteImageById",
                parMap, DeleteDataObj.class, false);
    }


    /**
     * 提交
     * @param title  标题
     * @param rangeId     可见范围ID
     * @param typeID   问题类型
     * @param content      内容
     * @param snippet      摘要
     */
    private void submitData(String title, String rangeId, String typeID, String content, String snippet) {
        // Ids are copied into the scratch list, and the number of ids decides how many numbered
        // keys are sent.
        imageUPID.addAll(imageID);
        String sessionId = LKPrefUtil.getString("SESSIONID","");
        HashMap parMap = new HashMap<>();
        parMap.put("SESSIONID", sessionId);
        parMap.put("title", title);
        parMap.put("typeId", typeID);
        parMap.put("content", content);
        parMap.put("snippetInfo", snippet);
        parMap.put("visibleRangeId", rangeId);

        //图片
        //image长度不定根据图片个数拼接
        if (imageUPID.size() > 0) {
            if (imageUPID.size() < 2) {
                parMap.put("imgId1", imageUPID.get(0));
            } else if (imageUPID.size() < 3) {
                parMap.put("imgId1", imageUPID.get(0));
                parMap.put("imgId2", imageUPID.get(1));
            } else if (imageUPID.size() < 4) {
                parMap.put("imgId1", imageUPID.get(0));
                parMap.put("imgId2", imageUPID.get(1));
                parMap.put("imgId3", imageUPID.get(2));
            } else if (imageUPID.size() < 5) {
                parMap.put("imgId1", imageUPID.get(0));
                parMap.put("imgId2", imageUPID.get(1));
                parMap.put("imgId3", imageUPID.get(2));
                parMap.put("imgId4", imageUPID.get(3));
            } else if (imageUPID.size() < 6) {
                parMap.put("imgId1", imageUPID.get(0));
                parMap.put("imgId2", imageUPID.get(1));
                parMap.put("imgId3", imageUPID.get(2));
                parMap.put("imgId4", imageUPID.get(3));
                parMap.put("imgId5", imageUPID.get(4));
            } else if (imageUPID.size() < 7) {
                parMap.put("imgId1", imageUPID.get(0));
                parMap.put("imgId2", imageUPID.get(1));
                parMap.put("imgId3", imageUPID.get(2));
                parMap.put("imgId4", imageUPID.get(3));
                parMap.put("imgId5", imageUPID.get(4));
                parMap.put("imgId6", imageUPID.get(5));
            } else if (imageUPID.size() < 8) {
                parMap.put("imgId1", imageUPID.get(0));
                parMap.put("imgId2", imageUPID.get(1));
                parMap.put("imgId3", imageUPID.get(2));
                parMap.put("imgId4", imageUPID.get(3));
                parMap.put("imgId5", imageUPID.get(4));
                parMap.put("imgId6", imageUPID.get(5));
                parMap.put("imgId7", imageUPID.get(6));
            }
        }
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/addDiscussBusiness",parMap, SubmitSuccessObj.class, false);

        // Clearing the list after the request is queued keeps a second submit from sending
        // duplicate ids.
        imageUPID.clear();
    }


    //让ScrollView中的EditText自身可以滚动
    private void editTextScroll(EditText edittext, final ScrollView sv) {
        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down the parent ScrollView is told not to intercept, so dragging inside
                // the field scrolls the field's own text; touch up gives scrolling back to the
                // parent.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sv.setFocusable(false);
                    sv.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    sv.setFocusable(true);
                    sv.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText handle the event normally as well.
                return false;
            }
        });
    }

    // 计算 GridView 的宽度
    public void horizontal_layout() {
        int length;
        // At six images there is no add cell, so only one spare column is added; otherwise size +
        // 3 columns are made, for example 2 images give 5 columns.
        if(imagesShowSuccessPath.size()==6){
            length=imagesShowSuccessPath.size()+1;
        }else{
            length=imagesShowSuccessPath.size()+3;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float densityDpi = dm.density;
        // Each column is 70dp turned into pixels by the display density; for example, 5 columns at
        // density 2.0 give 700px.
        int gridviewWidth = (int) (length * 70 * (densityDpi));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gv_up_image.setLayoutParams(params); // 重点
        gv_up_image.setColumnWidth((int) ((70) * densityDpi)); // 重点
        gv_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5)); // 间距
        gv_up_image.setStretchMode(GridView.NO_STRETCH);
        // The column count equals the cell count or more, so every cell sits in a single row as
        // wide as the width set above.
        gv_up_image.setNumColumns(length); // 重点
    }


    @LKEvent(value = {R.id.back, R.id.tv_range, R.id.tv_ast_type, R.id.tv_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_range :
                // Opens the range popup under the range label; the choice comes back through
                // itemClick.
                showRange.showDown();
                break;
            case R.id.tv_ast_type:
                // The chosen type returns through onActivityResult under this request code.
                startActivityForResult(new Intent(this, TalkTypeActivity.class), LKOtherFinalList.TALK_TYPE_REQUEST_CODE);
                break;
            case R.id.tv_submit:{
                String title = et_ast_title.getText().toString().trim();
                // Checks run in order: title, type label, abstract, abstract length, then body,
                // and only the first failing one is reported.
                if(TextUtils.isEmpty(title)){
                    LKToastUtil.showToastShort("请输入标题");
                }else if(TextUtils.isEmpty(tv_ast_type.getText().toString().trim())){
                    LKToastUtil.showToastShort("请选择话题类别");
                }else{
                    String snippetText = et_ast_abstract.getText().toString().trim();
                    if(TextUtils.isEmpty(snippetText)){
                        LKToastUtil.showToastShort("请输入摘要内容");
                    }else if(snippetText.length() < 10){
                        // The abstract must have at least 10 characters after trimming.
                        LKToastUtil.showToastShort("摘要内容不得少于10个字");
                    }else{
                        String content = et_ast_content.getText().toString().trim();
                        if(TextUtils.isEmpty(content)){
                            LKToastUtil.showToastShort("请输入内容");
                        }else{
                            // Images are optional; with or without them, the loader is shown and
                            // the submit goes out.
                            if(imagesShowSuccessPath.size() > 0){
                                showLoder();
                                submitData(title, rangeId, typeID, content, snippetText);
                            }else {
                                showLoder();
                                submitData(title, rangeId, typeID, content, snippetText);
                            }
                        }

                    }
                }
                break;
            }
        }
    }

    @Override
    public void itemClick(int position) {
        // The position indexes rangeList in the order setData added the entries.
        VisibleRangeObj rangeObj = rangeList.get(position);
        tv_range.setText(rangeObj.getRangeName());
        rangeId = rangeObj.getRangeId();
    }
}
