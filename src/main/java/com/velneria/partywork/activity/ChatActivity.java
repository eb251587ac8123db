/*
 * Runs a group chat screen. It reads the group id and account from preferences, loads the newest
 * ten stored messages from InviteMessgeDao into mEMMessages, and shows them through ChatAdapter;
 * the pull-down view then prepends older pages ten at a time. Text, camera photos, album photos
 * and held-to-record voice clips are all handed to the SendMessage singleton along with the
 * handler, and ChatReceiver appends messages that arrive by broadcast. The handler is the shared
 * hub: it appends messages, updates send status by message id, plays voice files by list index and
 * redraws the amplitude image. mEMMessages, currentPage and isFristLoad are the state that loading
 * and paging share.
 */
package com.velneria.partywork.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syranor.flora.Flora;
import com.syranor.flora.callback.Callback;
import com.syranor.flora.common.FileUtil;
import com.velneria.partywork.R;
import com.velneria.partywork.adapter.ChatAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.chat.base.ECPullDownView;
import com.velneria.partywork.chat.base.OnListViewBottomListener;
import com.velneria.partywork.chat.base.OnListViewTopListener;
import com.velneria.partywork.chat.base.OnRefreshAdapterDataListener;
import com.velneria.partywork.chat.base.SendMessage;
import com.velneria.partywork.chat.db.InviteMessage;
import com.velneria.partywork.chat.db.InviteMessgeDao;
import com.velneria.partywork.chat.listener.RecorderSoundListener;
import com.velneria.partywork.chat.utils.RecorderUtil;
import com.velneria.partywork.util.MediaPlayTools;
import com.velneria.partywork.util.SendImageUtil;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPermissionUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * The activity itself is passed to RecorderUtil in initData, and the RecorderSoundListener
 * callbacks below are where finished recordings and amplitude readings are handled.
 */
public class ChatActivity extends IBaseActivity implements View.OnClickListener, RecorderSoundListener {
    private RelativeLayout edittextLayout; // 编辑文本的框
    private ListView listChat;  //消息列表
    private EditText etSendmessage;
    private Button btnMore,btnSend,btnSetModeVoice,btnSetModeKeyboard;//更多，发送，按钮-初始状态为语音
    private LinearLayout more,btnPressToSpeak,rlBottom;
    private LinearLayout barBottom;//下边的整个按钮
    private View mVoiceHintTooshort;//判断是否录音太短
    private ImageView btnTakePicture,btnPicture;
    private RelativeLayout back;
    private ImageView mVoiceRcdSateImg;//录音的UI变化
    private ImageView mVoiceCancelSendImg;//取消发送的图标
    private String voiceFilePath;//录音时返回文件路径
    private String voiceFileName;//返回录音文件名
    /**
     * Compared in ACTION_MOVE against the touch Y, which is relative to the speak button, so the
     * finger must slide at least 60 pixels above the button's top edge before the recording is
     * marked as cancelled; the value is raw pixels, not density-scaled.
     */
    private static final int CANCLE_DANSTANCE = 60;//按住取消发送的范围
    private InviteMessgeDao invite;//数据库表
    private int width;//屏幕宽
    private int height;//屏幕高
    private String groupid;//群组id

    //标题栏
    private TextView titel;
    private RelativeLayout titelBarRightRel;//群成员
    private ImageView titelBarRightImg;
    private TextView titelBarRightText;
    private ChatReceiver receir;
    private String account;
    /**
     * Holds the album paths of the last multi-select; it is cleared before each text send, each
     * incoming broadcast message and each new album result.
     */
    private ArrayList<String> newSDPathUP = new ArrayList<>();//发送的图片路径
    private int upPosition;
    private int position;
    

    @Override
    protected void updateUI(Message msg) {
		
    }

    @Override
    public int getContentView() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        //注册广播接收器
        receir = new ChatReceiver();
        // The action strings added here must match the ones ChatReceiver.onReceive compares
        // against, otherwise a broadcast is delivered but does nothing.
        IntentFilter intentFL = new IntentFilter();
		intentFL.addAction("receir");//接收消息的广播
        intentFL.addAction("CLEAN_ALL_MSG");//清除全部消息
        intentFL.addAction("change_photo");//更换头像
        intentFL.addAction("change_name");//更换名字
        intentFL.addAction("clean");//清除未读数字
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receir, intentFL, 0x4);//Context.RECEIVER_NOT_EXPORTED，仅接收本应用发出的广播
        } else {
            registerReceiver(receir, intentFL);
        }

        //获取屏幕宽高
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels; // 屏幕宽（像素，如：480px）
        height = dm.heightPixels; // 屏幕高（像素，如：800px）

        
        invite = new InviteMessgeDao(this);
        //找控件
        back = findViewById(R.id.back);
        titel = findViewById(R.id.titel);
        titelBarRightRel = findViewById(R.id.titel_bar_right_rel);
        titelBarRightImg = findViewById(R.id.titel_bar_right_img);
        titelBarRightText = findViewById(R.id.titel_bar_right_text);
        // The title comes from the group name stored in preferences; a missing key yields an empty
        // title.
        String groupname = LKPrefUtil.getString(InfoFinlist.GROUP_NAME, "");
        titel.setText(groupname+"");
        titelBarRightRel.setVisibility(View.VISIBLE);
        titelBarRightImg.setVisibility(View.VISIBLE);
        titelBarRightText.setVisibility(View.GONE);

        barBottom = findViewById(R.id.bar_bottom);
        rlBottom = findViewById(R.id.rl_bottom);
        btnSetModeVoice = findViewById(R.id.btn_set_mode_voice);
        btnSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        btnPressToSpeak = findViewById(R.id.btn_press_to_speak);
        edittextLayout = findViewById(R.id.edittext_layout);
        etSendmessage = findViewById(R.id.et_sendmessage);
        btnMore = findViewById(R.id.btn_more);
        btnSend = findViewById(R.id.btn_send);
        more = findViewById(R.id.more);
        btnTakePicture = findViewById(R.id.btn_take_picture);
        btnPicture = findViewById(R.id.btn_picture);

        //清除聊天未读数
        LKPrefUtil.putInt("CHAT_NUM",0);
        //下拉控制
		pullDown = findViewById(R.id.pull_down);

        // Starting state for the pull-down header; loadMoreHistoryMsg sets these two flags to
        // false and true after each load attempt.
        pullDown.setTopViewInitialize(true);
        pullDown.setIsCloseTopAllowRefersh(false);
        pullDown.setHasbottomViewWithoutscroll(false);
        // These supply the list-edge checks defined near the bottom of this class.
        pullDown.setOnListViewTopListener(mOnListViewTopListener);
        pullDown.setOnListViewBottomListener(mOnListViewBottomListener);
		listChat = findViewById(R.id.list_chat);
        // The adapter receives the screen size and the activity handler; the handler's play cases
        // expect a "position" index into mEMMessages in the message bundle.
        chatAdapter = new ChatAdapter(this,width,height,handler);//聊天适配器
        listChat.setAdapter(chatAdapter);
		mVoiceRcdSateImg = findViewById(R.id.voice_rcd_state_img);
		mVoiceCancelSendImg = findViewById(R.id.voice_cancel_send_img);
		mVoiceHintTooshort = findViewById(R.id.voice_rcd_hint_tooshort);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set to true here and back to false in onStop, so the stored flag tells whether this
        // screen is between resume and stop.
        LKPrefUtil.putBoolean("IS_CHAT",true);
    }
    @Override
    public void initData() {
       // PressToSpeakListen uses this field on every touch, so it must exist before the first
       // press on the speak button.
       recorderUtil = new RecorderUtil(this);

        account = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
        groupid = LKPrefUtil.getString(InfoFinlist.GROUP_ID, "");
        // Loads only the newest page. With 25 stored messages, currentPage becomes 15 and 10 rows
        // starting at position 15 are shown; with 7 stored messages, the else branch sets
        // currentPage to 7 and loads all 7 from position 0. currentPage is then the start of the
        // oldest loaded row, which loadMoreHistoryMsg uses to fetch the page before it.
        if (invite.getMessagesList(groupid,account).size()>=10) {
            currentPage = invite.getMessagesList(groupid,account).size() - 10;

            List<InviteMessage> Historys = invite.getMessages(groupid,account, currentPage, 10);
            mEMMessages.addAll(Historys);
            chatAdapter.addDates(mEMMessages);
            // The jump to the last row is posted 200 ms later so it runs after the list has taken
            // in the new adapter data, leaving the newest message on screen.
            handler.postDelayed(new Runnable() {
                public void run() {
                    listChat.setSelection(chatAdapter.getCount() - 1);
                }
            }, 200);
        }else {
            currentPage = invite.getMessagesList(groupid,account).size();

            List<InviteMessage> Historys = invite.getMessages(groupid,account, 0, currentPage);
            mEMMessages.addAll(Historys);
            chatAdapter.addDates(mEMMessages);
            handler.postDelayed(new Runnable() {
                public void run() {
                    listChat.setSelection(chatAdapter.getCount() - 1);
                }
            }, 200);
        }
    }
    @Override
    public void initEvent() {
        // Touching the list hides both recording indicators and the keyboard; returning false
        // leaves the event to the list, so scrolling still works.
        listChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mVoiceRcdSateImg.setVisibility(View.GONE);
                mVoiceCancelSendImg.setVisibility(View.GONE);
                closeSoftWareMethod(etSendmessage);
                return false;
            }
        });
        back.setOnClickListener(this);
        more.setOnClickListener(this);
        titelBarRightRel.setOnClickListener(this);
        btnSetModeVoice.setOnClickListener(this);
        btnSetModeKeyboard.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnTakePicture.setOnClickListener(this);
        btnPicture.setOnClickListener(this);
		// Normal transcript mode makes the list follow new rows to the bottom only when it is
		// already showing the last row; returning false lets the edit text still take focus.
		etSendmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                return false;
            }
        });
        // Each pull-down refresh loads the page before currentPage; the field is passed by value,
        // and the method lowers this.currentPage itself.
        pullDown.setOnRefreshAdapterDataListener(new OnRefreshAdapterDataListener() {
            @Override
            public void refreshData() {
                loadMoreHistoryMsg(currentPage);
            }
        });
        etSendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button replaces the more button as soon as the box holds any character,
                // including spaces; sendMessages later trims, so whitespace-only text looks
                // sendable but nothing is sent.
                if (!TextUtils.isEmpty(s)) {
                    btnMore.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnPressToSpeak.setOnTouchListener(new PressToSpeakListen());

        listChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
				int lastVisibleItemPosition = listChat.getLastVisiblePosition();
                    int totalItemCount = listChat.getCount();
                    int firstVisibleItemPostion = listChat.getFirstVisiblePosition();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回，先关闭键盘
                closeSoftWareMethod(etSendmessage);
                finish();
                break;
            // Voice mode hides the text box and the more panel and shows the hold-to-speak bar;
            // the keyboard button becomes the way back.
            case R.id.btn_set_mode_voice://外面的按住说话
                closeSoftWareMethod(etSendmessage);
                btnSetModeVoice.setVisibility(View.GONE);
                btnSetModeKeyboard.setVisibility(View.VISIBLE);
                btnPressToSpeak.setVisibility(View.VISIBLE);
                edittextLayout.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                break;
            // Keyboard mode reverses the voice-mode switch and also closes the more panel.
            case R.id.btn_set_mode_keyboard:
                closeSoftWareMethod(etSendmessage);
                 btnSetModeVoice.setVisibility(View.VISIBLE);
                btnSetModeKeyboard.setVisibility(View.GONE);
                btnPressToSpeak.setVisibility(View.GONE);
                edittextLayout.setVisibility(View.VISIBLE);
                 more.setVisibility(View.GONE);
                break;
            case R.id.titel_bar_right_rel://群成员
                startActivity(new Intent(this,BranchMemberActivity.class));
                break;
            case R.id.btn_more:
                // The first press opens the more panel and forces keyboard mode underneath it, so
                // the text box stays visible; a second press only hides the panel.
                if (more.getVisibility() == View.GONE) {
                    closeSoftWareMethod(etSendmessage);
                    more.setVisibility(View.VISIBLE);
                    btnSetModeVoice.setVisibility(View.VISIBLE);
                    btnSetModeKeyboard.setVisibility(View.GONE);
                    btnPressToSpeak.setVisibility(View.GONE);
                    edittextLayout.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.GONE);
                  }

                break;
            case R.id.btn_send:
                sendMessages();
                break;
            // This button opens the multi-select album picker and btn_picture below opens the
            // camera; both results come back through onActivityResult.
            case R.id.btn_take_picture:
                pickImage();  //相册选择照片
                break;
            case R.id.btn_picture:
                SendImageUtil.selectPicFromCamera(this);
                break;
        }
    }

    private void sendMessages() {
        // Text is trimmed before the empty check, so a message of only spaces is dropped and the
        // box keeps its content; after a send the box is cleared, which also flips the buttons
        // back through the text watcher.
        String etString = etSendmessage.getText().toString().trim();
        newSDPathUP.clear();
        if (!TextUtils.isEmpty(etString)) {
            SendMessage.getInstence().forwardMessage(this,invite,groupid,etString,handler);
            etSendmessage.setText("");
        }
    }


    public void closeSoftWareMethod(EditText edittext) {
        // Hides the keyboard using the window token of the given edit text; flags 0 sets no
        // restricting hide flag.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(edittext.getWindowToken(),
                0);
    }
    private RecorderUtil recorderUtil;
    /**
     * Guards ACTION_DOWN so a second down event cannot start a second recording until UP or CANCEL
     * sets it back to true.
     */
    private boolean isLongTonch= true;
    private ChatAdapter chatAdapter;
    /**
     * Touch state for the hold-to-speak gesture: 1 after a fresh press, 3 while moving inside the
     * send zone, and 2 once the finger has slid past CANCLE_DANSTANCE. stopRecording reads it to
     * decide whether to send.
     */
    private int recordTouchState = 1;

    @Override
    public void stopRecording(File file, int time_len) {
        // A finished recording is discarded when the gesture ended in the cancel zone; any other
        // state hands the file and its length to SendMessage.
        if (recordTouchState == 2) {
            return;
        }
        SendMessage.getInstence().sendVoice(this,time_len,file,invite,handler);
    }

    /**
     * 发送图片后收起面板并滚动到列表底部
     *
     * @param imgPath
     */
    private void sendPicByUri(String imgPath) {
        // Hides the keyboard and the more panel, then scrolls to the last row after 200 ms so a
        // row added by the send is in view.
        closeSoftWareMethod(etSendmessage);
        more.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listChat.setSelection(mEMMessages.size() - 1);
            }
        }, 200);
    }
    private void pickImage() {//相册选择照片
        // Allows up to eight pictures in three columns, with a camera tile in the grid;
        // onActivityResult handles ImageSelector.REQUEST_CODE by reading a "selected_result" list.
        ImageSelector.getInstance()
                .setSelectModel(ImageSelector.MODE_MULTI)
                .setMaxCount(8)
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        upPosition = 0;
        position = 0;
        switch (requestCode) {

            case 30:  //相机
                // The camera branch needs result code 31 and a "DATA_PATH_IMAGE" extra; the same
                // path is sent as both the image and its source.
                if (resultCode == 31 && data != null) {
                    more.setVisibility(View.VISIBLE);
                    String imgPath = data
                            .getStringExtra("DATA_PATH_IMAGE");
                    if (!TextUtils.isEmpty(imgPath)) {
                        // inJustDecodeBounds makes decodeFile read only the header, filling
                        // outWidth and outHeight without allocating pixels; for an unreadable file
                        // both stay -1.
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imgPath, option);
                        SendMessage.getInstence().sendImage(ChatActivity.this,invite,groupid,imgPath,imgPath,option.outWidth,option.outHeight,handler);
                        sendPicByUri(imgPath);
                    } else {
                        Toast.makeText(this, "图片发送失败",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case ImageSelector.REQUEST_CODE:  //相册

                // Each selected path is measured from the original file, then compressed by Flora
                // with RGB_565, maxFileSize 1.0f and one task at a time. The callback sends the
                // compressed file but still passes the original path and original size.
                if (resultCode == RESULT_OK) {
                    newSDPathUP.clear();
                    isMoreImage = true;
                    ArrayList<String> images = data.getStringArrayListExtra("selected_result");
                    newSDPathUP.addAll(images);
                    for (int i = 0; i < images.size(); i++) {
                        final String path = images.get(i);
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, option);
                        // Final locals are captured by the anonymous callback below; they shadow
                        // the screen-size fields of the same names.
                        final int width = option.outWidth;
                        final int height = option.outHeight;
                        //对图片进行压缩
                        Flora.with(this)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .maxFileSize(1.0f)
                                .compressTaskNum(1)
                                .safeMemory(2)
                                .diskDirectory(FileUtil.getDefaultFileCompressDirectory())
                                .load(path)
                                .compress(new Callback<String>() {
                                              @Override
                                  public void callback(String imgPath) {
                                                  File file = new File(imgPath);
                                  // If compression left no file on disk, the image is not sent and
                                  // a failure toast is shown.
                                  if (file.exists()) {
                                      SendMessage.getInstence().sendImage(ChatActivity.this,invite,groupid,imgPath,path,width,height,handler);

                                                  }else {
                                                LKToastUtil.showToastShort("图片选择失败");
                                                  }
                                              }
                                          }
                                );

                        // Runs once per selected image in the loop, outside the compression
                        // callback.
                        sendPicByUri(path);
                    }
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops when the screen leaves view, and IS_CHAT goes false to match onResume.
        MediaPlayTools.getInstance().stop();

        LKPrefUtil.putBoolean("IS_CHAT",false);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initView is removed here so it does not outlive the activity;
        // the playback completion listener is cleared for the same reason.
        unregisterReceiver(receir);
        MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(null);
        super.onDestroy();
    }

    /**
     * A worked path with 25 stored messages: initData leaves currentPage at 15. The first pull
     * loads 10 rows from position 5, inserts them at the front, keeps the previous top row in
     * place by selecting index 10, and drops currentPage to 5. The next pull loads the 5 rows from
     * position 0 and drops currentPage to -5. After that, the negative value only shows the
     * no-more toast.
     */
    private void loadMoreHistoryMsg(int currentPage) {
        if (mEMMessages.size() > 0) {
            // A currentPage of exactly 10 takes the second branch and loads rows 0 to 9 in one
            // step.
            if (currentPage > 10) {
                List<InviteMessage> frist = invite.getMessages(groupid,account, currentPage - 10, 10);
                mEMMessages.addAll(0,frist);
                chatAdapter.notifyDataSetChanged();
                listChat.setSelection(frist.size());
            } else if (currentPage >= 0) {
                List<InviteMessage> last = invite.getMessages(groupid,account, 0,currentPage);
                // Only on the first pull, and only when the list already holds every stored
                // message, the fetched rows are dropped and the method returns early without
                // lowering currentPage or clearing isFristLoad; with 7 stored messages, every pull
                // therefore ends here.
                if (isFristLoad && mEMMessages.size() >= invite.getMessagesList(groupid,account).size()) {
                    LKToastUtil.showToastShort("暂无更多数据");
                    pullDown.setTopViewInitialize(false);
                    pullDown.setIsCloseTopAllowRefersh(true);
                    return;
                }
                mEMMessages.addAll(0,last);
                chatAdapter.notifyDataSetChanged();
                listChat.setSelection(last.size());
            } else {
                LKToastUtil.showToastShort("暂无更多数据");
            }
        } else {
            LKToastUtil.showToastShort("暂无更多数据");
        }
        // Lowered by a full page even when fewer rows were loaded, so once it goes negative, later
        // pulls only show the toast.
        this.currentPage -= 10;


        // Every path except the early return resets the header to its after-load state.
        pullDown.setTopViewInitialize(false);
        pullDown.setIsCloseTopAllowRefersh(true);
        isFristLoad = false;
    }

    private void startVoiceRcd(long VoiceFileName) {
        voiceFilePath = Environment.getExternalStorageDirectory() + "/com.velneria.party/VOICE";
        voiceFileName = VoiceFileName + ".amr";
            SendMessage.getInstence().startRecording(this,VoiceFileName,voiceFilePath,voiceFileName,groupid,invite,handler,endTime,mVoiceRcdSateImg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listChat.setSelection(mEMMessages.size() - 1);
            }
        }, 300);
    }

    private long endTime;
    private long startTime;
    /**
     * Maps the level in steps of ten to nine images: below 20 shows amp1, 45 falls in the 40 to 50
     * band and shows amp4, and 90 or more shows amp9. A NaN input fails every comparison, leaves
     * signal at 0, and also shows amp1.
     */
    private void updateDisplay(double signalEMA) {
        int signal = 0;
        if (signalEMA < 20) {
            signal = 1;
        } else if (signalEMA >= 20 && signalEMA < 30) {
            signal = 2;
        } else if (signalEMA >= 30 && signalEMA < 40) {
            signal = 3;
        } else if (signalEMA >= 40 && signalEMA < 50) {
            signal = 4;
        } else if (signalEMA >= 50 && signalEMA < 60) {
            signal = 5;
        } else if (signalEMA >= 60 && signalEMA < 70) {
            signal = 6;
        } else if (signalEMA >= 70 && signalEMA < 80) {
            signal = 7;
        } else if (signalEMA >= 80 && signalEMA < 90) {
            signal = 8;
        } else if (signalEMA >= 90) {
            signal = 9;
        }

        switch (signal) {
            case 0:
            case 1:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp1);

                break;
            case 2:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp2);

                break;
            case 3:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp3);

                break;
            case 4:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp4);

                break;
            case 5:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp5);

                break;
            case 6:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp6);

                break;
            case 7:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp7);

                break;
            case 8:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp8);

                break;
            case 9:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp9);

                break;
            default:
                mVoiceRcdSateImg.setImageResource(R.mipmap.amp9);
                break;
        }
    }
    private static final int UP_SQL_DATA = 4;
    private static final int PLAY_TO_VIOCE = 5;//自己的语音播放
    private static final int PLAY_FROM_VIOCE = 6;
    private static final int VOICE_TOO_SHORT = 7;
    private static final int UP_VOICE_AMP = 8;
    private static final int VOICE_OVER_60 = 9;
    /**
     * Backing list for the chat rows; its indexes are the ones the handler's play cases and the
     * list selection calls use, so inserts at the front shift every index.
     */
    private ArrayList<InviteMessage> mEMMessages = new ArrayList<InviteMessage>();
    private double amplitude;

    private boolean isFristLoad =true;
	int datas;
    private boolean isMoreImage;//是否为多选图片
    private int currentPage;//历史消息的加载位置
    int pages = 0;
    private ECPullDownView pullDown;
    /**
     * Reports the bottom only when the last child view ends inside the list and the last visible
     * position is the adapter's final row; with no children it reports false.
     */
    private OnListViewBottomListener mOnListViewBottomListener = new OnListViewBottomListener() {
        @Override
        public boolean getIsListViewToBottom() {
            int nCount;
            //获取listview显示的条目
            nCount = listChat.getChildCount();
            if (nCount == 0) {
                return false;
            }
            //获取显示的最后一条条目
            View view = listChat.getChildAt(nCount - 1);
            if (view == null) {
                return false;
            }
            //判断是否已滚动到底部
            if (view.getBottom() <= listChat.getHeight()
                    && listChat.getLastVisiblePosition() == (listChat.getAdapter().getCount() - 1)) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Looks up the child at the index given by the first visible position, and reports the top
     * only when that child exists and its top edge is at 0.
     */
    private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener() {
        @Override
        public boolean getIsListViewToTop() {
            boolean ret = false;
            View childView;
            //获取listview第一个字条目
            childView = listChat.getChildAt(listChat
                    .getFirstVisiblePosition());
            if (null != childView) {
                //判断第一个子条目的y坐标值
                if (childView.getTop() == 0) {
                    ret = true;
                }
            }
            return ret;
        }
    };
    private static final int CHAT_SEC_TIME = 1;
    class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A received message is appended to the shared list, handed to the adapter, and the
            // list jumps to the end; a missing "RECEIVE_MSG" extra is ignored.
            if ("receir".equals(intent.getAction())) {
                newSDPathUP.clear();
                InviteMessage parcelableExtra = intent.getParcelableExtra("RECEIVE_MSG");
                if (parcelableExtra!=null) {
                    mEMMessages.add(parcelableExtra);
                    chatAdapter.addDates(mEMMessages);
                    chatAdapter.notifyDataSetChanged();
                    listChat.setSelection(chatAdapter.getCount());
                }

            } else if ("clean".equals(intent.getAction())) {
                LKPrefUtil.putInt("CHAT_NUM",0);
            }else if ("CLEAN_ALL_MSG".equals(intent.getAction())) {
                // Clearing empties the on-screen list and also calls deleteALLMessage on the DAO.
                mEMMessages.clear();
                if (invite!=null) {
                    invite.deleteALLMessage();
                }
                chatAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Created with the thread that builds the activity, so handleMessage runs there; the same
     * handler is passed to the SendMessage calls and to ChatAdapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //增加发送的消息
                case CHAT_SEC_TIME:
                    // Appends a sent message only when obj really is an InviteMessage; other
                    // payloads under this code are ignored.
                    if (msg.obj instanceof InviteMessage) {
                        InviteMessage message = (InviteMessage) msg.obj;
                        mEMMessages.add(message);
                        chatAdapter.addDates(mEMMessages);
                        chatAdapter.notifyDataSetChanged();
                        listChat.setSelection(chatAdapter.getCount());
                    }
                    break;
                case 20:
                    chatAdapter.notifyDataSetChanged();
                    break;
                case VOICE_OVER_60:
					mVoiceRcdSateImg.setVisibility(View.GONE);
					mVoiceHintTooshort.setVisibility(View.GONE);
                    break;
                case VOICE_TOO_SHORT:
					LKToastUtil.showToastShort("录制时间太短啦！");
                    break;
                case UP_SQL_DATA://更新消息的发送状态
                    for (int i = 0; i < mEMMessages.size(); i++) {
                        InviteMessage inviteMessage = mEMMessages.get(i);
                        // Finds the first row whose message id equals obj and sets its status from
                        // arg1; rows without an id are skipped, and if no row matches, the list is
                        // still refreshed and scrolled.
                        if (!TextUtils.isEmpty(inviteMessage.getMsgId())&&inviteMessage.getMsgId().equals(msg.obj)){
                            inviteMessage.setStatus(msg.arg1);
                            break;
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                    handler.postDelayed(new Runnable() {
						public void run() {
							listChat.setSelection(chatAdapter.getCount() - 1);
                        }
                    }, 200);
                    break;
                case PLAY_TO_VIOCE://播放自己的语音
                    // The "position" bundle value indexes mEMMessages directly, so it has to be
                    // computed after any front insert from history loading.
                    int pos = msg.getData().getInt("position");
                    File playFile = new File(mEMMessages.get(pos).getVoiceFile());
                    MediaPlayTools.getInstance().playVoice(playFile.getAbsolutePath(), false);

                    break;
                case PLAY_FROM_VIOCE://播放收到的语音
                    int pos2 = msg.getData().getInt("position");
                    File playFile2 = new File(mEMMessages.get(pos2).getVoiceFile());
                    MediaPlayTools.getInstance().playVoice(playFile2.getAbsolutePath(),false);

                    break;
                case UP_VOICE_AMP:
                    // UP_VOICE_AMP carries the level in the bundle, while 22222 reads the
                    // amplitude field set by the amplitude callback; both end in updateDisplay.
                    double amp = msg.getData().getDouble("amplitude");
                    updateDisplay(amp);
                    break;
                case 22222:
                    updateDisplay(amplitude);
                    break;

                default:
                    break;
            }
        }

    };



    @Override
    public void voiceLength(int voiceLength) {

    }

    @Override
    public void recordFail() {

    }

    @Override
    public void amplitude(double amplitude) {
        // Stores the level and sends an empty message, so updateDisplay runs in handleMessage
        // rather than in this callback.
        this.amplitude = amplitude;
        LKLogUtil.e("分贝==="+amplitude);
        handler.sendEmptyMessage(22222);
    }
    @Override
    protected void onPause() {

        // Playback is only paused here; onStop later stops it.
        MediaPlayTools.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    //点击录音后
    private class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Both permission checks run on every touch event; returning false on ACTION_DOWN
            // means the rest of that gesture is not delivered to this listener.
            boolean audio = LKPermissionUtil.getInstance().requestAudio(ChatActivity.this);
            boolean sd = LKPermissionUtil.getInstance().requestSD(ChatActivity.this);
            if (audio&&sd){
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isLongTonch) {
                            recordTouchState = 1;
                            recorderUtil.startRecording();
                            mVoiceRcdSateImg.setVisibility(View.VISIBLE);
                            isLongTonch = false;
                            LKLogUtil.e("被创建了几次");
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        recordTouchState = 3;
                        // getY is relative to the button, so a negative value means the finger is
                        // above it. At 60 px or more above, the cancel image is shown and the
                        // state becomes 2; otherwise state 3 restores the recording image.
                        if (event.getY() <= -CANCLE_DANSTANCE) {// 滑动切换状态
                            mVoiceRcdSateImg.setVisibility(View.GONE);
                            mVoiceCancelSendImg.setVisibility(View.VISIBLE);
                            recordTouchState = 2;
                        } else {
                            mVoiceRcdSateImg.setVisibility(View.VISIBLE);
                            mVoiceCancelSendImg.setVisibility(View.GONE);
                            recordTouchState = 3;
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                       // UP and CANCEL both stop the recorder and re-arm isLongTonch; the
                       // send-or-discard decision is left to the stopRecording callback, which
                       // reads recordTouchState.
                       recorderUtil.stopRecording();
                        isLongTonch = true;
                        mVoiceRcdSateImg.setVisibility(View.GONE);
                        mVoiceCancelSendImg.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        recorderUtil.stopRecording();
                        isLongTonch = true;
                        mVoiceRcdSateImg.setVisibility(View.GONE);
                        mVoiceCancelSendImg.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }else {
                return false;
            }

            return true;
        }
    }
}
