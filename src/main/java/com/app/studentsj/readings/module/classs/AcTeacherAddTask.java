/*
 * Lets a teacher pick a grade and a task type before publishing a task. The grade grid is built
 * locally from GradeID in the launch bundle. The type list is fetched from team_taskOne with a
 * school_type derived from the same GradeID. Each tap on either list stores the choice in
 * classString or typeString and calls chickBottonClick, which enables the submit button only once
 * both are set. Submitting copies the choices into a new bundle and, depending on the type id,
 * opens either the book picker AcTeacherAddTaskBook or goes straight to AcTeacherAddTaskBookZj
 * with book_id "0".
 */
package com.app.studentsj.readings.module.classs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ClasslTcAddTaskBean;
import com.app.studentsj.readings.module.bean.TaskOneBean;
import com.app.studentsj.readings.module.reads.ClassifyType;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcTeacherAddTask extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private RecyclerView myRecyclerViewNj;
    private RecyclerView myRecyclerViewLx;
    private TextView addtaskSubmit;

    private MyRecycleAdapter myRecycleAdapterNj;
    private MyRecycleAdapter myRecycleAdapterLx;

    private List<ClasslTcAddTaskBean> dataBeanListNj = new ArrayList<>();
    private List<TaskOneBean.DataBean> dataBeanListLx = new ArrayList<>();

    /**
     * Grade labels for the grid. The six-entry array is used when GradeID is below 7 and the
     * three-entry array otherwise. The chosen label is later turned into grade_id by
     * ClassConversionUtils.
     */
    private String[] xiaoString = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    private String[] chuString = {"七年级", "八年级", "九年级"};

    /**
     * Selected grade label; it stays empty until a grade is tapped, which keeps chickBottonClick
     * from enabling the submit button.
     */
    private String classString = "";//年级
    /**
     * Holds the id, not the name, of the selected type; it is sent as both article_id and
     * article_category_id and compared against type ids on submit.
     */
    private String typeString = "";//类型
    private String beanID;
    private String gradeID;
    /**
     * Set by networkRequestTaskOne and forwarded on submit, so the next screen gets the same
     * school_type that loaded the type list.
     */
    private String school_type;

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
        return R.layout.ac_class_teacher_addtask;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public void requestCurrencyView(int request, String result) {
        // The request code is not checked because only taskOne is issued here. The list is cleared
        // first, so a response whose code is not "1" leaves the type list empty rather than
        // showing older entries.
        TaskOneBean taskOnelBean = new Gson().fromJson(result, TaskOneBean.class);
        dataBeanListLx.clear();
        if (taskOnelBean.getCode().equals("1")) {
            dataBeanListLx.addAll(taskOnelBean.getData());
        }
        myRecycleAdapterLx.setList(dataBeanListLx);
    }

    @Override
    public void requestCurrencyViewFailed(int request) {
    }

    @Override
    protected void initlayoutview() {
        // Views must be bound first, because the adapters below and chickBottonClick use
        // addtaskSubmit and the RecyclerViews.
        initView();

        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        beanID = bundle.getString("BeanID");
        gradeID = bundle.getString("GradeID");

        // GradeID must parse as an integer, otherwise Integer.valueOf throws
        // NumberFormatException. For example, "3" gives the six labels and "8" gives the three
        // labels.
        if (Integer.valueOf(gradeID) < 7) {
            for (String string : xiaoString) {
                dataBeanListNj.add(new ClasslTcAddTaskBean(string, false));
            }
        } else {
            for (String string : chuString) {
                dataBeanListNj.add(new ClasslTcAddTaskBean(string, false));
            }
        }
        myRecycleAdapterNj = new MyRecycleAdapter<ClasslTcAddTaskBean>(context, dataBeanListNj, R.layout.item_class_teacher_addtasknj, false) {

            @Override
            protected void setPositionClick(int position) {
                // Single selection: every item is reset, then only the tapped one is marked and
                // its name stored, so tapping a second label clears the first.
                List<ClasslTcAddTaskBean> orderBeanListNew = dataBeanListNj;
                for (int i = 0; i < orderBeanListNew.size(); i++) {
                    ClasslTcAddTaskBean planList = orderBeanListNew.get(i);
                    planList.setStarts(false);
                    if (i == position) {
                        planList.setStarts(true);
                        classString = planList.getName();
                    }
                }
                setList(orderBeanListNew);
                chickBottonClick();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ClasslTcAddTaskBean addTaskNj = dataBeanListNj.get(position);
                holder.setText(R.id.tv_detials, addTaskNj.getName());
                holder.setText(R.id.tv_detials, addTaskNj.getName());
                // Selected items get white text on the solid background; all others get dark text
                // on the stroked background.
                if (addTaskNj.getStarts()) {
                    holder.setTextColor(R.id.tv_detials, getResources().getColor(R.color.white));
                    holder.setViewBackground(R.id.tv_detials, R.drawable.bg_solid_ff5500_6);
                } else {
                    holder.setTextColor(R.id.tv_detials, getResources().getColor(R.color.C333333));
                    holder.setViewBackground(R.id.tv_detials, R.drawable.bg_stroke_f0f0f0_6);
                }
            }
        };
        myRecyclerViewNj.setLayoutManager(utilsManage.gridLayoutManager(context, 2, true));
        // The colour has a 00 alpha, so the decoration with spacing 30 between the two columns
        // draws no visible line.
        myRecyclerViewNj.addItemDecoration(new DividerGridItemDecoration(context, 2, 30, Color.parseColor("#00F0F0F0")));
        myRecyclerViewNj.setAdapter(myRecycleAdapterNj);

        myRecycleAdapterLx = new MyRecycleAdapter<TaskOneBean.DataBean>(context, dataBeanListLx, R.layout.item_class_teacher_addtasklx, false) {
            @Override
            protected void setPositionClick(int position) {
                List<TaskOneBean.DataBean> orderBeanListNew = dataBeanListLx;
                for (int i = 0; i < orderBeanListNew.size(); i++) {
                    TaskOneBean.DataBean planList = orderBeanListNew.get(i);
                    planList.setStarts(false);
                    if (i == position) {
                        planList.setStarts(true);
                        // Stores the server id of the type rather than its label, because the
                        // submit handler branches on ids.
                        typeString = planList.getId();
                    }
                }
                setList(orderBeanListNew);
                chickBottonClick();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                TaskOneBean.DataBean addTaskNj = dataBeanListLx.get(position);
                holder.setText(R.id.tv_detials, addTaskNj.getName());
                if (addTaskNj.getStarts()) {
                    holder.setTextColor(R.id.tv_detials, getResources().getColor(R.color.white));
                    holder.setViewBackground(R.id.tv_detials, R.drawable.bg_solid_ff5500_6);
                } else {
                    holder.setTextColor(R.id.tv_detials, getResources().getColor(R.color.C333333));
                    holder.setViewBackground(R.id.tv_detials, R.drawable.bg_stroke_f0f0f0_6);
                }
            }
        };
        myRecyclerViewLx.setLayoutManager(utilsManage.linearLayoutManager(context, 1, true));
        myRecyclerViewLx.addItemDecoration(new DividerGridItemDecoration(context, 0, 30, Color.parseColor("#00F0F0F0")));
        myRecyclerViewLx.setAdapter(myRecycleAdapterLx);

        // Uses the same threshold as the grade list: GradeID below 7 asks for school_type "1" and
        // anything else asks for "2". For example, "8" sends "2".
        networkRequestTaskOne(Integer.valueOf(gradeID) < 7 ? "1" : "2");
    }

    private void networkRequestTaskOne(String school_type) {
        this.school_type = school_type;
        HashMap<String, String> param = new HashMap<>();
        param.put("school_type", school_type);
        // The response arrives in requestCurrencyView tagged with taskOne.
        getP().requestGet(taskOne, urlManage.team_taskOne, param);
    }

    private void initView() {
        myRecyclerViewNj = findViewById(R.id.myRecyclerViewNj);
        myRecyclerViewLx = findViewById(R.id.myRecyclerViewLx);
        addtaskSubmit = findViewById(R.id.addtask_submit);

        addtaskSubmit.setOnClickListener(utilsManage.onClickListener(new UtilsManage.UtilsOnClickListener() {
            @Override
            public void click(View view) {
                Bundle bundle = new Bundle();
                // beanID travels as "id". GradeID is passed on under its original key, alongside
                // grade_id converted from the selected label.
                bundle.putString("id", beanID);
                bundle.putString("GradeID", gradeID);
                bundle.putString("school_type", school_type);
                bundle.putString("grade_id", ClassConversionUtils.getClassStrID(classString));
                bundle.putString("article_id", typeString);
                bundle.putString("article_category_id", typeString);

                // Types "9", "16", ClassifyType.cSqgs and ClassifyType.cZggdcs go to
                // AcTeacherAddTaskBook, which adds book_id itself when a book is tapped. Every
                // other type skips the book choice and sends book_id "0".
                if (typeString.equals("9") || typeString.equals(ClassifyType.cSqgs) || typeString.equals("16") || typeString.equals(ClassifyType.cZggdcs)) {
                    utilsManage.startIntentAc(AcTeacherAddTaskBook.class, bundle);
                } else {
                    bundle.putString("book_id", "0");
                    utilsManage.startIntentAc(AcTeacherAddTaskBookZj.class, bundle);
                }
            }
        }));
    }

    /**
     * 控制按钮是否可点击
     */
    private void chickBottonClick() {
        // Only ever enables the button; if either selection is still empty it returns without
        // changing the button.
        if (TextUtils.isEmpty(classString))
            return;
        if (TextUtils.isEmpty(typeString))
            return;
        addtaskSubmit.setBackgroundResource(R.drawable.btn_select_ys);
        addtaskSubmit.setEnabled(true);
    }

    /**
     * Request code passed to requestGet for the type list.
     */
    private final int taskOne = 1;
}
