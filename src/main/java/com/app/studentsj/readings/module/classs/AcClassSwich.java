/*
 * Lists the logged-in user's classes in a two-column grid and lets them pick one and switch to it.
 * On setup it requests the class list for the user id. The reply fills the list shared with the
 * adapter. Tapping an item marks it as the only selected class, stores its id and enables submit.
 * Submitting sends the user id and the selected class id. A reply with code "1" sets the static
 * FrClassTeacher.isSwitchClass flag and closes the screen.
 */
package com.app.studentsj.readings.module.classs;

import android.graphics.Color;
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
import com.app.studentsj.readings.module.bean.ClassSwitchBean;
import com.app.studentsj.readings.module.bean.ResultObjectBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 切换班级
 */
public class AcClassSwich extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    /**
     * Request code for loading the class list.
     */
    private final int classSwitch = 1;
    /**
     * Request code for the switch request sent on submit.
     */
    private final int dissolutionClass = 2;
    /**
     * Shared with the adapter and changed in place: cleared and refilled on load, and selection
     * flags are set on tap.
     */
    private List<ClassSwitchBean.DataBean> dataBeanList = new ArrayList<>();
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    private TextView tvSubmit;
    private String[] xiaoString = new String[]{"一年级", "二年级", "三年级", "四年级",
            "五年级", "六年级"};
    private String[] chuString = new String[]{"七年级", "八年级", "九年级"};
    /**
     * Id of the class picked last, sent as class_team_id. It stays empty until an item is tapped.
     */
    private String classString = "";

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();
        myRecycleAdapter = new MyRecycleAdapter<ClassSwitchBean.DataBean>(context, dataBeanList
                , R.layout.item_class_teacher_addtasknj, false) {
            @Override
            protected void setPositionClick(int position) {
                // Enforces a single selection: every flag is cleared, then the tapped one is set.
                // For example, with three items, tapping position 1 leaves only item 1 marked and
                // stores its id.
                for (int i = 0; i < dataBeanList.size(); i++) {
                    ClassSwitchBean.DataBean dataBean = dataBeanList.get(i);
                    dataBean.setStarts(false);
                    if (i == position) {
                        dataBean.setStarts(true);
                        classString = dataBean.getId();
                    }
                }
                // Passes the updated list back to the adapter so the old and new selections are
                // redrawn.
                setList(dataBeanList);
                // Submit is enabled only after a tap, so a switch request carries a chosen id.
                tvSubmit.setBackgroundResource(R.drawable.btn_select_ys);
                tvSubmit.setEnabled(true);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ClassSwitchBean.DataBean dataBean = dataBeanList.get(position);
                // The label is grade and class numbers with their units; for example, grade_id 3
                // and class_id 2 show "3年级2班".
                holder.setText(R.id.tv_detials, dataBean.getGrade_id() + "年级" + dataBean.getClass_id() + "班");
                // The selected item gets white text on a solid background; every other item gets
                // dark text on an outlined background.
                if (dataBean.getStarts()) {
                    holder.setTextColor(R.id.tv_detials, getResources().getColor(R.color.white));
                    holder.setViewBackground(R.id.tv_detials, R.drawable.bg_solid_ff5500_6);
                } else {
                    holder.setTextColor(R.id.tv_detials, getResources().getColor(R.color.C333333));
                    holder.setViewBackground(R.id.tv_detials, R.drawable.bg_stroke_f0f0f0_6);
                }
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 2, true));
        // The divider colour has alpha 00, so it is fully transparent and the decoration acts only
        // as 30-unit spacing between the two columns.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 30, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);
        networkRequestClassSwitch();
    }

    private void networkRequestClassSwitch() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", sFutils.getUserId());
        getP().requestGet(classSwitch, urlManage.team_classSwitch, hashMap);
    }

    private void networkRequestDissolutionClass() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", sFutils.getUserId());
        hashMap.put("class_team_id", classString);
        // Sends the switch request to team_teacherClass with the class chosen by the last tap.
        getP().requestGet(dissolutionClass, urlManage.team_teacherClass, hashMap);
    }

    @Override
    public void requestCurrencyView(int requestCode, String responseContent) {
        if (requestCode == dissolutionClass) {
            ResultObjectBean resultObjectBean = new Gson().fromJson(responseContent, ResultObjectBean.class);
            // The server message is shown whatever the result; only code "1" records the switch
            // and closes.
            showToast(resultObjectBean.getInfo());
            if (resultObjectBean.getCode().equals("1")) {
                // Sets this static flag on FrClassTeacher before closing to record that the class
                // was switched.
                FrClassTeacher.isSwitchClass = true;
                finish();
            }
        } else if (requestCode == classSwitch) {
            ClassSwitchBean classSwitchBean = new Gson().fromJson(responseContent, ClassSwitchBean.class);
            // The list is cleared before refilling so a reload never duplicates items. A reply
            // other than code "1" leaves the grid empty.
            dataBeanList.clear();
            if (classSwitchBean.getCode().equals("1")) {
                dataBeanList.addAll(classSwitchBean.getData());
            }
            myRecycleAdapter.setList(dataBeanList);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_class_switch;
    }

    @Override
    protected String settitle() {
        return "切换班级";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    private void initView() {
        myRecyclerView = findViewById(R.id.myRecyclerView);
        tvSubmit = findViewById(R.id.tv_submit);
        // The submit click sends the switch request with whatever classString holds at that
        // moment.
        tvSubmit.setOnClickListener(utilsManage.onClickListener(new UtilsManage.UtilsOnClickListener() {
            @Override
            public void click(View v) {
                networkRequestDissolutionClass();
            }
        }));
    }
}

// 流程
/**
 * 1.先访问班级列表接口，拿到数据并绘制UI
 * 2.选择班级并提交后调用切换接口
 */
