/*
 * Binds a party discipline list item: an image loaded from the item's path under a fixed server
 * prefix, then the title, the detail text and a time string from FuzzyTimeUtils. One ImageOptions
 * instance is built per adapter and shared by every row.
 */
package com.velneria.partywork.adapter.learn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.PartyRegulationHolder;
import com.velneria.partywork.bean.PartyDisciplineBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class DisciplineAdapter extends LKBaseAdapter<PartyDisciplineBean.PageInfoDTO.ListDTO> {
    /**
     * Built once and reused on every bind. The same drawable stands in while loading and when
     * loading fails.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.defout)
            .setFailureDrawableId(R.drawable.defout).build();
    public DisciplineAdapter(ArrayList<PartyDisciplineBean.PageInfoDTO.ListDTO> objList, Activity activity) {
        super(objList, activity);
    }
    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when the list has none to recycle; every field is set below
            // on each call, so recycled views carry nothing over.
            convertView = View.inflate(mActivity, R.layout.adapter_party_regulation, null);
        }
        PartyDisciplineBean.PageInfoDTO.ListDTO partyRegulationObj = mObjList.get(position);
        PartyRegulationHolder holder = PartyRegulationHolder.getHolder(convertView);

        // The path is concatenated as is; a null path yields a URL ending in the text null.
        LK.image().bind(holder.iv_image, "http://203.0.113.10:8087/res/" + partyRegulationObj.getImgPath(),imageOptions);

        holder.tv_regulation_title.setText(partyRegulationObj.getTitle()); // 标题

        holder.tv_regulation_content.setText(partyRegulationObj.getDetail()); // 内容

        // The row shows only what getIntervalMiss returns for the raw createTime; the raw value
        // itself is never displayed.
        holder.tv_partyregulation_time.setText(FuzzyTimeUtils.getIntervalMiss(partyRegulationObj.getCreateTime()));
        return convertView;
    }

}
