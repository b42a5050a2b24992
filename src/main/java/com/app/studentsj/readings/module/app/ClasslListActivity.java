/*
 * Lets the user pick a grade and a class from two three-column grids, then returns the choice to
 * the caller. Of the nine grade labels, the first six count as primary (小学部) and the rest as
 * junior (初中部); the clickTypeJb flag records which section applies. The section tabs and grade
 * taps keep that flag and the selected grade consistent. The class grid keeps one selected item,
 * and its last entry opens a dialog that renames it to the typed text plus "班". The top bar's
 * confirm button runs resultTvRight, which builds the result bundle and finishes.
 */
package com.app.studentsj.readings.module.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.LoadDailog.LoadDialog;
import com.app.studentsj.readings.module.bean.ClasslCreateBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择班级
 */

public class ClasslListActivity extends BaseActivity<CurrencyPresenter> implements
        CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {

    private TextView classChoiceXiao, classChoiceChu;
    private RecyclerView myRecyclerViewNj, myRecyclerViewBj;
    private MyRecycleAdapter myRecycleAdapterNj, myRecycleAdapterBj;
    /**
     * Order matters: indexes below 6 are primary, and setClassChoiceNj(6) selects 七年级.
     */
    private String[] dataBeanNj = {
            "一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "七年级", "八年级", "九年级"
    };
    private List<ClasslCreateBean> dataBeanListNj = new ArrayList<>();
    /**
     * The custom entry must stay last, because the tap and dialog logic address it as size - 1.
     */
    private String[] dataBeanBj = {
            "1班", "2班", "3班", "4班", "5班", "6班", "7班", "8班", "9班", "10班", "11班", "12班", "其它"
    };
    private List<ClasslCreateBean> dataBeanListBj = new ArrayList<>();
    /**
     * false means primary and true means junior; it is returned as SchoolType "1" or "2".
     */
    private boolean clickTypeJb = false;
    private Dialog dialog;
    /**
     * Text last entered in the custom-class dialog.
     */
    private String proposalStr;

    @Override
    protected void initlayoutview() {
        // The confirm button calls resultTvRight.
        setTopBarTvRight("确定", getResources().getColor(R.color.appTheme), this);
        initView();
        // The loading dialog wraps the synchronous grid setup and is dismissed at the end of this
        // method.
        LoadDialog.show(context);
        ////////////年级
        for (int i = 0; i < dataBeanNj.length; i++) {
            // Preselecting the first grade means resultTvRight always finds a selected grade.
            dataBeanListNj.add(new ClasslCreateBean(dataBeanNj[i], i == 0 ? true : false));
        }
        myRecycleAdapterNj = new MyRecycleAdapter<ClasslCreateBean>(context, dataBeanListNj, R.layout.item_create_class_choice_nj, false) {
            @Override
            protected void setPositionClick(int position) {
                // Positions 0 to 5 are primary. For example, tapping position 7 (八年级) sets
                // clickTypeJb to true and highlights the junior tab.
                if (position < 6) {
                    clickTypeJb = false;
                    classChoiceXiao.setTextColor(getResources().getColor(R.color.appTheme));
                    classChoiceChu.setTextColor(getResources().getColor(R.color.C999999));
                    classChoiceXiao.setBackgroundResource(R.drawable.bg_stroke_ff5500_30);
                    classChoiceChu.setBackgroundResource(R.drawable.bg_solid_f5f7fb_30);
                } else {
                    clickTypeJb = true;
                    classChoiceXiao.setTextColor(getResources().getColor(R.color.C999999));
                    classChoiceChu.setTextColor(getResources().getColor(R.color.appTheme));
                    classChoiceXiao.setBackgroundResource(R.drawable.bg_solid_f5f7fb_30);
                    classChoiceChu.setBackgroundResource(R.drawable.bg_stroke_ff5500_30);
                }
                setClassChoiceNj(position);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ClasslCreateBean classStudentsBean = dataBeanListNj.get(position);
                // The starts flag decides the highlighted background and colour of each cell.
                holder.setTextBackGround(R.id.tv_detials, classStudentsBean.getStarts() ? R.drawable.bg_stroke_ff5500_6 : R.drawable.bg_solid_f5f7fb_6);
                holder.setTextColor(R.id.tv_detials, getResources().getColor(classStudentsBean.getStarts() ? R.color.CFF5050 : R.color.C999999));
                holder.setText(R.id.tv_detials, classStudentsBean.getName());
            }
        };
        myRecyclerViewNj.setLayoutManager(utilsManage.gridLayoutManager(context, 3, false));
        myRecyclerViewNj.addItemDecoration(new DividerGridItemDecoration(context, 2, 30, Color.parseColor("#FFFFFF")));
        myRecyclerViewNj.setAdapter(myRecycleAdapterNj);
        myRecyclerViewNj.setHasFixedSize(true);
        myRecyclerViewNj.setHapticFeedbackEnabled(true);
        ////////////班级
        for (int i = 0; i < dataBeanBj.length; i++) {
            // Preselecting 1班 guarantees that a class is selected on return.
            dataBeanListBj.add(new ClasslCreateBean(dataBeanBj[i], i == 0 ? true : false));
        }
        myRecycleAdapterBj = new MyRecycleAdapter<ClasslCreateBean>(context, dataBeanListBj, R.layout.item_create_class_choice_nj, false) {
            @Override
            protected void setPositionClick(int position) {
                // Single selection: every item is cleared and only the tapped one is set. Tapping
                // the last item opens the dialog even if it was already selected.
                for (int a = 0; a < dataBeanListBj.size(); a++) {
                    ClasslCreateBean classStudentsBean = dataBeanListBj.get(a);
                    classStudentsBean.setStarts(false);
                    if (a == position) {
                        classStudentsBean.setStarts(true);
                        if (position == dataBeanListBj.size() - 1) {
                            showDialog();
                        }
                    }
                }
                setList(dataBeanListBj);
                notifyDataSetChanged();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ClasslCreateBean classStudentsBean = dataBeanListBj.get(position);
                holder.setTextBackGround(R.id.tv_detials, classStudentsBean.getStarts() ? R.drawable.bg_stroke_ff5500_6 : R.drawable.bg_solid_f5f7fb_6);
                holder.setTextColor(R.id.tv_detials, getResources().getColor(classStudentsBean.getStarts() ? R.color.CFF5050 : R.color.C999999));
                holder.setText(R.id.tv_detials, classStudentsBean.getName());
            }
        };
        myRecyclerViewBj.setLayoutManager(utilsManage.gridLayoutManager(context, 3, false));
        myRecyclerViewBj.addItemDecoration(new DividerGridItemDecoration(context, 2, 30, Color.parseColor("#FFFFFF")));
        myRecyclerViewBj.setAdapter(myRecycleAdapterBj);
        myRecyclerViewBj.setHasFixedSize(true);
        myRecyclerViewBj.setHapticFeedbackEnabled(true);
        LoadDialog.dismiss(context);
    }

    /**
     * Same single-selection pass for the grade grid, used by both grade taps and tab clicks.
     */
    private void setClassChoiceNj(int position) {
        for (int a = 0; a < dataBeanListNj.size(); a++) {
            ClasslCreateBean classStudentsBean = dataBeanListNj.get(a);
            classStudentsBean.setStarts(false);
            if (a == position) {
                classStudentsBean.setStarts(true);
            }
        }
        myRecycleAdapterNj.setList(dataBeanListNj);
        myRecycleAdapterNj.notifyDataSetChanged();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "选择班级";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_create_class_choice;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    private void initView() {
        classChoiceXiao = findViewById(R.id.class_choice_xiao);
        classChoiceChu = findViewById(R.id.class_choice_chu);
        myRecyclerViewNj = findViewById(R.id.myRecyclerViewNj);
        myRecyclerViewBj = findViewById(R.id.myRecyclerViewBj);
        classChoiceXiao.setOnClickListener(this);
        classChoiceChu.setOnClickListener(this);
    }

    /**
     * Builds name as section plus grade plus class. For example, 小学部 + 三年级 + 2班 gives "小学部三年级2班",
     * with SchoolClass "2" and SchoolGrade "三年级".
     */
    @Override
    public void resultTvRight() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(clickTypeJb ? "初中部" : "小学部");
        for (ClasslCreateBean classStudentsBean : dataBeanListNj) {
            if (classStudentsBean.getStarts()) {
                String className = classStudentsBean.getName();
                stringBuilder.append(className);
                bundle.putString("SchoolGrade", className);
            }
        }
        for (ClasslCreateBean classStudentsBean : dataBeanListBj) {
            if (classStudentsBean.getStarts()) {
                String className = classStudentsBean.getName();
                stringBuilder.append(className);
                // Every "班" is removed, so a custom "火箭班" is returned as "火箭". An unrenamed "其它"
                // is returned unchanged.
                String schoolClass = className.replace("班", "");
                bundle.putString("SchoolClass", schoolClass);
            }
        }
        bundle.putString("name", stringBuilder.toString());
        bundle.putString("SchoolType", clickTypeJb ? "2" : "1");
        intent.putExtra("ClassResult", bundle);
        // ClassCreateActivity matches on request code 101 and checks only that data is non-null,
        // not this result code.
        setResult(0x1B, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_choice_xiao:
                // Acts only when the section actually changes: switching to primary selects 一年级
                // (0), and switching to junior selects 七年级 (6).
                if (clickTypeJb) {
                    clickTypeJb = false;
                    classChoiceXiao.setTextColor(getResources().getColor(R.color.appTheme));
                    classChoiceChu.setTextColor(getResources().getColor(R.color.C999999));
                    classChoiceXiao.setBackgroundResource(R.drawable.bg_stroke_ff5500_30);
                    classChoiceChu.setBackgroundResource(R.drawable.bg_solid_f5f7fb_30);
                    setClassChoiceNj(0);
                }
                break;
            case R.id.class_choice_chu:
                if (!clickTypeJb) {
                    clickTypeJb = true;
                    classChoiceXiao.setTextColor(getResources().getColor(R.color.C999999));
                    classChoiceChu.setTextColor(getResources().getColor(R.color.appTheme));
                    classChoiceXiao.setBackgroundResource(R.drawable.bg_solid_f5f7fb_30);
                    classChoiceChu.setBackgroundResource(R.drawable.bg_stroke_ff5500_30);
                    setClassChoiceNj(6);
                }
                break;
        }
    }

    private void showDialog() {
        // A new dialog view is inflated on each call, so earlier input is not kept.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_class_orther, null);
        dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);
        EditText classJianyi = view.findViewById(R.id.class_jianyi);
        TextView classQx = view.findViewById(R.id.class_qx);
        TextView classQd = view.findViewById(R.id.class_qd);

        classQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        classQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proposalStr = classJianyi.getText().toString();
                // Empty input shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(proposalStr)) {
                    showToast("你还没有填写班级哦");
                    return;
                }
                int size = dataBeanListBj.size() - 1;
                ClasslCreateBean classStudentsBean = dataBeanListBj.get(size);
                // The rename replaces "其它" in the list, so the grid and resultTvRight use the new
                // label; tapping the item again reopens the dialog.
                classStudentsBean.setName(proposalStr + "班");
                dataBeanListBj.set(size, classStudentsBean);
                myRecycleAdapterBj.notifyItemChanged(size);
                dialog.dismiss();
            }
        });
    }
}
