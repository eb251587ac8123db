package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.KHChoseHolder;
import com.velneria.partywork.bean.KHNameBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class KHChoseAdapter extends LKBaseAdapter<KHNameBean.KHNameDataBean> {
    public KHChoseAdapter(ArrayList<KHNameBean.KHNameDataBean> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        KHNameBean.KHNameDataBean mData = mObjList.get(i);
        if(view==null){
            view = View.inflate(mActivity, R.layout.adapter_chose_kh, null);
        }
        KHChoseHolder holder = KHChoseHolder.getHolder(view);
        // classType must not be null, because equals is called on it. An unmatched value clears
        // the icon.
        setClassType(holder.iv_kaohe_logo,mData.classType);
        holder.tv_party_kh.setText(mData.name);
        return view;
    }
    /**
     * Maps YEAR, MONTH and QUARTER to their icons. The comparison is case-sensitive and other
     * values clear the icon.
     */
    private void setClassType(ImageView imageView, String classType) {
        if(classType.equals("YEAR")){
            LKLogUtil.e("年度考核");
            imageView.setImageResource(R.mipmap.icon_year_kao);
        }else if(classType.equals("MONTH")){
            imageView.setImageResource(R.mipmap.icon_mounth_kao);
        }else if(classType.equals("QUARTER")){
            imageView.setImageResource(R.mipmap.icon_ji_kao);
        }else {
            imageView.setImageDrawable(null);
        }

    }
}
