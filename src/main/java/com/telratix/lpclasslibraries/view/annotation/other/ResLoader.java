/*
 * Loads one Android resource by id, chosen by a ResType value, and returns it as a plain Object
 * that the caller must cast. A single switch maps each type to the matching Resources or
 * AnimationUtils call, and primitive results such as boolean, int and float come back boxed.
 */
package com.telratix.lpclasslibraries.view.annotation.other;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * @描述 资源加载类
 */

public class ResLoader {
    public static Object loadRes(ResType type, Context ctx, int resId) {
        Object result = null;

        // A null context or an id below 1 returns null before any lookup is made.
        if (ctx == null || resId < 1) {
            return result;
        }

        // A null type throws here, because switching on a null enum fails.
        switch (type) {
            case Animation:
                result = AnimationUtils.loadAnimation(ctx, resId);
                break;
            case Boolean:
                result = ctx.getResources().getBoolean(resId);
                break;
            case Color:
                result = ctx.getResources().getColor(resId);
                break;
            case ColorStateList:
                result = ctx.getResources().getColorStateList(resId);
                break;
            // Dimension returns a float. PixelOffset truncates it to an int, so 1.5px gives 1,
            // while PixelSize rounds it, so 1.5px gives 2.
            case Dimension:
                result = ctx.getResources().getDimension(resId);
                break;
            case DimensionPixelOffset:
                result = ctx.getResources().getDimensionPixelOffset(resId);
                break;
            case DimensionPixelSize:
                result = ctx.getResources().getDimensionPixelSize(resId);
                break;
            case Drawable:
                result = ctx.getResources().getDrawable(resId);
                break;
            case Integer:
                result = ctx.getResources().getInteger(resId);
                break;
            case IntArray:
                result = ctx.getResources().getIntArray(resId);
                break;
            case Movie:
                result = ctx.getResources().getMovie(resId);
                break;
            case String:
                result = ctx.getResources().getString(resId);
                break;
            case StringArray:
                result = ctx.getResources().getStringArray(resId);
                break;
            case Text:
                result = ctx.getResources().getText(resId);
                break;
            case TextArray:
                result = ctx.getResources().getTextArray(resId);
                break;
            case Xml:
                result = ctx.getResources().getXml(resId);
                break;
        }
        // If no case matches, the result stays null.
        return result;
    }


}
