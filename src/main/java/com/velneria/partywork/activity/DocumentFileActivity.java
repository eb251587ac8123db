/*
 * Shows archived documents grouped by month. On start it requests the list once. Each date chosen
 * in the picker requests it again with that date as the archive date and moves the reference
 * calendar to that date. The success callback sorts the returned beans by the year-month prefix of
 * their creation time into three buckets: the reference month and the two months before it. It
 * then fills the parallel time and mData lists that DocumentAdapter reads, in that order, skipping
 * empty buckets. The calendar, the buckets and these two lists are shared between the picker
 * callback and the network callback.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.DocumentAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.DocumentFileBean;
import com.velneria.partywork.bean.DocumentFileObj;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKTimeUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 公文归档
 */

public class DocumentFileActivity extends IBaseActivity implements View.OnClickListener, OnDateSetListener {
    private NoScrollListView document_list;
    private RelativeLayout back,date_chose_learn;
    private TextView titel,date_doucment;
    private DocumentAdapter adapter;
    private TimePickerDialog mPickerDialog;
    /**
     * Buckets for the reference month and the one and two months before it. They are reused for
     * every request and cleared before each refill, and mData holds references to these same lists
     * rather than copies.
     */
    private ArrayList<DocumentFileBean> selectedMonthDocs,previousMonthDocs,twoMonthsBeforeDocs;
    /**
     * Reference point for grouping: the current time until a date is picked, then the picked
     * millis; only its YEAR and MONTH fields are read.
     */
    private Calendar calendar;
    /**
     * mData[i] holds the documents whose header is time[i]; both lists are filled together so
     * their indexes stay aligned for the adapter.
     */
    private ArrayList<List<DocumentFileBean>> mData;
    private ArrayList<String> time;
    @Override
    public int getContentView() {
        return R.layout.activity_document_file;
    }

    @Override
    public void initView() {
        document_list = (NoScrollListView) findViewById(R.id.document_list);
        date_doucment = (TextView) findViewById(R.id.date_doucment);
        date_chose_learn = (RelativeLayout) findViewById(R.id.date_chose_learn);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("公文归档");
        initSeleteDate();
    }

    @Override
    public void initData() {

        calendar = Calendar.getInstance();
        selectedMonthDocs = new ArrayList<>();
        previousMonthDocs = new ArrayList<>();
        twoMonthsBeforeDocs = new ArrayList<>();
        mData = new ArrayList<>();
        time = new ArrayList<>();
        // The adapter receives these exact list instances, so changing them in place and calling
        // notifyDataSetChanged is what refreshes the list; assigning new lists to the fields would
        // leave the adapter on the old ones.
        adapter = new DocumentAdapter(DocumentFileActivity.this,time,mData);
        document_list.setAdapter(adapter);

        // The initial load sends a single space as the archive date instead of a picked date, and
        // its results are grouped around the current month.
        getList(" ");
    }

    @Override
    public void initEvent() {

back.setOnClickListener(this);
date_chose_learn.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    private void initSeleteDate(){
        // Fallback minimum for the picker, one day before now, used only if the fixed start date
        // fails to parse.
        long sytem_time = System.currentTimeMillis()-24*3600*1000;
        long current_time = System.currentTimeMillis();
        long appointtime = sytem_time;
        try {
            appointtime = LKTimeUtil.getLongTime("2016.01.01", "yyyy.MM.dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The selectable range runs from the parsed start date to the moment this dialog is built,
        // so later dates cannot be chosen; it opens on now and reports the choice to onDateSet on
        // this activity.
        mPickerDialog = new TimePickerDialog.Builder().setCallBack(this)
                .setCyclic(false)
                .setTitleStringId(this.getResources().getString(R.string.string_timepicker))
                .setMinMillseconds(appointtime)
                .setVisiblesYMD(true)
                .setThemeColor(ContextCompat.getColor(DocumentFileActivity.this,R.color.color_CD291D))
                .setWheelItemTextNormalColor(ContextCompat.getColor(DocumentFileActivity.this,R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(DocumentFileActivity.this,R.color.color_9A9A9A))
                .setMaxMillseconds(current_time)
                .setCurrentMillseconds(System.currentTimeMillis())
                .build();
    }
    /**
     * Builds a "y-MM" key from a year and a zero-based Calendar month, padding months below 10
     * with a zero. Negative months come from the month-1 and month-2 callers and are moved into
     * the previous year. Example: y=100, m=-1 becomes y=99, m=11 and yields "99-12"; y=100, m=8
     * yields "100-09". A single +12 shift covers offsets down to -12, which includes the callers'
     * -2.
     */
    private String dateFormat(int y, int m){
        // 月份跨年时回退到上一年
        if(m<0){
            m+=12;
            y--;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(y);
        if((m+1)<10){
            sb.append("-0");
            sb.append((m+1));
        }else{
            sb.append("-");
            sb.append((m+1));
        }
        return  sb.toString();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.date_chose_learn:
                if(mPickerDialog!=null){
                    mPickerDialog.show(getFragmentManager(), "tag");
                }
            break;
            case R.id.back:
                finish();
                break;
            default:break;
        }
    }

    public void getList(String archiveDate) {
        // The session id saved in preferences is sent with the request; an empty string goes out
        // if none is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        final String url = "http://203.0.113.9:8087/wn/mobile/findToMeArchiveDocList";
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("archiveDateStr", archiveDate);
        mParams.put("SESSIONID",sessionId);

        // Parameters are posted as a form body per the Settings argument; each callback runs the
        // base class handling before its own.
        LKHttp.post(url, mParams,DocumentFileObj.class,new IBaseActivity.BaseCallBack<DocumentFileObj>(this){
            @Override
            public void onSuccess(String url, DocumentFileObj data) {
                super.onSuccess(url, data);
                if(data==null){
                    return;
                }
                int status = data.getStatus();
                String msg = data.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS:
                        // Everything is cleared before regrouping so a response replaces the
                        // previous groups instead of adding to them. With an empty list the
                        // adapter is still notified and shows nothing.
                        selectedMonthDocs.clear();
                        previousMonthDocs.clear();
                        twoMonthsBeforeDocs.clear();
                        time.clear();
                        mData.clear();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        ArrayList<DocumentFileBean>list = data.getDataList();
                        if(list!=null&&list.size()>0){
                            for(int i=0;i<list.size();i++){
                                DocumentFileBean bean = list.get(i);
                                // createTime is split on '-' and its first two parts form the key,
                                // so it must begin with the year and a zero-padded month to equal
                                // a dateFormat key. Entries without a '-' or outside the three
                                // months are dropped.
                                String[]dateParts = bean.getCreateTime().split("-");
                                if(dateParts.length>1){
                                    String yearMonth = dateParts[0]+"-"+dateParts[1];
                                    if(yearMonth.equals(dateFormat(year,month))){
                                        selectedMonthDocs.add(bean);
                                    }else if(yearMonth.equals(dateFormat(year,month-1))){
                                        previousMonthDocs.add(bean);
                                    }else if(yearMonth.equals(dateFormat(year,month-2))){
                                        twoMonthsBeforeDocs.add(bean);
                                    }
                                }
                            }
                            // Groups are appended newest first and only when non-empty, so time
                            // and mData always have equal sizes between 0 and 3.
                            if(selectedMonthDocs.size()>0){
                                time.add(dateFormat(year,month));
                                mData.add(selectedMonthDocs);
                            }
                            if(previousMonthDocs.size()>0){
                                time.add(dateFormat(year,month-1));
                                mData.add(previousMonthDocs);
                            }
                            if(twoMonthsBeforeDocs.size()>0){
                                time.add(dateFormat(year,month-2));
                                mData.add(twoMonthsBeforeDocs);
                            }
                        }else{
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                        adapter.notifyDataSetChanged();
                        break;
                        // On session expiry the user is told, then the application's logout takes
                        // over.
                        case StatusUtils.LOGIN_OVERTIME:
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                            PartyApplication.getInstance().exitLogin();
                            break;
                    case StatusUtils.REQUEST_ABNORMAL:// 服务器出错
                        LKToastUtil.showToastShort(msg);
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // On a network failure only a toast is shown; the current groups stay as they are.
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly)+"");
            }
        },true,new Settings( MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String totalTime = LKTimeUtil.getStrTime(millseconds,"yyyy-MM-dd");
        if(!TextUtils.isEmpty(totalTime)){
            selectedMonthDocs.clear();
            previousMonthDocs.clear();
            twoMonthsBeforeDocs.clear();
            mData.clear();
            adapter.notifyDataSetChanged();
            date_doucment.setText(totalTime);
            calendar.setTimeInMillis(millseconds);
            getList(totalTime);
        }
    }
}
