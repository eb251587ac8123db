package com.velneria.partywork.adapter;

import android.content.Context;

import com.velneria.partywork.bean.TouTiaoNewsBean;

import java.util.List;

/**
 * Target tasks of one level (centre, province, city): the same title-and-time rows as the cadre
 * notices. The screen opens the task's page when a row is tapped.
 */
public class TargetTaskAdapter extends AppointmentDismissalAdapter {

    public TargetTaskAdapter(Context context, List<TouTiaoNewsBean> datas) {
        super(context, datas);
    }
}
