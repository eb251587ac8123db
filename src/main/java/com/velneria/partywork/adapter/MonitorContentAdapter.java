package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.TypesBean;

import java.util.List;

/**
 * Activity types offered as supervision content; the screen opens the branch's activities of the tapped type.
 */
public class MonitorContentAdapter extends NameListAdapter<TypesBean> {

    public MonitorContentAdapter(Context context, List<TypesBean> datas) {
        super(context, datas);
    }

    @Override
    protected String getName(TypesBean item) {
        return item.getType();
    }
}
