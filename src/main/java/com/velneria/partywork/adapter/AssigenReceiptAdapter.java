/*
 * Shows one row per receipt: a round avatar loaded through Glide, the name, the branch name and a
 * colored state label. The state is chosen by checking completion first, then whether the receipt
 * was viewed, then falling back to not viewed. Every field and color is set on each bind, so
 * recycled rows carry nothing over. The load options are built once and shared by every row.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.modle.AssigenReceiptbean;

import java.util.List;

/**
 * Receipts of an assigned task, one per recipient: round avatar, name, branch and how far the
 * recipient got (completed, viewed, not viewed). -1 in isComplete or isDoed means "not yet".
 */
public class AssigenReceiptAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<AssigenReceiptbean> datas;
    /**
     * Shared by every avatar load. They cache the source on disk, crop to a circle and use the
     * default head image while loading or on failure.
     */
    private RequestOptions myImageOptions;

    public AssigenReceiptAdapter(Context context, List<AssigenReceiptbean> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.circleCrop();
        myImageOptions.placeholder(R.mipmap.the_default_head);
        myImageOptions.error(R.mipmap.the_default_head);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_assigen_receipt, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_assigen_receipt_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_assigen_receipt_name);
            holder.branch = (TextView) convertView.findViewById(R.id.tv_assigen_receipt_branch);
            holder.state = (TextView) convertView.findViewById(R.id.tv_assigen_receipt_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AssigenReceiptbean receipt = datas.get(position);
        // The image path is relative to the server resource prefix. A bad or missing path ends in
        // the default head image.
        Glide.with(context).load("http://203.0.113.9:8087/res/" + receipt.getImgPath())
                .apply(myImageOptions).into(holder.head);
        holder.name.setText(receipt.getName());
        PartyBranchObj branch = receipt.getPartyBranch();
        // A receipt with no branch clears the text, so a recycled row does not keep another
        // branch's name.
        holder.branch.setText(branch != null ? branch.getName() : "");
        // Completion is checked first. A receipt with isComplete set and isDoed still at IS_NO
        // shows as completed, not as not viewed.
        if (receipt.getIsComplete() != InfoFinlist.IS_NO) {
            holder.state.setText("已完成");
            holder.state.setTextColor(ContextCompat.getColor(context, R.color.adapters_receipt_done));
        } else if (receipt.getIsDoed() != InfoFinlist.IS_NO) {
            holder.state.setText("已查看");
            holder.state.setTextColor(ContextCompat.getColor(context, R.color.adapters_receipt_read));
        } else {
            holder.state.setText("未查看");
            holder.state.setTextColor(ContextCompat.getColor(context, R.color.adapters_receipt_unread));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView head;
        TextView name;
        TextView branch;
        TextView state;
    }
}
