/*
 * Shows a ProvinceCityCountrySelector view in a full-width dialog pinned to the bottom of the
 * screen. Only the constructor taking a theme and a ProvinceCityCountryInter builds the selector
 * and sizes the window; the other two constructors leave selector null, so setTitle has no effect
 * on dialogs made through them.
 */
package com.velneria.partywork.view.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velneria.partywork.R;
import com.velneria.partywork.view.addressselector.inter.ProvinceCityCountryInter;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class BottomDialog extends Dialog {

    private ProvinceCityCountrySelector selector;//城市选择

    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog);
    }

    public BottomDialog(Context context, int themeResId, ProvinceCityCountryInter provinceCityCountryInter) {
        super(context, themeResId);
        init(context, provinceCityCountryInter);
    }

    private BottomDialog dialog;

    public BottomDialog(Context context, boolean cancelable,
                        OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    //去设置选择的列表
    private void init(Context context, ProvinceCityCountryInter provinceCityCountryInter) {

        // The selector must exist before setContentView, because its view becomes the dialog
        // content.
        selector = new ProvinceCityCountrySelector(context, provinceCityCountryInter);
        setContentView(selector.getView());

        Window dialogWindow = BottomDialog.this.getWindow();

        // Changes to lp take effect only once they are passed back through setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Converts 500 dp to pixels for the screen density, so the dialog is the same physical
        // height on every device.
        int dip2px = LKCommonUtil.dip2px(context, 500);
        lp.height = dip2px;// 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    /**
     * 设置标题
     */
    public void setTitle(String title){
        // Guards against the null selector from the simpler constructors, and a null or empty
        // title leaves the selector's current title unchanged.
        if (selector!=null&&!TextUtils.isEmpty(title)){
            selector.setTitle(title);
        }
    }

}
