/*
 * Static helpers grouped in one class. They answer ListView scroll-position questions, read an
 * image's size without decoding its pixels, check and request runtime permissions, and validate
 * strings with regular expressions. They also build a timestamp file name and keep one serialized
 * object in preferences: saveData stores it Base64-encoded under the SAVE_DATA key, readData
 * restores it, and delete clears it.
 */
package com.velneria.partywork.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

@SuppressLint("SimpleDateFormat")
public class OtherUtils {

    /**
     * 获得listview中可见 item 的个数
     *
     * @param listView
     * @return
     */
    public static int getVisibleItemNum(ListView listView) {
        // Both positions are inclusive, so one is added to their difference:
        // positions 3 to 7 give 5.
        return listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
    }

    /**
     * 判断listview是否滑到顶部
     *
     * @param listView
     * @return
     */
    public static boolean isListViewReachTopEdge(ListView listView) {
        // True only when position 0 is first and its view's top is flush with the list's top; with
        // no child view the result stays false.
        boolean result = false;
        if (listView.getFirstVisiblePosition() == 0) {
            View topChildView = listView.getChildAt(0);
            if (topChildView != null) {
                result = topChildView.getTop() == 0;
            }
        }
        return result;
    }

    /**
     * 判断listview是否滑到底部
     *
     * @param listView
     * @return
     */
    public static boolean isListViewReachBottomEdge(ListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // getChildAt counts visible children, not adapter positions, so the first visible
            // position is subtracted: if positions 10 to 14 are visible, the last row is child 4.
            View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            // A missing child counts as the bottom; otherwise the last row's bottom must lie
            // within the list's height.
            result = bottomChildView == null || listView.getHeight() >= bottomChildView.getBottom();
        }else {
            return false;
        }
        return result;
    }

    /**
     * 获得相册/相机里面图片的尺寸
     *
     * @param path
     * @return
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空
         * ，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        /**
         *options.outHeight为原始图片的高
         */
        return new int[]{options.outWidth , options.outHeight};
    }

    /**
     * 检测权限，未授予时请求权限
     * @param permission
     * @param requestCode
     * @return
     */
    public static boolean hasPermission(Activity activity, String permission, int requestCode) {
        // Returns true only when the permission is already granted. Otherwise the system request
        // is started and false is returned at once; the user's answer arrives later in the
        // activity's permission-result callback, tagged with requestCode.
        int state = ContextCompat.checkSelfPermission(activity, permission);
        if (state != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验过滤特殊字符
     * @param str
     * @return 如果是符合，返回true，否则false
     */
    public static   boolean chechoutString(String str) {
        // The + needs at least one character, so an empty string fails. Allowed are the given
        // Unicode range, digits, ASCII letters and _!@#$&*+=.| and inside the brackets $ and | are
        // literal.
        String regEx = "^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 获取系统当前时间做为文件名
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFileName() {
        // Fourteen digits at one-second resolution in the default time zone, so two calls within
        // the same second return the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long time = System.currentTimeMillis();
        return format.format(time);
    }


    /**
     * 保存数据
     *
     * @param object 要保存的对象
     */
    public static void saveData(Object object) {
        // Uses Java serialization, so the object must be Serializable. The result is stored under
        // the single key SAVE_DATA and replaces whatever was saved there before.
        try {
            ObjectOutputStream objectOutputStream = null;
            // 拿到字节数组输出流
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // 获取序列化对象
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // 将对象进行序列化化
            objectOutputStream.writeObject(object);
            LKLogUtil.e("保存数据=231=" + object.toString());
            // new String base64编码
            String object_base64String = new String(Base64.encodeToString(byteArrayOutputStream.toByteArray(),Base64.NO_PADDING));
            LKLogUtil.e("保存数据=1=" + object.toString());

            // 保存到SP
            LKPrefUtil.putString("SAVE_DATA", object_base64String);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as writeObject rejecting a non-Serializable object, the entry
            // is cleared so no older object stays saved under the key.
            delete();
        }
    }

    /**
     * @Description: 清楚SP
     */
    public static void delete() {
        LKPrefUtil.clearSP("SAVE_DATA");
    }

    /**
     * 读取数据
     *
     * @return
     */
    public static Object readData() {

        Object object = null;
        // Decodes with the same NO_PADDING flag that saveData encodes with, so the bytes
        // round-trip.
        byte[] objectBytes = Base64.decode(LKPrefUtil.getString("SAVE_DATA", ""), Base64.NO_PADDING);
        ObjectInputStream objectInputStream = null;

        // 使用定义的字节转换对象进行读取
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(objectBytes);
        try {
            // 获取对象输入流
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();

        } catch (Exception e) {
            e.printStackTrace();


        }
        // Null when opening the stream or readObject throws; otherwise callers cast the result
        // back to the type they saved.
        return object;
    }

    /**
     * 正则表达式：验证数字
     */
    public static boolean isNumeric(String str) {
        // The * also matches an empty input, so an empty string counts as numeric, while signs,
        // decimal points or spaces make the result false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

}
