/*
 * Like list screen: it fetches the avatars of users who liked an item and shows them in a
 * four-column grid. The item ID arrives in the intent bundle under "ReadTitle" and is sent as "id"
 * together with the user ID. The first load and every swipe refresh call the same unpaged request.
 * Each reply replaces the whole list before the adapter and the empty-state view are updated.
 */
package com.app.studentsj.readings.module.stages;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.HeadImageBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 参与人员头像
 *
 * 文章，课本剧，配音，课外阅读 参与人员头像
 */
public class AcArticlePeople extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    private final int stageZanList = 1;  //点赞列表
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Created in initlayoutview before the adapter, which reads it by position and is handed it
     * again after each reply.
     */
    private ArrayList<HeadImageBean.DataBean> arrayListImage;
    private LinearLayout picture;
    private String readTitleID;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_lyp10;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected String settitle() {
        return "点赞信息";
    }

    @Override
    protected void initlayoutview() {
        Bundle extra = getIntent().getBundleExtra(UtilsManage.intentName);
        // Despite the key name, this value is used as the item ID in the request.
        readTitleID = extra.getString("ReadTitle");

        initView();

        arrayListImage = new ArrayList<>();
        myRecycleAdapter = new MyRecycleAdapter<HeadImageBean.DataBean>(context, arrayListImage, R.layout.item_circleimageview, false) {
            // Tapping an avatar does nothing.
            @Override
            protected void setPositionClick(int position) {

            }

            @Override
            protected void initData(MyViewHolder myViewHolder, int position) {
                HeadImageBean.DataBean dataBean = arrayListImage.get(position);
                // Each cell loads the avatar image from its URL through the holder's Picasso
                // helper.
                myViewHolder.setImagePicasso(R.id.head_iv, context, dataBean.getAvatar());
            }
        };

        // Four avatars per row.
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 4, false));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, getResources().getColor(R.color.transparent)));
//一些性能的优化
        myRecyclerView.setHasFixedSize(true);  //内容不会改变大小，例如正文，会一直改变大小的设置为false
        myRecyclerView.setHapticFeedbackEnabled(true);  //设置触觉反馈 用于当用户上下触发的时候，设置震动反馈
        myRecyclerView.setAdapter(myRecycleAdapter);


        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // A refresh reloads the whole list; no page parameter is sent.
                networkRequestStageZanList();
            }
        });

        networkRequestStageZanList();
    }

    /**
     * 点赞列表
     */
    private void networkRequestStageZanList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", readTitleID);
        getP().requestGet(stageZanList, urlManage.stageZanList, map);
    }


    @Override
    public void requestCurrencyView(int requestID, String results) {

        if (requestID == stageZanList) {
            HeadImageBean headImageBean = new Gson().fromJson(results, HeadImageBean.class);
            // The list is cleared before the code check, so a reply with a code other than "1"
            // empties the grid and shows the placeholder.
            arrayListImage.clear();
            if (headImageBean.getCode().equals("1")) {
                arrayListImage.addAll(headImageBean.getData());
            }
            myRecycleAdapter.setList(arrayListImage);
            picture.setVisibility(arrayListImage.size() > 0 ? View.GONE : View.VISIBLE);
            // The refresh indicator is stopped only after the list and the placeholder have been
            // updated.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestID) {

    }


    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }


    @Override
    protected boolean hidetitle() {
        return false;
    }
}
