/*
 * Records microphone audio to a new m4a file per start and shows the elapsed time on the caller's
 * buttons. The caller first hands over the views with setMediaRecorderImage, then drives
 * onRecordingStart, onRecordingPause and onRecordingStop, and forwards the screen's onStop and
 * onDestroy. A Runnable on the main Handler counts seconds while recording, is removed on pause
 * and stop, and calls resultTimeOver once the limit is reached. mediaRecorder is null whenever no
 * recording is active, and every control method checks that before touching it.
 */
package com.app.studentsj.readings.utils;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.widget.ToastMsg;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具（MediaRecorder，AAC/m4a）：开始、暂停/继续、停止，录音按钮上显示已录时长，
 * 到达最长时长后回调 resultTimeOver。
 */
public class MediaRecorderUtils {
    private static final String TAG = "MediaRecorderUtils";
    private static final int MAX_SECOND = 10 * 60; //最长录音10分钟

    /**
     * Built once at class load from the external storage root; each recording becomes a file in
     * this folder.
     */
    public static String pathStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/readings/recording/";

    private Activity activity;
    private resultTimeOver timeOver;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private boolean isPause;
    private int second;
    /**
     * Bound to the main Looper because timeRunnable writes to views, which must happen on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private TextView recordTv, overTv;
    private ImageView pauseIv;

    /**
     * The views are not set here; setMediaRecorderImage must run before onRecordingStart, since
     * start, its failure path and the timer all use recordTv, overTv and pauseIv.
     */
    public MediaRecorderUtils(Activity activity, resultTimeOver timeOver) {
        this.activity = activity;
        this.timeOver = timeOver;
    }

    //录音按钮（显示时长）、完成按钮、暂停按钮
    public void setMediaRecorderImage(TextView record, TextView over, ImageView pause) {
        this.recordTv = record;
        this.overTv = over;
        this.pauseIv = pause;
    }

    /**
     * Ticks once a second while recording; after 600 ticks (10:00) it calls timeOver instead of
     * posting itself again and leaves stopping the recorder to that callback.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            second++;
            recordTv.setText(formatTime(second));
            // Turns the finish button on at the first tick, after start has turned it off.
            overTv.setEnabled(true);
            if (second >= MAX_SECOND) {
                timeOver.timeOver();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void onRecordingStart() {
        File dir = new File(pathStr);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so each start writes a fresh file instead of
        // overwriting the previous one.
        filePath = pathStr + System.currentTimeMillis() + ".m4a";
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(filePath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "start " + e);
            // Released and set to null so later pause or stop calls return at their null check
            // instead of using a recorder that never started.
            mediaRecorder.release();
            mediaRecorder = null;
            // Turns the record button back on so the user can try again after the failure.
            recordTv.setEnabled(true);
            new ToastMsg(activity, "录音启动失败");
            return;
        }
        // The counter and pause state are reset only after a successful start, so a failed start
        // leaves the previous display as it was.
        second = 0;
        isPause = false;
        recordTv.setText(formatTime(0));
        overTv.setEnabled(false); //至少录满1秒才能完成
        pauseIv.setImageResource(R.drawable.ic_video_zt);
        // The first tick comes one second after start, matching the 00:00 shown now.
        handler.postDelayed(timeRunnable, 1000);
    }

    //暂停/继续
    public void onRecordingPause() {
        if (mediaRecorder == null) {
            return;
        }
        if (isPause) {
            // MediaRecorder.pause and resume exist from API level 24 on.
            mediaRecorder.resume();
            isPause = false;
            pauseIv.setImageResource(R.drawable.ic_video_zt);
            // second is not reset here, so counting carries on from where the pause left it.
            handler.postDelayed(timeRunnable, 1000);
        } else {
            mediaRecorder.pause();
            isPause = true;
            pauseIv.setImageResource(R.drawable.ic_video_bf);
            handler.removeCallbacks(timeRunnable);
        }
    }

    public void onRecordingStop() {
        // The timer is removed before the null check, so stop also halts any pending tick when no
        // recorder is active.
        handler.removeCallbacks(timeRunnable);
        if (mediaRecorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example right
            // after start; the empty file is deleted in that case.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            //录音时间太短没有数据
            Logger.e(TAG, "stop " + e);
            new File(filePath).delete();
        }
        // Released on both paths, then set to null so a second stop or onDestroy returns early.
        mediaRecorder.release();
        mediaRecorder = null;
        isPause = false;
    }

    //录音文件路径
    public String onRecordingPlay() {
        // The path of the last recording started; null before the first start.
        return filePath;
    }

    //界面不可见时暂停正在进行的录音
    public void onStop() {
        // Only a running recording is paused; nothing resumes it automatically, so the user
        // continues with the pause button.
        if (mediaRecorder != null && !isPause) {
            onRecordingPause();
        }
    }

    public void onDestroy() {
        // Destroying the screen stops and releases any recording that is still open.
        onRecordingStop();
    }

    private String formatTime(int time) {
        // Minutes and seconds with two digits each: 75 gives "01:15" and 600 gives "10:00".
        return String.format("%02d:%02d", time / 60, time % 60);
    }

    public interface resultTimeOver {
        void timeOver();
    }
}
