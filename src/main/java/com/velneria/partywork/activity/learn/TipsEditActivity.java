/*
 * Lets the user compose a post with a title, a body and up to eight pictures, then submit it to
 * the server. Pictures returned by the selector are compressed and uploaded one at a time: each
 * upload reply in getData stores the returned id and path, then starts the next picture. The
 * server ids in imageID and the grid entries in imagePathSuccess are appended and removed at the
 * same index, so a long-press delete can clear one position from both. Every request hands its
 * reply to getData, which branches on the reply's type to handle uploads, deletes and the final
 * submit.
 */
package com.velneria.partywork.activity.learn;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syranor.flora.Flora;
import com.syranor.flora.common.FileUtil;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PicturepreviewActivity;
import com.velneria.partywork.adapter.UpImageAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.util.HideSoftInputUtil;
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
* @Title: TipsEditActivity
* @Package com.velneria.partywork.activity.learn
* @Description: 发帖
*/
@LKContentView(R.layout.activity_tips_edit)
public class TipsEditActivity extends PartyBaseActivity {

    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.et_tips_title)
    private ContainsEmojiEditText et_tips_title;
    @LKViewInject(R.id.et_tips_content)
    private ContainsEmojiEditText et_tips_content;
    //显示图片
    @LKViewInject(R.id.gv_up_image)
    private NoScrollgridView gv_up_image;

    /**
     * Local paths of the batch picked most recently, uploaded in list order; cleared whenever a
     * new selection comes back.
     */
    private ArrayList<String> imagePathUp;
    /**
     * Uploaded pictures shown in the grid; the adapter is built on this same list, so changes show
     * after notifyDataSetChanged.
     */
    private ArrayList<UpiamgesObj> imagePathSuccess;
    private int index = 0;
    private UpImageAdapter mAdpater;
    /**
     * Confirmation dialog for deleting the picture at mPosition, built once in initDialog.
     */
    private Dialog mDialog;
    //选择删除的图片
    private int mPosition;
    /**
     * Server ids of uploaded pictures, kept at the same indexes as imagePathSuccess.
     */
    private ArrayList<String> imageID;
    /**
     * Scratch list filled from imageID for one submit and emptied right after the request is sent.
     */
    private ArrayList<String> imageUpID;

    @Override
    protected void initView() {
        super.initView();
        // The title text reads "Experiences and insights".
        tv_title.setText("心得体会");
        rl_back.setVisibility(View.VISIBLE);
        // The dialog must exist before any long press can call show on it.
        initDialog();
    }

    @Override
    protected void initData() {
        imageID = new ArrayList<String>();
        imageUpID = new ArrayList<String>();
        imagePathUp = new ArrayList<String>();
        imagePathSuccess = new ArrayList<>();
        //显示图片
        mAdpater = new UpImageAdapter(imagePathSuccess, this, 8);
        gv_up_image.setAdapter(mAdpater);
        // Sizes the grid for zero pictures, which gives three columns.
        horizontal_layout();
    }

    @LKEvent({R.id.back,R.id.tv_send})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            //完成操作 提交数据
            case R.id.tv_send:
                //将软键盘隐藏
                HideSoftInputUtil.hideKeyboard(et_tips_content);
                String title  = et_tips_title.getText().toString();
                String content  = et_tips_content.getText().toString();
                // A title is always required; the body is only required when no picture has been
                // uploaded.
                if (TextUtils.isEmpty(title)) {
                    LKToastUtil.showToastShort("请填写标题");
                    return;
                }
                if (imagePathSuccess.size() == 0) {
                    if (TextUtils.isEmpty(content)) {
                        LKToastUtil.showToastShort("请填写内容");
                        return;
                    }
                    // The loader stays up until getData or requestFail dismisses it.
                    showLoder();
                    //提交无图
                    submitData(title,content);
                }else {
                    showLoder();
                    //提交有图
                    submitImageData(title,content);
                }

                break;
        }
    }

    /**
     * @Title: initDialog
     * @Description: 点击删除图片的Dialog
     * @return: void
     */
    private void initDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(dialogView);
        TextView dailog_neirong = (TextView) dialogView.findViewById(R.id.dailog_neirong);
        TextView dailog_ok = (TextView) dialogView.findViewById(R.id.dailog_ok);
        TextView dailog_cancel = (TextView) dialogView.findViewById(R.id.dailog_cancel);
        dailog_neirong.setText("确定要删除该照片？");
        dailog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
                // 先判断imageId
                try {
                    // imageID is index-aligned with the grid, so the long-pressed cell's position
                    // selects the matching server id.
                    if (imageID.get(mPosition) != null) {
                        showLoder();
                        //删除图片接口
                        deleteImage(imageID.get(mPosition));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }

            }
        });
        dailog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });
    }

    //去选择图片
    private void pickImage() {
        /* 图片选择 */
        ImageSelector.getInstance()
                .setSelectModel(1)
                .setMaxCount(8 - imagePathSuccess.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 4132 is handled; any other result is ignored.
        if(requestCode == 4132 && resultCode == RESULT_OK){
            final ArrayList<String> list = data.getStringArrayListExtra("selected_result");
            if (null != list) {
                // Starting a batch resets the upload cursor, so getData indexes this new list from
                // 0.
                imagePathUp.clear();
                index = 0;
                successImageNum = 0;
                showLoder();
                for (int i = 0; i < list.size(); i++) {
                    index = i;
                    imagePathUp.add(list.get(i));
                }
                // Only the first picture is compressed here; getData starts each later one after
                // the previous upload succeeds, so the uploads never overlap.
                if (imagePathUp.size() > 0) {
                    compressImage(imagePathUp.get(0));
                }
            }
        }
    }

    //压缩并上传单张图片
    private void compressImage(String filePath) {
        // Compresses to an RGB_565 bitmap in the library's default compress directory, running one
        // compress task at a time; the callback gets the output file path.
        Flora.with(this)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .maxFileSize(1)
                .compressTaskNum(1)
                .safeMemory(2)
                .diskDirectory(FileUtil.getDefaultFileCompressDirectory())
                .load(filePath)
                .compress(new com.syranor.flora.callback.Callback<String>() {
                    @Override
                    public void callback(String s) {
                        File pictureFile = new File(s);

                        // A missing output file ends the batch: the loader closes and no later
                        // picture is tried.
                        if (pictureFile.exists()) {

                            //获取到图片压缩路径后执行相关操作
                            updateFile(pictureFile);

                        } else {
                            dismissLoder();
                            LKToastUtil.showToastShort("图片选择失败");
                        }


                    }
                });
    }

      @Override
      protected void requestFail(Message msg) {
        // Any failed request, whether upload, delete or submit, ends the same way: the loader
        // closes and a network-error toast is shown.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
      }

    @Override
    protected void getData(Message msg) {
        // The base class handles the message first; the branches below only act on the three reply
        // types this screen sends.
        super.getData(msg);
        if (msg.obj instanceof UploadImageBean) {
            UploadImageBean bean = null;
            bean = (UploadImageBean) msg.obj;
            if (bean != null) {
                int status ;
                String errorMessage;
                status = bean.getStatus();
                errorMessage = bean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // successImageNum has not been incremented yet, so this is true on the
                        // reply for the batch's last picture; with 3 pictures it fires when the
                        // counter is 2.
                        if (successImageNum == (imagePathUp.size() - 1)) {
                            dismissLoder();
                        }
                        // 上传成功
                        String uploadedImageId = bean.imageId ;
                        // Appending the id and the grid entry in the same step keeps imageID and
                        // imagePathSuccess aligned index for index.
                        imageID.add(uploadedImageId);
                        //显示
                        UpiamgesObj upiamgesObj = new UpiamgesObj();
                        // The path comes from the local batch list, because uploads run in order
                        // and the counter marks the picture just uploaded.
                        upiamgesObj.path = imagePathUp.get(successImageNum);
                        imagePathSuccess.add(upiamgesObj);
                        successImageNum ++;
                        // Chains the next upload; when the counter reaches the batch size the
                        // chain stops.
                        if (successImageNum < imagePathUp.size()) {
                            compressImage(imagePathUp.get(successImageNum));
                        }
                        mAdpater.notifyDataSetChanged();
                        // The picture count changed, so the grid width and column count are
                        // recomputed.
                        horizontal_layout();
                        break;
                    // On an expired session the user is logged out through the application object.
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    // An abnormal reply stops the batch, since no further compressImage call is
                    // made.
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(errorMessage);
                        break;
                }
            }
        }else if (msg.obj instanceof DeleteDataObj) {
            // A delete reply always closes the loader, whatever its status.
            dismissLoder();
            DeleteDataObj bean = null;
            bean = (DeleteDataObj) msg.obj;
            if (bean != null) {
                int status ;
                String errorMessage;
                status = bean.getStatus();
                errorMessage = bean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        try {
                            // Removing the same index from both lists keeps them aligned; any
                            // exception is swallowed, and the grid is refreshed anyway.
                            imagePathSuccess.remove(mPosition);
                            imageID.remove(mPosition);
                        } catch (Exception e) {

                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        LKToastUtil.showToastShort("删除成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(errorMessage);
                        break;
                }
            }
        }else if (msg.obj instanceof SubmitSuccessObj) {
            // A submit reply closes the loader whatever its status; only success leaves the
            // screen.
            dismissLoder();
            SubmitSuccessObj bean = null;
            bean = (SubmitSuccessObj) msg.obj;
            if (bean != null) {
                int status ;
                String errorMessage;
                status = bean.getStatus();
                errorMessage = bean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("提交成功!");
                        //提交成功，关闭当前页面
                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(errorMessage);
                        break;
                }
            }
        }

    }

    /**
     * @Title: horizontal_layout
     * @Description: 设置GradView item个数的动态调整
     * @return: void
     */
    public void horizontal_layout() {
        int size;
        // At the eight-picture maximum the grid gets one extra column, otherwise three extra.
        if (imagePathSuccess.size() == 8) {
            size = imagePathSuccess.size()+1;
        }else {
            size = imagePathSuccess.size()+3;
        }
        // Each cell is a quarter of the screen width minus 10 dp; on a 1080 px screen where 10 dp
        // is 30 px, that is 240 px, so 2 pictures give 5 columns and a 1200 px grid.
        int length = LKCommonUtil.getScreenWidth(this)*1/4 - LKCommonUtil.dip2px(this, 10);
        int allWidth = size * length;
        // The grid is set wider than its content, one column per cell, and lays them out in a
        // single row without stretching.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gv_up_image.setLayoutParams(params);
        gv_up_image.setColumnWidth(length);
        gv_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5));
        gv_up_image.setStretchMode(GridView.NO_STRETCH);
        gv_up_image.setNumColumns(size);
    }

    /**
     * @Title: submitData
     * @Description: 提交标题，内容
     * @return: void
     */
    private void submitData(String theme,String content) {
        // Every request reads the stored session id, falling back to an empty string when none is
        // saved.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String,Object> parMap = new HashMap<String, Object>();
        parMap.put("SESSIONID",sessionId);
        parMap.put("title",theme);
        parMap.put("content",content);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/submitExperience", parMap, SubmitSuccessObj.class,false);
    }

    /**
     * @Title: submitImageData
     * @Description: 提交标题，内容,IMAGEID
     * @return: void
     */
    private void submitImageData(String theme,String content) {
        // Copies the ids into the scratch list so the keys below are built from a snapshot of
        // imageID.
        imageUpID.addAll(imageID);
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String,Object> parMap = new HashMap<String, Object>();
        parMap.put("SESSIONID",sessionId);
        parMap.put("title",theme);
        parMap.put("content",content);
        // Each branch puts keys imageId1 to imageIdN for a list of N ids, N from 1 to 8; with 3
        // ids only imageId1, imageId2 and imageId3 are sent.
        if (imageUpID.size() > 0) {
            if (imageUpID.size()<2) {
                parMap.put("imageId1",imageUpID.get(0));
            }else if (imageUpID.size()<3) {
                parMap.put("imageId1",imageUpID.get(0));
                parMap.put("imageId2",imageUpID.get(1));
            }else if (imageUpID.size()<4) {
                parMap.put("imageId1",imageUpID.get(0));
                parMap.put("imageId2",imageUpID.get(1));
                parMap.put("imageId3",imageUpID.get(2));
            }else if (imageUpID.size()<5) {
                parMap.put("imageId1",imageUpID.get(0));
                parMap.put("imageId2",imageUpID.get(1));
                parMap.put("imageId3",imageUpID.get(2));
                parMap.put("imageId4",imageUpID.get(3));
            }else if (imageUpID.size()<6) {
                parMap.put("imageId1",imageUpID.get(0));
                parMap.put("imageId2",imageUpID.get(1));
                parMap.put("imageId3",imageUpID.get(2));
                parMap.put("imageId4",imageUpID.get(3));
                parMap.put("imageId5",imageUpID.get(4));
            }else if (imageUpID.size()<7) {
                parMap.put("imageId1",imageUpID.get(0));
                parMap.put("imageId2",imageUpID.get(1));
                parMap.put("imageId3",imageUpID.get(2));
                parMap.put("imageId4",imageUpID.get(3));
                parMap.put("imageId5",imageUpID.get(4));
                parMap.put("imageId6",imageUpID.get(5));
            }else if (imageUpID.size()<8) {
                parMap.put("imageId1",imageUpID.get(0));
                parMap.put("imageId2",imageUpID.get(1));
                parMap.put("imageId3",imageUpID.get(2));
                parMap.put("imageId4",imageUpID.get(3));
                parMap.put("imageId5",imageUpID.get(4));
                parMap.put("imageId6",imageUpID.get(5));
                parMap.put("imageId7",imageUpID.get(6));
            }else if (imageUpID.size()<9) {
                parMap.put("imageId1",imageUpID.get(0));
                parMap.put("imageId2",imageUpID.get(1));
                parMap.put("imageId3",imageUpID.get(2));
                parMap.put("imageId4",imageUpID.get(3));
                parMap.put("imageId5",imageUpID.get(4));
                parMap.put("imageId6",imageUpID.get(5));
                parMap.put("imageId7",imageUpID.get(6));
                parMap.put("imageId8",imageUpID.get(7));
            }
        }
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/submitExperienceForImg", parMap, SubmitSuccessObj.class,false);
        // Clearing the scratch list after sending keeps a later submit from sending these ids
        // twice.
        imageUpID.clear();
    }


    /* 去调用后台接口上传图片 */
    private void updateFile(File file) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String,Object> parMap = new HashMap<String, Object>();
        parMap.put("SESSIONID",sessionId);
        // The compressed file itself goes in as the img parameter; the reply is parsed as
        // UploadImageBean and handled in getData.
        parMap.put("img",file);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/uploadImage", parMap, UploadImageBean.class, false);
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.gv_up_image)
    private void onItemClick(AdapterView<?> parent, View view, int item, long id) {
        // The position just past the last picture is the add cell, so tapping it opens the
        // selector; any other tap opens the preview at that index.
        if(item ==  imagePathSuccess.size()){
            pickImage();
        } else {
            if(imagePathSuccess != null){
                Intent intent = new Intent(TipsEditActivity.this, PicturepreviewActivity.class);
                // The whole uploaded list goes to the preview screen along with the tapped
                // position.
                intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
                intent.putExtra(LKOtherFinalList.IMAGE_POSITION, item);
                startActivity(intent);
            }
        }
    }

    @LKEvent(type = AdapterView.OnItemLongClickListener.class, value = R.id.gv_up_image)
    private boolean onItemLongClick(AdapterView<?> parent, View view, int item, long id) {
        // Long presses on the add cell are ignored; returning true still consumes the event, so no
        // click follows.
        if(item !=  imagePathSuccess.size()){
            mPosition = item;
            mDialog.show();
        }

        return true;
    }

    /**
     * Upload cursor: the index in imagePathUp of the picture whose upload reply is expected next.
     */
    private int successImageNum;

    /**
     * @Title: deleteImage
     * @Description: 根据ImageId 删除
     * @param imgeId
     * @return: void
     */
    private void deleteImage(String imgeId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String,Object> parMap = new HashMap<String, Object>();
        parMap.put("SESSIONID",sessionId);
        parMap.put("imageId",imgeId);
        // The server is asked to delete by id; the reply is parsed as DeleteDataObj and handled in
        // getData.
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/deleteImageById", parMap, DeleteDataObj.class,false);
    }

    /**
     * 关闭输入法窗口
     */
    private void closeSoftWiodow(){
        // peekDecorView returns null if the window has no decor view yet, and then there is
        // nothing to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen pauses, so it does not stay up over the next
        // screen.
        closeSoftWiodow();
    }
}
