/*
 * Fills rows of a theme-education article list with a Glide image, a title, a category name and a
 * reformatted creation date. Like the other image lists, it tags the image view with the last
 * loaded path under tag_second. It skips Glide when a reused row already shows the same path.
 */
package com.velneria.partywork.adapter.theme;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.bean.theme.ThemeEduListBean;
import com.velneria.partywork.holder.ThemeEduHolder;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class ThemeEduListAdapter extends LKBaseAdapter<ThemeEduListBean.ThemeListResult.RecordBean> {
    /**
     * Options are shared by all loads of this adapter and are set once in the constructor: disk
     * cache of source data, no memory cache, and the same default drawable as placeholder and
     * error image.
     */
    private RequestOptions myImageOptions = new RequestOptions();

    public ThemeEduListAdapter(ArrayList<ThemeEduListBean.ThemeListResult.RecordBean> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_theme_edu_list, null);
        }

        ThemeEduListBean.ThemeListResult.RecordBean data = mObjList.get(position);
        ThemeEduHolder holder = ThemeEduHolder.getHolder(convertView);

        if (holder.iv_theme_list_image.getTag(R.id.tag_second) == null
                || !TextUtils.equals(data.getImgPath(), holder.iv_theme_list_image.getTag(R.id.tag_second).toString())) {
            //加载图片
            Glide.with(mActivity).load("http://203.0.113.10:8087/res/" + data.getImgPath()).apply(myImageOptions).into(holder.iv_theme_list_image);
            holder.iv_theme_list_image.setTag(R.id.tag_second, data.getImgPath());
        }

        holder.tv_theme_list_title.setText(data.getTitle());

        // A null category name shows as 未分类; an empty string is shown as is.
        if (data.getTypeName() == null) {
            holder.tv_theme_edu_type.setText("未分类");
        } else {
            holder.tv_theme_edu_type.setText(data.getTypeName());
        }

        // createTime must match "yyyy-MM-dd HH:mm:ss", since LocalDateTime.parse throws
        // DateTimeParseException otherwise. The time part is then dropped, and the date is
        // rewritten with 年, 月 and 日 after the year, month and day.
        LocalDateTime localDateTime = LocalDateTime.parse(data.getCreateTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String date = localDateTime.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));

        holder.tv_theme_edu_date.setText(date);

        return convertView;
    }
}
