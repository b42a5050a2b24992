/*
 * Shows a paged, pull-to-refresh list of study items for one class and grade, taken from the
 * "BeanID" and "GradeID" fragment arguments, and lets each item be opened or deleted. Every load
 * goes through networkRequestNavigationBar, which sends the current pageNum to the presenter. The
 * reply returns in requestCurrencyView, matched by request code. pageNum is the shared state:
 * showing the fragment again, a swipe refresh and a finished delete all reset it to 1, so the next
 * reply replaces the list, while the end-of-list scroll listener raises it so the next reply is
 * appended.
 */
package com.app.studentsj.readings.module.classs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.CsTeStudyBean;
import com.app.studentsj.readings.module.bean.LabeBean;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrCsTeStudy extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Backs the adapter. It is cleared only when a page-1 reply arrives; otherwise each reply's
     * rows are appended.
     */
    private List<CsTeStudyBean.DataBean> dataBeanList = new ArrayList<>();
    private String beanID;
    private String gradeID;
    /**
     * Page number sent as "pn", starting at 1. A value of 1 tells requestCurrencyView to replace
     * the list instead of appending to it.
     */
    private int pageNum = 1;
    /**
     * Filled by onMeasure's pre-draw listener from the measured widths of label and title layouts;
     * both stay 0 until such a measurement runs.
     */
    int widthRecycleLy;
    int widthTitleLy;
    /**
     * Set true by setMyRecyclerViewLable and set false once setWidthTitleLy has applied a width.
     */
    boolean isMeMeasureSpec = true;
    /**
     * Request codes handed to the presenter and matched in the reply and failure callbacks to tell
     * a list load from a delete.
     */
    private final int navigationBar = 1, delClassTask = 2;
    private LinearLayout picture;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.ac_recycler_swipetop10;
    }

    @Override
    public void click(View v) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            beanID = getArguments().getString("BeanID");
            gradeID = getArguments().getString("GradeID");
            pageNum = 1;
            Log.e("ddd", "onHiddenChanged111=" + pageNum);
            networkRequestNavigationBar();
        }
    }

    @Override
    protected void initlayoutview() {
        // Views must be bound before the layout manager, adapter and refresh listener below are
        // attached to them.
        initView();
        beanID = getArguments().getString("BeanID");
        gradeID = getArguments().getString("GradeID");
        myRecycleAdapter = new MyRecycleAdapter<CsTeStudyBean.DataBean>(context, dataBeanList, R.layout.item_class_teacher_task, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                final CsTeStudyBean.DataBean bean = dataBeanList.get(position);
                holder.setText(R.id.study_title, bean.getArticle_name());
                holder.setText(R.id.label_tv, bean.getArticle_type());
                // The type tag is hidden when the type is null or an empty string and shown for
                // any other text.
                if (bean.getArticle_type() == null) {
                    holder.setVisibile(R.id.label_tv, false);
                } else {
                    holder.setVisibile(R.id.label_tv, !bean.getArticle_type().equals(""));

                }
                holder.setText(R.id.study_price, "¥" + bean.getPrice());
                holder.setText(R.id.study_cont1, bean.getKnowledgePoint());
                holder.setText(R.id.study_cont2, bean.getCreate_time());
                holder.setText(R.id.study_detials, bean.getContent());
                holder.setText(R.id.study_zan, bean.getZan());
                holder.setText(R.id.study_sea, bean.getLook());
                holder.setText(R.id.study_collect, bean.getCollection());
                // The reward amount is formatted by insertComma and shown with a leading plus
                // sign.
                holder.setText(R.id.study_gold, "+"+utilsManage.insertComma(bean.getGive_price()));
                View view = holder.getView(R.id.titleLy);
                TextView titleTV = holder.getTextView(R.id.study_title);
                ImageView titleIV = holder.getImageView(R.id.btn_delete);
                // The delete icon sends this row's id to deleteTask; its reply then reloads the
                // list from page 1.
                titleIV.setOnClickListener(view1 -> deleteTask(bean.getId()));
            }

            @Override
            protected void setPositionClick(int position) {
                // A tap opens AcTeacherStudyCont with the row's id and "From" set to "Study".
                CsTeStudyBean.DataBean bean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("BeanID", bean.getId());
                bundle.putString("From", "Study");
                utilsManage.startIntentAc(AcTeacherStudyCont.class, bundle);
            }
        };


        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(myRecycleAdapter);
        // When the listener reports the end of the list, the next page is requested and its rows
        // are appended because pageNum is then above 1. For example, with pages 1 and 2 shown,
        // pageNum becomes 3 and the third batch is added below them.
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentpage) {
                pageNum++;
                Log.e("ddd", "onHiddenChanged2222=" + pageNum);
                networkRequestNavigationBar();
            }
        });

        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // A pull resets to page 1 so the reply replaces the list instead of adding to it.
                pageNum = 1;
                networkRequestNavigationBar();
            }
        });
        networkRequestNavigationBar();
    }

    /**
     * Fills the horizontal tag row inside an item with one cell per LabeBean, showing its name
     * over the background from getBackid, and hooks each cell into onMeasure so its width lands in
     * widthRecycleLy.
     */
    private void setMyRecyclerViewLable(MyRecycleAdapter.MyViewHolder holder, final ArrayList<LabeBean> arrayList) {
        isMeMeasureSpec = true;
        RecyclerView rvLabe = (RecyclerView) holder.getView(R.id.myRecyclerViewLabe);
        MyRecycleAdapter labeAdapter = new MyRecycleAdapter<LabeBean>(context, arrayList, R.layout.item_lable, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                final LabeBean bean = arrayList.get(position);
                final View view = holder.getView(R.id.label_ly);
                holder.setText(R.id.label_tv, bean.getName());
                holder.setViewBackground(R.id.label_tv, bean.getBackid());
                onMeasure(view);    //测量标签的长度
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        rvLabe.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvLabe.setAdapter(labeAdapter);
    }


    /**
     * Caps the title width at widthTitleLy minus 150 pixels per tag, but only after a title width
     * has been measured. For example, a measured 900 with 2 tags gives a maximum width of 600.
     */
    private void setWidthTitleLy(TextView textView, int widthTitleInt) {
        if (widthTitleLy != 0) {
            int widthInt = widthTitleLy - (150 * widthTitleInt);
            Logger.e("widthInt==>" + widthInt);
            textView.setMaxWidth(widthInt);
            isMeMeasureSpec = false;
        }
    }

    /**
     * Adds a listener that runs before each draw of the view and copies its measured width into
     * the field for its id. Views with other ids store nothing. Returning true lets the draw go
     * ahead.
     */
    private void onMeasure(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getMeasuredHeight();
                switch (view.getId()) {
                    case R.id.label_ly:
                        widthRecycleLy = view.getMeasuredWidth();
                        break;
                    case R.id.titleLy:
                        widthTitleLy = view.getMeasuredWidth();
                        break;
                }
                return true;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Reads beanID, gradeID and pageNum when it is called, so callers set pageNum first. The reply
     * comes back under navigationBar.
     */
    private void networkRequestNavigationBar() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("type", "2");
        map.put("id", beanID);
        map.put("grade_id", gradeID);
        map.put("pn", String.valueOf(pageNum));
        map.put("page", "30");
        map.put("status", "");
        getP().requestGet(navigationBar, urlManage.team_navigationBar, map);
    }

    /**
     * The reply comes back under delClassTask, whose handler shows the server message and reloads
     * from page 1.
     */
    private void deleteTask(String taskId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        getP().requestGet(delClassTask, urlManage.team_delClassTask, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {
        switch (requestCode) {
            case navigationBar:
                CsTeStudyBean csTeStudyBean = new Gson().fromJson(response, CsTeStudyBean.class);
                // The clear runs before the code check, so a page-1 reply whose code is not "1"
                // leaves the list empty and brings up the empty picture.
                if (pageNum == 1) {
                    dataBeanList.clear();
                }
                if (csTeStudyBean.getCode().equals("1")) {
                    dataBeanList.addAll(csTeStudyBean.getData());
                }
                myRecycleAdapter.setList(dataBeanList);
                mSwipeRefreshLayout.setRefreshing(false);
                // The empty-state picture is visible only while the list has no rows.
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case delClassTask:
                CsTeStudyBean csTeStudyBean1 = new Gson().fromJson(response, CsTeStudyBean.class);
                showToast(csTeStudyBean1.getInfo());
                // Reset to page 1 so that the reload replaces the list instead of appending to the
                // rows still shown.
                pageNum = 1;
                networkRequestNavigationBar();
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // The spinner stops and a page that failed is asked for again by the next load-more.
        if (requestCode == navigationBar) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (pageNum > 1) pageNum--;
        }
    }

    private void initView() {
        // Binds the refresh layout, empty-state picture and list from the fragment's layout.
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        picture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);
    }
}
