/*
 * Shows the details of one dues payment. Setinfo reads everything from Intent extras, and the
 * branch and member names fall back to saved preferences when their extra is empty. The amount is
 * formatted to two decimals, and each voucher image name becomes a server URL for the grid. A
 * request for the company tied to the branch is then posted. Its reply reaches getData through the
 * base class handler and fills the company field, while requestFail only hides the loader and
 * shows a network error. Tapping a grid image opens a preview at that position.
 */
package com.velneria.partywork.activity.dues;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.CompanyObj;
import com.velneria.partywork.bean.GetConpanyObj;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.view.NoScrollgridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 缴纳明细
 */

@LKContentView(R.layout.activity_payment_detail)
public class PaymentDetailActivity extends PartyBaseActivity {
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.ll_rootView)
    private LinearLayout ll_rootView;
    @LKViewInject(R.id.tv_party_name)
    private TextView tv_party_name;//用户昵称
    @LKViewInject(R.id.tv_collection_people)
    private TextView tv_collection_people;//收款人
    @LKViewInject(R.id.tv_branch_name)
    private TextView tv_branch_name;//缴纳党支部
    @LKViewInject(R.id.tv_pay_date)
    private TextView tv_pay_date;//缴纳时间

    @LKViewInject(R.id.tv_post)
    private TextView tv_post;
    @LKViewInject(R.id.tv_income)
    private TextView tv_income;//上月收入
    @LKViewInject(R.id.tv_party)
    private TextView tv_party;//上月从属单位
    @LKViewInject(R.id.tv_pay_money)
    private TextView tv_pay_money;//缴纳金额

    @LKViewInject(R.id.gv_image)
    private NoScrollgridView gv_image;//凭证
    /**
     * Raw image names exactly as received. They are added in the same loop as imgPathUrl, so index
     * i refers to the same image in both lists and in the grid adapter.
     */
    private ArrayList<String> mDataImage;
    private String branchName;
    private String partyMemberName;
    private int mPosition;
    private ArrayList<String> imgPathUrl = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("缴纳明细");
        rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Created before setInfo, because setInfo appends to it.
        mDataImage = new ArrayList<>();
        setInfo();
    }

    private void setInfo() {
        // An extra that is missing or empty falls back to the stored group name, and then to "" if
        // that is also absent.
        branchName = getIntent().getStringExtra("PATY_BRANCH_NAME");
        if (TextUtils.isEmpty(branchName)) {
            branchName = LKPrefUtil.getString("GROUP_NAME", "");
        }
        partyMemberName = getIntent().getStringExtra("PATY_MEMBER_NAME");
        if (TextUtils.isEmpty(partyMemberName)) {
            partyMemberName = LKPrefUtil.getString("NICK", "");
        }
        String partyBranchId = getIntent().getStringExtra("PATY_BRANCH_ID");
        String payeeName = getIntent().getStringExtra("PAYEE_NAME");
        String payMoney = getIntent().getStringExtra("PATY_MONEY");
        String paymentMonth = getIntent().getStringExtra("PAYEE_PAYMENTMONTH");

        tv_branch_name.setText(branchName);
        tv_party_name.setText(partyMemberName);
        tv_pay_date.setText(paymentMonth);
        tv_collection_people.setText(payeeName);
        // When the amount extra is missing or empty, the amount view keeps its layout text. A
        // non-numeric value makes parseDouble throw NumberFormatException, which is not caught
        // here.
        if (!TextUtils.isEmpty(payMoney)) {
            double payAmount = Double.parseDouble(payMoney);
            // The "#.00" pattern has no required integer digit, so 0.5 formats as ".50". The
            // middle branch below adds "0" to give "0.50", while 12.3 formats as "12.30" and is
            // shown as is.
            DecimalFormat df = new DecimalFormat("#.00");
            df.format(payAmount);
            if (payAmount >= 1) {
                tv_pay_money.setText("" + df.format(payAmount));
            } else if (payAmount > 0 && payAmount < 1) {
                tv_pay_money.setText("0" + df.format(payAmount));
            } else {
                tv_pay_money.setText("0" + ".00");
            }
        }
        // Each image name is prefixed with the server resource path to build the URL shown in the
        // grid.
        ArrayList<String> images = getIntent().getStringArrayListExtra("PAYEE_CREDENTIALS");
        if (images != null && images.size() > 0) {
            ArrayList<ShowImagesObj> listImages = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ShowImagesObj imageObj = new ShowImagesObj();
                imageObj.url = "http://203.0.113.9:8087/res/" + images.get(i);
                listImages.add(imageObj);
                mDataImage.add(images.get(i));
                imgPathUrl.add(imageObj.url);
            }
            ImagesDetialAdapter imagesAdapter = new ImagesDetialAdapter(listImages, PaymentDetailActivity.this);
            gv_image.setAdapter(imagesAdapter);
        }

        // The loader is dismissed in getData when a GetConpanyObj reply arrives, or in
        // requestFail.
        showLoder();
        getCompany(partyBranchId);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Only company replies are handled here. A message of any other type leaves the loader and
        // the views unchanged.
        if (msg.obj instanceof GetConpanyObj) {
            dismissLoder();
            GetConpanyObj obj = (GetConpanyObj) msg.obj;
            if (obj == null) {
                return;
            }
            int status = obj.getStatus();
            String statusMsg = obj.getMsg();
            // A status other than the three listed cases is ignored after the loader is hidden.
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    CompanyObj company = obj.getConpany();
                    if (company != null) {
                        tv_party.setText(company.getName());
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    // An expired session shows a toast and then logs the user out through the
                    // application instance.
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(statusMsg);
                    break;
            }
        }
    }


    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    //获取从属单位数据
    private void getCompany(String partyBranchId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("partyBranchId", partyBranchId);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findCompanyByPartyBranchId", params, GetConpanyObj.class, false);
    }

    @LKEvent(value = R.id.back)
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    @LKEvent(value = R.id.gv_image, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The preview gets the raw image names and the tapped position. Because both lists were
        // filled together, the position selects the same image that was tapped.
        if (mDataImage != null && mDataImage.size() > 0) {
            Intent intent = new Intent(PaymentDetailActivity.this, PictureNetPreviewActivity.class);
            intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, mDataImage);
            intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
            startActivity(intent);
        }
    }
}
