/*
 * Shows a student's class card and places a study or a history child screen in a container below
 * it. Three GET requests go through the presenter, each tagged with a code, and every reply comes
 * back to requestCurrencyView, which branches on that code: 1 fills the card, 2 completes leaving
 * the class, and 3 stores the member info on HomeActivity's static field. The class request runs
 * once when the layout is built, and runs again together with the member request on every hide or
 * show. Clicks on the three top views reach click through UtilsManage. An EventBus event either
 * reloads the class or selects the study tab again.
 */
package com.app.studentsj.readings.module.classs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.ClassStudentsAdapter;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.dialog.MyMessageDialog;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.ClassAddctivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.EventBus3Bean;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.StudentClassBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrClassStudents extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private List<String> goodsBeanList = new ArrayList<>();
    private ClassStudentsAdapter studentsAdapter;
    /**
     * These hold the same values as the literal request codes 1, 2 and 3 that are passed to
     * requestGet and matched in requestCurrencyView.
     */
    private final int team_student = 1;
    private final int team_outClass = 2;
    private final int member_memberInfo = 3;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.fr_class_students;
    }

    private LinearLayout picture;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;

    @Override
    protected void initlayoutview() {
        initView();
        // Registering lets onMessageEvent receive events from here on. The unregister in onDestroy
        // is its pair.
        EventBus.getDefault().register(this);

        // Each child is created once and kept. showFragment finds an attached child by identity,
        // so reusing these objects lets it show an existing child instead of adding a second copy.
        frCsStStudy = new FrCsStStudy();
        frCsStHistory = new FrCsStHistory();
        networkRequestStudentClass();


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is not checked, so both requests fire when the fragment is hidden as well as when
        // it is shown.
        networkRequestStudentClass();
        networkRequestReadMemberInfo();
    }

    /**
     * The reply arrives with code 1. pn and page are always sent as the fixed values "1" and "10".
     */
    private void networkRequestStudentClass() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("pn", "1");
        map.put("page", "10");
        ((CurrencyPresenter) getP()).requestGet(1, urlManage.team_student, map);
    }

    /**
     * The reply arrives with code 2. This request is only sent from the confirm dialog in click.
     */
    private void networkRequestStudentClassOut() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("pn", "1");
        map.put("page", "10");
        ((CurrencyPresenter) getP()).requestGet(2, urlManage.team_outClass, map);
    }
    /**
     * The reply arrives with code 3, and its parsed bean replaces HomeActivity.meInfoBean.
     */
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        ((CurrencyPresenter) getP()).requestGet(3, urlManage.member_memberInfo, map);
    }


    private TextView studentsClass;
    private TextView studentsTeacher ;
    private TextView  studentsNumber;
    @Override
    public void requestCurrencyView(int requestCode, String info) {
        switch (requestCode) {
            case 1:
                StudentClassBean studentClassBean = new Gson().fromJson(info, StudentClassBean.class);
                StudentClassBean.ClassBean cb = studentClassBean.getClassX();
                // A null class hides the leave button and returns early. The card's texts and
                // image are not cleared, so they keep whatever the last class reply set.
                if (cb==null){
                    studentsOut.setVisibility(View.GONE);
                    return;
                }else {
                    studentsOut.setVisibility(View.VISIBLE);
                }

                // An empty or null image URL falls back to the local class background.
                if (!TextUtils.isEmpty(cb.getImg())) {
                    Picasso.with(context).load(cb.getImg()).into(studentsHead);
                }else {
                    studentsHead.setImageResource(R.drawable.ic_batmap_classbj);
                }
                studentsSchool.setText(cb.getSchool());
                // The text is the grade string from ClassConversionUtils, then the class id, then
                // 班 (class). For example, class_id "3" ends the text in "3班".
                studentsClass.setText(ClassConversionUtils.getClassStr(cb.getGrade_id()) + cb.getClass_id() + "班");
                studentsTeacher.setText("班主任：" + cb.getTeacher_name());
                studentsNumber.setText("班级人数：" + cb.getStudent_num());

                // Every successful class load switches to the study child, and its tab.
                setOnClickTopBar("1");
                break;
            case 2:
                ResultStringBean resultStringBean = new Gson().fromJson(info, ResultStringBean.class);
                // Only code "1" acts. For any other code nothing happens, not even a toast.
                if (resultStringBean.getCode().equals("1")) {
                    showToast(resultStringBean.getInfo());
                    Bundle bundle = new Bundle();
                    bundle.putString("FromType","fasle");
                    bundle.putString("Type","1");
                    // ClassAddctivity receives FromType "fasle" and Type "1".
                    utilsManage.startIntentAc(ClassAddctivity.class,bundle);
                    // HomeActivity reads class_team to tell whether there is a class.
                    HomeActivity.meInfoBean.getData().setClass_team(null);
                    // The radio group is the host's, HomeActivity's. Checking its first radio
                    // button moves the home screen back to its first tab.
                    RadioGroup radioGroup = getActivity().findViewById(R.id.radioGroup);
                    // The first child of the host's radio group must be a RadioButton, or this
                    // cast throws.
                    RadioButton childAt = (RadioButton) radioGroup.getChildAt(0);
                    childAt.setChecked(true);
                }

                break;
            case 3:
                // The static field is replaced by a new object, so any later reader of
                // HomeActivity.meInfoBean sees this reply.
                HomeActivity.meInfoBean = new Gson().fromJson(info, MeInfoBean.class);
                break;
        }
    }

    /**
     * Failures are ignored, so the card and the child screens keep their last state.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private TextView  studentsOut;
    private TextView studentsStudy;
    private TextView studentsRead;
    private ImageView studentsHead;
    private TextView  studentsSchool;

    private void initView() {
        studentsHead = findviewById(R.id.students_head);
        studentsSchool = findviewById(R.id.students_school);
        studentsClass = findviewById(R.id.students_class);
        studentsTeacher = findviewById(R.id.students_teacher);
        studentsNumber = findviewById(R.id.students_number);
        studentsOut = findviewById(R.id.students_out);
        studentsStudy = findviewById(R.id.students_study);
        studentsRead = findviewById(R.id.students_read);

        studentsOut.setOnClickListener(utilsManage.onClickListener(this));
        studentsStudy.setOnClickListener(utilsManage.onClickListener(this));
        studentsRead.setOnClickListener(utilsManage.onClickListener(this));

    }

    private View headView;

    private void initHeadView() {//head
        headView = View.inflate(context, R.layout.fr_class_students_head, null);
    }

    @Override
    public void click(View view) {
        // Only the three views registered in initView reach this switch.
        switch (view.getId()) {
            case R.id.students_out:
                MyMessageDialog myMessageDialog = new MyMessageDialog(context);
                myMessageDialog.setMessage("确定要退出班级吗？");
                // Leaving is wired to the dialog's No callback, whose button reads 退出 (leave). The
                // Yes button, labelled 我再想想 (let me think again), runs an empty handler.
                myMessageDialog.setNoOnclickListener("退出", new MyMessageDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        networkRequestStudentClassOut();
                    }
                });
                myMessageDialog.setYesOnclickListener("我再想想", new MyMessageDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                    }
                });
                myMessageDialog.show();
                break;
            case R.id.students_study:
                setOnClickTopBar("1");
                break;
            case R.id.students_read:
                setOnClickTopBar("2");
                break;
        }

    }

    /**
     * Both tabs are first reset to the unselected colours and backgrounds, and then the chosen tab
     * is highlighted. Any value other than "1" or "2" leaves both tabs unselected and does not
     * change the child.
     */
    private void setOnClickTopBar(String tjBang) {
        studentsStudy.setTextColor(getResources().getColor(R.color.C333333));
        studentsRead.setTextColor(getResources().getColor(R.color.C333333));
        studentsStudy.setBackgroundResource(R.drawable.bg_class_topbar_left_n);
        studentsRead.setBackgroundResource(R.drawable.bg_class_topbar_right_n);
        switch (tjBang) {
            case "1":
                studentsStudy.setTextColor(getResources().getColor(R.color.white));
                studentsStudy.setBackgroundResource(R.drawable.bg_class_topbar_left_y);
                showFragment(frCsStStudy);

                break;
            case "2":
                studentsRead.setTextColor(getResources().getColor(R.color.white));
                studentsRead.setBackgroundResource(R.drawable.bg_class_topbar_right_y);
                showFragment(frCsStHistory);

                break;
        }
    }



    private FrCsStStudy frCsStStudy;
    private  FrCsStHistory frCsStHistory;
    //显示要显示的fragment
    private void showFragment(Fragment fragment) {
        // All current children are hidden in the same transaction, so only the chosen one stays
        // visible. Tracing study, then history, then study: the first call adds study; the second
        // hides study and adds history; the third hides both and shows study.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus3Bean messageEvent) {
        // For code "1", FrCsStStudy's static list and dayBean are cleared and the study child is
        // removed. The reload then ends in setOnClickTopBar("1"), and because the child is no
        // longer attached, showFragment adds it again. Any other code only selects the study tab.
        if (messageEvent.getCode().equals("1")) {
            FrCsStStudy.goodsBeanList.clear();
            FrCsStStudy.dayBean = null;
            FragmentTransaction remove = getChildFragmentManager().beginTransaction();
            remove.remove(frCsStStudy);
            // commit, unlike commitAllowingStateLoss, throws IllegalStateException if the host's
            // state is already saved.
            remove.commit();
            networkRequestStudentClass();
        } else {
            setOnClickTopBar("1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
