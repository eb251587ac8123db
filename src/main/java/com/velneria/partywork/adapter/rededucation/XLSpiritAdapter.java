/*
 * Builds the rows of a list of red-revolution spirit stories. Each row gets an image loaded by
 * Glide from a fixed server path plus the item's image path, and text for the title, snippet,
 * display time and view count. The image view remembers the last path it loaded under the
 * tag_second key, so a recycled row reloads only when its path changes.
 */
package com.velneria.partywork.adapter.rededucation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.rededucation.XLSpiritHolder;
import com.velneria.partywork.bean.RedRevolutionListObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class XLSpiritAdapter extends LKBaseAdapter<RedRevolutionListObj> {

    private RequestOptions myImageOptions;

    public XLSpiritAdapter(ArrayList<RedRevolutionListObj> mObjList, Activity mActivity) {
        super(mObjList, mActivity);
        // One options object serves every load: source data cached on disk, memory cache skipped,
        // and the same default drawable used while loading and on error.
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_xl_spirit, null);
        }

        RedRevolutionListObj data = mObjList.get(position);
        XLSpiritHolder holder = XLSpiritHolder.getHolder(convertView);

        // Example: a reused row tagged "a.jpg" and bound to "a.jpg" skips Glide; bound to "b.jpg"
        // it loads the new image and retags.
        if (holder.iv_axls_image.getTag(R.id.tag_second) == null ||
                !TextUtils.equals(data.getImgPath(), holder.iv_axls_image.getTag(R.id.tag_second).toString())) {
            //加载图片
            Glide.with(mActivity).load("http://203.0.113.10:8087/res/" + data.getImgPath()).apply(myImageOptions).into(holder.iv_axls_image);
            holder.iv_axls_image.setTag(R.id.tag_second, data.getImgPath());
        }

        //设置红军精神故事内容
        holder.tv_asxs_content.setText(data.getSnippetInfo());

        //设置标题
        holder.tv_asxs_title.setText(data.getTitle());

        //设置列表时间
        holder.tv_asxs_date.setText(data.getShowCreateTime());

        //设置浏览量
        holder.tv_asxs_degree_num.setText(data.getDegreeCount());

        return convertView;
    }
}
