package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_experience_examine)
public class ExperienceExamineActivity extends PartyBaseActivity {

    @LKViewInject(R.id.rl_aee_top)
    private JniTopBar rl_a_tomed_top;

    @LKViewInject(R.id.ll_aee_agree)
    private LinearLayout ll_amed_agree;
    @LKViewInject(R.id.ll_aee_refuse)
    private LinearLayout ll_amed_refuse;

    @LKViewInject(R.id.iv_aee_agree)
    private ImageView iv_amed_agree;
    @LKViewInject(R.id.iv_aee_refuse)
    private ImageView iv_amed_refuse;

    @LKViewInject(R.id.tv_aee_agree)
    private TextView tv_amed_agree;
    @LKViewInject(R.id.tv_aee_refuse)
    private TextView tv_amed_refuse;

    @LKViewInject(R.id.tv_aee_submit)
    private TextView tv_amed_submit;

    @LKViewInject(R.id.tv_aee_title)
    private TextView tv_aee_title;

    @LKViewInject(R.id.tv_aee_content)
    private TextView tv_aee_content;

    @LKViewInject(R.id.gv_aee_image)
    private  NoScrollgridView gv_aee_image;

    boolean isAggree;
    String mircoId;
    String status;
    private ArrayList<String> imagePaths;
    @Override
    protected void initView() {
        super.initView();
        setBtnClick(true);
        isAggree=true;
        rl_a_tomed_top.setTitle(getResources().getString(R.string.string_detial));
        rl_a_tomed_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        imagePaths = new ArrayList<>();
        if(getIntent()!=null){
            mircoId = getIntent().getStringExtra("MIRCO_ID");
            status = getIntent().getStringExtra("MRICO_STATE");
            String title = getIntent().getStringExtra("EXPERIENCE_TITLE");
            String content = getIntent().getStringExtra("MRICO_CONTENT");
            ArrayList<String> imageList = getIntent().getStringArrayListExtra("EXPERIENCE_IIAGE");
            tv_aee_title.setText(title);
            tv_aee_content.setText(content);
            if(imageList!=null&&imageList.size()>0){
                ArrayList<ShowImagesObj>  showImagesObjList = new ArrayList<>();
                for(int i=0;i<imageList.size();i++){
                    ShowImagesObj showImagesObj = new ShowImagesObj();
                    showImagesObj.url="http://203.0.113.10:8087/res/"+imageList.get(i);
                    showImagesObjList.add(showImagesObj);
                    imagePaths.add(showImagesObj.url);
                }
                ImagesDetialAdapter imagesDetialAdapter = new ImagesDetialAdapter(showImagesObjList,this);
                gv_aee_image.setAdapter(imagesDetialAdapter);
            }
        }

        if(TextUtils.equals("SAP",status)){
            tv_amed_submit.setVisibility(View.GONE);
        }else{
            tv_amed_submit.setVisibility(View.VISIBLE);
        }

        gv_aee_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imagePaths != null && imagePaths.size() > 0) {
                    Intent intent = new Intent(ExperienceExamineActivity.this, PictureNetPreviewActivity.class);
                    intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePaths);
                    intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                    startActivity(intent);
                }
            }
        });
    }

    @LKEvent({R.id.ll_aee_agree, R.id.ll_aee_refuse, R.id.tv_aee_submit})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.tv_aee_submit:
                if(isAggree){
                    submitData(mircoId,"SAP");
                }else{
                    submitData(mircoId,"SAN");
                }

                break;
            case R.id.ll_aee_agree:
                setBtnClick(true);
                isAggree=true;
                break;
            case R.id.ll_aee_refuse:
                setBtnClick(false);
                isAggree=false;
                break;
        }
    }



    private void setBtnClick( boolean isAggree){
        if(isAggree){
            ll_amed_agree.setSelected(true);
            ll_amed_refuse.setSelected(false);
            iv_amed_agree.setVisibility(View.VISIBLE);
            iv_amed_refuse.setVisibility(View.GONE);
            tv_amed_agree.setTextColor(ContextCompat.getColor(ExperienceExamineActivity.this, R.color.color_FFFFFF));
            tv_amed_refuse.setTextColor(ContextCompat.getColor(ExperienceExamineActivity.this,R.color.color_666666));
        }else{
            ll_amed_agree.setSelected(false);
            ll_amed_refuse.setSelected(true);
            iv_amed_agree.setVisibility(View.GONE);
            iv_amed_refuse.setVisibility(View.VISIBLE);
            tv_amed_agree.setTextColor(ContextCompat.getColor(ExperienceExamineActivity.this,R.color.color_666666));
            tv_amed_refuse.setTextColor(ContextCompat.getColor(ExperienceExamineActivity.this, R.color.color_FFFFFF));
        }
    }

    private void submitData(String id,String state){
        String session_id = LKPrefUtil.getString("SESSIONID","");
        HashMap<String,String> map = new HashMap<>();
        map.put("SESSIONID",session_id);
        map.put("id",id);
        map.put("state",state);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/updateExperience", map, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj result) {
                super.onSuccess(url, result);
                if (null == result) {
                    return;
                }
                int status = result.getStatus();
                String msg = result.getMsg();
                switch (status) {
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_SUCCESS:
                        Intent intent=new Intent(ExperienceExamineActivity.this,ExperienceActivity.class);
                        setResult(500,intent);
                        LKToastUtil.showToastShort("提交成功!");
                        finish();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
