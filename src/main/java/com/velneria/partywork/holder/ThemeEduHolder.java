/*
 * Holds the image, title, type and date views of a theme education row, injected by LK from their
 * annotations. The constructor is private, so getHolder is the only way to get a holder, and it
 * caches each one on the view's tag.
 */
package com.velneria.partywork.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ThemeEduHolder {
    @LKViewInject(R.id.iv_theme_list_image)
    public ImageView iv_theme_list_image;

    @LKViewInject(R.id.tv_theme_list_title)
    public TextView tv_theme_list_title;

    @LKViewInject(R.id.tv_theme_edu_type)
    public TextView tv_theme_edu_type;
    @LKViewInject(R.id.tv_theme_edu_date)
    public TextView tv_theme_edu_date;
    private ThemeEduHolder(View v){
        LK.view().inject(this,v);
    }
    public static ThemeEduHolder getHolder(View v){
        ThemeEduHolder holder =(ThemeEduHolder)v.getTag();
        if (holder == null){
            holder = new ThemeEduHolder(v);
            v.setTag(holder);
        }
        return holder;
    }
}
