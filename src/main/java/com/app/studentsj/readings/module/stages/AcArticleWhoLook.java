/*
 * Shows a two-option picker of who may see an article, keeps exactly one option checked, and hands
 * the checked option's title back to the caller. The list is built once in initlayoutview. Taps
 * reach the adapter's setPositionClick, which updates the check flags and beanTitle. The top bar's
 * right button runs resultTvRight, which returns beanTitle under result code 27 and closes the
 * screen.
 */
package com.app.studentsj.readings.module.stages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.module.bean.ArticleLookBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AcArticleWhoLook extends BaseActivity<CurrencyPresenter> implements CurrencyView, BaseActivity.TopBarTvRight {

    private RecyclerView myRecyclerView;
    private LinearLayout picture;
    private List<ArticleLookBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Title returned by resultTvRight; it starts as the first option's title because that option
     * is created checked, so pressing the button without tapping a row still returns a matching
     * value.
     */
    private String beanTitle = "公开";

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_only_ly;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected String settitle() {
        return "谁可见";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        // Registers this activity as the handler of the right-hand top bar button, so tapping it
        // runs resultTvRight.
        setTopBarTvRight("完成", getResources().getColor(R.color.appTheme), this);
        setTopBarTvRightStyle(R.drawable.bg_solid_ff5500_6);
        initView();

        // The first entry is created checked, matching beanTitle's starting value.
        dataBeanList.add(new ArticleLookBean(true, "公开", "所有用户可见"));
        dataBeanList.add(new ArticleLookBean(false, "班级内部", "仅限班级内部人员可看"));

        myRecycleAdapter = new MyRecycleAdapter<ArticleLookBean>(context, dataBeanList, R.layout.item_stage_article_look, false) {

            /*
             * 返回 position 选中的事件监听
             */
            @Override
            protected void setPositionClick(int position) {
                // Clears every flag and sets only the tapped one, so exactly one row stays
                // checked; e.g. tapping position 1 unchecks the first row, checks the second and
                // sets beanTitle to the second row's title.
                for (int i = 0; i < dataBeanList.size(); i++) {
                    ArticleLookBean dBean = dataBeanList.get(i);
                    dBean.setClick(false);
                    if (i == position) {
                        dBean.setClick(true);
                        beanTitle = dBean.getTitle();
                    }
                }
                // Every row is redrawn because the previously checked row changes too.
                setList(dataBeanList);
                notifyDataSetChanged();
            }

            /*
             * MyViewHolder holder 用来设置recycleview子布局的详情
             * @param position 对应数据源List<T> list中T的位置
             */
            @Override
            protected void initData(final MyViewHolder holder, final int position) {
                ArticleLookBean dataBean = dataBeanList.get(position);
                // INVISIBLE rather than GONE keeps the mark's space, so a row's layout does not
                // shift when its check state changes.
                holder.setViewVisibility(R.id.look_click, dataBean.isClick() ? View.VISIBLE : View.INVISIBLE);
                holder.setText(R.id.look_title, dataBean.getTitle());
                holder.setText(R.id.look_content, dataBean.getContent());
            }
        };

        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 1, Color.parseColor("#F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);
    }

    private void initView() {
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Hides the layout's picture view; only the list is shown.
        picture.setVisibility(View.GONE);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    public void resultTvRight() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the title from the Bundle stored under "LookResult", key "LookTitle";
        // result code 27 identifies this reply.
        bundle.putString("LookTitle", beanTitle);
        intent.putExtra("LookResult", bundle);
        setResult(27, intent);
        finish();
    }

}
