/*
 * Binds one row of a branch points ranking with the same layout and holder as the all-member
 * ranking: rank from position, avatar, name, praise count, integral, and a praise button selected
 * when isDoed is "1". A tap posts a Message with what 40 and the row id to the Handler passed in,
 * so the owner can tell these taps apart by that code. DZData builds a praise request from the
 * stored session id and a log id. It hands that request to LKPostRequest together with the same
 * Handler.
 */
package com.velneria.partywork.adapter.integr.rank;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.integr.IntegralAllRankHolder;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.DZSuccessObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.integral.IntegralRnakObj;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class IntegralBranchRankAdapter extends LKBaseAdapter<IntegralRnakObj> {
    /**
     * Shared by the click listeners and DZData; both hand it work, so it must be set before either
     * runs.
     */
    private Handler mHandler;

    public IntegralBranchRankAdapter(ArrayList<IntegralRnakObj> objList, Activity activity, Handler handler) {
        super(objList, activity);
        this.mHandler = handler;
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_integral_all_rank, null);
        }
        IntegralRnakObj rnakObj = mObjList.get(position);
        IntegralAllRankHolder holder = IntegralAllRankHolder.getHolder(convertView);
        // The rank is position plus one, so the first row shows "1". The + "" keeps setText from
        // reading the int as a resource id.
        holder.tv_aiar_position.setText((position + 1) + "");
        UserObj user = rnakObj.getUser();
        String id = rnakObj.getId();
        if (user != null) {
            LK.image().bind(holder.iv_aiar_rank_head, "http://203.0.113.10:8087/res/" + user.getImgPath(),
                    LKImageOptions.getOptions(R.mipmap.the_default_head));
            holder.tv_aiar_name.setText(user.getName());
            holder.iv_arai_dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message carries only the row id and the code 40; the receiving Handler
                    // decides what a tap does.
                    Message message = new Message();
                    message.obj = id;
                    message.what = 40;
                    mHandler.sendMessage(message);
                }
            });
            // Only the exact string "1" marks the row as already praised; null or other values
            // leave the button unselected.
            if (TextUtils.equals(rnakObj.getIsDoed(), "1")) {
                holder.iv_arai_dz.setSelected(true);
            } else {
                holder.iv_arai_dz.setSelected(false);
            }
        } else {
            // Without a user the recycled view is fully reset: default head, empty name, no
            // listener and unselected. This way a stale listener cannot send the previous row's
            // id.
            LK.image().bind(holder.iv_aiar_rank_head, null, LKImageOptions.getOptions(R.mipmap.the_default_head));
            holder.tv_aiar_name.setText("");
            holder.iv_arai_dz.setOnClickListener(null);
            holder.iv_arai_dz.setSelected(false);
        }
        // Concatenation turns the count into text regardless of its type.
        holder.tv_arai_dz_count.setText(rnakObj.getToPraiseCount() + "");
        holder.tv_aiar_integral.setText(rnakObj.getIntegral());
        return convertView;
    }

    /**
     * 点赞数据
     */
    private void DZData(String id) {
        // Reads the session id from preferences, falling back to an empty string when none is
        // stored; the request is still built with that value.
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("SESSIONID", sessionid);
        // The id goes to the server under the key userTotalIntegralLogId, next to SESSIONID, in
        // the same form map.
        map.put("userTotalIntegralLogId", id);
        // Passes the Handler and DZSuccessObj as the expected result type, so the reply is handled
        // by whatever code owns mHandler.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/submitIntegralPraise", map,
                DZSuccessObj.class, false);
    }
}
