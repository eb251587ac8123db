/*
 * Holds a grid cell's type and count TextViews, filled in by LK annotation injection; getHolder
 * stores the holder on the view's tag, so later calls for a recycled cell skip injection.
 */
package com.velneria.partywork.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ThemeEduGridHolder {
    @LKViewInject(R.id.tv_theme_type)
    public TextView tv_theme_type;
    @LKViewInject(R.id.tv_type_num)
    public TextView tv_type_num;
    private ThemeEduGridHolder(View v){
        LK.view().inject(this,v);
    }
    public static ThemeEduGridHolder getHolder(View v){
        // A tag of any other type makes this cast throw.
        ThemeEduGridHolder holder =(ThemeEduGridHolder)v.getTag();
        if (holder == null){
            holder = new ThemeEduGridHolder(v);
            v.setTag(holder);
        }
        return holder;
    }
}
