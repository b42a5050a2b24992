/*
 * Shows one stage article: a header with the author's details, the article text and either an
 * image grid or an audio recording, above a paged comment list. initlayoutview reads the article
 * id and a source value from the intent, builds the views and fires the detail and first
 * comment-page requests. Every request goes through the presenter with an integer code, and
 * requestCurrencyView switches on that code to fill the header, rebuild the comment list or post
 * EventBus change notices. A recording gets one MediaPlayer, started and paused by the play button
 * and paused on an incoming call; onDestroy cancels the timer, releases the player and drops the
 * call listener.
 */
package com.app.studentsj.readings.module.stages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.ArticleContAdapter;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.dialog.EditDialog;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.DefaultCont;
import com.app.studentsj.readings.currency.utils.Picture.PictureSelect;
import com.app.studentsj.readings.currency.utils.ShareManage.ShareDialog;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ArticleContBean;
import com.app.studentsj.readings.module.bean.CommonListBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.StageArticleBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view, so every response and failure arrives here by request code, and
 * as the UtilsOnClickListener handed to utilsManage.onClickListener, with click switching on the
 * tapped view's id.
 */
public class AcArticleConetnt extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    /**
     * Kept so that tapping the like count can forward the same bundle unchanged to
     * AcArticlePeople.
     */
    private Bundle bundleExtra;
    /**
     * readTitleID is sent as "id" with every request and appended to share links; source is used
     * only as the id on EventBus notices.
     */
    private String readTitleID, source;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArticleContAdapter articleContAdapter;
    private View headView;
    private RecyclerView myRecyclerView, myRecyclerViewHead;
    /**
     * Accumulates comment pages: a response for page 1 clears it first, and any later page is
     * appended.
     */
    private List<CommonListBean.DataBean> goodsBeanList = new ArrayList<>();
    private PictureSelect pictureSelect;
    private LinearLayout picture;
    private EditDialog editDialog;
    private CircleImageView artileHead;
    private TextView articleName;
    private TextView articleClass;
    private TextView articleSchool;
    private ImageView articleLabel;
    private TextView articleTime;
    private TextView articleCont;
    private TextView articleCommom;
    private TextView articleGood;
    private MyRecycleAdapter myRecycleAdapterHead;
    /**
     * Image URLs from the detail response; the grid adapter and the preview built on tap both read
     * this same list.
     */
    private ArrayList<String> headBeanList;
    /**
     * Starts at 1, is incremented by the end-of-list scroll listener and is reset to 1 by
     * pull-to-refresh and after a comment is published.
     */
    private int pageNum = 1;
    private LinearLayout contShareLy;
    private LinearLayout contCommomLy;
    private LinearLayout contGoodLy;
    private ShareDialog shareDialog;
    private ImageView contGoodIv;
    private View recordingLayout;
    private TextView tvStart, tvLong;
    private ImageView payler;
    private SeekBar progress;

    private MediaPlayer mediaPlayer;
    private Timer timer;
    /**
     * True while the user drags the seek bar, so the polling timer does not overwrite the thumb
     * position mid-drag.
     */
    private boolean isSeekbarChaning;
    /**
     * Replaced by the detail response's url and set to "" when that url is empty; the share
     * handler picks its link by whether this is empty.
     */
    private String musicUrl = "https://media.app.example/video0532/1541398023516.mp3";
    private String musicUrls = "https://media.app.example/video0532/1541398023516.mp3";

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    /**
     * Each constant is passed to requestGet and comes back as requestCode in requestCurrencyView,
     * so the values must stay distinct.
     */
    private final int stageDetail = 1, publishComment = 2, stageZan = 3,
            commentList = 4, shareNum = 5;

    @Override
    protected void initlayoutview() {

        // Expects the launching intent to carry a bundle under UtilsManage.intentName holding
        // "ReadTitle" and "source".
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        readTitleID = bundleExtra.getString("ReadTitle");
        source = bundleExtra.getString("source");

        // initHeadView must run before the adapter is built, because the adapter receives headView
        // as its header.
        initView();
        initHeadView();
        initPhoneState();

        // Taps on comment items do nothing.
        articleContAdapter = new ArticleContAdapter(context, headView, new ArticleContAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position, int index) {

            }
        });

        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(articleContAdapter);
        // Each load-more bumps pageNum before requesting, so the commentList case appends rather
        // than clears.
        EndLessOnScrollListener endLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageNum++;
                networkRequestCommentLst();
            }
        };
        myRecyclerView.addOnScrollListener(endLessOnScrollListener);

        // Refresh resets to page 1, so the response clears the old comments before adding the new
        // ones.
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, () -> {
            pageNum = 1;
            networkRequestCommentLst();
        });

        shareDialog = new ShareDialog(this);
        // Only the exact text "分享成功" coming back from the dialog triggers the share-count request;
        // any other result is ignored.
        shareDialog.setResultShareDialog(new ShareDialog.resultShareDialog() {
            @Override
            public void resultTv(String tv) {
                if (tv.equals("分享成功")) {
                    showToast("分享成功");
                    networkRequestShareNum();
                }
            }
        });

        pictureSelect = new PictureSelect(this);

        // Both requests are sent at once and their responses are handled independently, in
        // whichever order they arrive.
        networkRequestStageDetail();
        networkRequestCommentLst();
    }

    //头部信息：头像、评论、点赞、图片及录音
    @SuppressLint("ClickableViewAccessibility")
    private void initHeadView() {
        // Inflated without a parent because the comment adapter, not this activity, places it in
        // the list.
        headView = View.inflate(context, R.layout.head_stage_artilecont, null);
        artileHead = headView.findViewById(R.id.artile_head);
        articleName = headView.findViewById(R.id.article_name);
        articleClass = headView.findViewById(R.id.article_class);
        articleSchool = headView.findViewById(R.id.article_school);
        articleLabel = headView.findViewById(R.id.article_label);
        articleTime = headView.findViewById(R.id.article_time);
        articleCont = headView.findViewById(R.id.article_cont);
        myRecyclerViewHead = headView.findViewById(R.id.myRecyclerView);
        articleCommom = headView.findViewById(R.id.article_commom);
        articleGood = headView.findViewById(R.id.article_good);

        recordingLayout = headView.findViewById(R.id.recording_layout);
        tvStart = headView.findViewById(R.id.tv_start);
        progress = headView.findViewById(R.id.progress);
        tvLong = headView.findViewById(R.id.tv_long);

        payler = headView.findViewById(R.id.payler);

        headBeanList = new ArrayList<>();
        myRecycleAdapterHead = new MyRecycleAdapter<String>(context, headBeanList, R.layout.item_image_view, false) {

            @Override
            protected void setPositionClick(int positions) {
                // Builds one LocalMedia per image URL, using the same URL for every path field,
                // and previews from the tapped index; tapping the second of three images calls
                // Preview(1, list of three).
                ArrayList<LocalMedia> arrayList = new ArrayList<>();
                for (String str : AcArticleConetnt.this.headBeanList) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(str);
                    localMedia.setCutPath(str);
                    localMedia.setRealPath(str);
                    localMedia.setCompressPath(str);
                    localMedia.setAndroidQToPath(str);
                    localMedia.setCompressed(true);
                    arrayList.add(localMedia);
                }
                pictureSelect.Preview(positions, arrayList);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                holder.setImagePicasso(R.id.images, AcArticleConetnt.this.context, AcArticleConetnt.this.headBeanList.get(position));
            }
        };

        // Lays the article images out three to a row.
        GridLayoutManager gridLayoutManager = utilsManage.gridLayoutManager(context, 3, false);
        myRecyclerViewHead.setLayoutManager(gridLayoutManager);
        // The leading 00 in the ARGB colour makes the divider fully transparent, so it only adds
        // spacing.
        myRecyclerViewHead.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00F0F0F0")));
        myRecyclerViewHead.setAdapter(myRecycleAdapterHead);

        // The play button and the two count labels are routed to click; tapping the like count
        // opens the list of people who liked the article.
        payler.setOnClickListener(utilsManage.onClickListener(this));

        articleCommom.setOnClickListener(utilsManage.onClickListener(this));
        articleGood.setOnClickListener(utilsManage.onClickListener(this));

    }

    //获取信息详情
    private void networkRequestStageDetail() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Sends the current user id with the article id; the response is handled under
        // stageDetail.
        hashMap.put("user_id", sFutils.getUserId());
        hashMap.put("id", readTitleID);
        getP().requestGet(stageDetail, urlManage.stageDetail, hashMap);
    }

    //文章评论
    private void networkRequestStageComment(String str) {
        // Sends the text typed in the edit dialog as "content"; the response is handled under
        // publishComment.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", sFutils.getUserId());
        hashMap.put("id", readTitleID);
        hashMap.put("content", str);
        getP().requestGet(publishComment, urlManage.publishComment, hashMap);
    }

    //文章点赞
    private void networkRequestStageZan() {
        // One request serves both liking and unliking; the response's info text decides which
        // notice is posted.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", sFutils.getUserId());
        hashMap.put("id", readTitleID);
        getP().requestGet(stageZan, urlManage.stageZan, hashMap);
    }

    //评论列表
    private void networkRequestCommentLst() {
        // Sends pageNum under "pn" and the fixed value 30 under "page"; no user id is included.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", readTitleID);
        hashMap.put("pn", String.valueOf(pageNum));
        hashMap.put("page", "30");
        getP().requestGet(commentList, urlManage.stageCommentList, hashMap);
    }

    //分享接口
    private void networkRequestShareNum() {
        // Reports a completed share; only the request code matters, because the response body is
        // never read.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", readTitleID);
        getP().requestGet(shareNum, urlManage.shareNum, hashMap);
    }

    /**
     * Parses each response string with Gson into the bean that matches its request code.
     */
    @Override
    public void requestCurrencyView(int requestCode, String s) {
        switch (requestCode) {
            case stageDetail:
                ArticleContBean articleContBean = new Gson().fromJson(s, ArticleContBean.class);
                // Only code "1" updates the header; any other code leaves it untouched without a
                // message.
                if (articleContBean.getCode().equals("1")) {
                    ArticleContBean.DataBean data = articleContBean.getData();
                    Picasso.with(context).load(data.getUser_avatar()).into(artileHead);
                    String user_name = data.getUser_name();
                    // An empty user name falls back to the text "用户".
                    articleName.setText(TextUtils.isEmpty(user_name) ? "用户" : user_name);

                    String grade_id = data.getGrade_id();
                    // A grade id of "0" shows a placeholder; any other value is converted by
                    // ClassConversionUtils.
                    if (grade_id.equals("0")) {
                        articleClass.setText("暂无班级");
                    } else {
                        articleClass.setText(ClassConversionUtils.getClassStr(grade_id));
                    }
                    articleSchool.setText(data.getUser_school());
                    String sf = data.getSf();
                    // "0" hides the badge but keeps its space (INVISIBLE); otherwise "状元" picks
                    // the first icon, "榜眼" the second and any other value the third.
                    articleLabel.setVisibility(sf.equals("0") ? View.INVISIBLE : View.VISIBLE);
                    articleLabel.setImageResource(sf.equals("状元") ? R.drawable.ic_ranking_one : sf.equals("榜眼") ? R.drawable.ic_ranking_two : R.drawable.ic_ranking_three);

                    articleTime.setText(data.getCreate_time());
                    articleCont.setText(data.getContent());

                    articleCommom.setText("评论 " + data.getComment());
                    articleGood.setText("点赞 " + data.getZan());
                    // The like icon is filled only when is_zan is "1", so reloading the detail
                    // after a like updates the icon.
                    contGoodIv.setImageResource(data.getIs_zan().equals("1") ? R.drawable.ic_hand_zan_y : R.drawable.ic_hand_zan_n);
                    musicUrl = data.getUrl();
                    // With no url, the image grid is shown and the recording bar hidden; with a
                    // url, the bar is shown and the image list is left as it was.
                    if (TextUtils.isEmpty(musicUrl)) {
                        recordingLayout.setVisibility(View.GONE);
                        // Clears the list and then adds only non-empty entries, so an img of ["a",
                        // "", "b"] shows two images.
                        headBeanList.clear();

                        for (String s1 : data.getImg()) {
                            if (!TextUtils.isEmpty(s1))
                                headBeanList.add(s1);
                        }
                        myRecycleAdapterHead.setList(headBeanList);
                    } else {
                        recordingLayout.setVisibility(View.VISIBLE);
                    }

                    // initMedia runs only when there is a url; otherwise musicUrl is forced to "",
                    // which also covers a null url.
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        initMedia();
                    } else musicUrl = "";
                }
                break;
            case publishComment:
                ResultStringBean resultStringBean = new Gson().fromJson(s, ResultStringBean.class);
                // The server's info text is shown whatever the code; on any code other than "1"
                // the dialog stays open for another try.
                showToast(resultStringBean.getInfo());
                if (!resultStringBean.getCode().equals("1")) return;
                editDialog.dismiss();
                pageNum = 1;
                networkRequestCommentLst();
                // Tells other screens listening on EventBus that the article identified by source
                // gained one comment.
                StageArticleBean.DataBean dataBean = new StageArticleBean.DataBean();
                dataBean.setComment("+1");
                dataBean.setId(source);
                EventBus.getDefault().post(dataBean);
                break;
            case stageZan:
                // On success the detail is reloaded, refreshing the counts and the like icon.
                ResultStringBean resultStringBean1 = new Gson().fromJson(s, ResultStringBean.class);
                showToast(resultStringBean1.getInfo());
                if (resultStringBean1.getCode().equals("1")) {
                    networkRequestStageDetail();
                }
                // The notice is posted whatever the code: "-1" when info contains "取消点赞",
                // otherwise "+1".
                StageArticleBean.DataBean dataBean2 = new StageArticleBean.DataBean();
                if (resultStringBean1.getInfo().contains("取消点赞")) {
                    dataBean2.setZan("-1");

                } else {
                    dataBean2.setZan("+1");
                }
                dataBean2.setId(source);
                EventBus.getDefault().post(dataBean2);
                break;
            case commentList:
                CommonListBean commonListBean = new Gson().fromJson(s, CommonListBean.class);
                // The clear happens before the code check, so a page-1 response with a code other
                // than "1" leaves the list empty.
                if (pageNum == 1)
                    goodsBeanList.clear();
                if (commonListBean.getCode().equals("1")) {
                    goodsBeanList.addAll(commonListBean.getData());
                }
                articleContAdapter.setData(goodsBeanList);
                // Stops the refresh spinner after every comment-list response, whichever page it
                // was for.
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case shareNum:
                // Posts a share "+1" for the source id without checking the response.
                StageArticleBean.DataBean dataBean1 = new StageArticleBean.DataBean();
                dataBean1.setShare("+1");
                dataBean1.setId(source);
                EventBus.getDefault().post(dataBean1);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }


    /**
     * Finds the views in the activity layout and routes the share, comment and like bars to click.
     */
    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        myRecyclerView.setFocusable(false);
        contShareLy = findViewById(R.id.cont_share_ly);
        contCommomLy = findViewById(R.id.cont_commom_ly);
        contGoodLy = findViewById(R.id.cont_good_ly);
        contGoodIv = findViewById(R.id.cont_good_iv);

        contShareLy.setOnClickListener(utilsManage.onClickListener(this));
        contCommomLy.setOnClickListener(utilsManage.onClickListener(this));
        contGoodLy.setOnClickListener(utilsManage.onClickListener(this));

        // The picture area in this layout is always hidden on this screen.
        picture.setVisibility(View.GONE);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.cont_share_ly:
                // The link is stored in the static DefaultCont.share_url before the dialog is
                // shown; an empty musicUrl selects the text-article link and any other value the
                // recording link.
                if (TextUtils.isEmpty(musicUrl)) {
                    DefaultCont.share_url = "http://share.app.example/#/pages/index/wt_xz?id=" + readTitleID;
                } else {
                    DefaultCont.share_url = "http://share.app.example/#/pages/index/wt_yp?id=" + readTitleID;
                }
                shareDialog.showdialog("stage");
                break;
            case R.id.cont_commom_ly:
                // A new dialog is built on each tap and kept in editDialog so that the
                // publishComment response can dismiss it.
                editDialog = new EditDialog(this, utilsManage, new EditDialog.resultEditDialog() {
                    @Override
                    public void resultEdit(String editText) {
                        networkRequestStageComment(editText);
                    }
                });
                editDialog.setEditTvCont("信息", "来写写您的看法吧~~");
                editDialog.showDialogEdit();
                break;
            case R.id.cont_good_ly:
                networkRequestStageZan();
                break;
            case R.id.article_good:
                utilsManage.startIntentAc(AcArticlePeople.class, bundleExtra);
                break;
            // Taps are refused with a toast while isLoading is true, that is, from the start of
            // preparation until onPrepared.
            case R.id.payler:
                // Nothing plays before the recording is prepared.
                if (isLoading) {
                    showToast("音频缓冲中，请稍候");
                    return;
                }
                // The first accepted tap starts playback, sets the bar's max to the duration in
                // milliseconds and starts a timer that copies the position every 50 ms; later taps
                // only pause or resume.
                if (isFirstStart) {
                    isFirstStart = false;
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        int total = mediaPlayer.getDuration();
                        progress.setMax(total);
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // Runs on the Timer's thread, and any exception it throws is
                                // caught and ignored.
                                try {
                                    if (!isSeekbarChaning) {
                                        progress.setProgress(mediaPlayer.getCurrentPosition());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }, 0, 50);
                    }
                } else if (!mediaPlayer.isPlaying()) {
                    rePlayMusic();
                } else {
                    pauseMusic();
                }
                // The icon is chosen from the player's state after the toggle, so it stays in step
                // even when start or pause had no effect.
                payler.setImageResource(!mediaPlayer.isPlaying() ? R.drawable.ic_video_bf : R.drawable.ic_video_zt);
                break;
        }
    }

    /**
     * Called after every successful detail response, including the reload after a like, so the
     * null check keeps one player per screen.
     */
    private void initMedia() {
        // A detail reloaded after a like keeps the player it already has.
        if (mediaPlayer != null) {
            return;
        }
        //运行时权限的处理
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //用户没有授权，申请权限
            ActivityCompat.requestPermissions(AcArticleConetnt.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            startMusic();
        }
        // The seek bar listener is attached in both branches, before the player may exist.
        bindSeekBar();
    }

    private void bindSeekBar() {
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The labels are filled from the player, not from the progress argument; the
                // duration is shown in seconds and the position converted from milliseconds.
                int total = mediaPlayer.getDuration() / 1000;
                int postion = mediaPlayer.getCurrentPosition();

                tvStart.setText(calculateTime(postion / 1000));
                tvLong.setText(calculateTime(total));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's max was set to the duration in milliseconds, so its progress can be
                // passed straight to seekTo.
                isSeekbarChaning = false;
                mediaPlayer.seekTo(seekBar.getProgress());

                int postion = mediaPlayer.getCurrentPosition();
                tvStart.setText(calculateTime(postion / 1000));

            }
        });
    }

    /**
     * Turns whole seconds into an mm:ss label by padding one-digit parts with "0": 125 gives
     * "02:05", 605 gives "10:05", 9 gives "00:09" and 6000 gives "100:00".
     */
    public String calculateTime(int time) {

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
                //分钟不小于10再判断秒
                if (second >= 0 && second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            // A negative time lands here and fails the 0 to 9 check, so -5 gives "00:-5".
            second = time;
            if (second >= 0 && second < 10) {
                return "00:" + "0" + second;
            } else {
                return "00:" + second;
            }
        }
        return null;
    }


    /**
     * While true, the play button takes the first-start path that creates the polling timer; it is
     * cleared on that first start.
     */
    boolean isFirstStart = true;
    /**
     * True from the start of preparation until onPrepared.
     */
    private boolean isLoading;

    /**
     * Builds the player for musicUrl and prepares it asynchronously; setup errors are caught and
     * shown as a toast.
     */
    private void startMusic() {
        try {
            isLoading = true;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Clears the loading flag and fills both labels; right after preparation the
                    // position is 0, so the start label reads "00:00".
                    isLoading = false;
                    Log.i("测试1", mediaPlayer.getDuration() + "最大");
                    int total = mediaPlayer.getDuration() / 1000;
                    int postion = mediaPlayer.getCurrentPosition();
                    tvStart.setText(calculateTime(postion / 1000));
                    tvLong.setText(calculateTime(total));
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion only resets the icon to play; the timer keeps polling.
                    payler.setImageResource(R.drawable.ic_video_bf);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("播放失败");
        }
    }

    /**
     * Both pause and resume do nothing while no player exists.
     */
    private void pauseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private void rePlayMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Stops and releases only a player that is currently playing, and drops the reference so later
     * calls see none.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches the request made in initMedia; refusing the permission closes the screen.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startMusic();
                } else {
                    showToast("拒绝权限将无法使用程序");
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so it no longer reads from a released player.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Only a playing player can be stopped; one that is preparing or in error is just
        // released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Calls no longer reach this screen.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Created with the activity so the same instance is used to subscribe and to unsubscribe.
     */
    private PhoneCallStateListener mListener = new PhoneCallStateListener();

    /**
     * Installs the callback before subscribing, so the listener never forwards to a null callback.
     */
    private void initPhoneState() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        // Only ringing acts; idle and off-hook just log, so playback stays paused after a call
        // until the user presses play.
        mListener.setCallListener(new FrStageRecording.CallListener() {
            @Override
            public void onCallIDLE() {
                Log.e("ddd", "onCallIDLE");
            }

            @Override
            public void onCallRinging() {
                //来电的时候暂停音乐播放
                Log.e("ddd", "onCallRinging");
                pauseMusic();
                // The null check keeps the icon update working when a call rings before any
                // recording has been set up.
                payler.setImageResource(mediaPlayer == null || !mediaPlayer.isPlaying() ? R.drawable.ic_video_bf : R.drawable.ic_video_zt);
            }

            @Override
            public void onCallOffHook() {
                Log.e("ddd", "onCallOffHook");
            }
        });

        tm.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Forwards the three telephony call states to the callback set through setCallListener.
     */
    class PhoneCallStateListener extends PhoneStateListener {

        private FrStageRecording.CallListener mCallListener;

        public void setCallListener(FrStageRecording.CallListener callListener) {
            mCallListener = callListener;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    mCallListener.onCallRinging();
                    Log.e("ddd", "CALL_STATE_RINGING");
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mCallListener.onCallOffHook();
                    Log.e("ddd", "CALL_STATE_OFFHOOK");
                    break;
                //电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    mCallListener.onCallIDLE();
                    Log.e("ddd", "CALL_STATE_IDLE");
                    break;
            }
        }
    }

    /**
     * Supplies the activity layout to the base class.
     */
    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_stage_artile_cont;
    }

    @Override
    protected String settitle() {
        return "正文";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
