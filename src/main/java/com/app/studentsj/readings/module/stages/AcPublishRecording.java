/*
 * Runs a screen where the user records audio through MediaRecorderUtils, plays it back in a
 * MediaPlayer with a seek bar, picks who can see it and publishes it with a short caption.
 * initlayoutview wires the views, registers a call-state listener, reads activity_id and builds
 * the uploader. It creates the recorder and player at once if permissions are held, or later in
 * onRequestPermissionsResult. A recording ends either from the confirm dialog or from the
 * recorder's timeOver callback; both paths set isRecordingOver, bind the seek bar, stop the
 * recorder and load the file into the player. Submit uploads the file, the upload callback sends
 * the publish request, and the response decides whether the screen closes.
 */
package com.app.studentsj.readings.module.stages;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.dialog.MyMessageDialog;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.FilesUtils.UploadFile;
import com.app.studentsj.readings.currency.utils.PermissionUtils;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.MediaRecorderUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Clicks from the views wired in initView reach click(View) through utilsManage.onClickListener,
 * and network results come back through the CurrencyView callbacks.
 */
public class AcPublishRecording extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener  {

    private static final String TAG = "Recording";

    private TextView recordingLuyin ,recordingOver,recordingLook;
    private ImageView recordingStop ,recordingAgain,recordingPlay,recordingPlays;
    private LinearLayout recordingControl ,recordingSpeed;
    private TextView recordingTimes,recordingTimee;
    private EditText recordingEdit;
    private TextView tvSubmit;
    private SeekBar progress;



    /**
     * Set only by the upload callback, just before the publish request reads it as the "url"
     * parameter.
     */
    private String fileUrl;
    private UploadFile uploadFile;
    /**
     * Starts empty and is replaced from the extra bundle when one is present; Bundle.getString
     * gives null if the key is absent.
     */
    private String activity_id = "";

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_stage_recording;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle()
    {
        return "我要发表";
    }

     @Override
    protected CurrencyPresenter createP()
    {
        return new CurrencyPresenter();
    }


    /**
     * Stays null until the permissions are held, which is why onStop, the ringing callback and
     * onDestroy check it first.
     */
    private MediaRecorderUtils mediaRecorderUtils;

    @Override
    protected void initlayoutview() {

        initView();
        initPhoneState();

        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        if (bundle != null) {
            activity_id = bundle.getString("activity_id");
        }

        //文件上传回调
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) //返回上传文件地址
            {
                fileUrl = url;
                // fileUrl must be stored before this call, because the request builds its "url"
                // parameter from that field.
                networkRequestStageRecording();//发表阅读录音
            }
            @Override
            public void onErrer() {
                // The recording did not go up: submit can be tried again.
                tvSubmit.setEnabled(true);
                showToast("上传失败");
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String fileTitle)
            {

            }

            @Override
            public void resultImageUrlFileList(String fileTitle) {

            }
        });

        recordingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns once the text reaches 20 characters; this watcher does not cut the
                // text.
                if (s.length() >= 20) {
                    showToast("最多20字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Submit is enabled only while the caption is non-empty; the upload and request
                // callbacks also re-enable it without checking the text.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_y);
                } else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_n);
                }
            }
        });

        String[] strs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, //写入
                Manifest.permission.READ_EXTERNAL_STORAGE, //读取
                Manifest.permission.RECORD_AUDIO, //麦克风
                  };
        // All three permissions must already be granted to create the recorder here; otherwise
        // request code 1 is sent and handled in onRequestPermissionsResult.
        if (PermissionUtils.checkPermissionsGroup(context, strs)) {
            initSuperMediaManager();
        } else {
            ActivityCompat.requestPermissions(this, strs, 1);
        }
    }

   /**
    * Filled when a recording finishes, from the recorder's onRecordingPlay, and passed to the
    * uploader on submit.
    */
   String filepath;//录音保存路径

    MediaRecorder mMediaRecorder;
    MediaPlayer mMediaPlayer;


    /**
     * The task polls the player every 50 ms to move the seek bar; it is created on each play press
     * and cancelled on completion and in onDestroy.
     */
    private TimerTask task; //播放音乐计时器任务
    private Timer timer;  //播放音乐计时器
    /**
     * True while the user drags the seek bar, so the polling task does not overwrite the thumb
     * position.
     */
    private boolean isSeekbarChaning;

    /**
     * 请求-发表阅读录音
     */
    private void networkRequestStageRecording() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        params.put("activity_id", activity_id);
        params.put("content", recordingEdit.getText().toString());
        params.put("url", fileUrl);
        // "1" only when the label reads exactly "公开"; any other label, including the layout's
        // initial text, sends "2".
        params.put("is_open", recordingLook.getText().toString().equals("公开") ? "1" : "2");
        // Request code 1 comes back through requestCurrencyView or requestCurrencyViewFailed;
        // neither method checks the code.
        getP().requestGet(1, urlManage.stageRecording, params); //发表阅读录音
    }

    @Override
    public void requestCurrencyView(int requestCode, String str) {

        // The response is parsed as ResultStringBean; its info is always shown, and only code "1"
        // closes the screen.
        ResultStringBean resultStringBean = new Gson().fromJson(str, ResultStringBean.class);
        showToast(resultStringBean.getInfo());
        // Submit is re-enabled before the code check, so a rejected post can be sent again without
        // leaving the screen.
        tvSubmit.setEnabled(true);

        if (resultStringBean.getCode().equals("1")) {
            finish();
        }
    }


    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        tvSubmit.setEnabled(true);
        showToast("网络请求失败");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // 69 matches the request code used by the recording_look click; the chosen label
                // comes back under "LookResult"/"LookTitle". A null data intent, as on cancel,
                // leaves the label unchanged.
                case 69: {
                    String stringLook = data.getBundleExtra("LookResult").getString("LookTitle");
                    recordingLook.setText(stringLook);
                    break;
                }
            }
        }
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 1) {
            // Storage and the microphone must both be granted.
            if (grantResults.length > 0 && PermissionUtils.checkPermissionsGroup(context, permissions)) {
                File file = new File(MediaRecorderUtils.pathStr);
                // Makes the recordings folder if it is missing; the recorder tries again when it
                // starts.
                if (!file.exists()) {
                    file.mkdirs();
                }
                initSuperMediaManager();
            } else {
                showToast("拒绝权限将无法使用程序");
                finish();
            }
        }
    }
    //初始化控件
    private void initView()
    {
        // The views are looked up before the click listeners are attached and before any other
        // method touches them.
        recordingLuyin =findViewById( R.id.recording_luyin);
        recordingPlay =findViewById( R.id.recording_play);
        recordingStop =findViewById( R.id.recording_stop);
        recordingControl =findViewById( R.id.recording_control);
        recordingAgain =findViewById( R.id.recording_again);
        recordingPlays =findViewById( R.id.recording_plays);
        recordingOver =findViewById( R.id.recording_over);
        recordingSpeed =findViewById( R.id.recording_speed);
        recordingTimes =findViewById( R.id.recording_times);
        progress =findViewById( R.id.progress);
        recordingTimee =findViewById( R.id.recording_timee);
        recordingEdit =findViewById( R.id.recording_edit);
        recordingLook =findViewById( R.id.recording_look);
        tvSubmit=findViewById( R.id.tv_submit);

        // All nine views share one listener route, so each click lands in a case of click(View)
        // keyed by view id.
        recordingLuyin.setOnClickListener(utilsManage.onClickListener(this));
        recordingPlay.setOnClickListener(utilsManage.onClickListener(this));
        recordingStop.setOnClickListener(utilsManage.onClickListener(this));
        recordingAgain.setOnClickListener(utilsManage.onClickListener(this));
        recordingPlays.setOnClickListener(utilsManage.onClickListener(this));
        recordingOver.setOnClickListener(utilsManage.onClickListener(this));
        recordingLook.setOnClickListener(utilsManage.onClickListener(this));
        recordingEdit.setOnClickListener(utilsManage.onClickListener(this));
        tvSubmit.setOnClickListener(utilsManage.onClickListener(this));


    }


    @Override
    public void click(View v) {
        switch (v.getId()) {

            case R.id.recording_luyin://录音
                // Disabling the record button stops a second start while recording; the pause
                // button is enabled and the recording controls are shown.
                v.setEnabled(false);
                recordingPlays.setEnabled(true);
                recordingControl.setVisibility(View.VISIBLE);
                mediaRecorderUtils.onRecordingStart();

                break;
            case R.id.recording_plays: //录音-暂停
                mediaRecorderUtils.onRecordingPause();
                break;
            case R.id.recording_again: //重做
                // Resets the screen to its before-recording state and stops the helper;
                // isRecordingOver and filepath are left as they are.
                recordingLuyin.setText("录音");
                recordingLuyin.setEnabled(true);
                recordingLuyin.setVisibility(View.VISIBLE);
                recordingControl.setVisibility(View.GONE);
                mediaRecorderUtils.onRecordingStop();
                mediaRecorderUtils.onStop();


                break;
            case R.id.recording_over://录音完成
                 v.setEnabled(true);
                // "继续录制" only closes the dialog, so recording goes on; "完成" runs the finishing
                // steps.
                final MyMessageDialog myDialogMsg = new MyMessageDialog(context);
                myDialogMsg.setMessage("确定完成录音吗？");
                myDialogMsg.setNoOnclickListener("继续录制", new MyMessageDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        myDialogMsg.dismiss();
                    }
                });
                myDialogMsg.setYesOnclickListener("完成", new MyMessageDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() { //完成录音并准备播放
                        // Same steps as the timeOver callback: mark finished, bind the seek bar,
                        // swap the controls, stop the recorder, then fetch its path and load it
                        // into the player.
                        isRecordingOver = true;
                        bindSeekBar();
                        recordingLuyin.setVisibility(View.GONE);
                        recordingPlay.setVisibility(View.VISIBLE);
                        recordingControl.setVisibility(View.GONE);
                        recordingSpeed.setVisibility(View.VISIBLE);
                        mediaRecorderUtils.onRecordingStop();
                        filepath= mediaRecorderUtils.onRecordingPlay();
                        play(filepath);
                        myDialogMsg.dismiss();
                    }
                });
                myDialogMsg.show();


                break;
            case R.id.recording_look: //谁可以看
                // Choosing visibility is allowed only after a recording is finished; the choice
                // returns in onActivityResult with code 69.
                if (isRecordingOver) {
                    utilsManage.startIntentAcForResult(this, AcArticleWhoLook.class, 69, null);
                } else {
                    showToast("请完成录音后操作");
                }
                break;
            case R.id.recording_play:
                // First press starts the player if it is idle. Later presses rewind to 0 if the
                // last playback completed (isPlayerOver), otherwise resume from the paused
                // position.
                if (isFirstStart) {
                    isFirstStart=false;
                    if (!mMediaPlayer.isPlaying())
                        mMediaPlayer.start();
                }else{
                    if(isPlayerOver){
                        isPlayerOver=false;
                        mMediaPlayer.seekTo(0);
                        mMediaPlayer.start();
                    }else{
                        isPlayerOver=false;
                        mMediaPlayer.start();
                    }
                }

                // Duration and current position are both in milliseconds, so they map straight
                // onto the bar: a 12,000 ms recording gives max 12000, and position 6000 puts the
                // thumb halfway.
                int max=mMediaPlayer.getDuration();
                progress.setMax(max);
                timer = new Timer();
                // Any exception raised while reading the player position inside the task is caught
                // and ignored, so the timer keeps running.
                task= new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if(!isSeekbarChaning){
                                progress.setProgress(mMediaPlayer.getCurrentPosition());
                            }


                        } catch (Exception e) {
                        }
                    }
                };
                // Starts at once and repeats every 50 ms on the timer's own thread.
                timer.schedule(task,0,50);
                recordingPlay.setVisibility(View.GONE);
                recordingStop.setVisibility(View.VISIBLE);
                break;
            case R.id.recording_stop:
                // The icons swap first; any exception from pause is caught and ignored.
                recordingPlay.setVisibility(View.VISIBLE);
                recordingStop.setVisibility(View.GONE);
                try{
                    mMediaPlayer.pause();
                }catch(Exception e){}


                break;
            case R.id.tv_submit://发表
                if (isRecordingOver) {
                    // Disabled while the upload and request run; the error, failure and response
                    // callbacks turn it back on.
                    tvSubmit.setEnabled(false);
                    uploadFile.uploadFile(null, filepath, false);
                } else {
                    showToast("请完成录音后操作");
                }
                break;
        }
    }


    public void initSuperMediaManager() {
        // The player stays empty until play(filepath) gives it a data source after a recording
        // finishes.
        mMediaPlayer = new MediaPlayer();
        // timeOver fires when the recorder stops by itself and finishes the recording exactly as
        // the dialog's "完成" button does.
        mediaRecorderUtils = new MediaRecorderUtils(this, new MediaRecorderUtils.resultTimeOver() { //自动停止录音回调
            @Override
            public void timeOver() {
                isRecordingOver = true;
                bindSeekBar();
                recordingLuyin.setVisibility(View.GONE);
                recordingPlay.setVisibility(View.VISIBLE);
                recordingControl.setVisibility(View.GONE);
                recordingSpeed.setVisibility(View.VISIBLE);
                mediaRecorderUtils.onRecordingStop();
                filepath= mediaRecorderUtils.onRecordingPlay();
                play(filepath);

            }
        });
        // The helper receives the record, finish and pause views.
        mediaRecorderUtils.setMediaRecorderImage(recordingLuyin, recordingOver, recordingPlays); //设置按钮
    }




    /**
     * Set to false by the first play press, which starts playback without rewinding.
     */
    private boolean isFirstStart =true; //开始是否是第一次播放
    /**
     * Set by the completion listener and cleared on the next play press, which then rewinds to 0
     * before starting.
     */
    private boolean isPlayerOver=false;//播放是否结束
    /**
     * Gates the visibility picker and submit; set by both finishing paths.
     */
    private boolean isRecordingOver = false; //判断是否录音完成
    private final int stageRelease = 1;
    boolean isRecording = false;

    private void initPhoneState(){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service no call listener is registered, and recording goes on
        // through calls.
        if (tm == null){
            return;
        }
        // A ringing call pauses recording; idle and off-hook only log.
        mListener.setCallListener(new CallListener() {
            @Override
            public void onCallIDLE() {
                Log.e("ddd", "onCallIDLE");
            }

            @Override
            public void onCallRinging() {
                Log.e("ddd", "onCallRinging");
                // No recorder before the permissions are granted.
                if (mediaRecorderUtils != null) mediaRecorderUtils.onRecordingPause();
            }

            @Override
            public void onCallOffHook() {
                Log.e("ddd", "onCallOffHook");
            }
        });
        // Registration happens after setCallListener, so onCallStateChanged always has a callback;
        // it is removed with LISTEN_NONE in onDestroy.
        tm.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onStop() {
        // Hands the stop to the recorder helper whenever the screen leaves the foreground; there
        // is none while the permissions are not granted.
        if (mediaRecorderUtils != null) mediaRecorderUtils.onStop();
        super.onStop();
    }

    private void bindSeekBar(){
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // durCou is in seconds, while curCou stays in milliseconds and is divided on
                // display: 65,400 ms shows "01:05".
                int durCou = (mMediaPlayer.getDuration() / 1000);
                int curCou = (mMediaPlayer.getCurrentPosition());
                recordingTimes.setText(calculateTime(curCou / 1000));
                recordingTimee.setText(calculateTime(durCou));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning=true;
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning=false;
                // The bar's progress is in milliseconds, so it is passed to seekTo unchanged.
                mMediaPlayer.seekTo(seekBar.getProgress());
                recordingTimes.setText(calculateTime(mMediaPlayer.getCurrentPosition() / 1000));
            }
        });
    }

    public void play(String url) {
        try {
            // Returns at once if audio is already playing; otherwise sets the data source and
            // prepares synchronously. Exceptions are printed and the player is left as it is.
            if(mMediaPlayer.isPlaying()){
                return;
            }
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i("测试1",mMediaPlayer.getDuration()+"最大");
                    int durCou = (mMediaPlayer.getDuration() / 1000);
                    int curCou = (mMediaPlayer.getCurrentPosition());
                    recordingTimes.setText(calculateTime(curCou / 1000));
                    recordingTimee.setText(calculateTime(durCou));
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the play icon returns, the polling timer stops and
                    // isPlayerOver makes the next play press rewind.
                    recordingPlay.setVisibility(View.VISIBLE);
                    recordingStop.setVisibility(View.GONE);
                    if(timer!=null){
                        timer.cancel();
                    }
                    isPlayerOver=true;




                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    //秒转为分：秒，例如245秒=04:05
    public String calculateTime(int time) {
        // Takes whole seconds. 245 gives minute 4 and second 5, so "04:05"; 605 gives "10:05"; 9
        // gives "00:09". Minutes are padded to two digits only below 10.
        if (time >= 60) {
            int minute = time / 60;
            int second = time % 60;
            if (minute >= 0 && minute < 10) {
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if (second >= 0 && second < 10) {
                    return minute + ":0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            // Below 10 a leading zero is added; a negative value fails that test and comes out as,
            // for example, "00:-3".
            if (time >= 0 && time < 10) {
                return "00:0" + time;
            } else {
                return "00:" + time;
            }
        }
        return null;
    }
    /**
     * Created with the activity, before initPhoneState gives it a callback.
     */
    private PhoneCallStateListener mListener = new PhoneCallStateListener();

    /**
     * Passes the ringing, off-hook and idle call states to the matching CallListener methods; any
     * other state is ignored.
     */
    class PhoneCallStateListener extends PhoneStateListener {
        private CallListener mCallListener;
        public void setCallListener(CallListener listener){
            this.mCallListener = listener;
        }
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state){
                case TelephonyManager.CALL_STATE_RINGING:
                    mCallListener.onCallRinging();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mCallListener.onCallOffHook();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    mCallListener.onCallIDLE();
                    break;
            }
        }
    }

   /**
    * Receives call-state changes from PhoneCallStateListener; initPhoneState supplies the only
    * implementation.
    */
   public interface CallListener{
        void onCallIDLE();
        void onCallRinging();
        void onCallOffHook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup order: cancel the polling timer, stop the player, destroy the recorder helper if
        // it exists, then unregister the call listener.
        if(timer!=null){
            timer.cancel();
        }
        try{
            if(mMediaPlayer!=null){
                // stop can throw when the player was never prepared; the catch lets cleanup go on.
                mMediaPlayer.stop();
            }
        }catch(Exception e){}
        if (mediaRecorderUtils != null) mediaRecorderUtils.onDestroy();
        // Calls no longer reach this screen.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
