/*
 * Lets a teacher pick one article, filtered by category, grade and book from the incoming intent
 * Bundle, and publish a task for it with typed content. The list loads once at start, again on
 * pull-to-refresh and on a keyboard search. Each load is sent through the presenter with code
 * articleArticle, and requestCurrencyView refills dataBeanList from the reply. Tapping a row makes
 * it the single selection and stores its id in the shared bundleExtra as article_id. The publish
 * button opens the content dialog only after a row has been tapped; confirming posts the bundle
 * entries plus teacher, grade and content under code classTask, and a success code opens
 * HomeActivity.
 */
package com.app.studentsj.readings.module.classs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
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
import com.app.studentsj.readings.currency.utils.LoadDailog.LoadDialog;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.ClasslTcAddTaskZjBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 发布任务 - 选择章节
 */
public class AcTeacherAddTaskBookZj extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private EditText addtaskSearch;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private LinearLayout picture;
    /**
     * Backs the adapter; it is cleared and refilled on every list reply, and each item's starts
     * flag marks the selected row.
     */
    private List<ClasslTcAddTaskZjBean.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * The launching screen's Bundle: it holds the list filters, row clicks add article_id to it,
     * and the publish request copies every key in it.
     */
    private Bundle bundleExtra;
    /**
     * Set to true by the first row tap and then gates the publish button; nothing in this screen
     * sets it back to false.
     */
    private boolean isClick = false;
    /**
     * Sent as key_word; it starts empty and keeps the last searched text, so pull-to-refresh
     * reloads with that same keyword.
     */
    private String keyStr = "";

    /**
     * 网络请求 - 文章列表【所有】
     */
    private final int articleArticle = 1;

    /**
     * 网络请求 - 发布任务
     */
    private final int classTask = 2;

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
        return "发布任务";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_class_teacher_addtaskzj;
    }

    @Override
    protected void initlayoutview() {
        //初始化控件
        initView();

        // Only IME_ACTION_SEARCH is consumed (returns true); other editor actions return false so
        // the default handling still runs. The loading dialog shown here is dismissed in the list
        // branch of requestCurrencyView.
        addtaskSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyStr = addtaskSearch.getText().toString().trim();
                    TextUtils.isEmpty(keyStr);
                    LoadDialog.show(context);
                    networkRequestArticleArticle();
                    return true;
                }
                return false;
            }
        });

        // Must be read before the networkRequestArticleArticle call at the end of this method,
        // because that call reads its filters from this Bundle.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);

        //recycle
        myRecycleAdapter = new MyRecycleAdapter<ClasslTcAddTaskZjBean.DataBean>(context, dataBeanList, R.layout.item_class_teacher_addtaskzj, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                ClasslTcAddTaskZjBean.DataBean dataBean = dataBeanList.get(position);
                holder.setText(R.id.addtaskzj_title, dataBean.getName());//标题
                // The starts flag picks the checked or unchecked icon, so the drawn state always
                // follows the list data.
                if (dataBean.getStarts()) {
                    holder.setImageResource(R.id.addtaskzj_check, R.drawable.ic_check_d);
                } else {
                    holder.setImageResource(R.id.addtaskzj_check, R.drawable.ic_check_n);
                }
            }

            @Override
            protected void setPositionClick(int position) {
                // Single choice: every item is cleared and only the tapped one is set. For
                // example, tapping row 2 after row 0 leaves only row 2 checked and overwrites
                // article_id with row 2's id; setList then redraws all rows.
                for (int i = 0; i < dataBeanList.size(); i++) {
                    ClasslTcAddTaskZjBean.DataBean dataBean = dataBeanList.get(i);
                    dataBean.setStarts(false);
                    if (i == position) {
                        dataBean.setStarts(true);
                        bundleExtra.putString("article_id", dataBean.getId());
                        isClick = true;
                    }
                }
                setList(dataBeanList);
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapter);

        // Pull-to-refresh repeats the list request with the current keyword; the spinner is
        // stopped in the reply branch.
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                networkRequestArticleArticle();
            }
        });

        //网络请求
        networkRequestArticleArticle();
    }

    /**
     * 网络请求 - 文章列表【所有】
     */
    private void networkRequestArticleArticle() {
        // These three keys come from the launching screen; a key that is absent puts null into the
        // query map.
        String article_category_id = bundleExtra.getString("article_category_id");
        String grade_id = bundleExtra.getString("grade_id");
        String book_id = bundleExtra.getString("book_id");


        HashMap<String, String> map = new HashMap<>();
        map.put("article_category_id", article_category_id);//分类ID
        map.put("grade_id", grade_id);//年级ID
        map.put("book_id", book_id);//书籍ID
        map.put("key_word", keyStr);//关键字


        // A GET request under code articleArticle; the reply arrives in requestCurrencyView.
        getP().requestGet(articleArticle, urlManage.team_articleArticle, map);
    }

    /**
     * 网络请求 - 发布任务
     */
    private void networkRequestClassTask(String detailsCont) {
        HashMap<String, String> map = new HashMap<>();
        // Copies every bundle key, including the filters and the chosen article_id, into the
        // request, reading each value with getString.
        Set<String> strings = bundleExtra.keySet();
        for (String key : strings) {
            Logger.e(key + "  " + bundleExtra.getString(key));
            map.put(key, bundleExtra.getString(key));
        }

        // These puts come after the copy loop, so they replace any bundle entries with the same
        // names.
        map.put("teacher_id", sFutils.getUserId());//用户ID
        // Overwrites the grade_id copied from the bundle with the value stored under GradeID.
        map.put("grade_id", bundleExtra.getString("GradeID"));//班级ID
        map.put("content", detailsCont);//任务内容


        getP().requestPost(classTask, urlManage.team_classTask, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // The request code tells which call the reply belongs to: article list or task publish.
        switch (requestCode) {
            case articleArticle://文章列表【所有】
                ClasslTcAddTaskZjBean classlTcAddTaskZjBean = new Gson().fromJson(result, ClasslTcAddTaskZjBean.class);
                // The list is cleared before the code check, so a reply whose code is not "1"
                // leaves the list empty and the placeholder shows.
                dataBeanList.clear();
                if (classlTcAddTaskZjBean.getCode().equals("1")) {
                    dataBeanList.addAll(classlTcAddTaskZjBean.getData());
                }

                myRecycleAdapter.setList(dataBeanList);
                mSwipeRefreshLayout.setRefreshing(false);

                // The empty-state view is shown only when no articles came back.
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                LoadDialog.dismiss(context);
                break;
            case classTask://发布任务
                // The server's info message is always shown as a toast; only code "1" moves on to
                // HomeActivity.
                ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
                showToast(resultStringBean.getInfo());
                if (resultStringBean.getCode().equals("1")) {
                    utilsManage.startIntentAc(HomeActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private void initView() {
        addtaskSearch = findViewById(R.id.addtask_search);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);

        Button address_add = findViewById(R.id.address_add);
        address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the dialog until a chapter row has been tapped.
                if (isClick) {
                    //对话框
                    showDialog();
                } else {
                    showToast("请先选择章节");
                }
            }
        });
    }

    /**
     * Inflates the content dialog and shows it centered through utilsManage.dialog. Confirming
     * sends the typed text as the task content and closes the dialog.
     */
    private void showDialog() {
        //显示对话框视图
        View dialogViw = LayoutInflater.from(this).inflate(R.layout.dialog_class_teacher_addtaskzj, null);

        //加载对话框
        Dialog dialog = utilsManage.dialog(this, dialogViw, Gravity.CENTER, true);

        EditText addtaskzj_cont = dialogViw.findViewById(R.id.addtaskzj_cont);

        TextView addtaskzj_yes = dialogViw.findViewById(R.id.addtaskzj_yes);
        addtaskzj_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, without trimming, and an empty string is still
                // posted.
                String s = addtaskzj_cont.getText().toString();
                networkRequestClassTask(s);
                dialog.dismiss();
            }
        });
    }
}
