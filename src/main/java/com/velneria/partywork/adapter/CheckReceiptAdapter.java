/*
 * Lists notification receipts, one row per person, with a round avatar, name, branch and one of
 * two layouts chosen by the person's isDoed value. Tapping the layout shown for IS_NO entries
 * places a phone call to that person, gated by setCallPhonePermission, which either allows the
 * call or first sends the user to the permission request or to the app settings. The Activity
 * passed in is used both to start the call and as the target of the permission request.
 */
package com.velneria.partywork.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.modle.NotifyReceiptBean;
import com.velneria.partywork.view.GlideCircleTransform;

import java.util.ArrayList;

public class CheckReceiptAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<NotifyReceiptBean> mList;
    private Activity context;
    private RequestOptions myImageOptions;

    /**
     * The circle transform makes avatars round; the default head image shows while loading and
     * when the load fails.
     */
    public CheckReceiptAdapter(Activity context, ArrayList<NotifyReceiptBean> mList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = mList;
        myImageOptions = new RequestOptions();
        myImageOptions.transform(new GlideCircleTransform(context));
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.mipmap.the_default_head);
        myImageOptions.error(R.mipmap.the_default_head);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_notify_release_record, null);
            holder.recordPersonHead = (ImageView) convertView.findViewById(R.id.record_person_head);
            holder.recordPersonName = (TextView) convertView.findViewById(R.id.record_person_name);
            holder.recordPersonBranch = (TextView) convertView.findViewById(R.id.record_person_branch);
            holder.recordIsLook = (LinearLayout) convertView.findViewById(R.id.record_is_look);
            holder.recordNotLook = (LinearLayout) convertView.findViewById(R.id.record_not_look);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Exactly one of the two layouts is visible per row; any isDoed other than IS_NO shows
        // recordIsLook.
        if (mList.get(position).getIsDoed() == InfoFinlist.IS_NO) {
            holder.recordIsLook.setVisibility(View.GONE);
            holder.recordNotLook.setVisibility(View.VISIBLE);
        } else {
            holder.recordIsLook.setVisibility(View.VISIBLE);
            holder.recordNotLook.setVisibility(View.GONE);
        }
        PartyBranchObj partyBranchObj = mList.get(position).getPartyBranch();
        if (partyBranchObj != null) {
            holder.recordPersonBranch.setText(partyBranchObj.getName());
        } else {
            // Cleared explicitly so a recycled row does not keep the previous person's branch
            // name.
            holder.recordPersonBranch.setText("");
        }

        Glide.with(context).load("http://203.0.113.9:8087/res/" + mList.get(position).getImgPath())
                .apply(myImageOptions).into(holder.recordPersonHead);
        holder.recordPersonName.setText(mList.get(position).getName());

        // The listener is set on every bind so a recycled row dials the person now at its
        // position. A first tap without permission only triggers the request or settings screen;
        // the user must tap again once the permission is granted.
        holder.recordNotLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setCallPhonePermission()) {
                    // An empty or null number makes the tap do nothing. The permission is checked
                    // again right before startActivity, since ACTION_CALL without CALL_PHONE
                    // raises a SecurityException.
                    if (!TextUtils.isEmpty(mList.get(position).getCellPhoneNum())) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mList.get(position).getCellPhoneNum()));
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Request code sent with the permission request; the host Activity's
     * onRequestPermissionsResult receives it.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise, when the system says a
     * rationale should be shown, it opens this app's details page in settings; when not, it asks
     * for the permission directly; in both cases it returns false.
     */
    private boolean setCallPhonePermission() {
        int callPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", PartyApplication.getContext().getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                //没有授权时发起授权申请
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
            return false;
        } else {
            return true;
        }
    }

    static class ViewHolder {
        ImageView recordPersonHead;
        TextView recordPersonName;
        TextView recordPersonBranch;
        LinearLayout recordIsLook;
        LinearLayout recordNotLook;
    }
}
