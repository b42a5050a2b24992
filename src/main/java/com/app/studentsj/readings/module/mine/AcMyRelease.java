/*
 * Lists the current user's own posts in a paged, pull-to-refresh list, requesting 30 items per
 * page through the shared presenter under request code 1. onResume and swipe refresh set pageNum
 * to 1 and request, while the endless-scroll listener bumps pageNum and asks for the next page.
 * requestCurrencyView drops old rows only for page 1 and otherwise appends, so pageNum is the
 * state tying these three paths together. Each row with an audio URL starts a background probe
 * that reads the clip length, stores it as mm:ss on the bean and refreshes that row.
 */
package com.app.studentsj.readings.module.mine;

import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.StageArticleBean;
import com.app.studentsj.readings.module.stages.AcArticleConetnt;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的发布
 */
public class AcMyRelease extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    /**
     * Backing list shared with the adapter, so an adapter position indexes straight into it;
     * page-1 responses empty it and later pages append to it.
     */
    private List<StageArticleBean.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Page number sent as "pn", starting at 1; refresh and onResume reset it, load-more raises it
     * and a failure past page 1 lowers it again.
     */
    private int pageNum = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    private RecyclerView myRecyclerView;
    /**
     * Request code tagging the list request so requestCurrencyView can pick out its response.
     */
    private final int stageList = 1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "我的发布";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_lyp10;
    }

    @Override
    protected void initlayoutview() {
        initView();
        myRecycleAdapter = new MyRecycleAdapter<StageArticleBean.DataBean>(context, dataBeanList, R.layout.item_stage_recording, false) {
            @Override
            protected void setPositionClick(int position) {
                // Opens the article screen with the item's id in the bundle under the "ReadTitle"
                // key.
                StageArticleBean.DataBean dataBean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("ReadTitle", dataBean.getId());
                utilsManage.startIntentAc(AcArticleConetnt.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, final int position) {
                StageArticleBean.DataBean dataBean = dataBeanList.get(position);
                holder.setImagePicasso(R.id.article_image, context, dataBean.getUser_avatar());
                String sf = dataBean.getSf();
                // "0" means no ranking badge; INVISIBLE keeps the badge's space so rows stay
                // aligned. "状元" maps to ic_ranking_one, "榜眼" to ic_ranking_two, and any other
                // non-"0" value to ic_ranking_three.
                if (sf.equals("0")) {
                    holder.setViewVisibility(R.id.article_label, View.INVISIBLE);
                } else {
                    holder.setViewVisibility(R.id.article_label, View.VISIBLE);
                    holder.setImageResource(R.id.article_label, sf.equals("状元") ?
                            R.drawable.ic_ranking_one : sf.equals("榜眼") ?
                            R.drawable.ic_ranking_two : R.drawable.ic_ranking_three);
                }
                String user_name = dataBean.getUser_name();
                // A null or empty user name falls back to the text "用户".
                holder.setText(R.id.article_name, TextUtils.isEmpty(user_name) ? "用户" : user_name);
                String grade_id = dataBean.getGrade_id();
                // A grade id of "0" is shown as empty text rather than as the digit.
                holder.setText(R.id.article_class, grade_id.equals("0") ? "" : grade_id);
                holder.setText(R.id.article_school, dataBean.getUser_school());
                holder.setText(R.id.article_time, dataBean.getCreate_time());
                holder.setText(R.id.title_tv, dataBean.getContent());
                holder.setText(R.id.article_zans, dataBean.getZan());
                holder.setText(R.id.article_news, dataBean.getComment());
                holder.setText(R.id.article_shares, dataBean.getShare());
                holder.setText(R.id.article_good, utilsManage.insertComma(dataBean.getDs_price()));
                //录音文件
                String url = dataBean.getUrl();
                // The recording section is collapsed with GONE when the bean has no audio URL.
                holder.getView(R.id.recording_layout).setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(url)) {
                    // Only beans not yet marked are probed; onPrepared sets the mark, so the
                    // rebind triggered by its own refresh does not start another probe.
                    if (!dataBean.isCalculation()) {
                        // A new thread is started on each qualifying bind, so MediaPlayer setup
                        // stays off the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                startMusic(position);
                            }
                        }).start();
                    }
                }
                // Shows whatever length text the bean holds; it is filled in once the probe for
                // this row has finished.
                holder.setText(R.id.progress_end_tv, dataBean.getUrlTime());
                // The gift view is always hidden in this list.
                holder.setVisibile(R.id.article_gift, false);
            }
        };
        // The same layout manager is handed to the endless-scroll listener below.
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(myRecycleAdapter);
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Raised before the request so the response sees pageNum above 1 and appends
                // instead of clearing.
                pageNum++;
                networkRequestStageList();
            }
        });
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Back to page 1 so the response replaces the list rather than appending to it.
                pageNum = 1;
                networkRequestStageList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen comes back to the foreground, for example after
        // viewing an article.
        pageNum = 1;
        networkRequestStageList();
    }

    /**
     * 驿站文章
     */
    private void networkRequestStageList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("pn", String.valueOf(pageNum));
        // "page" carries the page size and "pn" the page number.
        map.put("page", "30");//一页30条
        getP().requestGet(stageList, urlManage.myStageList, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String message) {
        if (requestCode == stageList) {
            StageArticleBean stageArticleBean = new Gson().fromJson(message, StageArticleBean.class);
            // Example: a refresh sets pageNum to 1 and old rows are dropped; a load-more at
            // pageNum 3 appends after pages 1 and 2. A response whose code is not "1" adds
            // nothing, so a failed page 1 leaves the list empty.
            if (pageNum == 1) {
                dataBeanList.clear();
            }
            if (stageArticleBean.getCode().equals("1")) {
                dataBeanList.addAll(stageArticleBean.getData());
            }
            myRecycleAdapter.setList(dataBeanList);
            mSwipeRefreshLayout.setRefreshing(false);
            // The "picture" placeholder shows only while the list is empty.
            picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // The spinner stops and a page that failed is asked for again by the next load-more.
        mSwipeRefreshLayout.setRefreshing(false);
        // Example: a failed page 3 returns pageNum to 2, so the next load-more raises it back to
        // 3.
        if (pageNum > 1) pageNum--;
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }

    /**
     * Written inside onPrepared; durationMax holds whole seconds and calculateTime its mm:ss text.
     */
    private int durationMax;
    private String calculateTime = "0:00";

    /**
     * Prepares the item's audio only to read its length; nothing is played. On success it stores
     * an mm:ss text on the bean, marks it calculated and refreshes that row. Any exception is
     * printed and the bean stays unmarked. The player is released once it has answered.
     */
    private void startMusic(final int postion) {
        // The bean is captured up front, so the callback updates this object, while the row
        // refresh uses the original position.
        final StageArticleBean.DataBean dataBean = dataBeanList.get(postion);
        String url = dataBean.getUrl();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            //设置音频来源（文件路径或者网址）
            mediaPlayer.setDataSource(url);
            //音频的类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //异步初始化
            //mediaPlayer.prepareAsync会与prepare一样，在真正播放之前调用，多用于流媒体播放
            mediaPlayer.prepareAsync();
            //异步初始化完成
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //获取进度时长
                    durationMax = mediaPlayer.getDuration() / 1000;
                    //秒转为时分秒
                    calculateTime = calculateTime(durationMax);
                    dataBean.setUrlTime(calculateTime);
                    dataBean.setCalculation(true);
                    mediaPlayer.release();
                    // notifyItemChanged must run on the UI thread, so it is posted there; the
                    // rebind then finds the bean marked and shows the new length.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //先跟新数据
                            myRecycleAdapter.notifyItemChanged(postion);
                        }
                    });
                }
            });
            // On a playback error the player is released and true marks the error as handled, so
            // MediaPlayer does not go on to call a completion listener; the bean stays unmarked
            // and is probed again on a later bind.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.release();
                    return true;
                }
            });
        } catch (Exception e) {
            //有异常输出出来
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the permission result; a grant needs no action here and a denial only
        // shows a toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                showToast("拒绝权限将无法使用播放功能");
            }
        }
    }

    /**
     * 秒数转为 mm:ss 格式
     */
    public String calculateTime(int duration) {
        // Minutes are zero-padded below 10 and seconds are always two digits, e.g. 5 gives
        // "00:05", 75 gives "01:15" and 605 gives "10:05". Minutes are not capped, so 3725 gives
        // "62:05".
        String time = null;
        if (duration >= 60) {
            int minute = duration / 60;//得到分钟
            int surplusSecond = duration % 60;//剩余秒
            if (minute >= 0 && minute < 10) {//分钟判断
                //判断秒
                if (surplusSecond >= 0 && surplusSecond < 10) {
                    time = "0" + minute + ":0" + surplusSecond;
                } else {
                    time = "0" + minute + ":" + surplusSecond;
                }
            } else {
                //判断秒
                if (surplusSecond >= 0 && surplusSecond < 10) {
                    time = minute + ":0" + surplusSecond;
                } else {
                    time = minute + ":" + surplusSecond;
                }
            }
        } else if (duration < 60) {
            if (duration >= 0 && duration < 10) {
                time = "00:0" + duration;
            } else {
                time = "00:" + duration;
            }
        }
        return time;
    }
}
