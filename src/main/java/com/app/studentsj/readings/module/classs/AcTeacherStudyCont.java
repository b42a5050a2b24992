/*
 * Shows a task's details and a grid of the students who have or have not finished it. The task id
 * and the source screen are read from the intent Bundle. Two tabs switch the status field: each
 * tab change goes through setOnClickTopBar, which restyles the tabs and requests the details for
 * that status. Pull-to-refresh repeats the request for the current status. The reply fills the
 * header text fields and the student list.
 */
package com.app.studentsj.readings.module.classs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.StudyContBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学习任务 - 详情
 */
public class AcTeacherStudyCont extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    private TextView teacherStudyTitle;
    private TextView labelTv;
    private TextView teacherStudyPrice;
    private TextView teacherStudyTime1;
    private TextView teacherStudyTime2;
    private TextView teacherStudyCont;
    private TextView teacherStudyZan;
    private TextView teacherStudyLook;
    private TextView teacherStudyXing;
    private TextView teacherStudyGold;
    private TextView teacherStudyWc;
    private View teacherStudyWcline;
    private TextView teacherStudyNo;
    private View teacherStudyNoline;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    private RecyclerView myRecyclerView;
    /**
     * Sent as the task id in every detail request.
     */
    private String beanID;
    /**
     * Must be non-null, since the request calls equals on it: "Study" maps to type 1 and any other
     * value to type 2.
     */
    private String from;
    /**
     * Either "1" or "2", matching the selected tab; setOnClickTopBar sets it before each request.
     */
    private String status = "1";
    private List<StudyContBean.StudentBean> contBeanDataList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;

    /**
     * 网络请求 - 任务详情
     */
    private final int taskDetail = 1;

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
        return "学习任务";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_class_teacher_study;
    }

    @Override
    protected void initlayoutview() {
        //初始化控件
        initView();

        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        beanID = bundleExtra.getString("BeanID");
        from = bundleExtra.getString("From");//判断跳转页面

        //recycle
        myRecycleAdapter = new MyRecycleAdapter<StudyContBean.StudentBean>(context, contBeanDataList, R.layout.item_class_teacher_roster, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                StudyContBean.StudentBean dataBean = contBeanDataList.get(position);
                String userName = dataBean.getUser_name();//用户名
                holder.setText(R.id.tv_detials, TextUtils.isEmpty(userName) ? "用户" : userName);//用户姓名
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        // Student names are laid out three per row.
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 3, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        // Refresh reuses the current status, so it reloads only the tab that is open.
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                networkRequestTaskDetail();
            }
        });

        // Selecting tab 1 here also sends the first detail request, so no separate initial load is
        // needed.
        setOnClickTopBar(1);
    }

    /**
     * 网络请求 - 任务详情
     */
    private void networkRequestTaskDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());//用户ID
        // For example, From "Study" sends type "1" and From "History" sends type "2".
        map.put("type", from.equals("Study") ? "1" : "2");//类型
        map.put("id", beanID);//任务ID
        map.put("status", status);//状态


        getP().requestGet(taskDetail, urlManage.team_taskDetail, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // There is only one request code here, so every reply is parsed as StudyContBean without a
        // switch.
        StudyContBean studyContBean = new Gson().fromJson(result, StudyContBean.class);
        // Cleared before the code check; a reply that is not a success leaves the header unchanged
        // and shows the empty placeholder.
        contBeanDataList.clear();
        if (studyContBean.getCode().equals("1")) {
            StudyContBean.DataBean data = studyContBean.getData();
            teacherStudyTitle.setText(data.getArticle_name());//标题
            labelTv.setText(data.getArticle_type());//标签

            //标签是否隐藏
            if (data.getArticle_type() == null) {
                // The label is hidden when the article type is null or empty, and shown otherwise.
                labelTv.setVisibility(View.GONE);
            } else if (data.getArticle_type().equals("")) {
                labelTv.setVisibility(View.GONE);
            } else {
                labelTv.setVisibility(View.VISIBLE);
            }

            // The price and the reward both pass through utilsManage.insertComma before the symbol
            // is added.
            teacherStudyPrice.setText("¥" + utilsManage.insertComma(data.getPrice()));//价格
            teacherStudyTime1.setText(data.getKnowledgePoint());//知识点
            teacherStudyTime2.setText(data.getCreate_time());//创建时间
            teacherStudyCont.setText(data.getContent());//内容
            teacherStudyZan.setText(data.getZan());//点赞
            teacherStudyLook.setText(data.getLook());//浏览
            teacherStudyXing.setText(data.getCollection());//收藏
            teacherStudyGold.setText("+" + utilsManage.insertComma(data.getGive_price()));//钻石

            //用户列表
            contBeanDataList.addAll(studyContBean.getStudent());
            // Only successful replies hand the refreshed list to the adapter.
            myRecycleAdapter.setList(contBeanDataList);
        }

        mSwipeRefreshLayout.setRefreshing(false);

        // The placeholder shows when no students match the current status.
        picture.setVisibility(contBeanDataList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    public void click(View v) {
        // Clicks arrive through the utilsManage.onClickListener wrapper set in initView; each tab
        // maps to status 1 or 2.
        switch (v.getId()) {
            case R.id.teacher_study_wc://学生进度 - 已完成
                setOnClickTopBar(1);
                break;
            case R.id.teacher_study_no://学生进度 - 未完成
                setOnClickTopBar(2);
                break;
            default:
                break;
        }
    }

    private void initView() {
        teacherStudyTitle = findViewById(R.id.teacher_study_title);
        labelTv = findViewById(R.id.label_tv);
        teacherStudyPrice = findViewById(R.id.teacher_study_price);
        teacherStudyTime1 = findViewById(R.id.teacher_study_time1);
        teacherStudyTime2 = findViewById(R.id.teacher_study_time2);
        teacherStudyCont = findViewById(R.id.teacher_study_cont);
        teacherStudyZan = findViewById(R.id.teacher_study_zan);
        teacherStudyLook = findViewById(R.id.teacher_study_look);
        teacherStudyXing = findViewById(R.id.teacher_study_xing);
        teacherStudyGold = findViewById(R.id.teacher_study_gold);
        teacherStudyWc = findViewById(R.id.teacher_study_wc);
        teacherStudyWcline = findViewById(R.id.teacher_study_wcline);
        teacherStudyNo = findViewById(R.id.teacher_study_no);
        teacherStudyNoline = findViewById(R.id.teacher_study_noline);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);

        //点击事件
        teacherStudyWc.setOnClickListener(utilsManage.onClickListener(this));
        // Both tabs share this activity as their click handler.
        teacherStudyNo.setOnClickListener(utilsManage.onClickListener(this));
    }

    /**
     * 设置顶部栏样式
     * types 1已完成 2未完成
     */
    private void setOnClickTopBar(int types) {
        // Both tabs are reset to grey text and white underlines before the chosen one is
        // highlighted. A types value other than 1 or 2 leaves both reset but still sends that
        // value as status.
        teacherStudyWc.setTextColor(getResources().getColor(R.color.C999999));
        teacherStudyNo.setTextColor(getResources().getColor(R.color.C999999));

        teacherStudyWcline.setBackgroundResource(R.color.white);
        teacherStudyNoline.setBackgroundResource(R.color.white);

        switch (types) {
            case 1://已完成
                teacherStudyWc.setTextColor(getResources().getColor(R.color.appTheme));
                teacherStudyWcline.setBackgroundResource(R.color.appTheme);
                break;
            case 2://未完成
                teacherStudyNo.setTextColor(getResources().getColor(R.color.appTheme));
                teacherStudyNoline.setBackgroundResource(R.color.appTheme);
                break;
            default:
                break;
        }

        // For example, types 2 gives status "2", and the request below uses it right away.
        status = String.valueOf(types);
        networkRequestTaskDetail();
    }
}
