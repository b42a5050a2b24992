/*
 * Form screen for sending a reading question: the user picks a grade from a wheel dialog, picks
 * one of five fixed categories from a single-choice list, types a book name, an article title and
 * the question, and then submits it as a POST. btnClickList has four slots, for grade, category,
 * title and question, and each input writes its slot before passing the list and the submit view
 * to utilsManage.btnIsClick. The book name has no slot. The server's info text is shown as a toast
 * on every response, and the screen closes only when the code is "1".
 */
package com.app.studentsj.readings.module.reads;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.bean.RyItemBean;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.app.studentsj.readings.utils.XWEditText;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.app.studentsj.readings.utils.recyclerview.MyRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AcAnswerQuestions extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private TextView questionClass;
    private MyRecyclerView myRecyclerView;
    private EditText questionBook;
    private EditText questionTitle;
    private XWEditText questionEdit;
    private TextView questionSubmit;

    private List<RyItemBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Slot order is 0 grade, 1 category, 2 title, 3 question.
     */
    private ArrayList<String> btnClickList;//提交按钮所需要的控件信息
    private final int read_articleQuestion = 1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();
        btnClickList = new ArrayList<>();
        // Filled with four empty strings so the later set(index) calls work; set on an empty
        // ArrayList throws IndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            btnClickList.add("");
        }
        dataBeanList.add(new RyItemBean("睡前故事", false));
        dataBeanList.add(new RyItemBean("阅读理解", false));
        dataBeanList.add(new RyItemBean("古诗词", false));
        dataBeanList.add(new RyItemBean("文言文", false));
        dataBeanList.add(new RyItemBean("古代文化常识", false));
        myRecycleAdapter = new MyRecycleAdapter<RyItemBean>(context, dataBeanList, R.layout.item_read_question, false) {
            @Override
            protected void setPositionClick(int position) {
                // Works as single choice: every flag is cleared and only the tapped row is set, so
                // tapping position 2 leaves only "古诗词" selected and writes it to slot 1.
                for (int i = 0; i < dataBeanList.size(); i++) {
                    RyItemBean beans = dataBeanList.get(i);
                    beans.setClick(false);
                    if (i == position) {
                        beans.setClick(true);
                        String title = beans.getTitle();
                        Log.e("sss", title);
                        btnClickList.set(1, title);
                        utilsManage.btnIsClick(btnClickList, questionSubmit, true);
                    }
                }
                // All rows are rebound so the check icon of the previously chosen row also
                // switches off.
                setList(dataBeanList);
                notifyDataSetChanged();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                RyItemBean beans = dataBeanList.get(position);
                holder.setImageResource(R.id.question_click, beans.isClick() ? R.drawable.ic_check_y : R.drawable.ic_check_n);
                holder.setText(R.id.question_title, beans.getTitle());
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, 1, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 30, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        questionBook.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 20 or more characters the watcher only shows a toast and leaves the text
                // unchanged; the book field updates no slot.
                if (s.length() >= 20) {
                    showToast("最多20字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        questionTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 20) {
                    showToast("最多20字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title slot follows each edit, so clearing the field puts an empty string
                // back into slot 2.
                btnClickList.set(2, s.toString());
                utilsManage.btnIsClick(btnClickList, questionSubmit, true);
            }
        });
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same toast-only limit as the other fields, with a threshold of 1000 characters.
                if (s.length() >= 1000) {
                    showToast("问题最多1000字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The question text fills slot 3 after each edit, in the same way as the title.
                btnClickList.set(3, s.toString());
                utilsManage.btnIsClick(btnClickList, questionSubmit, true);
            }
        });
    }

    private void networkRequestReadQuestion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // The grade label is turned into an id by ClassConversionUtils; before any pick, the label
        // is whatever text the layout starts with.
        map.put("grade_id", ClassConversionUtils.getClassStrID(questionClass.getText().toString()));
        map.put("book_name", questionBook.getText().toString());
        map.put("article_name", questionTitle.getText().toString());
        map.put("article_question", questionEdit.getText().toString());
        // Sends the first selected category; if none is selected, the category_name key is left
        // out of the request.
        for (int i = 0; i < dataBeanList.size(); i++) {
            RyItemBean beans = dataBeanList.get(i);
            if (beans.isClick()) {
                map.put("category_name", beans.getTitle());
                break;
            }
        }
        getP().requestPost(read_articleQuestion, urlManage.read_articleQuestion, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {
        switch (requestCode) {
            case read_articleQuestion:
                // The info text is shown for success and failure alike; only code "1" closes the
                // form.
                ResultStringBean bean = new Gson().fromJson(response, ResultStringBean.class);
                showToast(bean.getInfo());
                if (bean.getCode().equals("1")) {
                    finish();
                }
                break;
        }
    }

    /**
     * Failed requests are ignored, so the form stays open with its input intact.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "答疑解惑";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_read_question;
    }

    /**
     * init相关
     */
    private void initView() {
        questionClass = findViewById(R.id.question_class);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        questionBook = findViewById(R.id.question_book);
        questionTitle = findViewById(R.id.question_title);
        questionEdit = findViewById(R.id.question_edit);
        questionSubmit = findViewById(R.id.question_submit);

        questionClass.setOnClickListener(utilsManage.onClickListener(this));
        questionSubmit.setOnClickListener(utilsManage.onClickListener(this));
    }

    /**
     * 监听事件
     */
    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.question_class:
                // The dialog lists classString, and the result callback is set right after it is
                // shown; a chosen grade updates the label and slot 0.
                utilsManage.showWheelViewDialog(this, null, "选择所在年级", Arrays.asList(classString));
                utilsManage.setResultWheelViewDialog(new UtilsManage.resultWheelViewDialog() {
                    @Override
                    public void resultWheelView(String value) {
                        questionClass.setText(value);
                        btnClickList.set(0, value);
                        utilsManage.btnIsClick(btnClickList, questionSubmit, true);
                    }
                });
                break;
            case R.id.question_submit:
                networkRequestReadQuestion();
                break;
        }
    }

    /**
     * Nine grade labels, from first to ninth grade, in the order shown in the wheel dialog.
     */
    private String[] classString = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级"};
}
