/*
 * Builds a form where the user enters a title, content and date and attaches up to 8 photos, then
 * posts the entry to the server. Each picked photo is compressed and uploaded on its own. On
 * success its server id goes into imageID and its original path into imagePathSuccess, so the two
 * lists stay index-aligned for the grid, the preview and deletion. A long press asks for
 * confirmation and deletes the image on the server before removing the same index locally. Sending
 * validates the form, then copies the ids into numbered imgId fields of a form post.
 */
package com.velneria.partywork.activity.floatparty;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.util.ChoseRegionUtil;
import com.velneria.partywork.util.DateFormatUtil;
import com.velneria.partywork.util.HideSoftInputUtil;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 浮动党组织
 **/
@LKContentView(R.layout.activity_float_add_activitis)
public class FloatAddActivitisActivity extends PartyBaseActivity implements OnDateSetListener {

    @LKViewInject(R.id.rl_afaa_top)
    private JniTopBar rl_afaa_top;

    @LKViewInject(R.id.et_afaa_title)
    private ContainsEmojiEditText et_afaa_title;

    @LKViewInject(R.id.et_afaa_content)
    private ContainsEmojiEditText et_afaa_content;

    @LKViewInject(R.id.tv_afaa_activitis_time)
    private TextView tv_afaa_activitis_time;

    /**
     * Shows uploaded thumbnails followed by a trailing add cell at position
     * imagePathSuccess.size(); horizontal_layout resizes it after every change to the list.
     */
    @LKViewInject(R.id.gv_afaa_up_image)
    private NoScrollgridView gv_afaa_up_image;

    //适配器
    private UpImageAdapter mAdpater;

    //选择时间dialog
    private TimePickerDialog mPickerDialog;

    //照片地址
    private ArrayList<String> imagePathUp;

    //照片地址
    private ArrayList<UpiamgesObj> imagePathSuccess;

    private int index = 0;
    /**
     * Counts the uploads in the current batch that have succeeded; it is reset to 0 when a new
     * selection arrives and is compared in upImage to decide when the loader goes away.
     */
    private int successImageNum;

    //压缩图片与原图地址对应
    private HashMap<String, String> compressedPathMap = new HashMap<>();

    //图片ID
    private ArrayList<String> imageID;

    //提交图片ID
    private ArrayList<String> imageUpID;


    //提示dialog
    private Dialog mDialog;

    //长按图片的position
    private int mPosition;


    /**
     * Sets the bar title and makes the left button close the screen, while the right button does
     * nothing. The delete confirmation dialog is built here once and reused for every long press.
     */
    @Override
    protected void initView() {
        super.initView();
        rl_afaa_top.setTitle(getResources().getString(R.string.string_float_party_activtis_add));
        rl_afaa_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
            }
        });

        initDialog();
    }


    @Override
    protected void initData() {
        // The lists are created before the adapter because the adapter is handed imagePathSuccess
        // and reads it on each notifyDataSetChanged; 8 is the same photo limit used by pickImage
        // and horizontal_layout.
        imageID = new ArrayList<>();
        imageUpID = new ArrayList<>();
        imagePathUp = new ArrayList<>();
        imagePathSuccess = new ArrayList<>();
        mAdpater = new UpImageAdapter(imagePathSuccess, this, 8);
        gv_afaa_up_image.setAdapter(mAdpater);
        // Sizes the grid for the empty list, which gives 3 columns (0 + 3).
        horizontal_layout();
        initSeleteDate();
    }


    /**
     * Builds the date picker once and registers this screen as the receiver of the chosen time in
     * onDateSet. The earliest selectable moment is now minus 365*24*60*60*2000 ms, which is two
     * 365-day years, and the wheels start at the current time.
     */
    private void initSeleteDate() {
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择返回时间")
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                .setVisiblesYMD(true)
                .setMinMillseconds(System.currentTimeMillis() - (long) 365 * 24 * 60 * 60 * 2000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(this, R.color.color_DD381C))
                .setWheelItemTextNormalColor(ContextCompat.getColor(this, R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(this, R.color.color_9A9A9A))
                .setWheelItemTextSize(14)
                .build();

    }

    /**
     * Handles both the send button and taps on the date field; the date text itself is only filled
     * by onDateSet.
     */
    @LKEvent({R.id.tv_afaa_send, R.id.tv_afaa_activitis_time})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_afaa_send:
                // Hides the keyboard before the fields are read and any toast is shown.
                HideSoftInputUtil.hideKeyboard(et_afaa_content);
                String title = et_afaa_title.getText().toString();
                String content = et_afaa_content.getText().toString();
                String activityTime = tv_afaa_activitis_time.getText().toString();
                // Title and date are always required. Content is only required while no photo has
                // been uploaded, so a photo-only entry with empty content passes.
                if (TextUtils.isEmpty(title)) {
                    LKToastUtil.showToastShort("请填写标题");
                    return;
                }
                if (TextUtils.isEmpty(activityTime)) {
                    LKToastUtil.showToastShort("请选择活动时间");
                    return;
                }
                if (imagePathSuccess.size() == 0) {
                    if (TextUtils.isEmpty(content)) {
                        LKToastUtil.showToastShort("请填写内容");
                        return;
                    }
                }
                submitActivity(title, content, activityTime);
                break;
            case R.id.tv_afaa_activitis_time:
                // Shows the picker as a fragment; the chosen date comes back through onDateSet.
                if (mPickerDialog != null) {
                    mPickerDialog.show(getFragmentManager(), "tag");
                }
                break;
        }
    }


    /**
     * Inflates the shared confirm dialog. The ok handler reads mPosition when tapped, so the long
     * press must have stored the grid index before the dialog is shown.
     */
    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(view);
        TextView dailog_neirong = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView dailog_ok = (TextView) view.findViewById(R.id.dailog_ok);
        TextView dailog_cancel = (TextView) view.findViewById(R.id.dailog_cancel);
        dailog_neirong.setText("确定要删除该照片？");
        dailog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                try {
                    // Looks up the server id at the long-pressed index. Only a non-null id starts
                    // the loader and the delete request, and the local lists change only after the
                    // server confirms.
                    if (imageID.get(mPosition) != null) {
                        showLoder();
                        deleteImage(imageID.get(mPosition));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }
            }
        });
        dailog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }


    /**
     * Opens the multi-select picker, capped so that uploaded plus new photos stay within 8; for
     * example, with 3 already uploaded the picker allows 5 more. Camera capture is offered next to
     * a 3-column gallery grid.
     */
    private void pickImage() {
        ImageSelector.getInstance()
                .setSelectModel(ImageSelector.MODE_MULTI)
                .setMaxCount(8 - imagePathSuccess.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with RESULT_OK is handled, so a cancelled pick leaves all
        // state untouched.
        if (requestCode == ImageSelector.REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("selected_result");
            if (pathList != null) {
                // Starts a new batch. imagePathUp holds only this batch's originals, so its size
                // is the batch total that upImage compares against, and the success counter
                // restarts at 0.
                imagePathUp.clear();
                index = 0;
                successImageNum = 0;
                // One loader covers the whole batch. It is dismissed by the last successful upload
                // or by any failure.
                showLoder();
                for (int i = 0; i < pathList.size(); i++) {
                    index = i;
                    imagePathUp.add(pathList.get(i));
                    // Captured as final so each asynchronous callback pairs the compressed file
                    // with its own original path, not one from a later loop pass.
                    final String imagePath = pathList.get(i);
                    Flora.with(this)
                            .bitmapConfig(Bitmap.Config.RGB_565) // 图片配置
                            .maxFileSize(1f)  // 压缩到的最大值, 单位M
                            .compressTaskNum(1)  // 允许同时压缩的任务数量
                            .safeMemory(2)  // 安全内存, 如果剩余内存小于这个值则不允许解码, 单位M
                            .diskDirectory(FileUtil.getDefaultFileCompressDirectory()) // 压缩文件存放的目录
                            .load(imagePath) // 待 Flora 处理的图片路径
                            .compress(new com.syranor.flora.callback.Callback<String>() {
                                @Override
                                public void callback(String path) {
                                    // The callback gives the path of the compressed output. A
                                    // missing file counts as failure: the loader is hidden, a
                                    // toast is shown and nothing is uploaded.
                                    File file = new File(path);
                                    if (file.exists()) {
                                        // Keyed by the compressed path so the upload callback,
                                        // which only has the compressed File, can recover the
                                        // original path shown in the grid and preview.
                                        compressedPathMap.put(file.getPath(), imagePath);
                                        upImage(file);
                                    } else {
                                        dismissLoder();
                                        LKToastUtil.showToastShort("图片选择失败");
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * 提交活动数据
     *
     * @param title
     * @param content
     * @param activityDate
     */
    private void submitActivity(String title, String content, String activityDate) {
        // The ids are copied into imageUpID, which builds the request and is cleared at the end.
        // imageID itself stays intact, so the grid and deletion keep working if the submit fails.
        imageUpID.addAll(imageID);
        // Reads the session id from preferences, using an empty string when none is stored; every
        // request on this screen sends it.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> submitFlowActivityMap = new HashMap<>();
        submitFlowActivityMap.put("SESSIONID", sessionId);
        submitFlowActivityMap.put("theme", title);
        submitFlowActivityMap.put("content", content);
        submitFlowActivityMap.put("activityDate", activityDate);

        // Each branch writes imgId1 through imgIdN, where N is the list size. For example, 3 ids
        // give imgId1 to imgId3 from indexes 0 to 2. A size above 8 matches no branch, so no imgId
        // field is sent then.
        if (imageUpID.size() > 0) {
            if (imageUpID.size() < 2) {
                submitFlowActivityMap.put("imgId1", imageUpID.get(0));
            } else if (imageUpID.size() < 3) {
                submitFlowActivityMap.put("imgId1", imageUpID.get(0));
                submitFlowActivityMap.put("imgId2", imageUpID.get(1));
            } else if (imageUpID.size() < 4) {
                submitFlowActivityMap.put("imgId1", imageUpID.get(0));
                submitFlowActivityMap.put("imgId2", imageUpID.get(1));
                submitFlowActivityMap.put("imgId3", imageUpID.get(2));
            } else if (imageUpID.size() < 5) {
                submitFlowActivityMap.put("imgId1", imageUpID.get(0));
                submitFlowActivityMap.put("imgId2", imageUpID.get(1));
                submitFlowActivityMap.put("imgId3", imageUpID.get(2));
                submitFlowActivityMap.put("imgId4", imageUpID.get(3));
            } else if (imageUpID.size() < 6) {
                submitFlowActivityMap.put("imgId1", imageUpID.get(0));
                submitFlowActivityMap.put("imgId2", imageUpID.get(1));
                submitFlowActivityMap.put("imgId3", imageUpID.get(2));
                submitFlowActivityMap.put("imgId4", imageUpID.get(3));
                submitFlowActivityMap.put("imgId5", imageUpID.get(4));
            } else if (imageUpID.size() < 7) {
                submitFlowActivityMap.put("imgId1", imageUpID.get(0));
                submitFlowActivityMap.put("imgId2", imageUpID.get(1));
                submitFlowActivityMap.put("imgId3", imageUpID.get(2));
                submitFlowActivityMap.put("imgId4", imageUpID.get(3));
                submitFlowActivityMap.put("imgId5", imageUpID.get(4));
                submitFlowActivityMap.put("imgId6", imageUpID.get(5));
            } else if (imageUpID.size() < 8) {
                submitFlowActivityMap.put("imgId1", imageUpID.get(0));
                submitFlowActivityMap.put("imgId2", imageUpID.get(1));
                submitFlowActivityMap.put("imgId3", imageUpID.get(2));
                submitFlowActivityMap.put("imgId4", imageUpID.get(3));
                submitFlowActivityMap.put("imgId5", imageUpID.get(4));
                submitFlowActivityMap.put("imgId6", imageUpID.get(5));
                submitFlowActivityMap.put("imgId7", imageUpID.get(6));
            } else if (imageUpID.size() < 9) {
                submitFlowActivityMap.put("imgId1", imageUpID.get(0));
                submitFlowActivityMap.put("imgId2", imageUpID.get(1));
                submitFlowActivityMap.put("imgId3", imageUpID.get(2));
                submitFlowActivityMap.put("imgId4", imageUpID.get(3));
                submitFlowActivityMap.put("imgId5", imageUpID.get(4));
                submitFlowActivityMap.put("imgId6", imageUpID.get(5));
                submitFlowActivityMap.put("imgId7", imageUpID.get(6));
                submitFlowActivityMap.put("imgId8", imageUpID.get(7));
            }
        }

        // Posts as a form. On success, a registered region callback is notified with empty values,
        // a toast is shown and the screen closes. An abnormal status shows the server message, and
        // a login timeout logs the user out through the application. A null body or any other
        // status does nothing here.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/submitFlowActivity", submitFlowActivityMap, BaseBean.class, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(String url, BaseBean data) {
                super.onSuccess(url, data);
                if (data == null) {
                    return;
                }
                int status = data.getStatus();
                String msg = data.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        if (ChoseRegionUtil.getInstance().getRegion() != null) {
                            ChoseRegionUtil.getInstance().getRegion().confirmButton("", "", 0);
                        }
                        LKToastUtil.showToastShort("提交成功!");
                        finish();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }

            // A network failure hides the loader and shows the generic error. The uploaded ids
            // remain in imageID, so send can be pressed again.
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                dismissLoder();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
        // The map already holds the id strings, so clearing the list right after the call leaves
        // the request unchanged.
        imageUpID.clear();
    }


    /**
     * 上传图片
     */
    private void upImage(final File file) {
        // Uploads one compressed file as the img field of a form upload. It is called once per
        // photo from the compression callback, so several uploads can be in flight and finish in
        // any order.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> uploadImageMap = new HashMap<>();
        uploadImageMap.put("SESSIONID", sessionId);
        uploadImageMap.put("img", file);

        LKHttp.upLoad("http://203.0.113.9:8087/wn/mobile/uploadImage", uploadImageMap, UploadImageBean.class, new CallBack<UploadImageBean>() {
            @Override
            public void onSuccess(String url, UploadImageBean data) {
                super.onSuccess(url, data);
                if (data == null) {
                    return;
                }
                int status = data.getStatus();
                String msg = data.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Checked before the increment. With a batch of 3, the third success sees
                        // successImageNum 2, which equals 3 - 1, and dismisses the loader.
                        if (successImageNum == imagePathUp.size() - 1) {
                            dismissLoder();
                        }
                        // The id and the path are appended in the same step, so index i in imageID
                        // and in imagePathSuccess refers to the same photo; deletion relies on
                        // that pairing.
                        String imageId = data.imageId;
                        imageID.add(imageId);
                        UpiamgesObj obj = new UpiamgesObj();
                        // The grid shows the original, uncompressed path, looked up by the
                        // compressed file's path stored in onActivityResult.
                        obj.path = compressedPathMap.get(file.getPath());
                        imagePathSuccess.add(obj);
                        successImageNum++;
                        // Refreshes the thumbnails, then widens the grid by one column for the new
                        // photo.
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }

            // Any failed upload ends the loader for the whole batch, even while other uploads of
            // that batch are still running.
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                dismissLoder();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    /**
     * 删除图片
     *
     * @param imageId
     */
    private void deleteImage(String imageId) {
        // Asks the server to delete the image by id. On success, mPosition, set by the long press,
        // picks which local entries to drop.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> deleteImageByIdMap = new HashMap<>();
        deleteImageByIdMap.put("SESSIONID", sessionId);
        deleteImageByIdMap.put("imageId", imageId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/deleteImageById", deleteImageByIdMap, DeleteDataObj.class, new BaseCallBack<DeleteDataObj>(this) {
            @Override
            public void onSuccess(String url, DeleteDataObj data) {
                super.onSuccess(url, data);
                if (data == null) {
                    return;
                }
                int status = data.getStatus();
                String msg = data.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        try {
                            // Removes the same index from both lists to keep them aligned; the
                            // grid then refreshes and loses one column.
                            imagePathSuccess.remove(mPosition);
                            imageID.remove(mPosition);
                        } catch (Exception e) {
                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(msg);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                dismissLoder();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Lays the grid out as one horizontal row. Each item is a quarter of the screen width minus
     * dip2px(10), and the column count is photos + 3, or 9 at exactly 8 photos. For example, on a
     * 1080-wide screen where dip2px(10) returns 30, items are 240 wide, and 2 photos give 5
     * columns and a 1200-wide grid.
     */
    public void horizontal_layout() {
        int gridViewWidth;
        int itemWidth = LKCommonUtil.getScreenWidth(this) * 1 / 4 - LKCommonUtil.dip2px(this, 10);
        int columnNum;
        if (imagePathSuccess.size() == 8) {
            columnNum = imagePathSuccess.size() + 1;
        } else {
            columnNum = imagePathSuccess.size() + 3;
        }
        gridViewWidth = columnNum * itemWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                gridViewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        // The grid gets the exact total width so all columns sit side by side in one row instead
        // of wrapping.
        gv_afaa_up_image.setLayoutParams(layoutParams); // 设置GirdView布局参数,横向布局的关键
        gv_afaa_up_image.setColumnWidth(itemWidth); // 设置列表项宽
        gv_afaa_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5)); // 设置列表项水平间距
        // NO_STRETCH keeps every column at itemWidth instead of spreading the columns over the
        // computed width.
        gv_afaa_up_image.setStretchMode(GridView.NO_STRETCH);
        gv_afaa_up_image.setNumColumns(columnNum); // 设置列数量
    }

    /**
     * gv_afaa_up_image点击监听
     *
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = {R.id.gv_afaa_up_image})
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position equal to the list size is the cell after the last photo, treated as the add
        // button. Any other position opens the preview with the whole list and the tapped index.
        if (position == imagePathSuccess.size()) {
            pickImage();
        } else {
            if (imagePathSuccess != null) {
                Intent preview_img_Intent = new Intent(this, PicturepreviewActivity.class);
                preview_img_Intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
                preview_img_Intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                startActivity(preview_img_Intent);
            }
        }
    }

    /**
     * gv_afaa_up_image长按监听
     *
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @LKEvent(type = AdapterView.OnItemLongClickListener.class, value = {R.id.gv_afaa_up_image})
    private boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The add cell ignores long presses. Returning true in both cases consumes the event, so
        // the ordinary item click does not also fire.
        if (position == imagePathSuccess.size()) {
        } else {
            // Stored for the confirm dialog's ok handler and for the delete callback, which both
            // index the lists with it.
            mPosition = position;
            mDialog.show();
        }
        return true;
    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Stores the picked date as yyyy-MM-dd text. The send handler reads this text back as the
        // activity date, so empty text means no date has been chosen.
        String text = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd");
        if (tv_afaa_activitis_time != null) {
            tv_afaa_activitis_time.setText(text);
        }
    }



}
