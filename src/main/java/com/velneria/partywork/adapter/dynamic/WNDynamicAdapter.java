/*
 * Shows one RedRevolutionListObj per row: image, snippet, title, creation time and degree count. A
 * single Glide RequestOptions built in the constructor is shared by every row. Each image view
 * remembers its last requested path under the R.id.tag_second key, so binding a recycled row to
 * the same path starts no new load.
 */
package com.velneria.partywork.adapter.dynamic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.dynamic.WNDynamicHolder;
import com.velneria.partywork.bean.RedRevolutionListObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class WNDynamicAdapter extends LKBaseAdapter<RedRevolutionListObj> {
    private RequestOptions myImageOptions;
    public WNDynamicAdapter(ArrayList<RedRevolutionListObj> mobjList, Activity mactivity) {

        super(mobjList, mactivity);
        // Options are set once per adapter: the disk cache keeps fetched data, the memory cache is
        // skipped, and defout shows both while loading and on failure.
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
    }
    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(mActivity, R.layout.adapter_wn_dynamic,null);
        }
        WNDynamicHolder holder=WNDynamicHolder.getHolder(convertView);
        RedRevolutionListObj obj = mObjList.get(position);
        // reload only when the recycled view shows a different image
        if(holder.iv_awnd_image.getTag(R.id.tag_second)==null||!TextUtils.equals(obj.getImgPath(),holder.iv_awnd_image.getTag(R.id.tag_second).toString())){
            Glide.with(mActivity).load("http://203.0.113.10:8087/res/"+obj.getImgPath()).apply(myImageOptions).into(holder.iv_awnd_image);
            // The path is stored after the load starts, so the next bind compares against it. For
            // example, a view tagged "a.png" bound to "a.png" skips Glide, and bound to "b.png" it
            // reloads. A null path stores a null tag, so that row reloads on every bind.
            holder.iv_awnd_image.setTag(R.id.tag_second, obj.getImgPath());
        }
        holder.tv_awnd_content.setText(obj.getSnippetInfo());
        holder.tv_awnd_title.setText(obj.getTitle());
        holder.tv_awnd_date.setText(FuzzyTimeUtils.handleTime(obj.getShowCreateTime(),"yyyy-MM-dd HH:mm"));
        holder.tv_awnd_degree_num.setText(obj.getDegreeCount());
        return convertView;
    }
}
