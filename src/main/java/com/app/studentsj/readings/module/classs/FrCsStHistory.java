/*
 * Fragment form that records a student's reading session: six text fields plus a date label filled
 * from a time picker, posted together as one request. Each field edit and each date pick runs
 * setBtnClick, which enables the submit button only when every input is non-empty. Submitting
 * sends the values through the presenter with request code 1. The response callback shows the
 * server message, clears the form and posts an EventBus event with code "0". initlayoutview must
 * call initView first, because the watcher loop uses the bound views.
 */
package com.app.studentsj.readings.module.classs;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.EventBus3Bean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FrCsStHistory extends BaseFragment<CurrencyPresenter> implements
        CurrencyView,
        UtilsManage.UtilsOnClickListener {

    private EditText studentsHisName;
    private EditText studentsHisBook;
    private EditText studentsHisZhang;
    private EditText studentsHisYe;
    private TextView studentsHisData;
    private EditText studentsHisTime;
    private EditText studentsHisXinde;
    private TextView studentsHisSubmit;

    /**
     * The six editable inputs, filled once in initlayoutview; setBtnClick checks each of them,
     * while the date label is checked on its own.
     */
    private List<EditText>editTextList=new ArrayList<>();

    /**
     * Kept as a field so the picker's custom finish and cancel buttons can reach the built picker.
     */
    TimePickerView pvTime;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        // Binds the views first; adding them to the list before this would store null references.
        initView();
        editTextList.add(studentsHisName);
        editTextList.add(studentsHisBook);
        editTextList.add(studentsHisZhang);
        editTextList.add(studentsHisYe);
        editTextList.add(studentsHisTime);
        editTextList.add(studentsHisXinde);
        // Uses one watcher per field; it compares the captured editText by reference to pick the
        // length rule.
        for (final EditText editText : editTextList) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int length=s.length();
                    if (editText==studentsHisXinde){
                        if (length>=1000){
                            // Only shows a warning at 1000 or more characters; nothing here
                            // shortens the text, and it repeats on every change while the length
                            // stays at or above the limit.
                            showToast("阅读心得最多1000字");
                        }
                    }else
                    if (editText==studentsHisName||editText==studentsHisBook||editText==studentsHisZhang){
                        if (length>=10){
                            showToast("最多10字");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Recomputes the submit button state after every change, including
                    // programmatic clears.
                    setBtnClick();
                }
            });
        }
    }

    /**
     * Reads every input as typed and sends no other validation, so it relies on setBtnClick having
     * enabled the button only for a fully filled form.
     */
    private void networkRequestStudentRead() {
        HashMap<String, String> map=new HashMap<>();
        map.put("user_id",sFutils.getUserId());
        map.put("name",studentsHisName.getText().toString());
        map.put("book_name",studentsHisBook.getText().toString());
        map.put("article_name",studentsHisZhang.getText().toString());
        map.put("pn",studentsHisYe.getText().toString());
        map.put("date",studentsHisData.getText().toString());
        map.put("time",studentsHisTime.getText().toString());
        map.put("content",studentsHisXinde.getText().toString());
        // Request code 1 is sent, but the response callback does not branch on the code.
        getP().requestPost(1,urlManage.team_classRead,map);
    }


    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Parses the reply as a ResultStringBean and shows its info text, then resets the form
        // whatever that text says.
        ResultStringBean resultStringBean=new Gson().fromJson(result,ResultStringBean.class);
        showToast(resultStringBean.getInfo());
        // Clearing the EditTexts fires their watchers, so setBtnClick runs again and disables the
        // button because the fields are now empty.
        studentsHisName.setText("");
        studentsHisBook.setText("");
        studentsHisZhang.setText("");
        studentsHisYe.setText("");
        studentsHisData.setText("");
        studentsHisTime.setText("");
        studentsHisXinde.setText("");
        EventBus3Bean bus3Bean=new EventBus3Bean();
        bus3Bean.setCode("0");
        // Posts code "0" on the default bus for any subscriber to react to the new record.
        EventBus.getDefault().post(bus3Bean);
    }

    @Override
    public void click(View v) {
        switch (v.getId()){
            case R.id.students_his_data:
                // Hides the soft keyboard of the focused view before the picker opens.
                utilsManage.closeKeyBoardMethod(context, getActivity().getCurrentFocus());
                showTimePicker();
                break;
            case R.id.students_his_submit:
                networkRequestStudentRead();
                break;
        }
    }

    @Override
    protected int setview() {
        return R.layout.fr_class_students_his;
    }

    private void initView() {
        studentsHisName = findviewById(R.id.students_his_name);
        studentsHisBook = findviewById(R.id.students_his_book);
        studentsHisZhang = findviewById(R.id.students_his_zhang);
        studentsHisYe = findviewById(R.id.students_his_ye);
        studentsHisData = findviewById(R.id.students_his_data);
        studentsHisTime = findviewById(R.id.students_his_time);
        studentsHisXinde = findviewById(R.id.students_his_xinde);
        studentsHisSubmit = findviewById(R.id.students_his_submit);

        studentsHisData.setOnClickListener(utilsManage.onClickListener(this));
        studentsHisSubmit.setOnClickListener(utilsManage.onClickListener(this));
    }

    //选择时间弹出框
    private void showTimePicker() {
        // The picker starts on today and allows 2020-01-01 through 2069-12-31.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2069, Calendar.DECEMBER, 31);
        //时间选择器 ，自定义布局
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                studentsHisData.setText(time);
                // The date label has no TextWatcher, so the button state has to be refreshed here
                // by hand.
                setBtnClick();
            }
        }).setLayoutRes(R.layout.ui_pickerview_custom_time, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData sends the current wheel value to onTimeSelect above; dismiss
                        // then closes the dialog.
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the picker without calling onTimeSelect, so the date label
                        // keeps its old value.
                        pvTime.dismiss();
                    }
                });
            }
        }).setDate(selectedDate).setRangDate(startDate,endDate).build();
        pvTime.show();
    }

    private void setBtnClick() {
        // Starts from the disabled look; each early return below leaves it disabled. For example,
        // with all six fields filled but no date picked, the first check returns and the button
        // stays off.
        studentsHisSubmit.setEnabled(false);
        studentsHisSubmit.setBackgroundResource(R.drawable.btn_select_ns);
        if (TextUtils.isEmpty(studentsHisData.getText().toString())) return;
        for (EditText editText : editTextList) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                return;
            }
        }
        // Only reached when the date and all six fields are non-empty.
        studentsHisSubmit.setEnabled(true);
        studentsHisSubmit.setBackgroundResource(R.drawable.btn_select_ys);
    }
}
