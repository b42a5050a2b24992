/*
 * Shows one article picked by the ID in the launching intent. A single GET fills the title, author
 * and duration line, two web views, the collect and like icons, and two audio URLs, then prepares
 * a MediaPlayer for track one. Each server call goes through the presenter with one of six request
 * codes, and requestCurrencyView sends each reply back to its case by that code. The play button
 * and a seek bar drive playback, with a 50 ms Timer keeping the bar in step, while the jiaos
 * button tears the player down and prepares the other track. Until the server marks the study
 * over, leaving goes through a confirmation dialog; a bottom dialog posts error reports.
 */
package com.app.studentsj.readings.module.reads;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.DefaultCont;
import com.app.studentsj.readings.currency.utils.FilesUtils.UploadFile;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.ShareManage.ShareDialog;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyGoBackDialog;
import com.app.studentsj.readings.dialog.MyReadOverDialog;
import com.app.studentsj.readings.module.app.AcShareResult;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.ArticleDetailBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.StopStudyBean;
import com.app.studentsj.readings.utils.htmlweb.WebLoadText;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * desc   : 原文赏析
 */
public class AcReadBookDetials extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private TextView tvShare;
    private TextView titleTv;
    private TextView conetntTv;
    private WebView mWebView;
    private WebView mWebViews;
    private Switch mWebSwich;
    private LinearLayout mWebViewl;
    private TextView tvStart;
    private SeekBar seekBar;
    private TextView tvLong;
    private ImageView ivPlay;
    private ImageView ivZan;
    private View ivDownload;
    private LinearLayout lyJiaos;
    private TextView tvJiaos;
    private View ivShow;
    /**
     * Progress poll created by the first play press of each player; on the next first press it is
     * cancelled and replaced.
     */
    private Timer timer;
    /**
     * True while the user drags the seek bar, so the poll does not move the thumb under the
     * finger.
     */
    private boolean isSeekbarChaning;
    private MediaPlayer mediaPlayer;
    /**
     * Track URLs begin as a sample address and are replaced from the detail response; musicUrl
     * plays while isOrdinaryUrl is true, musicUrls otherwise.
     */
    private String musicUrl = "https://audio.example/media/sample.mp3";
    private String musicUrls = "https://audio.example/media/sample.mp3";
    /**
     * Download link; besides a URL it may hold the exact placeholder text, which the download
     * button rejects.
     */
    private String downLoadName = "https://audio.example/media/sample.mp3";
    private boolean isOrdinaryUrl = true;

    /**
     * Request codes passed to the presenter and matched again in requestCurrencyView; they must
     * stay distinct so each reply reaches its own case.
     */
    private final int read_articleDetail = 1;
    private final int read_zan = 2;
    private final int read_collect = 3;
    private final int read_articleError = 4;
    private final int read_stopStudy = 5;
    private final int read_studyComplete = 6;

    private Dialog dialog;
    /**
     * Like and collect flags as strings from the server, where "1" means set; they are null until
     * the detail response arrives, and the toggle replies read them.
     */
    private String isZan;
    private String isCollect;
    private String articleStr;
    private String proposalStr;
    private String bookID;
    private String readTypeID;
    private String givePrice;
    private MyReadOverDialog myReadOverDialog;
    private MyGoBackDialog myGoBackDialog;

    /**
     * Study record id taken from the detail response and sent back by networkArticleStopStudy.
     */
    private String xuexiJlId;
    private Timer timerStudy;
    private boolean isStudyOver = false;
    /**
     * True until the first stop-study or study-complete reply, which limits the reward dialog to
     * at most one showing.
     */
    private boolean isCreatJoinRequest = true;
    private UploadFile uploadFile;
    private ShareDialog shareDialog;
    /**
     * Starts true, so play presses and seek bar changes are refused until the first player reports
     * prepared.
     */
    private boolean isLoading = true;
    /**
     * Set in initlayoutview to the latest instance, so other code can reach it statically.
     */
    @SuppressLint("StaticFieldLeak")
    public static AcReadBookDetials instance;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        instance = this;
        // Right icon 0 toggles collection through networkArticleCollect; icon 1 opens the
        // error-report dialog, the same as tv_baocuo.
        setTopBarIvRight(R.drawable.ic_star_xin_n, -1, new TopBarIvRight() {
            @Override
            public void resultIvRight0() {
                networkArticleCollect();
            }

            @Override
            public void resultIvRight1() {
                showDialog();
            }
        });

        // initView must run before the bundle is read, because the Label extra sets ivShow's
        // visibility at once.
        initView();
        // The bundle under UtilsManage.intentName is required, and a launch without it fails on
        // the next line; missing keys fall back to empty strings.
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        bookID = bundle.getString("BookID", "");
        String str = bundle.getString("Label", "");  //1=展示，0=不展示
        readTypeID = bundle.getString("ReadTypeID", "");
        ivShow.setVisibility(str.equals("1") ? View.VISIBLE : View.GONE);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the study is not over, the go-back dialog is shown instead. That dialog is
                // only built once the detail reply arrives, so a press before then does nothing.
                if (isStudyOver) {
                    finish();
                } else {
                    if (myGoBackDialog != null) myGoBackDialog.show();
                }
            }
        });
        View tv_baocuo = findViewById(R.id.tv_baocuo);
        tv_baocuo.setVisibility(View.VISIBLE);
        tv_baocuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // The callbacks are left empty; uploadFile is used here only for downLoadDatabase, called
        // by the download button.
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String imageUrl) {
            }

            @Override
            public void onErrer() {
            }

            @Override
            public void resultImageUrlFile(ImageView ivImg, String imageUrl) {
            }

            @Override
            public void resultImageUrlFileList(String imageUrl) {
            }
        });

        //分享
        shareDialog = new ShareDialog(this);
        shareDialog.setResultShareDialog(new ShareDialog.resultShareDialog() {
            @Override
            public void resultTv(String string) {
                // Only the exact success text opens AcShareResult with type "0"; any other text
                // from the share dialog is shown as a toast.
                if (string.equals("分享成功")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    utilsManage.startIntentAc(AcShareResult.class, bundle);
                } else {
                    showToast(string);
                }
            }
        });

        mWebSwich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only mWebViews is toggled here; the visibility of its container mWebViewl is set
                // from the answer in the detail response.
                mWebViews.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        //文章详情
        System.out.println("winter*****************111111");
        // Everything else on screen, including the player, waits on this response.
        networkArticleDetail();

    }

    /**
     * Playback needs WRITE_EXTERNAL_STORAGE. If it is missing, startMusic is deferred to
     * onRequestPermissionsResult under request code 1. The seek bar listener is bound in both
     * cases and stays inert while isLoading is true.
     */
    private void initMedia() {
        //检查播放音频权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AcReadBookDetials.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            startMusic();
        }
        bindSeekBar();
    }

    //文章详情
    private void networkArticleDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", bookID);
        System.out.println("winter*****************" + bookID + "***" + sFutils.getUserId());
        // The reply comes back through requestCurrencyView under read_articleDetail.
        getP().requestGet(read_articleDetail, urlManage.read_articleDetail, map);
    }

    //点赞
    private void networkArticleZan() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", bookID);
        getP().requestGet(read_zan, urlManage.read_zan, map);
    }

    //收藏
    private void networkArticleCollect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", bookID);
        getP().requestGet(read_collect, urlManage.read_collect, map);
    }

    //文章错误
    private void networkArticleError() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("article_id", bookID);
        // articleStr and proposalStr are set by the dialog's confirm button just before this call,
        // and that button returns early when either is empty.
        map.put("article_error", articleStr);
        map.put("proposal_error", proposalStr);
        getP().requestPost(read_articleError, urlManage.read_articleError, map);
    }

    //学习记录停止
    private void networkArticleStopStudy() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // xuexiJlId comes from the detail response, so this call depends on read_articleDetail
        // having succeeded.
        map.put("study_id", xuexiJlId);
        getP().requestGet(read_stopStudy, urlManage.read_stopStudy, map);
    }

    //学习完成
    private void networkArticleStopComplete() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("article_id", bookID);
        getP().requestGet(read_studyComplete, urlManage.read_studyComplete, map);
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    public void requestCurrencyView(int requestCode, String data) {
        System.out.println("winter**********type:" + requestCode);
        System.out.println("winter**********" + data);
        switch (requestCode) {
            case read_articleDetail:  //文章详情
                ArticleDetailBean articleBean = new Gson().fromJson(data, ArticleDetailBean.class);
                // Only code "1" fills the screen; any other code leaves every view, URL and dialog
                // in its initial state.
                if (articleBean.getCode().equals("1")) {
                    ArticleDetailBean.DataBean data1 = articleBean.getData();
                    givePrice = data1.getGive_price();
                    xuexiJlId = data1.getXuexi_jl_id();

                    //标题
                    if (data1.getName() == null || "".equals(data1.getName())) {
                        titleTv.setVisibility(View.GONE);
                    } else {
                        titleTv.setText(data1.getName());
                    }

                    String content = "作者：" + data1.getAuthor_name() + "           时长：" + data1.getTime();
                    conetntTv.setText(content);
                    String detail = data1.getDetail();
                    System.out.println("**************************************");
                    System.out.println(detail);
                    System.out.println("**************************************");

                    WebLoadText.initWebView(mWebView, detail);

                    //是否收藏
                    isCollect = data1.getIs_collect();
                    // "1" means collected and shows the filled star; any other value shows the
                    // empty one, and read_collect later flips between "1" and "2".
                    setTopBarIvRight0(isCollect.equals("1") ? R.drawable.ic_star_xin_y : R.drawable.ic_star_xin_n);

                    //点赞
                    isZan = data1.getIs_zan();
                    ivZan.setImageResource(isZan.equals("1") ? R.drawable.ic_hand_zan_y : R.drawable.ic_hand_zan_n);

                    Log.d("测试1",data1.getDetail_radio());
                    // Either URL may hold the placeholder text instead of an address, which click
                    // and onCompletion check for.
                    musicUrl = data1.getDetail_radio();
                    musicUrls = data1.getDetail_radios();
                    downLoadName = data1.getDetail_download();
                    String answer = data1.getAnswer();  //教师精讲
                    Logger.e(downLoadName);

                    WebLoadText.initWebView(mWebViews, answer);
                    // A finished study lets back and the back arrow close the screen at once, and
                    // it suppresses the completion report.
                    isStudyOver = data1.getIs_study().equals("1");

                    // readTypeID "10" or either ClassifyType value marks a special type, which
                    // also forces the download icon to be visible.
                    boolean isSpecialType = readTypeID.equals("10")
                            || readTypeID.equals(ClassifyType.cWywzt)
                            || readTypeID.equals(ClassifyType.cKwydzt);
                    isOrdinaryUrl = isSpecialType;
                    tvJiaos.setText(isSpecialType ? "原文赏析" : "教师精讲");
                    //始终先播放原文赏析
                    isOrdinaryUrl = true;
                    tvJiaos.setText("原文赏析");

                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    ivDownload.setVisibility((downLoadName.contains("http") || isSpecialType) ? View.VISIBLE : View.INVISIBLE);
                    mWebViewl.setVisibility(!TextUtils.isEmpty(answer) ? View.VISIBLE : View.GONE);
                    // The jiaos button switches to the other track, so its visibility follows that
                    // other URL: detail_radios when isOrdinaryUrl is true, otherwise detail_radio.
                    lyJiaos.setVisibility(isOrdinaryUrl ?(data1.getDetail_radios().contains("http") ? View.VISIBLE : View.INVISIBLE):(data1.getDetail_radio().contains("http") ? View.VISIBLE : View.INVISIBLE));
                   // Must come after the URL assignments above, since startMusic reads musicUrl or
                   // musicUrls at once.
                   initMedia();

                    // Both dialogs are built only here, so they exist only after a successful
                    // detail load; the reward text is givePrice formatted by insertComma.
                    myReadOverDialog = new MyReadOverDialog(context);
                    myReadOverDialog.setMessage("你将获得" + utilsManage.insertComma(givePrice) + "金币的奖励");
                    myReadOverDialog.setYesOnclickListener(null, new MyReadOverDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                        }
                    });

                    myGoBackDialog = new MyGoBackDialog(context);
                    myGoBackDialog.setMessage("完成学习才能获得" + utilsManage.insertComma(givePrice) + "金币哦");
                    // Choosing no in the go-back dialog closes the screen without finishing the
                    // study.
                    myGoBackDialog.setNoOnclickListener(null, new MyGoBackDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            finish();
                        }
                    });
                }
                break;

            case read_zan:  //点赞
                ResultStringBean zanBean = new Gson().fromJson(data, ResultStringBean.class);
                showToast(zanBean.getInfo());
                if (zanBean.getCode().equals("1")) {
                    // Toggles only after the server confirms. For example, "1" becomes "2" and the
                    // hand icon switches to the empty one, while any value other than "1" becomes
                    // "1".
                    isZan = isZan.equals("1") ? "2" : "1";
                    ivZan.setImageResource(isZan.equals("1") ? R.drawable.ic_hand_zan_y : R.drawable.ic_hand_zan_n);
                }
                break;

            case read_collect:  //收藏
                ResultStringBean collectBean = new Gson().fromJson(data, ResultStringBean.class);
                showToast(collectBean.getInfo());
                if (collectBean.getCode().equals("1")) {
                    isCollect = isCollect.equals("1") ? "2" : "1";
                    setTopBarIvRight0(isCollect.equals("1") ? R.drawable.ic_star_xin_y : R.drawable.ic_star_xin_n);
                }
                break;

            case read_articleError:  //文章错误
                ResultStringBean errorBean = new Gson().fromJson(data, ResultStringBean.class);
                showToast(errorBean.getInfo());
                if (errorBean.getCode().equals("1")) {
                    // dialog holds the most recently built report dialog, so a success closes that
                    // one.
                    dialog.dismiss();
                }
                break;

            case read_stopStudy:  //学习计数停止
                StopStudyBean bean2 = new Gson().fromJson(data, StopStudyBean.class);
                if (bean2.getCode().equals("1")) {
                    StopStudyBean.DataBean dataBean = bean2.getData();
                    // The server's is_study value replaces the local flag.
                    isStudyOver = dataBean.getIs_study().equals("1");
                    if (dataBean.getIs_study().equals("1")) {  //学习完成1
                        if (isCreatJoinRequest && !isStudyOver) myReadOverDialog.show();
                    }
                }
                // Cleared whatever the reply code, so across both study cases the reward dialog
                // can appear at most once per screen.
                isCreatJoinRequest = false;
                break;

            case read_studyComplete:  //学习完成
                ResultStringBean bean1 = new Gson().fromJson(data, ResultStringBean.class);
                if (bean1.getCode().equals("1")) {
                    // The reward dialog shows only on the first reply, and only if the study was
                    // not already over; after that isStudyOver stays true, so back closes the
                    // screen.
                    if (isCreatJoinRequest && !isStudyOver)
                        myReadOverDialog.show();
                    isStudyOver = true;
                }
                isCreatJoinRequest = false;
                break;

        }
    }

    private void initView() {
        ivShow = findViewById(R.id.iv_show);
        tvShare = findViewById(R.id.tv_share);
        titleTv = findViewById(R.id.title_tv);
        conetntTv = findViewById(R.id.conetnt_tv);
        mWebView = findViewById(R.id.mWebView);  //文章
        tvStart = findViewById(R.id.tv_start);
        seekBar = findViewById(R.id.progress);
        tvLong = findViewById(R.id.tv_long);
        ivPlay = findViewById(R.id.iv_play);
        ivZan = findViewById(R.id.iv_zan);
        ivDownload = findViewById(R.id.iv_download);
        lyJiaos = findViewById(R.id.ly_jiaos);
        tvJiaos = findViewById(R.id.tv_jiaos);
        mWebViewl = findViewById(R.id.mWebViewl);  //赏析
        mWebSwich = findViewById(R.id.mWeb_swich);
        mWebViews = findViewById(R.id.mWebViews);  //赏析

        // All five clicks go through utilsManage.onClickListener and end in click(View) below.
        tvShare.setOnClickListener(utilsManage.onClickListener(this));
        lyJiaos.setOnClickListener(utilsManage.onClickListener(this));
        ivZan.setOnClickListener(utilsManage.onClickListener(this));
        ivPlay.setOnClickListener(utilsManage.onClickListener(this));
        ivDownload.setOnClickListener(utilsManage.onClickListener(this));
    }

    /**
     * A new dialog is inflated on each call and stored in the dialog field, replacing any earlier
     * one.
     */
    private void showDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_report_errors, null);
        dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        TextView tv1 = inflate.findViewById(R.id.errors_title);
        TextView tv2 = inflate.findViewById(R.id.errors_message);
        EditText etContent = inflate.findViewById(R.id.errors_content);
        EditText etJianyi = inflate.findViewById(R.id.errors_jianyi);
        TextView tvQuxiao = inflate.findViewById(R.id.errors_qx);
        TextView tvQueding = inflate.findViewById(R.id.errors_qd);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher only warns once the text reaches 1000 characters; it does not cut
                // the text itself.
                if (s.length() >= 1000) {
                    showToast("最多1000字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etJianyi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1000) {
                    showToast("最多1000字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Needs HomeActivity.agreementBean loaded beforehand; the reward shown is its error_price
        // passed through insertComma.
        String errorPrice = HomeActivity.agreementBean.getData().getError_price();
        tv2.setText("您的修改建议一经采纳，您将获得" + utilsManage.insertComma(errorPrice) + "个金币的奖励");

        tvQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleStr = etContent.getText().toString();
                proposalStr = etJianyi.getText().toString();
                // Both fields must be non-empty before the report is sent; the dialog stays open
                // until read_articleError reports success.
                if (TextUtils.isEmpty(articleStr) || TextUtils.isEmpty(proposalStr)) {
                    showToast("你还没有填写内容哦");
                    return;
                }
                networkArticleError();
            }
        });

    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // The share link, with bookID appended, is published through the static
                // DefaultCont.share_url before the dialog opens.
                DefaultCont.share_url = "http://share.example/#/pages/index/index?id=" + bookID;
                shareDialog.showdialog("bookDetail");
                break;
            case R.id.ly_jiaos:
                // The check is on the track being switched to: musicUrls when isOrdinaryUrl is
                // true, otherwise musicUrl. A URL containing the placeholder text keeps the
                // current track.
                if (isOrdinaryUrl) {
                    if (musicUrls.contains("请选择上传文件")) {
                        showToast("该文章暂未上传精讲内容");
                        return;
                    }
                } else if (musicUrl.contains("请选择上传文件")) {
                    showToast("该文章暂未上传精讲内容");
                    return;
                }
                // Order matters: tear down, flip isOrdinaryUrl, then initMedia, so startMusic
                // loads the other URL. stopMusic only releases a player that is playing.
                // isFirstStart is reset so the next play press starts the new player and a new
                // progress timer.
                stopMusic();
                tvJiaos.setText(isOrdinaryUrl ? "教师精讲" : "原文赏析");
                isOrdinaryUrl = !isOrdinaryUrl;
                ivPlay.setImageResource(R.drawable.ic_video_bf);
                isFirstStart = true;
                initMedia();
                seekBar.setProgress(0);
                break;
            case R.id.iv_zan:
                networkArticleZan();
                break;
            case R.id.iv_download:
                if (TextUtils.isEmpty(downLoadName)) {
                    showToast("未上传文件");
                    return;
                }
                if (downLoadName.equals("请选择上传文件！")) {
                    showToast("未上传文件");
                    return;
                }

                showToast("开始下载");
                ivDownload.setEnabled(false);
                // The file name is the last path segment, so ".../media/sample.mp3" gives
                // "sample.mp3". Because split drops trailing empty strings, a URL ending in "/"
                // yields the segment before it.
                String[] sourceStrArray = downLoadName.split("/");
                String name = sourceStrArray[sourceStrArray.length - 1];
                uploadFile.downLoadDatabase(downLoadName, name);
                break;
            case R.id.iv_play:
                // isLoading is true from construction and from each startMusic until onPrepared,
                // so earlier presses only show a toast.
                if (isLoading) {
                    showToast("音频缓冲中，请稍候");
                    return;
                }
                if (mediaPlayer == null) {
                    return;
                }
                // The first press after a load starts playback, sets the seek bar range to the
                // duration in milliseconds and starts polling; later presses only pause or resume.
                if (isFirstStart) {
                    isFirstStart = false;
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();  //媒体音频开始播放
                        int totalTime = mediaPlayer.getDuration();  //获取播放长度
                        seekBar.setMax(totalTime);
                        //实时更新
                        // The previous track's poll, if any, ends here.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        // Runs on the Timer thread every 50 ms from now and skips updates while
                        // the user drags. Any exception, such as from a player already released
                        // and nulled by stopMusic, is swallowed so the poll keeps going.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() { //定时器里设置seekBar的当前刻度位置
                                try {
                                    if (!isSeekbarChaning) {
                                        seekBar.setProgress(mediaPlayer.getCurrentPosition());  //播放长度
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }, 0, 50);
                    }
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        rePlayMusic();
                    } else {
                        pauseMusic();
                    }
                }
                // The icon follows the player's real state after the press rather than the branch
                // taken.
                ivPlay.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_video_zt : R.drawable.ic_video_bf);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow set up in initlayoutview.
        if (isStudyOver) {
            finish();
        } else {
            if (myGoBackDialog != null) myGoBackDialog.show();
        }
    }

    private void bindSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {  //进度改变
                if(isLoading){
                    showToast("音频缓冲中，请稍候");
                    // While loading, the bar is held at 0, so no position is shown before the
                    // player is prepared.
                    seekBar.setProgress(0);
                    return;
                }
                int i = mediaPlayer.getDuration() / 1000;
                int i1 = mediaPlayer.getCurrentPosition();
                tvStart.setText(calculateTime(i1 / 1000));
                tvLong.setText(calculateTime(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {  //开始触摸
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {  //结束触摸
                isSeekbarChaning = false;
                // The player seeks only when the finger lifts, not during the drag; the flag set
                // on touch start keeps the timer from overwriting the thumb in the meantime.
                mediaPlayer.seekTo(seekBar.getProgress());  //将seekBar值传给MediaPlayer
                tvStart.setText(calculateTime(mediaPlayer.getCurrentPosition() / 1000));
            }
        });
    }

    //时分秒格式化
    public String calculateTime(int time) {
        // Formats whole seconds as minutes:seconds, padding each part below 10 with a zero. For
        // example, 125 gives "02:05", 754 gives "12:34" and 7 gives "00:07". Minutes are not
        // capped, so 6000 gives "100:00", and a negative value stays unpadded, so -1 gives
        // "00:-1".
        int minute;
        int second;
        if (time >= 60) {
            minute = time / 60;
            second = time % 60;
            //分钟在0~9
            if (minute >= 0 && minute < 10) {
                //判断秒
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                //分钟大于10再判断秒
                if (second >= 0 && second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }

        } else if (time < 60) {
            second = time;
            if (second >= 0 && second < 10) {
                return "00:0" + second;
            } else {
                return "00:" + second;
            }
        }
        return null;
    }


    /**
     * Builds a fresh player for the current track and prepares it asynchronously, keeping
     * isLoading true until onPrepared. Any exception from setup lands in the catch and shows a
     * toast.
     */
    private void startMusic() {
        try {
            isLoading = true;
            //创建MediaPlayer
            mediaPlayer = new MediaPlayer();
            //指定音频文件的路径
            mediaPlayer.setDataSource(isOrdinaryUrl ? musicUrl : musicUrls);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //让MediaPlayer进入到准备状态
            mediaPlayer.prepareAsync();  //跟网络有关，客户端连到服务器端，并给服务器发出播放请求
            //监听装载完毕事件
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  //加载，准备阶段
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Clearing isLoading here unlocks the play button and seek bar; the labels
                    // show the start position and the total length.
                    isLoading = false;
                    Log.i("mediaplayer", mediaPlayer.getDuration() + "最大");
                    int i = mediaPlayer.getDuration() / 1000;
                    int i1 = mediaPlayer.getCurrentPosition();
                    tvStart.setText(calculateTime(i1 / 1000));
                    tvLong.setText(calculateTime(i));

                }
            });

            //监听播放完毕事件
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    ivPlay.setImageResource(R.drawable.ic_video_bf);
                    // Completion is reported only while the study is not over, and only for track
                    // one (label 原文赏析) or when either URL holds the placeholder text.
                    if (!isStudyOver) {
                        if (tvJiaos.getText().toString().equals("原文赏析") || musicUrl.equals("请选择上传文件！") || musicUrls.equals("请选择上传文件！"))
                            networkArticleStopComplete();
                    }
                }
            });

            //监听播放错误事件
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int arg1, int arg2) {
                    Logger.e("执行 onError");
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showToast("播放失败，未上传录音");
        }
    }

    private void pauseMusic() {
        if (mediaPlayer != null) {
            //暂停音频文件的播放
            mediaPlayer.pause();
        }
    }

    private void rePlayMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    //音频播放结束
    public void stopMusic() {
        // Only a playing player is stopped, released and cleared; a paused or still-preparing one
        // is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request code 1 matches initMedia: granting starts the deferred playback, and
                // refusing closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startMusic();
                } else {
                    showToast("拒绝权限将无法使用程序");
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled, so no poll touches the seek bar or a released player after
        // destruction.
        if (timer != null) {
            timer.cancel();
        }
        if (timerStudy != null) {
            timerStudy.cancel();
        }

        // Only a playing player can be stopped; one that is preparing, idle or in error is just
        // released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }

    }

    /**
     * Starts true and is set true again when the jiaos button loads the other track; the first
     * play press afterwards clears it.
     */
    boolean isFirstStart = true;

    @Override
    protected String settitle() {
        return "原文赏析";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_read_book_detials;
    }

}
