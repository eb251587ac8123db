/*
 * Compound view that shows one audio item with a play button, title, branch name, seek bar and
 * time labels, and follows the state of the shared AudioPlayer singleton. It registers itself as a
 * player listener. The start, progress and buffering callbacks act only when isEquals finds that
 * the track playing has the same path as this view's music, so several instances can coexist.
 * Tapping the button either toggles play and pause for the matching track or makes this item the
 * player's only track. Seek-bar progress also feeds learning-time tallies chosen by learnType.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.inter.MedioPlayStateInterface;
import com.velneria.partywork.util.RecordTimesUtils;
import com.velneria.partywork.util.media.AudioPlayer;
import com.velneria.partywork.util.media.inter.OnPlayerEventListener;
import com.velneria.partywork.util.media.model.Music;

import java.util.Locale;

import tech.galvirix.https.log.LogOperate;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class AudioMediaView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, OnPlayerEventListener {

    private ImageView iv_la_audio;
    private TextView tv_la_title;
    private TextView tv_la_branch_nme;
    private SeekBar sb_progress;
    private TextView tv_al_current_time;
    private TextView tv_al_total_time;
    /**
     * The item this view stands for, set through setMusic and compared by path with playMusic.
     */
    public  Music music;
    /**
     * The track last reported to onChange; isEquals compares its path with music.
     */
    private  Music playMusic;
    /**
     * Seek-bar position at the last time-label refresh. onProgressChanged rewrites the label only
     * once progress is 1000 or more away from it, and onChangeImpl and initImpl reset it to 0.
     */
    private  int mLastProgress;
    private  Context mContext;
    /**
     * Optional. When set, it is told isPlaying(true) on every seek-bar progress change.
     */
    private  MedioPlayStateInterface medioPlayStateInterface;
    public MedioPlayStateInterface getMedioPlayStateInterface() {
        return medioPlayStateInterface;
    }

    public void setMedioPlayStateInterface(MedioPlayStateInterface medioPlayStateInterface) {
        this.medioPlayStateInterface = medioPlayStateInterface;
    }

    public void setLearnType(String learnType) {
        this.learnType = learnType;
    }

    /**
     * Picks which tally recordLearnTime adds to; null or a value that matches no branch records
     * nothing.
     */
    private String learnType;

    /**
     * Each constructor inflates the layout before wiring events, because intEvent needs the views
     * that initView finds.
     */
    public AudioMediaView(Context context) {
        super(context);
        this.mContext = context;
        initView();
        intEvent();
    }

    public AudioMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        intEvent();
    }

    public AudioMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        intEvent();
    }

    private void initView(){
        // Without a context nothing is inflated and the view fields stay null, which is why the
        // later methods check them for null.
        if(mContext==null){
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_audio, null);
        iv_la_audio = (ImageView) view.findViewById(R.id.iv_la_audio);
        tv_la_title = (TextView) view.findViewById(R.id.tv_la_title);
        tv_la_branch_nme = (TextView) view.findViewById(R.id.tv_la_branch_nme);
        sb_progress = (SeekBar) view.findViewById(R.id.sb_progress);
        tv_al_current_time = (TextView) view.findViewById(R.id.tv_al_current_time);
        tv_al_total_time = (TextView) view.findViewById(R.id.tv_al_total_time);
        addView(view);
    }

    private void intEvent(){
        if(mContext==null){
            return;
        }
        if(sb_progress != null){
            sb_progress.setOnSeekBarChangeListener(this);
        }
        // This registration lasts until onDetachedFromWindow or stopPlayer removes it.
        AudioPlayer.get().addOnPlayEventListener(this);
        if (null != iv_la_audio) {
            iv_la_audio.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LKLogUtil.e("点击数据===================================================");
                    // For this view's own track the button just toggles play and pause. Otherwise
                    // the player is stopped, its list is cleared, and this item is added and
                    // played. onChange is then called directly, which stores playMusic so that
                    // later callbacks match this view.
                    if (isEquals()) {
                        AudioPlayer.get().playPause();
                    } else {
                        if (music == null) {
                            LKToastUtil.showToastShort("播放失效");
                            return;
                        }
                        AudioPlayer.get().stopPlayer();
                        AudioPlayer.get().getMusicList().clear();
                        AudioPlayer.get().addAndPlay(music);
                        onChange(music);
                    }
                }
            });
        }
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setTitle(String title) {
        if(tv_la_title == null){
            return;
        }
        if (TextUtils.isEmpty(title)) {
            tv_la_title.setVisibility(GONE);
        } else {
            tv_la_title.setVisibility(VISIBLE);
            tv_la_title.setText(title);
        }
        // Runs intEvent again, which resets the listeners and calls addOnPlayEventListener once
        // more; setBranchName does the same.
        intEvent();
    }

    public void setBranchName(String branchName) {
        if(tv_la_branch_nme == null){
            return;
        }
        if (TextUtils.isEmpty(branchName)) {
            tv_la_branch_nme.setVisibility(GONE);
        } else {
            tv_la_branch_nme.setVisibility(VISIBLE);
            tv_la_branch_nme.setText(branchName);
        }
        intEvent();
    }

    public SeekBar getSeekView() {
        return sb_progress;
    }

    private void setCurrentTime(String currentTime) {
        if (tv_al_current_time != null && !TextUtils.isEmpty(currentTime)) {
            tv_al_current_time.setText(currentTime);
        }
    }

    private void setTotalTime(String totalTime) {
        if (tv_al_total_time != null && !TextUtils.isEmpty(totalTime)) {
            tv_al_total_time.setText(totalTime);
        }
    }

    private void setCurrentProgress(int currentProgress) {
        if (null != sb_progress) {
            sb_progress.setProgress(currentProgress);
        }
    }

    /**
     * Converts a buffering percentage into seek-bar units, multiplying before dividing: with max
     * 200000 and 25 percent, 200000*25/100 = 50000. Zero goes straight to 0. The product is an
     * int, so max times percent has to fit in an int.
     */
    private void setSecondaryProgress(int progress) {
        if (null != sb_progress) {
            if (progress == 0) {
                sb_progress.setSecondaryProgress(0);
            } else {
                sb_progress.setSecondaryProgress(sb_progress.getMax() * progress / 100);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for every progress change, including ones made through setProgress, and before
        // any track check.
        if(null != medioPlayStateInterface){
            medioPlayStateInterface.isPlaying(true);
        }
        if (isEquals() && seekBar == sb_progress && sb_progress!=null) {
            // Throttle: the label and tally update only after progress moves at least 1000 units,
            // which is one second because the max is the duration in ms. Starting from 0, progress
            // 999 is skipped and 1000 updates.
            if (Math.abs(progress - mLastProgress)>=1000) {
                setCurrentTime(formatTime(progress));
                mLastProgress = progress;
                // Called at most about once per second of progress; recordLearnTime adds to the
                // tally only once 10 s of wall time have passed.
                recordLearnTime(learnType);
            }
        }
    }

    /**
     * 拖动停止
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isEquals() && seekBar == sb_progress && sb_progress!=null) {
            // If the player is neither playing nor paused there is nothing to seek, so the bar
            // snaps back to 0; otherwise the dragged position is sent to the player.
            if (!AudioPlayer.get().isPlaying() && !AudioPlayer.get().isPausing()) {
                seekBar.setProgress(0);
            } else {
                int progress = seekBar.getProgress();
                AudioPlayer.get().seekTo(progress);
            }
        }
    }
    /**
     * Wall-clock ms at which the current learning interval began. onPlayerStart sets it, and each
     * recorded chunk resets it; it is 0 before the first start.
     */
    private long learnIntervalStart;

    /**
     * 播放模式/歌曲切换
     * 切换歌曲
     */
    @Override
    public void onChange(Music music) {
        // Storing playMusic first is what makes isEquals true when the new track is this view's
        // own.
        playMusic = music;
        if (isEquals() && AudioPlayer.get().isPlaying()) {

            if (iv_la_audio != null) {
                iv_la_audio.setImageResource(R.drawable.anim_audio_voice);
                AnimationDrawable drawable = (AnimationDrawable) iv_la_audio.getDrawable();
                if (drawable != null) {
                    drawable.start();
                }
            }
        }
        onChangeImpl(music);
    }

    /**
     * Adds 10 to the tally for the given type when at least 10 s have passed since
     * learnIntervalStart, then restarts the interval. For example, if playback started at T, a check
     * at T+10.4 s adds 10 and resets the start to the current time. A value of 0 means playback
     * has not started yet, so nothing is added. Unknown or empty types are ignored.
     */
    private void recordLearnTime(String learnType){
        if(TextUtils.isEmpty(learnType)){
            return;
        }
        // The branches differ only in which RecordTimesUtils counter receives the 10; the
        // WN_DYNAMIC branch also logs the gap before checking it.
        if(TextUtils.equals(learnType,"WN_DYNAMIC")){
            long now = System.currentTimeMillis();
            LogOperate.e("存储时间========" + (now - learnIntervalStart));
            // A flat 10 is added, not the measured gap, and the start resets to now. A check at 14
            // s adds 10, and the extra 4 s is not carried over.
            if(learnIntervalStart>0&&(now - learnIntervalStart)>=10*1000){
                LogOperate.e("存储时间========" + (now - learnIntervalStart));
                RecordTimesUtils.operatingWNDynamicTime(10);
                learnIntervalStart = System.currentTimeMillis();
            }
        }else if(TextUtils.equals(learnType,"LEARN_COMMNICATION")){
            long now = System.currentTimeMillis();

            if(learnIntervalStart>0&&(now - learnIntervalStart)>=10*1000){
                LogOperate.e("存储时间========" + (now - learnIntervalStart));
                RecordTimesUtils.operatingCommunicationTime(10);
                learnIntervalStart = System.currentTimeMillis();
            }
        }else if (TextUtils.equals(learnType,"PARTY_VOICE")){
            long now = System.currentTimeMillis();

            if(learnIntervalStart>0&&(now - learnIntervalStart)>=10*1000){
                LogOperate.e("存储时间========" + (now - learnIntervalStart));
                RecordTimesUtils.operatingPartyMindTime(10);
                learnIntervalStart = System.currentTimeMillis();
            }
        }else if (TextUtils.equals(learnType,"XL_SPIRIT")){
            long now = System.currentTimeMillis();

            if(learnIntervalStart>0&&(now - learnIntervalStart)>=10*1000){
                LogOperate.e("存储时间========" + (now - learnIntervalStart));
                RecordTimesUtils.operatingXLSpiritTime(10);
                learnIntervalStart = System.currentTimeMillis();
            }
        }else if(TextUtils.equals(learnType,"HW_UPRISING")){
            long now = System.currentTimeMillis();

            if(learnIntervalStart>0&&(now - learnIntervalStart)>=10*1000){
                LogOperate.e("存储时间========" + (now - learnIntervalStart));
                RecordTimesUtils.operatingUPrisingTime(10);
                learnIntervalStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * 播放完成
     */
    @Override
    public void onComplete() {
        // On completion the player is stopped, and the bar and labels are reset from whatever
        // track the player still reports. This runs in each registered view without a track check.
        AudioPlayer.get().stopPlayer();
        Music music = AudioPlayer.get().getPlayMusic();
        if (music != null) {
            onChangeImpl(music);
        }
    }

    /**
     * Tracks match by path only, so two Music objects with the same path count as one track; a
     * null music or playMusic never matches.
     */
    private boolean isEquals() {
        return music != null && playMusic != null && TextUtils.equals(music.getPath(), playMusic.getPath());
    }

    @Override
    public void onPlayerStart() {
        if (!isEquals()) {
            return;
        }
        // Starting the interval here is what lets recordLearnTime count; until then
        // learnIntervalStart stays 0.
        learnIntervalStart = System.currentTimeMillis();
        if (iv_la_audio != null) {
            iv_la_audio.setImageResource(R.drawable.anim_audio_voice);
            AnimationDrawable drawable = (AnimationDrawable) iv_la_audio.getDrawable();
            if (drawable != null) {
                drawable.start();
            }
        }
    }

    @Override
    public void onPlayerPause() {
        // Unlike start, pause is not filtered by isEquals, so each registered view stops its icon
        // animation.
        if (iv_la_audio != null) {
            iv_la_audio.setImageResource(R.drawable.anim_audio_voice);
            AnimationDrawable drawable = (AnimationDrawable) iv_la_audio.getDrawable();
            if (drawable != null) {
                drawable.stop();
            }
        }
    }

    @Override
    public void onPublish(int progress) {
        // Progress values go straight onto the bar, in the same ms units as the max set from the
        // duration.
        if (isEquals()) {
            setCurrentProgress(progress);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (isEquals()) {
            setSecondaryProgress(percent);
        }
    }

    /**
     * Resets the bar and labels for a new track. The progress comes from the player's current
     * position, buffering goes to 0, the max becomes the duration, and the labels read 00:00 and
     * the formatted total. It returns early if the track or any needed view is null.
     */
    public void onChangeImpl(Music music) {
        if (music == null) {
            return;
        }
        if (sb_progress == null) {
            return;
        }
        if (tv_al_current_time == null) {
            return;
        }
        if (tv_al_total_time == null) {
            return;
        }
        sb_progress.setProgress((int) AudioPlayer.get().getAudioPosition());
        sb_progress.setSecondaryProgress(0);
        sb_progress.setMax((int) music.getDuration());
        mLastProgress = 0;
        tv_al_current_time.setText("00:00");
        tv_al_total_time.setText(formatTime(music.getDuration()));
    }

    /**
     * Same reset as onChangeImpl, except the bar starts at 0 instead of asking the player for its
     * position.
     */
    public void initImpl(Music music) {
        if (music == null) {
            return;
        }
        if (sb_progress == null) {
            return;
        }
        if (tv_al_current_time == null) {
            return;
        }
        if (tv_al_total_time == null) {
            return;
        }
        sb_progress.setProgress(0);
        sb_progress.setSecondaryProgress(0);
        sb_progress.setMax((int) music.getDuration());
        mLastProgress = 0;
        tv_al_current_time.setText("00:00");
        tv_al_total_time.setText(formatTime(music.getDuration()));
    }

    /**
     * Fills HH, mm and ss in the pattern with zero-padded values. From one hour up, minutes wrap
     * at 60: 3,725,000 ms gives h=1, m=62%60=2, s=5, so 01:02:05. Under an hour minutes do not
     * wrap, so 125,000 ms gives 02:05.
     */
    private String formatTime(String pattern, long milli) {
        int h = (int) (milli / (60 * DateUtils.MINUTE_IN_MILLIS));
        if (h >= 1) {
            int m = (int) (milli / DateUtils.MINUTE_IN_MILLIS) % 60;
            int s = (int) ((milli / DateUtils.SECOND_IN_MILLIS) % 60);
            String hh = String.format(Locale.getDefault(), "%02d", h);
            String mm = String.format(Locale.getDefault(), "%02d", m);
            String ss = String.format(Locale.getDefault(), "%02d", s);
            return pattern.replace("HH", hh).replace("mm", mm).replace("ss", ss);
        } else {
            int m = (int) (milli / DateUtils.MINUTE_IN_MILLIS);
            int s = (int) ((milli / DateUtils.SECOND_IN_MILLIS) % 60);
            String mm = String.format(Locale.getDefault(), "%02d", m);
            String ss = String.format(Locale.getDefault(), "%02d", s);
            return pattern.replace("mm", mm).replace("ss", ss);
        }
    }

    /**
     * Picks the pattern with the same one-hour test, so output is mm:ss under an hour and HH:mm:ss
     * otherwise.
     */
    private String formatTime(long milli) {
        int h = (int) (milli / (60 * DateUtils.MINUTE_IN_MILLIS));
        if (h >= 1) {
            return formatTime("HH:mm:ss", milli);
        } else {
            return formatTime("mm:ss", milli);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the singleton from calling back into a view that has left
        // the window.
        AudioPlayer.get().removeOnPlayEventListener(this);
    }

    /**
     * Stops the shared player for every view, not just this one, and unregisters this view. It
     * gets no more callbacks unless intEvent runs again, for example through setTitle.
     */
    public void stopPlayer(){
        AudioPlayer.get().stopPlayer();
        AudioPlayer.get().removeOnPlayEventListener(this);
    }
}
