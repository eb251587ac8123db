/*
 * Records microphone audio into a new timestamped file in a temp directory and reports progress
 * and results through a RecorderSoundListener. Call startRecording before stopRecording.
 * startRecording resets the file and the seconds count, prepares a MediaRecorder and hands two
 * polling loops to a PriorityExecutor. Both loops run while the volatile isRecording flag stays
 * true. One loop posts message 22 to a Handler every SPACE ms, and the handler turns the
 * recorder's peak amplitude into decibels. The other loop counts whole seconds into timeInterval.
 * stopRecording clears the flag, stops and releases the recorder, and passes the file and the
 * second count to the listener.
 */
package com.velneria.partywork.chat.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.velneria.partywork.chat.listener.RecorderSoundListener;
import com.velneria.partywork.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tech.galvirix.lkclasslib.common.task.PriorityExecutor;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;

public class RecorderUtil {
    private final String EXTENSION = ".amr";
    private File mVoiceFile;
    RecorderSoundListener mRecorderSoundListener;
    private MediaRecorder mRecorder = null;
    private long startTime;
    private volatile boolean isRecording;
    /**
     * Whole seconds counted by the counter loop. It is volatile because that loop writes it and
     * stopRecording reads it.
     */
    private volatile int timeInterval;
    public RecorderUtil(RecorderSoundListener mRecorderSoundListener){
        this.mRecorderSoundListener=mRecorderSoundListener;
    }


    /**
     * 开始录音
     */
    public void startRecording() {
        // Both resets keep a previous recording's file or length from being reported for this one.
        mVoiceFile=null;
        timeInterval=0;
        String tempAudioFile = "/" + System.currentTimeMillis() + EXTENSION;
        // Releases a recorder left over from an earlier start that was never stopped.
        if (mRecorder!=null){
            mRecorder.release();
            mRecorder=null;
        }
        mRecorder = new MediaRecorder();
        mVoiceFile= new File(FileUtils.createSDDirPath("tempAudio"), tempAudioFile);
        try {
            mVoiceFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the file could not be created, the method returns without starting anything and
        // without calling recordFail.
        if (mVoiceFile.exists()) {
            // 设置音频录入源
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录音保存的文件格式
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 设置音频的编码格式
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 设置录音文件保存的路径
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            //记录录音开始时间
            startTime = System.currentTimeMillis();
            try {
                mRecorder.prepare();
                // 开始录音
                mRecorder.start();
                isRecording = true;
                setTimeData();
            } catch (Exception e) {
                e.fillInStackTrace();
                Log.e("Exception", "start failed", e);
                mRecorder.release();
                mRecorder = null;
                if (mRecorderSoundListener != null) {
                    mRecorderSoundListener.recordFail();
                }
            }
        }
    }
    private void setTimeData(){
        // Sets the flag before the loops are submitted so their while checks see true on the first
        // pass.
        isRecording=true;
        PriorityExecutor priorityExecutor = new PriorityExecutor(5, true);
        Runnable amplitudePoller=new Runnable() {
            @Override
            public void run() {
                while (isRecording){
                    // SPACE is 100, so this gives about ten amplitude readings per second.
                    SystemClock.sleep(SPACE);
                    // What 22 is the only message the handler acts on. updateMicStatus therefore
                    // runs on the handler's thread, not inside this loop.
                    handler.sendEmptyMessage(22);
                }
            }
        };
        Runnable secondCounter=new Runnable() {
            @Override
            public void run() {
                // The counter is local, so each start counts from zero. It sleeps before it
                // increments, so a recording stopped after about 2.5 s reports 2.
                int i=0;
                while (isRecording){
                    SystemClock.sleep(1000);
                    i++;
                    timeInterval=i;
                    if (mRecorderSoundListener!=null){
                        // voiceLength is called from inside this executor task, unlike amplitude,
                        // which arrives through the handler.
                        mRecorderSoundListener.voiceLength(i);
                    }
                }
            }
        };
        priorityExecutor.execute(amplitudePoller);
        priorityExecutor.execute(secondCounter);
    }
    /**
     * 结束录音
     */
    public void stopRecording() {
        // This branch runs only when a file was set but no longer exists. Clearing the flag ends
        // both loops.
        if(mVoiceFile!=null&&!mVoiceFile.exists()){
            if (mRecorderSoundListener != null) {
                mRecorderSoundListener.recordFail();
            }
            isRecording=false;
            return;
        }
        // The flag is cleared before stop so the amplitude loop stops posting reads of a recorder
        // that is about to be released.
        isRecording=false;
        try {
            // stop throws if nothing valid was recorded. If start failed and mRecorder is null,
            // the NullPointerException also lands in the catch below, which reports recordFail.
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        } catch (Exception e) {
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            if (mRecorderSoundListener != null) {
                mRecorderSoundListener.recordFail();
            }
            Log.e("Exception", "release() failed");
            return;
        }
        LKLogUtil.e("\u8bed\u97f3====\u65f6\u957f"+timeInterval);
        // The listener is told only if the file is still a regular file on disk.
        if (mVoiceFile != null&&mVoiceFile.isFile()&&mVoiceFile.exists()) {
            if (mRecorderSoundListener != null) {
                mRecorderSoundListener.stopRecording(mVoiceFile,timeInterval);
            }
        }

    }
    /**
     * Reads the whole recording into memory. Returns null before any recording exists, or after a
     * read error, which also fires recordFail.
     */
    public byte[] getDate(){

        if (mVoiceFile==null)
            return null;
        try {
            return readFile(mVoiceFile);
        } catch (IOException e) {
            if (mRecorderSoundListener != null) {
                mRecorderSoundListener.recordFail();
            }
            Log.e("Exception", "read file error" + e);
        }
        return null;
    }
    /**
     * Needs startRecording to have run first, because mVoiceFile is null until then.
     */
    public String getFilePath(){
        return mVoiceFile.getAbsolutePath();
    }
    public File getFile(){
        return mVoiceFile;
    }

    // timeInterval 已按秒计数
    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * 读取文件的内容
     */
    private static byte[] readFile( File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            // Arrays are indexed by int, so a file longer than Integer.MAX_VALUE bytes makes the
            // cast differ from the long length and is rejected.
            final int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            // readFully keeps reading until the array is full or throws EOFException.
            f.readFully(data);
            return data;
        } finally {
            // Closing in finally releases the file handle on both the return path and the throw
            // path.
            f.close();
        }
    }
    private int BASE = 1;
    private int SPACE = 100;
    private void updateMicStatus() {
        if (mRecorder != null) {
            // getMaxAmplitude returns the peak since the previous call, so each reading covers the
            // last interval of about 100 ms. For example, a peak of 1000 gives a ratio of 13000,
            // and 20·log10(13000) is about 82.3 dB.
            double ratio = (double) mRecorder.getMaxAmplitude() * 13 / BASE;
            // A peak of 0 gives a ratio of 0, whose log is negative infinity, so silence produces
            // no callback.
            if (ratio > 1) {
                double db = 20 * Math.log10(ratio);
                if (mRecorderSoundListener != null) {
                    mRecorderSoundListener.amplitude(db);
                }
            }
        }

    }
    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so RecorderUtil
     * must be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 22) {
                updateMicStatus();
            }
        }
    };





}
