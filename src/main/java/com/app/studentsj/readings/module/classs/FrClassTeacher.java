/*
 * Shows the class that a teacher runs and one of three child screens, roster, study and history,
 * switched from a top bar. Every resume and every hide or show change requests the teacher's
 * class. If the reply has no class, the card is cleared and all children are removed. Otherwise
 * the card is filled, the class id and grade id are stored in bundleInfo, and the selected child
 * is shown with that bundle as its arguments. classTeacher keeps the selected tab across reloads.
 * Dissolving a class goes through a confirm dialog, a second request and then HomeActivity.
 * Setting the static isSwitchClass makes the next resume discard the children before it reloads.
 */
package com.app.studentsj.readings.module.classs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.dialog.MyMessageDialog;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.ClassCreateActivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.TeacherClassBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class FrClassTeacher extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    @Override
    protected int setview() {
        return R.layout.fr_class_teacher;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    private ImageView teacherHead;
    private TextView teacherSwitch;
    private TextView teacherClass;
    private TextView teacherTeacher;
    private TextView teacherNumber;
    private TextView teacherOut;
    private TextView teacherRoster;
    private TextView teacherStudy;
    private TextView teacherRead;
    private TextView teacherOnline;
    private ImageView teacherEwm;
    private TextView teacherId;
    private View teacherTask;

    @Override
    protected void initlayoutview() {
        // The children are built once here. showFragment and removeFragment both find them by
        // identity, so these objects must stay the same for the life of the fragment.
        initView();
        frCsTeRoster = new FrCsTeRoster();
        frCsTeStudy = new FrCsTeStudy();
        frCsTeHistory = new FrCsTeHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the removal, so one setting causes exactly one discard. The
        // reply to the request that follows adds the selected child again.
        if (isSwitchClass) {
            isSwitchClass = false;
            removeFragment();
        }
        // The request runs on every resume, whether or not the flag was set.
        networkRequestTeacherClass();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is not checked, so the request fires on both hide and show.
        networkRequestTeacherClass();

    }

    private FrCsTeHistory frCsTeHistory;
    private FrCsTeStudy frCsTeStudy;
    private FrCsTeRoster frCsTeRoster;
    /**
     * This constant is both the request code passed to requestGet and the case label for its
     * reply.
     */
    private final int team_teacherClass = 1;

    private void networkRequestTeacherClass() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        ((CurrencyPresenter) getP()).requestGet(team_teacherClass, urlManage.team_teacherClass, map);
    }

    private final int dissolutionClass = 2;

    /**
     * beanDataId is set only when a class has loaded. When there is no class, the dissolve button
     * that leads here is hidden.
     */
    private void networkRequestDissolutionClass() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", beanDataId);
        ((CurrencyPresenter) getP()).requestGet(dissolutionClass, urlManage.team_dissolutionClass, map);
    }

    private TeacherClassBean teacherClassBean;
    private String beanDataId;

    @Override
    public void requestCurrencyView(int requestCode, String info) {
        switch (requestCode) {
            case team_teacherClass:
                // The whole bean is kept so that the modify screen can receive it. Replies whose
                // code is not "1" change nothing.
                teacherClassBean = new Gson().fromJson(info, TeacherClassBean.class);
                if (teacherClassBean.getCode().equals("1")) {
                    TeacherClassBean.DataBean classBean = teacherClassBean.getData();


                    // A null grade_id means the teacher has no class. The QR, dissolve, task, add
                    // and modify buttons are hidden, the class texts emptied, and no tab is shown.
                    if (classBean.getGrade_id() == null) {
                        teacherEwm.setVisibility(View.GONE);
                        teacherOut.setVisibility(View.GONE);
                        teacherTask.setVisibility(View.GONE);
                        teacherAdd.setVisibility(View.GONE);
                        teacherMoidify.setVisibility(View.GONE);
                        teacherSchool.setText("");
                        teacherClass.setText("");
                        teacherTeacher.setText("");
                        teacherNumber.setText("");
                        teacherOnline.setText("");
                        teacherId.setText("");
                        // Every attached child is removed, so the container below the card is left
                        // empty.
                        removeFragment();
                    } else {
                        teacherEwm.setVisibility(View.VISIBLE);
                        teacherOut.setVisibility(View.VISIBLE);
                        teacherTask.setVisibility(View.VISIBLE);
                        teacherAdd.setVisibility(View.VISIBLE);
                        teacherMoidify.setVisibility(View.VISIBLE);

                        beanDataId = classBean.getId();
                        String img = classBean.getImg();
                        if (!TextUtils.isEmpty(img)) {
                            // Both the placeholder and the error image are the class background,
                            // so a slow or failed load still shows it. The other branch loads that
                            // same drawable directly.
                            Picasso.with(context).load(img).placeholder(R.drawable.ic_batmap_classbj).error(R.drawable.ic_batmap_classbj).into(teacherHead);
                        } else {
                            Picasso.with(context).load(R.drawable.ic_batmap_classbj).placeholder(R.drawable.ic_batmap_classbj).error(R.drawable.ic_batmap_classbj).into(teacherHead);
                        }

                        teacherSchool.setText(classBean.getSchool());
                        // The text is the grade string, then the class id, then 班 (class). For
                        // example, class_id "2" ends the text in "2班".
                        teacherClass.setText(ClassConversionUtils.getClassStr(classBean.getGrade_id()) + classBean.getClass_id() + "班");
                        teacherTeacher.setText("班主任：" + classBean.getTeacher_name());
                        teacherNumber.setText("班级人数：" + classBean.getStudent_num());
                        teacherOnline.setText("在线人数：" + classBean.getOn_line_number());
                        teacherId.setText("ID：" + classBean.getClass_number());

                        // The keys are overwritten on each reload. The same Bundle becomes the
                        // arguments of every child and is passed to the task screen.
                        bundleInfo.putString("BeanID", beanDataId);
                        bundleInfo.putString("GradeID", classBean.getGrade_id());
                        // classTeacher is not reset here, so a reload keeps the current tab. The
                        // first load shows the roster, because classTeacher starts at "0".
                        setOnClickTopBar();
                    }


                }
                break;
            case dissolutionClass:
                ResultStringBean stringBean = new Gson().fromJson(info, ResultStringBean.class);
                // The toast appears whatever the code is. Only code "1" goes on to HomeActivity,
                // which requires the host activity to be a HomeActivity.
                showToast(stringBean.getInfo());
                if (stringBean.getCode().equals("1")) {
                    ((HomeActivity) getActivity()).DissolutionClass();
                }
                break;
        }
    }
    private Bundle bundleInfo=new Bundle();

    /**
     * "0" selects the roster, "1" the study screen and "2" the history screen.
     */
    private String classTeacher = "0";

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private View teacherMoidify;
    private View teacherAdd;

    private void initView() {
        teacherTask = findviewById(R.id.teacher_task);
        teacherMoidify = findviewById(R.id.teacher_moidify);
        teacherAdd = findviewById(R.id.teacher_add);
        teacherHead = findviewById(R.id.teacher_head);
        teacherSwitch = findviewById(R.id.teacher_switch);

        teacherSchool = findviewById(R.id.teacher_school);
        teacherClass = findviewById(R.id.teacher_class);
        teacherTeacher = findviewById(R.id.teacher_teacher);
        teacherNumber = findviewById(R.id.teacher_number);
        teacherOut = findviewById(R.id.teacher_out);
        teacherRoster = findviewById(R.id.teacher_roster);
        teacherStudy = findviewById(R.id.teacher_study);
        teacherRead = findviewById(R.id.teacher_read);

        teacherOnline = findviewById(R.id.teacher_online);
        teacherEwm = findviewById(R.id.teacher_ewm);
        teacherId = findviewById(R.id.teacher_id);


        teacherTask.setOnClickListener(utilsManage.onClickListener(this));
        teacherMoidify.setOnClickListener(utilsManage.onClickListener(this));
        teacherSwitch.setOnClickListener(utilsManage.onClickListener(this));
        teacherEwm.setOnClickListener(utilsManage.onClickListener(this));
        teacherOut.setOnClickListener(utilsManage.onClickListener(this));
        teacherAdd.setOnClickListener(utilsManage.onClickListener(this));
        teacherRoster.setOnClickListener(utilsManage.onClickListener(this));
        teacherStudy.setOnClickListener(utilsManage.onClickListener(this));
        teacherRead.setOnClickListener(utilsManage.onClickListener(this));


    }

    private TextView teacherSchool;

    @Override
    public void click(View view) {
        // A fresh bundle is built on every click. Only the modify, QR and add cases fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.teacher_task:
                // The task screen receives bundleInfo, which holds BeanID and GradeID from the
                // last class that loaded.
                utilsManage.startIntentAc(AcTeacherAddTask.class,bundleInfo);
                break;
            case R.id.teacher_moidify:

                bundle.putSerializable("TeacherClassBean",teacherClassBean);
                utilsManage.startIntentAc(AcClassModify.class,bundle);
                break;
            case R.id.teacher_ewm:
                bundle.putString("ClassID", beanDataId);
                utilsManage.startIntentAc(AcClassQrCode.class, bundle);
                break;
            case R.id.teacher_out:
                MyMessageDialog myMessageDialog = new MyMessageDialog(context);
                myMessageDialog.setMessage("确定要解散班级吗？");
                // Dissolving is wired to the No callback, whose button reads 解散 (dissolve). The
                // Yes button only gets its label, 我再想想 (let me think again).
                myMessageDialog.setNoOnclickListener("解散", new MyMessageDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        networkRequestDissolutionClass();
                    }
                });
                myMessageDialog.setYesStr("我再想想");
                myMessageDialog.show();
                break;
            case R.id.teacher_switch:
                utilsManage.startIntentAc(AcClassSwich.class);
                break;
            case R.id.teacher_add:
                bundle.putString("FromType", "fasle");
                utilsManage.startIntentAc(ClassCreateActivity.class, bundle);
                break;
            case R.id.teacher_roster:
                // Each tab button stores its index and then redraws the bar from that index.
                classTeacher = "0";
                setOnClickTopBar();
                break;
            case R.id.teacher_study:
                classTeacher = "1";
                setOnClickTopBar();
                break;
            case R.id.teacher_read:
                classTeacher = "2";
                setOnClickTopBar();
                break;
        }
    }

    /**
     * This is read and cleared only in onResume.
     */
    public static boolean isSwitchClass = false;


    /**
     * All three tabs are reset first. The middle tab uses plain colour backgrounds, while the
     * outer two use left and right drawables. The chosen child then gets bundleInfo as its
     * arguments before it is shown, and any unknown index leaves no tab selected.
     */
    private void setOnClickTopBar() {
        teacherRoster.setTextColor(getResources().getColor(R.color.C333333));
        teacherStudy.setTextColor(getResources().getColor(R.color.C333333));
        teacherRead.setTextColor(getResources().getColor(R.color.C333333));
        teacherRoster.setBackgroundResource(R.drawable.bg_class_topbar_left_n);
        teacherStudy.setBackgroundResource(R.color.F0F0F0);
        teacherRead.setBackgroundResource(R.drawable.bg_class_topbar_right_n);
        switch (classTeacher) {
            case "0":
                teacherRoster.setTextColor(getResources().getColor(R.color.white));
                teacherRoster.setBackgroundResource(R.drawable.bg_class_topbar_left_y);
                frCsTeRoster.setArguments(bundleInfo);
                showFragment(frCsTeRoster);
                break;
            case "1":
                teacherStudy.setTextColor(getResources().getColor(R.color.white));
                teacherStudy.setBackgroundResource(R.color.appTheme);
                frCsTeStudy.setArguments(bundleInfo);
                showFragment(frCsTeStudy);
                break;
            case "2":
                teacherRead.setTextColor(getResources().getColor(R.color.white));
                teacherRead.setBackgroundResource(R.drawable.bg_class_topbar_right_y);
                frCsTeHistory.setArguments(bundleInfo);
                showFragment(frCsTeHistory);
                break;
        }
    }

    //显示要显示的fragment
    private void showFragment(Fragment fragment) {
        // Every attached child is hidden in the same transaction before the chosen one is shown,
        // or added if it is not attached. With roster and study both attached, a switch to history
        // hides both and adds history.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            transaction.hide(f);
        }
        if (fragments.contains(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment, fragment);
        }
        // A class reply can arrive after the host saved its state.
        transaction.commitAllowingStateLoss();
    }


    /**
     * The attached list is read once, and each child found in it gets its own transaction. If only
     * roster and study are attached, two removals are committed. A removed child is no longer in
     * the list, so the next showFragment adds it again.
     */
    private void removeFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.contains(frCsTeRoster)) {
            FragmentTransaction remove = getChildFragmentManager().beginTransaction();
            remove.remove(frCsTeRoster);
            remove.commitAllowingStateLoss();
        }
        if (fragments.contains(frCsTeStudy)) {
            FragmentTransaction remove = getChildFragmentManager().beginTransaction();
            remove.remove(frCsTeStudy);
            remove.commitAllowingStateLoss();
        }
        if (fragments.contains(frCsTeHistory)) {
            FragmentTransaction remove = getChildFragmentManager().beginTransaction();
            remove.remove(frCsTeHistory);
            remove.commitAllowingStateLoss();
        }
    }
}
