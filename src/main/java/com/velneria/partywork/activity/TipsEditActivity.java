/*
 * Lets the user write a titled entry with up to eight photos and submit it to the server. Picked
 * images are compressed with Tiny and each file is uploaded on its own request. Each accepted
 * upload appends the returned id to imageId and the display object to imagesShowSuccessPath, the
 * list behind the grid adapter. Long-pressing a thumbnail confirms, deletes the image on the
 * server and drops it from both lists. One BallSpinDialog is the busy indicator for uploads,
 * deletes and submits, and every reply is read through a "level" field where A is success, E
 * failure and D an expired session.
 */
package com.velneria.partywork.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.UpImageAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.CheckLocalImage;
import com.velneria.partywork.view.imgselector.ImageSelector;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class TipsEditActivity extends IBaseActivity implements View.OnClickListener {
    private EditText et_tips_title;
    private RelativeLayout back;
    private TextView titel;
    private EditText et_tips_content;
    private GridView gv_up_image;
    /**
     * Display objects for the current pick batch only; cleared on each new pick, and its size is
     * the count uploadFinished waits for before hiding the busy dialog.
     */
    private ArrayList<UpiamgesObj> imagesShowPath;
    private UpImageAdapter mAdpater;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Server ids of accepted uploads, appended together with imagesShowSuccessPath so index i in
     * one matches index i in the other; deleteImage and putData both rely on that alignment.
     */
    private ArrayList<String> imageId = new ArrayList<>();
    private BallSpinDialog dialog;
    private int index = 0;
    private TextView tv_send;
    private Tiny.FileCompressOptions optionsImage;
    /**
     * Images the server accepted; the grid shows these, and the click handlers treat position
     * size() as the extra cell after them.
     */
    private ArrayList<UpiamgesObj> imagesShowSuccessPath;
    /**
     * Counts finished uploads of the current batch, whether they succeeded or failed.
     */
    private int successImageNum;
    private Dialog deleteImageDialog;
    /**
     * Grid position picked by the last long-press, read later when the delete confirmation is
     * accepted.
     */
    private int mPosition;
    private CheckLocalImage checkLocalImage;
    /**
     * Links each file passed to upImage to its display object so the upload callback knows which
     * object to add; upImage removes the entry as it starts.
     */
    private HashMap<File, UpiamgesObj> uploadItems = new HashMap<>();


    @Override
    public int getContentView() {
        return R.layout.activity_tips_edit;
    }

    @Override
    public void initView() {
        // Registered with ExitManager, whose exitLogin is called whenever a reply reports an
        // expired session.
        ExitManager.addActivity(this);
        // Builds the delete confirmation dialog here so it exists before the long-press handler
        // set up in initEvent can show it.
        deleteimage();
        optionsImage = new Tiny.FileCompressOptions();
        checkLocalImage = new CheckLocalImage(this);
        optionsImage.isKeepSampling = false;
        imagesShowPath = new ArrayList<>();
        imagesShowSuccessPath = new ArrayList<>();
        dialog = new BallSpinDialog(this);
        et_tips_title = (EditText) findViewById(R.id.et_tips_title);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        et_tips_content = (EditText) findViewById(R.id.et_tips_content);
        gv_up_image = (GridView) findViewById(R.id.gv_up_image);
        tv_send = (TextView) findViewById(R.id.tv_send);

        // The adapter holds the same list object, so every change to imagesShowSuccessPath must be
        // followed by notifyDataSetChanged; 8 matches the limit used in pickImage.
        mAdpater = new UpImageAdapter(imagesShowSuccessPath, this, 8);
        gv_up_image.setAdapter(mAdpater);
        titel.setText("心得体会");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        tv_send.setOnClickListener(this);
        back.setOnClickListener(this);
        gv_up_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A position equal to the list size is the cell after the last image and opens the
                // picker; any other position previews the uploaded images starting at the tapped
                // one.
                if (i == imagesShowSuccessPath.size()) {
                    pickImage();
                } else {
                    checkLocalImage.setImagePath(imagesShowSuccessPath);
                    checkLocalImage.setPositoin(i);
                    checkLocalImage.show();
                }
            }
        });
        gv_up_image.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Long-pressing the trailing cell does nothing; returning true consumes the
                // gesture in every case so no normal click follows it.
                if (i != imagesShowSuccessPath.size()) {
                    mPosition = i;
                    deleteImageDialog.show();
                }
                return true;
            }
        });
    }

    private void deleteimage() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        deleteImageDialog = new Dialog(this, R.style.Dialog);
        deleteImageDialog.setContentView(dialogView);

        TextView message = (TextView) dialogView.findViewById(R.id.dailog_neirong);
        TextView ok = (TextView) dialogView.findViewById(R.id.dailog_ok);
        TextView cancel = (TextView) dialogView.findViewById(R.id.dailog_cancel);

        message.setText("确定要删除该照片？");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImageDialog.dismiss();
                // Skipped when no ids exist; mPosition is a grid index used directly on imageId,
                // relying on both lists sharing order. The busy dialog is closed by deleteImage's
                // callbacks.
                if (imageId.size() > 0) {
                    dialog.show();
                    deleteImage(imageId.get(mPosition), mPosition);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImageDialog.dismiss();
            }
        });

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View view) {
        // Back closes the screen. Send requires a title. With images it submits only when the id
        // count equals the shown image count, e.g. 3 shown and 2 ids gives a toast and no request.
        // Without images, content becomes required instead.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_send:
                String title = et_tips_title.getText().toString().trim();
                String content = et_tips_content.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the checks, so every branch that does not send a request must
                    // dismiss it again.
                    dialog.show();
                    if (imagesShowSuccessPath.size() > 0) {
                        if (imageId.size() != imagesShowSuccessPath.size()) {
                            Toast.makeText(this, "图片正在上传请稍后再试！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();

                        } else {
                            putData(title, content);
                        }
                    } else {
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            putDataText(title, content);
                        }
                    }
                }
                break;

        }
    }

    private void pickImage() {
        // Caps the new selection at the free slots, e.g. 5 uploaded images leaves at most 3 more.
        ImageSelector.getInstance().setSelectModel(1).setMaxCount(8 - imagesShowSuccessPath.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(TipsEditActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                // The picker returns the chosen file paths under "selected_result"; a null list
                // leaves everything untouched.
                ArrayList<String> imagesPath = data.getStringArrayListExtra("selected_result");
                if (imagesPath != null) {
                    // Resets the batch counters; the busy dialog then stays up until
                    // uploadFinished has counted every image of this batch.
                    imagesShowPath.clear();
                    index = 0;
                    successImageNum = 0;
                    dialog.show();
                    for (int i = 0; i < imagesPath.size(); i++) {
                        index = i;
                        UpiamgesObj upiamgesObj = new UpiamgesObj();
                        upiamgesObj.path = imagesPath.get(index);
                        imagesShowPath.add(upiamgesObj);
                        String path = imagesPath.get(i);
                        // Compression runs asynchronously and each callback starts its own upload,
                        // so uploads, and with them the order of ids, follow callback order rather
                        // than selection order.
                        Tiny.getInstance().source(path).asFile().withOptions(optionsImage).compress(new FileWithBitmapCallback() {
                            @Override
                            public void callback(boolean b, Bitmap bitmap, String s, Throwable throwable) {
                                // On success s is the compressed file's path; on failure the
                                // original file at path is uploaded instead. If neither file
                                // exists the dialog is dismissed and a toast shown.
                                if (b) {
                                    File newFile = new File(s);
                                    if (newFile.exists()) {
                                        uploadItems.put(newFile, upiamgesObj);
                                        upImage(newFile);
                                    } else {
                                        dialog.dismiss();
                                        LKToastUtil.showToastShort("图片选择失败");
                                    }
                                } else {
                                    if (TextUtils.isEmpty(path)){
                                        dialog.dismiss();
                                        LKToastUtil.showToastShort("图片选择失败");
                                    }else {
                                        File newFile = new File(path);
                                        if (newFile.exists()) {
                                            uploadItems.put(newFile, upiamgesObj);
                                            upImage(newFile);
                                        } else {
                                            dialog.dismiss();
                                            LKToastUtil.showToastShort("图片选择失败");
                                        }
                                    }

                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private void upImage(File file) {
        // Takes the display object for this file out of the map; the final local keeps it for the
        // asynchronous callback.
        final UpiamgesObj upiamgesObj = uploadItems.remove(file);
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        try {
            // A missing file is only logged; the request is still sent without the image part.
            params.put("img", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/uploadImage", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and must be a JSON object
                // with a "level" field.
                String contentString = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.getString("level");
                    // Appending the id and the display object in the same step keeps the two lists
                    // aligned.
                    if (level.equals("A")) {
                        String id = jsonObject.getString("imageId");
                        imageId.add(id);
                        imagesShowSuccessPath.add(upiamgesObj);
                        mAdpater.notifyDataSetChanged();
                    } else if (level.equals("E")) {
                        Toast.makeText(TipsEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(TipsEditActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        // An expired session logs the user out through ExitManager.
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for every parsed or unparsable reply, so a bad response still advances
                // the batch count.
                uploadFinished();
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(TipsEditActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                uploadFinished();
            }
        });
    }

    private void uploadFinished() {
        successImageNum++;
        // Closes the busy dialog once all of the batch has answered, e.g. a batch of 3 closes on
        // the third callback even if one upload failed.
        if (successImageNum == imagesShowPath.size()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks the server to delete one image id and, on success, removes position postion from both
     * aligned lists.
     */
    private void deleteImage(String imageId, final int postion) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("imageId", imageId);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/deleteImageById", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                // Dismissed before parsing so the dialog closes even if the reply is not valid
                // JSON.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.getString("level");
                    if (level.equals("A")) {
                        // remove(Object) drops the first element equal to the value at postion,
                        // which is that position whenever no earlier element has the same value.
                        TipsEditActivity.this.imageId.remove(TipsEditActivity.this.imageId.get(postion));
                        TipsEditActivity.this.imagesShowSuccessPath.remove(TipsEditActivity.this.imagesShowSuccessPath.get(postion));
                        mAdpater.notifyDataSetChanged();
                        Toast.makeText(TipsEditActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("E")) {
                        Toast.makeText(TipsEditActivity.this, "图片删除失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(TipsEditActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(TipsEditActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 带图片上传
     */
    public void putData(String title, String content) {
        // Posts title, content and the uploaded image ids; called from onClick only after the id
        // count matches the shown images.
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("title", title);
        params.put("content", content);
        // Each branch sends ids under keys imageId1 up to imageIdn for n ids, e.g. 3 ids fill
        // imageId1 to imageId3; a count above 8 matches no branch and sends no image keys, while
        // the picker limit keeps the count at 8 or less.
        if (imageId.size() > 0) {
            if (imageId.size() < 2) {
                params.put("imageId1", imageId.get(0));
            } else if (imageId.size() < 3) {
                params.put("imageId1", imageId.get(0));
                params.put("imageId2", imageId.get(1));
            } else if (imageId.size() < 4) {
                params.put("imageId1", imageId.get(0));
                params.put("imageId2", imageId.get(1));
                params.put("imageId3", imageId.get(2));
            } else if (imageId.size() < 5) {
                params.put("imageId1", imageId.get(0));
                params.put("imageId2", imageId.get(1));
                params.put("imageId3", imageId.get(2));
                params.put("imageId4", imageId.get(3));
            } else if (imageId.size() < 6) {
                params.put("imageId1", imageId.get(0));
                params.put("imageId2", imageId.get(1));
                params.put("imageId3", imageId.get(2));
                params.put("imageId4", imageId.get(3));
                params.put("imageId5", imageId.get(4));
            } else if (imageId.size() < 7) {
                params.put("imageId1", imageId.get(0));
                params.put("imageId2", imageId.get(1));
                params.put("imageId3", imageId.get(2));
                params.put("imageId4", imageId.get(3));
                params.put("imageId5", imageId.get(4));
                params.put("imageId6", imageId.get(5));
            } else if (imageId.size() < 8) {
                params.put("imageId1", imageId.get(0));
                params.put("imageId2", imageId.get(1));
                params.put("imageId3", imageId.get(2));
                params.put("imageId4", imageId.get(3));
                params.put("imageId5", imageId.get(4));
                params.put("imageId6", imageId.get(5));
                params.put("imageId7", imageId.get(6));
            } else if (imageId.size() < 9) {
                params.put("imageId1", imageId.get(0));
                params.put("imageId2", imageId.get(1));
                params.put("imageId3", imageId.get(2));
                params.put("imageId4", imageId.get(3));
                params.put("imageId5", imageId.get(4));
                params.put("imageId6", imageId.get(5));
                params.put("imageId7", imageId.get(6));
                params.put("imageId8", imageId.get(7));
            }
        }
        // Level A closes the screen, E and D show a toast and D also logs out; any other level
        // only hides the busy dialog.
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/submitExperienceForImg", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.getString("level");
                    if (level.equals("A")) {
                        Toast.makeText(TipsEditActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (level.equals("E")) {
                        Toast.makeText(TipsEditActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(TipsEditActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(TipsEditActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 不带图片上传
     */
    public void putDataText(String title, String content) {
        // Same request and reply handling as putData, but with no image keys and a separate
        // endpoint, used when no image is attached.
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("title", title);
        params.put("content", content);
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/submitExperience", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    String level = jsonObject.getString("level");
                    if (level.equals("A")) {
                        Toast.makeText(TipsEditActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (level.equals("E")) {
                        Toast.makeText(TipsEditActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(TipsEditActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(TipsEditActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
