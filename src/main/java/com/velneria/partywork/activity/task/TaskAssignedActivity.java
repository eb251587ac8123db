/*
 * Builds and submits a task-assignment form with a target, title, content, up to six images and a
 * visibility range. The starting channel (organization department or city) comes from the role and
 * duty codes read from preferences; the channel decides which target picker opens and which
 * id/name pair is posted. Images are compressed one at a time with Flora and uploaded as soon as
 * they are picked. Each upload success appends to imageId and imagesShowSuccessPath together, so
 * the two lists share indexes; the horizontal GridView shows the second list, and a long-press
 * delete removes the same position from both after the server confirms. Submit posts the form with
 * the collected image ids as imgId1…imgIdN.
 */
package com.velneria.partywork.activity.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syranor.flora.Flora;
import com.syranor.flora.common.FileUtil;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PicturepreviewActivity;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchInfoBean;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UpFileObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.util.BitmapUtils;
import com.velneria.partywork.util.FinalList;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.util.Utility;
import com.velneria.partywork.view.CheckBoxDialog;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 任务指派
 */
public class TaskAssignedActivity extends IBaseActivity implements View.OnClickListener, CheckBoxDialog.MyDialog, SearchBranchInterfaces.SearchBranch {
    private CheckBoxDialog dialog;
    private static final int CHOSE_OK = 6;
    /**
     * Role type read in initView. The value 0 is refused the city channel and is treated together
     * with ROLE_TYPE_PARTYBRANCH in the organization checks.
     */
    private int roleMarker;
    /**
     * Duty code read in initView with a default of "", which matches none of the codes listed in
     * the permission checks, so the organization channel is then unavailable.
     */
    private String duties;
    /**
     * 组织部 || 城市
     */
    private LinearLayout assigen_org_chose;
    /**
     * 组织部 || 城市
     */
    private TextView assigen_org_text;
    /**
     * 本党支部、组织部
     */
    private TextView goal_chose_txt;
    private RelativeLayout org_assigen_rel;
    private RelativeLayout all_city_asssigen_rel;
    /**
     * 标题
     */
    private ContainsEmojiEditText task_title;
    /**
     * 任务内容
     */
    private ContainsEmojiEditText taskContent;
    /**
     * 上传图片
     */
    private GridView noScrollgridview;
    /**
     * Adapter over imagesShowSuccessPath that adds one trailing add tile while fewer than six
     * images are uploaded.
     */
    private GridAdapter Photoadapter;
    private boolean isphoto;
    /**
     * 返回。回退
     */
    private RelativeLayout back;
    private TextView titel;
    private TextView rightTv;
    private RelativeLayout right;
    private static final int REQUEST_IMAGE = 2;
    private static final int UP_CHOSE = 5;
    /**
     * 任务渠道 组织部
     */
    private static final int TASK_CHANNEL_ORG = 101;
    /**
     * 任务渠道 城市
     */
    private static final int TASK_CHANNEL_CITY = 102;
    /**
     * 确定
     */
    private TextView task_ok_btn;
    /**
     * Target chosen through the organization picker. The name is posted as targetNames and the id
     * as targetIds when isOrg is true.
     */
    private String nameParty;
    private String idParty;
    /**
     * Target chosen through the branch picker or the confirmButton callback. These are posted when
     * isOrg is false.
     */
    private String branchName;
    private String branchId;
    private LinearLayout administrators_linear;
    private LinearLayout all_member_linear;
    private ImageView all_member_image;
    private ImageView administrators_image;

    /**
     * The batch from the latest picker result. It is cleared on every pick, and its size tells
     * upImage which success is the last one so the loader can be hidden.
     */
    private ArrayList<UpiamgesObj> imagesShowPath;
    /**
     * Uploaded images in the order their uploads succeeded, holding the original uncompressed
     * paths. Index i here matches index i in imageId.
     */
    private ArrayList<UpiamgesObj> imagesShowSuccessPath;

    /**
     * 当前任务渠道，默认为组织部
     */
    private int taskChannel = TASK_CHANNEL_ORG;
    private TextView taskChannelOrganizationTv;
    private TextView taskChannelCityTv;
    private ImageView taskChannelOrganizationIm;
    private ImageView taskChannelCityIm;
    private String branchIdstr;
    private ArrayList<BranchInfoBean.BranchDataList> branchInfoList = new ArrayList<BranchInfoBean.BranchDataList>();
    private RelativeLayout lookRange;
    /**
     * Visibility range posted as "degree". It starts as "PMA" and the two range rows switch it
     * between "PMA" and "ALL".
     */
    private String state = "PMA";

    /**
     * True while the organization channel is selected. It picks the target picker and decides
     * whether putData sends "ORG" or "PARTY".
     */
    private boolean isOrg;
    private ArrayList<String> name;
    /**
     * Server image ids, appended in the same step as imagesShowSuccessPath so the two lists stay
     * index-aligned.
     */
    private ArrayList<String> imageId = new ArrayList<>();
    private int index;
    /**
     * Successful uploads in the current batch, reset to 0 on each pick.
     */
    private int successImageNum;
    private String pathRoot = FinalList.PATH + "/Android/data/" + "com.velneria.partywork" + "/" + "party";
    /**
     * Grid position of the last long-pressed image. The delete dialog and the delete success
     * callback both read it to choose what to remove.
     */
    private int mPosition;
    private Dialog deleteImageDialog;
    /**
     * Maps each compressed file path to the original path it came from, so the grid previews the
     * original file after the compressed copy is uploaded.
     */
    private HashMap<String, String> compressedPaths = new HashMap<>();

    @Override
    public int getContentView() {
        return R.layout.activity_task_assigned;
    }

    @Override
    public void initView() {
        goal_chose_txt = (TextView) findViewById(R.id.goal_chose_txt);
        assigen_org_chose = (LinearLayout) findViewById(R.id.assigen_org_chose);
        assigen_org_text = (TextView) findViewById(R.id.assigen_org_text);
        org_assigen_rel = (RelativeLayout) findViewById(R.id.org_assigen_rel);
        all_city_asssigen_rel = (RelativeLayout) findViewById(R.id.all_city_asssigen_rel);
        task_title = (ContainsEmojiEditText) findViewById(R.id.task_title);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        taskContent = (ContainsEmojiEditText) findViewById(R.id.task_content);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        right = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        rightTv = (TextView) findViewById(R.id.titel_bar_right_text);
        rightTv.setVisibility(View.VISIBLE);
        titel.setText("任务交办");
        rightTv.setText("交办记录");
        ScrollView sv_task_assign = (ScrollView) findViewById(R.id.sv_task_assign);
        taskChannelOrganizationTv = (TextView) findViewById(R.id.task_channel_organization_tv);
        taskChannelCityTv = (TextView) findViewById(R.id.task_channel_city_tv);
        taskChannelOrganizationIm = (ImageView) findViewById(R.id.task_channel_organization_img);
        taskChannelCityIm = (ImageView) findViewById(R.id.task_channel_city_img);
        task_ok_btn = (TextView) findViewById(R.id.task_ok_btn);
        all_member_image = (ImageView) findViewById(R.id.all_member_image);
        administrators_image = (ImageView) findViewById(R.id.administrators_image);
        administrators_linear = (LinearLayout) findViewById(R.id.administrators_linear);
        all_member_linear = (LinearLayout) findViewById(R.id.all_member_linear);
        lookRange = (RelativeLayout) findViewById(R.id.range_look_rel);
        // A transparent selector, so a tapped tile shows no highlight.
        noScrollgridview.setSelector(new ColorDrawable(0));
        // Registers this activity for branch selections delivered to confirmButton. onDestroy
        // removes the registration again.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);
        // duties and roleMarker must be read before setPermissions, because it branches on both
        // values.
        duties = LKPrefUtil.getString("ORG_DUTIES", "");
        roleMarker = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        setPermissions();
        // Lets the multi-line content field scroll inside the outer ScrollView.
        editTextScroll(taskContent, sv_task_assign);
        initDeleteDialog();
    }

    /**
     * Runs when the organization tab is tapped. Both roleMarker branches apply the same duty-code
     * test. On a match it clears the shown target and selects the organization channel; otherwise
     * it only shows a toast, and the current channel and target stay as they were.
     */
    private void setOrgPermissions() {
        if (roleMarker != 0 && roleMarker != InfoFinlist.ROLE_TYPE_PARTYBRANCH) {
            if ("CYMR".equals(duties) || "CYNTMR".equals(duties) || "CYSN".equals(duties) ||
                    "CYNTSN".equals(duties) || "CYCK".equals(duties) || "CYDR".equals(duties) ||
                    "CYNDR".equals(duties) || "CYITR".equals(duties) || "CYNITR".equals(duties) ||
                    "CYDCK".equals(duties) || "CYBDCK".equals(duties) || "CYNCMM".equals(duties) ||
                    "CYNOTM".equals(duties) || "CTMR".equals(duties) || "CTNTMR".equals(duties) ||
                    "MR".equals(duties) || "SY".equals(duties) || "NTSY".equals(duties) || "GP".equals(duties) ||
                    "CTSN".equals(duties) || "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties) ||
                    "CTGLR".equals(duties) || "CTCK".equals(duties) || "OEDR".equals(duties)||"CYOEDR".equals(duties)) {
                // 组织部权限
                goal_chose_txt.setText("");
                // The target text was cleared just above, so submit will ask for a new target
                // under this channel. idParty and branchId keep their old values until a new pick.
                isOrg = true;
                setOrgOrCityChose(R.drawable.whitebg_redline, R.drawable.whitebg_grayline, R.color.color_CD291D, R.color.color_323232, true);
            } else {
                LKToastUtil.showToastShort("您无下发组织部权限！");
            }
        } else{
                if ("CYMR".equals(duties) || "CYNTMR".equals(duties) || "CYSN".equals(duties) ||
                        "CYNTSN".equals(duties) || "CYCK".equals(duties) || "CYDR".equals(duties) ||
                        "CYNDR".equals(duties) || "CYITR".equals(duties) || "CYNITR".equals(duties) ||
                        "CYDCK".equals(duties) || "CYBDCK".equals(duties) || "CYNCMM".equals(duties) ||
                        "CYNOTM".equals(duties) || "CTMR".equals(duties) || "CTNTMR".equals(duties) ||
                        "MR".equals(duties) || "SY".equals(duties) || "NTSY".equals(duties) || "GP".equals(duties) ||
                        "CTSN".equals(duties) || "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties)
                        || "CTGLR".equals(duties) || "CTCK".equals(duties) || "OEDR".equals(duties)
                        ||"CYOEDR".equals(duties)) {
                    // 组织部权限
                    goal_chose_txt.setText("");
                    isOrg = true;
                    setOrgOrCityChose(R.drawable.whitebg_redline, R.drawable.whitebg_grayline, R.color.color_CD291D, R.color.color_323232, true);
                } else {
                    LKToastUtil.showToastShort("您无下发组织部权限！");
                }
            }
        }

    /**
     * Picks the starting channel when the screen opens. A listed duty code always selects the
     * organization channel. Otherwise the city channel is chosen for any nonzero roleMarker,
     * including the party-branch type. With roleMarker 0 and an unlisted duty, nothing is selected
     * and isOrg stays false.
     */
    private void setPermissions() {
        if (roleMarker != 0 && roleMarker != InfoFinlist.ROLE_TYPE_PARTYBRANCH) {
            if ("CYMR".equals(duties) || "CYNTMR".equals(duties) || "CYSN".equals(duties) ||
                    "CYNTSN".equals(duties) || "CYCK".equals(duties) || "CYDR".equals(duties) ||
                    "CYNDR".equals(duties) || "CYITR".equals(duties) || "CYNITR".equals(duties) ||
                    "CYDCK".equals(duties) || "CYBDCK".equals(duties) || "CYNCMM".equals(duties) ||
                    "CYNOTM".equals(duties) || "CTMR".equals(duties) || "CTNTMR".equals(duties) ||
                    "MR".equals(duties) || "SY".equals(duties) || "NTSY".equals(duties) || "GP".equals(duties) ||
                    "CTSN".equals(duties) || "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties) ||
                    "CTGLR".equals(duties) || "CTCK".equals(duties) || "OEDR".equals(duties)||"CYOEDR".equals(duties)) {
                // 组织部权限
                isOrg = true;
                setOrgOrCityChose(R.drawable.whitebg_redline, R.drawable.whitebg_grayline, R.color.color_CD291D, R.color.color_323232, true);
            } else {
                // 城市下发权限
                isOrg = false;
                setOrgOrCityChose(R.drawable.whitebg_grayline, R.drawable.whitebg_redline, R.color.color_323232, R.color.color_CD291D, false);
            }
        } else {
            if ("CYMR".equals(duties) || "CYNTMR".equals(duties) || "CYSN".equals(duties) ||
                    "CYNTSN".equals(duties) || "CYCK".equals(duties) || "CYDR".equals(duties) ||
                    "CYNDR".equals(duties) || "CYITR".equals(duties) || "CYNITR".equals(duties) ||
                    "CYDCK".equals(duties) || "CYBDCK".equals(duties) || "CYNCMM".equals(duties) ||
                    "CYNOTM".equals(duties) || "CTMR".equals(duties) || "CTNTMR".equals(duties) ||
                    "MR".equals(duties) || "SY".equals(duties) || "NTSY".equals(duties) || "GP".equals(duties) ||
                    "CTSN".equals(duties) || "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties) ||
                    "CTGLR".equals(duties) || "CTCK".equals(duties) || "OEDR".equals(duties)||"CYOEDR".equals(duties)) {
                // 组织部权限
                isOrg = true;
                setOrgOrCityChose(R.drawable.whitebg_redline, R.drawable.whitebg_grayline, R.color.color_CD291D, R.color.color_323232, true);
            } else  if (roleMarker != 0) {
                // 城市下发权限
                isOrg = false;
                setOrgOrCityChose(R.drawable.whitebg_grayline, R.drawable.whitebg_redline, R.color.color_323232, R.color.color_CD291D, false);
            }
        }
    }

    /**
     * Runs when the city tab is tapped. Only roleMarker 0 is refused; any other role clears the
     * target text and switches to the city channel.
     */
    private void setCityPermissions() {
        if (roleMarker == 0) {
            LKToastUtil.showToastShort("您无下发全市权限！");
        } else {
            goal_chose_txt.setText("");
            isOrg = false;
            setOrgOrCityChose(R.drawable.whitebg_grayline, R.drawable.whitebg_redline, R.color.color_323232, R.color.color_DD381C, false);
        }
    }

    /**
     * Styles the two channel tabs with the given backgrounds and colors and shows the check mark
     * on one of them. The visibility-range rows appear only for the city channel, although putData
     * sends state with either channel.
     */
    private void setOrgOrCityChose(int organizationBackground, int cityBackground, int organizationTextColor,
                                   int cityTextColor, boolean isOrganization) {
        taskChannelOrganizationTv.setBackgroundResource(organizationBackground);
        taskChannelOrganizationTv.setTextColor(ContextCompat.getColor(this, organizationTextColor));
        taskChannelCityTv.setBackgroundResource(cityBackground);
        taskChannelCityTv.setTextColor(ContextCompat.getColor(this, cityTextColor));
        if (isOrganization) {
            taskChannelOrganizationIm.setVisibility(View.VISIBLE);
            taskChannelCityIm.setVisibility(View.GONE);
            lookRange.setVisibility(View.GONE);
        } else {
            taskChannelOrganizationIm.setVisibility(View.GONE);
            taskChannelCityIm.setVisibility(View.VISIBLE);
            lookRange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the delete-confirmation dialog once. Long-press shows it, and confirming deletes the
     * image at mPosition.
     */
    private void initDeleteDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        deleteImageDialog = new Dialog(this, R.style.Dialog);
        deleteImageDialog.setContentView(inflate);
        TextView dailog_neirong = (TextView) inflate.findViewById(R.id.dailog_neirong);
        TextView ok = (TextView) inflate.findViewById(R.id.dailog_ok);
        TextView cancel = (TextView) inflate.findViewById(R.id.dailog_cancel);

        dailog_neirong.setText("确定要删除该照片？");
        ok.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                deleteImageDialog.dismiss();
                // Guards the get call, which would throw on an empty list. deleteImage receives
                // the id at mPosition, and its success callback removes the same index from both
                // lists.
                if (imageId. size()> 0) {
                    showLoder();
                    deleteImage(imageId.get(mPosition));
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                deleteImageDialog.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        // Both lists must exist before the adapter is set, because getCount reads
        // imagesShowSuccessPath. With zero images, horizontal_layout makes 3 columns, which is
        // 240dp wide.
        imagesShowSuccessPath = new ArrayList<>();
        imagesShowPath = new ArrayList<>();
        Photoadapter = new GridAdapter(this);
        noScrollgridview.setAdapter(Photoadapter);
        horizontal_layout();
    }


    @Override
    public void initEvent() {
        taskChannelOrganizationTv.setOnClickListener(this);
        taskChannelCityTv.setOnClickListener(this);
        task_ok_btn.setOnClickListener(this);
        right.setOnClickListener(this);
        goal_chose_txt.setOnClickListener(this);
        administrators_linear.setOnClickListener(this);
        all_member_linear.setOnClickListener(this);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the number of uploaded images is the add tile, because
                // getCount returns size + 1 while there are fewer than six images.
                if (position == imagesShowSuccessPath.size() ) {
                    pickImage();
                } else {
                    if (imagesShowSuccessPath != null) {
                        // The preview screen gets the full uploaded list plus the tapped index, so
                        // it can page through every image.
                        Intent intent = new Intent(TaskAssignedActivity.this, PicturepreviewActivity.class);
                        intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagesShowSuccessPath);
                        intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                        startActivity(intent);
                    }
                }
            }
        });
        noScrollgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-pressing the add tile does nothing. Returning true consumes the gesture, so
                // no click follows it.
                if (position == imagesShowSuccessPath.size() ) {

                } else {
                    mPosition = position;
                    if (deleteImageDialog != null) {
                        deleteImageDialog.show();
                    }
                }
                return true;
            }
        });
        back.setOnClickListener(this);
    }

    /**
     * Limits the picker to the slots still free. For example, with 4 images uploaded, at most 2
     * more can be picked. It is only reached while fewer than six are uploaded, since a full grid
     * has no add tile.
     */
    private void pickImage() {
        ImageSelector.getInstance().setSelectModel(ImageSelector.MODE_MULTI).setMaxCount(
                ((6) - (imagesShowSuccessPath.size()))).setGridColumns(3).setShowCamera(true).startSelect(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The picker's result returns to onActivityResult, where org results use resultCode 11
            // and branch results use 34.
            case R.id.goal_chose_txt:
                if (isOrg) {
                    Intent intent = new Intent(this, TaskAssigenChoseOrgActivity.class);
                    startActivityForResult(intent, LKOtherFinalList.TASKASSIGEN_REQUEST);
                } else{
                    Intent intent = new Intent(this, TaskAssigenChoseBranchActivity.class);
                    startActivityForResult(intent, LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE);
                }
                break;
            case R.id.task_channel_organization_tv:
                setOrgPermissions();
                break;
            case R.id.task_channel_city_tv:
                setCityPermissions();
                break;
            case R.id.titel_bar_right_rel:
                Intent intent = new Intent(this, AssignedRecordActivity.class);
                startActivity(intent);
                break;
            // Checks the target text first, then the title. Content is required only when no image
            // has been uploaded; for example, two uploaded images and empty content still submit.
            case R.id.task_ok_btn:
                String title = task_title.getText().toString();
                String content = taskContent.getText().toString();
                String chose = goal_chose_txt.getText().toString();
                Utility.hideKeyboard(TaskAssignedActivity.this);
                if (TextUtils.isEmpty(chose)) {
                    LKToastUtil.showToastShort("请选择目标");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    LKToastUtil.showToastShort("请选择任务名称");
                    return;
                }

                if(imagesShowSuccessPath.size() > 0){
                    showLoder();
                    if (isOrg){
                        putData(idParty, nameParty, title, "ORG", state, content);
                    }else {
                        putData(branchId, branchName, title, "PARTY", state, content);
                    }
                }else {
                    // The loader is shown before the content check, so the early return below has
                    // to dismiss it again.
                    showLoder();
                    if(TextUtils.isEmpty(""+taskContent.getText().toString())){
                        dismissLoder();
                        LKToastUtil.showToastShort("请输入内容");
                        return;
                    }
                    // The organization channel posts the idParty/nameParty pair as type "ORG"; the
                    // city channel posts the branch pair as "PARTY".
                    if (isOrg){
                        putData(idParty, nameParty, title, "ORG", state, content);
                    }else {
                        putData(branchId, branchName, title, "PARTY", state, content);
                    }
                }

                break;
            // The two range rows act as a radio pair. Each swaps the check images and sets state,
            // which is posted as degree.
            case R.id.administrators_linear:
                all_member_image.setImageResource(R.mipmap.party_nor_chose);
                administrators_image.setImageResource(R.mipmap.party_chose);
                state = "PMA";
                break;
            case R.id.all_member_linear:
                all_member_image.setImageResource(R.mipmap.party_chose);
                administrators_image.setImageResource(R.mipmap.party_nor_chose);
                state = "ALL";
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Converts dp to pixels, adding 0.5 so the int cast rounds to nearest. For example, 5dp at
     * density 1.5 gives 7.5 + 0.5 = 8px.
     */
    public int dip2px(double val) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (val * scale + 0.5);
    }


    /**
     * Posts the task as a form with the session id from preferences. Image ids are sent as imgId1
     * through imgIdN, where N is imageId.size(). For example, 3 ids give imgId1..imgId3. A size
     * above six matches no branch, so no image keys are sent.
     */
    public void putData(String targetIds, String targetNames, String taskName, String assignedType, String degree, String content) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("targetIds", targetIds);
        params.put("targetNames", targetNames);
        params.put("taskName", taskName);
        params.put("assignedType", assignedType);
        params.put("degree", degree);
        params.put("content", content);
        if (imageId.size() > 0) {
            if (imageId.size() < 2) {
                params.put("imgId1", imageId.get(0));
            } else if (imageId.size() < 3) {
                params.put("imgId1", imageId.get(0));
                params.put("imgId2", imageId.get(1));
            } else if (imageId.size() < 4) {
                params.put("imgId1", imageId.get(0));
                params.put("imgId2", imageId.get(1));
                params.put("imgId3", imageId.get(2));
            } else if (imageId.size() < 5) {
                params.put("imgId1", imageId.get(0));
                params.put("imgId2", imageId.get(1));
                params.put("imgId3", imageId.get(2));
                params.put("imgId4", imageId.get(3));
            } else if (imageId.size() < 6) {
                params.put("imgId1", imageId.get(0));
                params.put("imgId2", imageId.get(1));
                params.put("imgId3", imageId.get(2));
                params.put("imgId4", imageId.get(3));
                params.put("imgId5", imageId.get(4));
            } else if (imageId.size() < 7) {
                params.put("imgId1", imageId.get(0));
                params.put("imgId2", imageId.get(1));
                params.put("imgId3", imageId.get(2));
                params.put("imgId4", imageId.get(3));
                params.put("imgId5", imageId.get(4));
                params.put("imgId6", imageId.get(5));
            }
        }
        // On REQUEST_SUCCESS the screen closes. A login timeout logs the user out through the
        // application, and REQUEST_ABNORMAL shows the server message.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/addTaskAssigned", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj response) {
                super.onSuccess(url, response);
                if (response == null) {
                    return;
                }
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("提交成功");
                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                    default:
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


    @Override
    protected void updateUI(Message message) {

    }


    /**
     * Branch picked through SearchBranchInterfaces. It sets the branch target fields and the shown
     * text but leaves isOrg as it is.
     */
    @Override
    public void confirmButton(String branchId, String branchName) {
        this.branchId = branchId;
        this.branchName = branchName;
        goal_chose_txt.setText(branchName);
    }

    @Override
    public void okButton(boolean[] branch) {

    }

    public String getString(String b) {
        if (b == null) {
            return "";
        }
        for (int i = b.length() - 1; i > 0; i--) {
            b.charAt(i);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For each returned path, the batch counters are reset and the loader is shown. One Flora
        // compression then starts per path, and each compression callback uploads its own file.
        if (requestCode == ImageSelector.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("selected_result");
                if (images == null) {
                    return;
                }
                imagesShowPath.clear();
                index = 0;
                successImageNum = 0;
                showLoder();
                for (int i = 0; i < images.size(); i++) {
                    index = i;
                    UpiamgesObj obj = new UpiamgesObj();
                    obj.path = images.get(index);
                    imagesShowPath.add(obj);
                    // Captured per iteration, so each callback maps its compressed file back to
                    // its own original path.
                    final String upPath = images.get(i);

                    // 压缩后再上传
                    Flora.with(TaskAssignedActivity.this)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .maxFileSize(1)
                            .compressTaskNum(1)
                            .safeMemory(2)
                            .diskDirectory(FileUtil.getDefaultFileCompressDirectory())
                            .load(upPath)
                            .compress(new com.syranor.flora.callback.Callback<String>() {
                                @Override
                                public void callback(String result) {
                                    // If the compressed file is missing, the loader is hidden and
                                    // a toast is shown. Compressions for the other images in the
                                    // batch still run.
                                    File file = new File(result);
                                    if (file.exists()) {
                                        compressedPaths.put(file.getPath(), upPath);
                                        upImage(file);
                                    } else {
                                        dismissLoder();
                                        LKToastUtil.showToastShort("图片选择失败");
                                    }
                                }
                            });
                }
            }
        } else if (requestCode == LKOtherFinalList.TASKASSIGEN_REQUEST) {
            // resultCode 11 marks a pick from the org picker. The id is stored even when the name
            // is empty, but the shown text only changes for a non-empty name.
            if (resultCode == 11 && data != null) {
                nameParty = data.getStringExtra(IntentKey.PARTY_MEMBER_NAME);
                idParty = data.getStringExtra(IntentKey.PARTY_MEMBER_ID);
                if (!TextUtils.isEmpty(nameParty)) {
                    goal_chose_txt.setText(nameParty);
                }
            }
        }else if (requestCode == LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE) {
            // resultCode 34 marks a pick from the branch picker and is handled the same way as the
            // org case above.
            if (resultCode == 34 && data != null) {
                branchName = data.getStringExtra("PARTY_BRANCH_NAME");
                branchId = data.getStringExtra("PARTY_BRANCH_ID");
                if (!TextUtils.isEmpty(branchName)) {
                    goal_chose_txt.setText(branchName);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared registration only if it still points at this instance, so a
        // registration made later by another screen stays in place.
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
    }

    /**
     * Uploads one compressed file together with the session id. Because compressions finish
     * independently, successes may arrive in any order, and each is appended at the end of both
     * lists.
     */
    private void upImage(final File upFile) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("img", upFile);
        LKHttp.upLoad("http://203.0.113.9:8087/wn/mobile/uploadImage", params, UpFileObj.class, new CallBack<UpFileObj>() {
            @Override
            public void onSuccess(String url, UpFileObj response) {
                super.onSuccess(url, response);
                if (response == null) {
                    return;
                }
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // Checked before the increment, so it is true on the last success of the
                        // batch. For example, with 3 images the loader hides when the counter
                        // reads 2 on the third success.
                        if (successImageNum == (imagesShowPath.size() - 1)) {
                            dismissLoder();
                        }
                        // The id and the original path are appended in the same step, which keeps
                        // imageId and imagesShowSuccessPath index-aligned for deletion and
                        // submission.
                        imageId.add(response.getImageId());
                        UpiamgesObj obj = new UpiamgesObj();
                        obj.path = compressedPaths.get(upFile.getPath());
                        imagesShowSuccessPath.add(obj);
                        successImageNum++;
                        Photoadapter.notifyDataSetChanged();
                        horizontal_layout();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                dismissLoder();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Asks the server to delete one uploaded image by id. Only after success are both lists
     * trimmed at mPosition and the grid redrawn.
     */
    private void deleteImage(String imageIdToDelete) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("imageId", imageIdToDelete);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/deleteImageById", params, DeleteDataObj.class,
                new BaseCallBack<DeleteDataObj>(this) {
                    @Override
                    public void onSuccess(String url, DeleteDataObj response) {
                        super.onSuccess(url, response);
                        if (response == null) {
                            return;
                        }
                        int status = response.getStatus();
                        String msg = response.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                // Both removals use the same index. An index error is caught, and
                                // the grid is refreshed either way.
                                try {
                                    imagesShowSuccessPath.remove(mPosition);
                                    imageId.remove(mPosition);
                                } catch (Exception ex) {

                                }
                                Photoadapter.notifyDataSetChanged();
                                horizontal_layout();
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                dismissLoder();
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                dismissLoder();
                                LKToastUtil.showToastShort(msg);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        dismissLoder();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * Sizes the GridView as one row of 80dp columns with 5dp spacing. It uses size + 1 columns
     * when six images are uploaded and size + 3 otherwise. For example, 2 images at density 2 give
     * 5 columns, a width of 5 × 80 × 2 = 800px and 160px per column.
     */
    public void horizontal_layout() {
        int size = imagesShowSuccessPath.size();
        int length = 80;
        if (size == 6) {
            size = size + 1;
        } else {

            size = size + 3;
        }


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length) * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        noScrollgridview.setLayoutParams(params);

        int itemWidth = (int) (length * density);
        int marginWidth = MyUtil.dip2px(this, 5);
        noScrollgridview.setColumnWidth(itemWidth);
        noScrollgridview.setHorizontalSpacing(marginWidth);
        noScrollgridview.setStretchMode(GridView.NO_STRETCH);
        noScrollgridview.setNumColumns(size);
    }

    /**
     * Shows uploaded images, followed by the add tile while fewer than six are uploaded.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            noScrollgridview.setVisibility(View.VISIBLE);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            // A full set of six has no add tile, so no more images can be picked.
            if (imagesShowSuccessPath.size() == 6) {
                return 6;
            } else {
                return (imagesShowSuccessPath.size() + 1);
            }
        }

        @Override
        public Object getItem(int position) {
            // The add tile's item is a bitmap resource rather than an UpiamgesObj.
            if (position == imagesShowSuccessPath.size()) {
                return BitmapUtils.getBitmap(TaskAssignedActivity.this, R.mipmap.updata);
            } else {
                return imagesShowSuccessPath.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view and its holder when one is passed in, and inflates a new one
            // only when convertView is null.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position <= (imagesShowSuccessPath.size() - 1)) {
                UpiamgesObj obj = imagesShowSuccessPath.get(position);
                // Glide loads the original local file that compressedPaths recorded at upload
                // time.
                Glide.with(TaskAssignedActivity.this).load(Uri.fromFile(new File(obj.path))).into(holder.image);
            } else if (position == imagesShowSuccessPath.size() ) {
                holder.image.setImageBitmap(BitmapUtils.getBitmap(TaskAssignedActivity.this, R.mipmap.updata));
                if (position == 6) {
                    holder.image.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 解决scrollView中嵌套EditText导致不能上下滑动的问题
     */
    private void editTextScroll(EditText editText, final ScrollView scrollView) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollView.setFocusable(false);
                    scrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.setFocusable(true);
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }
}
