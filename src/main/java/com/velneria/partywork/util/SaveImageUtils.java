/*
 * Downloads an image from a URL into the camera DCIM folder and registers it with the media store.
 * setData creates the folder and an empty file named by the current time, then starts an
 * asynchronous GET into that file. The success callback toasts the folder path and inserts the
 * file into MediaStore; the failure callback shows a network-error toast.
 */
package com.velneria.partywork.util;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;

import java.io.File;
import java.io.IOException;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**保存图片
 * */

public class SaveImageUtils {
   /**
    * Kept as a field because both callbacks use it, for toasts and for the content resolver.
    */
   private Activity mActivity ;
    public void setData(Activity activity, String url) {
        this.mActivity = activity ;
        File dir = new File(LKOtherFinalList.PATH_CAMERA_DCIM);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Millisecond timestamps give each save its own name unless two saves start in the same
        // millisecond.
        File imageFile = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!imageFile.exists()) {
            try {
                 // A failure here is only printed; the download below still starts with this path.
                 imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LKHttp.downLoadWithGet(url, null, imageFile.getAbsolutePath(), false, new CallBack<String>() {
            @Override
            public void onDownLoadSuccess(String url, String path) {
                super.onDownLoadSuccess(url, path);
                File file = new File(path);
                if (file.exists()) {
                    //图片保存成功
                    String absolutePath = file.getAbsolutePath();
                    // Keeps everything up to and including the last slash, so a file at
                    // /a/b/123.jpg gives /a/b/.
                    String folderPath = absolutePath.substring(0, absolutePath.lastIndexOf("/") + 1);
                    LKToastUtil.showToastLong(mActivity, "图片已保存至" + folderPath + "文件夹");
                    //写入媒体库，使图片出现在相册中
                    try {
                        ContentValues values = new ContentValues();
                        // A row with the file path and a JPEG MIME type lets the gallery list the
                        // file; if the insert fails it is printed, and the toast already shown
                        // stays.
                        values.put(MediaStore.MediaColumns.DATA, absolutePath);
                        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "save image ---");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        mActivity.getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LKToastUtil.showToastShort("图片保存失败");
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Any download failure shows the same network-anomaly message, whatever msg says.
                LKToastUtil.showToastShort(""+mActivity.getResources().getString(R.string.string_network_anomaly));
            }
        },true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
