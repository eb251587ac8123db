package com.velneria.partywork.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.VisibleRangeObj;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of choices (visible range, problem source or type) under or above an anchor
 * view, as wide as the anchor. Tapping a row closes it and tells the PopupWindowBranch the row's
 * position in the list given to setPopupWindDatas.
 */
public class ShowPopupWindowUtil {

    private final Context mContext;
    private final View mAnchor;
    private List<VisibleRangeObj> mDatas = new ArrayList<>();
    private final ChoiceAdapter mAdapter = new ChoiceAdapter();
    private final PopupWindow mPopupWindow;
    private PopupWindowBranch mPopupWindowBranch;

    public ShowPopupWindowUtil(Context context, View anchor) {
        this.mContext = context;
        this.mAnchor = anchor;
        View content = LayoutInflater.from(context).inflate(R.layout.popup_window_util_list, null);
        ListView listView = (ListView) content.findViewById(R.id.lv_popup_window_util);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                if (mPopupWindowBranch != null) {
                    mPopupWindowBranch.itemClick(position);
                }
            }
        });
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A background is what lets an outside touch or back close the window on older systems.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setPopupWindowBranch(PopupWindowBranch popupWindowBranch) {
        this.mPopupWindowBranch = popupWindowBranch;
    }

    /**
     * The rows to offer, in order; null offers none. The list itself is kept, so rows that the
     * caller adds to it later are offered too.
     */
    public void setPopupWindDatas(List<VisibleRangeObj> datas) {
        mDatas = datas != null ? datas : new ArrayList<VisibleRangeObj>();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the list just below the anchor.
     */
    public void showDown() {
        if (!canShow()) {
            return;
        }
        mPopupWindow.setWidth(mAnchor.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(mAnchor);
    }

    /**
     * Opens the list just above the anchor, for anchors near the bottom of the screen.
     */
    public void showUp() {
        if (!canShow()) {
            return;
        }
        int width = mAnchor.getWidth();
        View content = mPopupWindow.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        // Never above the top of the screen: a long list is cut to the space there is.
        if (height > location[1]) {
            height = location[1];
        }
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
        mPopupWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0], location[1] - height);
    }

    private boolean canShow() {
        return mAnchor != null && mAnchor.getWindowToken() != null && !mPopupWindow.isShowing();
    }

    public interface PopupWindowBranch {
        void itemClick(int position);
    }

    private class ChoiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_window_util, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_popup_window_util_name);
            name.setText(mDatas.get(position).getRangeName());
            return convertView;
        }
    }
}
