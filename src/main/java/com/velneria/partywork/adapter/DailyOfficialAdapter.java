package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.util.BitmapUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * Grid of daily-office entries. icons holds icon resource ids and drives getCount; text holds the
 * labels at the same positions.
 */
public class DailyOfficialAdapter extends BaseAdapter {

    private ViewHolder holder;
    private LayoutInflater mInflater;
    private Context context;
    //图标
    private ArrayList<Integer> icons;
    //文字
    private ArrayList<String> text;
    AbsListView.LayoutParams params;
    private int roleMarker;
    private String duties;

    public DailyOfficialAdapter(Context context, ArrayList<Integer> icons, ArrayList<String> text){
        this.context = context;
        this.icons = icons;
        this.text = text;
        mInflater = LayoutInflater.from(context);
        // Each cell is half the screen width minus 23dp wide and half the width minus 53dp tall.
        // For example, a 1080px screen at density 3 gives about 540-69 = 471px by 540-159 = 381px.
        params = new AbsListView.LayoutParams(LKCommonUtil.getScreenWidth(context) * 1 / 2 - LKCommonUtil.dip2px(context,23.0F), LKCommonUtil.getScreenWidth(context) * 1 / 2 - LKCommonUtil.dip2px(context,53.0F));
        // Role and duty are read once here, so a later change in preferences only takes effect in
        // a new adapter.
        roleMarker = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR,0);
        duties = LKPrefUtil.getString("ORG_DUTIES","");
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int i) {
        return icons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is created only for a fresh view; recycled views bring theirs back through
        // the tag.
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.daily_official_item,null);
            view.setLayoutParams(params);
            holder.daily_official_learn = (RelativeLayout) view.findViewById(R.id.daily_official_learn);
            holder.daily_name_text = (TextView) view.findViewById(R.id.daily_name_text);
            holder.daily_num = (TextView) view.findViewById(R.id.daily_num);
            holder.daily_name = (ImageView) view.findViewById(R.id.daily_name);
            view.setTag(holder);
        } else{
            holder = (ViewHolder) view.getTag();
        }
        // The bitmap is decoded from the icon resource on every bind.
        holder.daily_name.setImageBitmap(BitmapUtils.getBitmap(context,icons.get(i)));
        holder.daily_name_text.setText(text.get(i));
        msgVisible(i,holder.daily_num);
        return view;
    }

    static class ViewHolder{
        RelativeLayout daily_official_learn;
        TextView daily_name_text;
        TextView daily_num;
        ImageView daily_name;
    }

    /**
     * Counts are read from preferences on every bind, so badges follow the latest stored values. A
     * missing key counts as 0.
     */
    private void msgVisible(int i, TextView daily_num) {
        int TEAM_NUM = LKPrefUtil.getInt("TEAM_NUM",0);
        int SUPERVISE_NUM = LKPrefUtil.getInt("SUPERVISE_NUM",0);
        int THROUGH_NUM = LKPrefUtil.getInt("THROUGH_NUM",0);
        int ACHIEVEMENTSFORM_NUM = LKPrefUtil.getInt("ACHIEVEMENTSFORM_NUM",0);
        int TARGETTAST_NUM = LKPrefUtil.getInt("TARGETTAST_NUM",0);
        int MY_TASK_MSG_NUM = LKPrefUtil.getInt("MY_TASK_MSG_NUM",0);
        // With a non-zero role, badges appear at positions 0, 1, 6 and 7.
        if(roleMarker != 0){
            if(i == 0){
                // Position 0 combines three counters: 2 tasks, 1 supervision and 0 through-train
                // messages show as 3.
                int AllNum = MY_TASK_MSG_NUM + SUPERVISE_NUM + THROUGH_NUM;
                // Only a positive total shows the badge; zero or a negative total hides it.
                if(AllNum > 0){
                    daily_num.setVisibility(View.VISIBLE);
                    daily_num.setText(AllNum + "");
                }else{
                    daily_num.setVisibility(View.GONE);
                }
            }else if(i == 1){
                if(TARGETTAST_NUM > 0){
                    daily_num.setVisibility(View.VISIBLE);
                    daily_num.setText(TARGETTAST_NUM + "");
                }else{
                    daily_num.setVisibility(View.GONE);
                }
            }else if(i == 6){
                if(ACHIEVEMENTSFORM_NUM > 0){
                    daily_num.setVisibility(View.VISIBLE);
                    daily_num.setText(ACHIEVEMENTSFORM_NUM + "");
                }else{
                    daily_num.setVisibility(View.GONE);
                }
            }else if(i == 7){
                if(TEAM_NUM > 0){
                    daily_num.setVisibility(View.VISIBLE);
                    daily_num.setText(TEAM_NUM + "");
                }else{
                    daily_num.setVisibility(View.GONE);
                }
            }
        }else {
            // Listed duties use the seven-entry order below, with team at 5 and performance at 6.
            // All other duties use the six-entry order, with performance at 4 and team at 5. Badge
            // positions must follow these label orders.
            if ("CYMR".equals(duties) || "CYNTMR".equals(duties) || "CYSN".equals(duties)
                    || "CYNTSN".equals(duties) || "CYCK".equals(duties) || "CYDR".equals(duties)
                    || "CYNDR".equals(duties) || "CYITR".equals(duties) || "CYNITR".equals(duties)
                    || "CYDCK".equals(duties) || "CYBDCK".equals(duties) || "CYNCMM".equals(duties)
                    || "CYNOTM".equals(duties) || "CTMR".equals(duties) || "CTNTMR".equals(duties)
                    || "MR".equals(duties) || "SY".equals(duties) || "NTSY".equals(duties) || "GP".equals(duties)
                    || "CTSN".equals(duties) || "CTNTSN".equals(duties) || "CTDR".equals(duties)
                    || "CTNDR".equals(duties) || "CTGLR".equals(duties) || "CTCK".equals(duties)
                    || "OEDR".equals(duties) || "CYOEDR".equals(duties)) {
                text.add("待办公文");
                text.add("目标任务");
                text.add("任务交办");
                text.add("公文归档");
                text.add("民意直通车");
                text.add("群众团体");
                text.add("绩效考核");
                if (i == 0) {
                    int AllNum = MY_TASK_MSG_NUM + SUPERVISE_NUM + THROUGH_NUM;
                    if (AllNum > 0) {
                        daily_num.setVisibility(View.VISIBLE);
                        daily_num.setText(AllNum + "");
                    } else {
                        daily_num.setVisibility(View.GONE);
                    }
                } else if (i == 1) {
                    if (TARGETTAST_NUM > 0) {
                        daily_num.setVisibility(View.VISIBLE);
                        daily_num.setText(TARGETTAST_NUM + "");
                    } else {
                        daily_num.setVisibility(View.GONE);
                    }
                } else if (i == 6) {
                    if (ACHIEVEMENTSFORM_NUM > 0) {
                        daily_num.setVisibility(View.VISIBLE);
                        daily_num.setText(ACHIEVEMENTSFORM_NUM + "");
                    } else {
                        daily_num.setVisibility(View.GONE);
                    }
                } else if (i == 5) {
                    if (TEAM_NUM > 0) {
                        daily_num.setVisibility(View.VISIBLE);
                        daily_num.setText(TEAM_NUM + "");
                    } else {
                        daily_num.setVisibility(View.GONE);
                    }
                }
            } else {
                text.add("待办公文");
                text.add("目标任务");
                text.add("民意直通车");
                text.add("公文归档");
                text.add("绩效考核");
                text.add("群众团体");
                if (i == 0) {
                    int AllNum = MY_TASK_MSG_NUM + SUPERVISE_NUM + THROUGH_NUM;
                    if (AllNum > 0) {
                        daily_num.setVisibility(View.VISIBLE);
                        daily_num.setText(AllNum + "");
                    } else {
                        daily_num.setVisibility(View.GONE);
                    }
                } else if (i == 1) {
                    if (TARGETTAST_NUM > 0) {
                        daily_num.setVisibility(View.VISIBLE);
                        daily_num.setText(TARGETTAST_NUM + "");
                    } else {
                        daily_num.setVisibility(View.GONE);
                    }
                } else if (i == 4) {
                    if (ACHIEVEMENTSFORM_NUM > 0) {
                        daily_num.setVisibility(View.VISIBLE);
                        daily_num.setText(ACHIEVEMENTSFORM_NUM + "");
                    } else {
                        daily_num.setVisibility(View.GONE);
                    }
                } else if (i == 5) {
                    if (TEAM_NUM > 0) {
                        daily_num.setVisibility(View.VISIBLE);
                        daily_num.setText(TEAM_NUM + "");
                    } else {
                        daily_num.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
