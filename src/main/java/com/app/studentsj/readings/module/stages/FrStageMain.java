/*
 * Hosts three tabs whose content fragments are swapped in one container, plus a release button
 * whose action depends on the tab selected. Clicks from all four views go through click, which
 * restyles the tab titles, shows the matching child fragment and records the selected tab in
 * nowClickView, which the release button then reads. Child fragments are added to the container
 * the first time they are shown and only hidden and shown after that, so each keeps its state. The
 * container id must be set with setResId before showFragment first adds a fragment.
 */
package com.app.studentsj.readings.module.stages;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;

import java.util.List;

public class FrStageMain extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    private TextView stagePlayground;
    private TextView stageBroadcast;
    private TextView stageActivity;
    private ImageView stageRelease;
    private TextView nowClickView;
    private Integer id;
    /**
     * Created once in initlayoutview and reused on every tab switch.
     */
    private FrStageArticle frStageArticle;
    private FrStageRecording frStageRecording;
    private FrStageActivity frStageActivity;
    /**
     * Static and empty by default; whatever it holds at click time is passed to the publish
     * screens from the third tab's popup.
     */
    public static String activity_id = "";

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();
        frStageArticle = new FrStageArticle();
        frStageRecording = new FrStageRecording();
        frStageActivity = new FrStageActivity();
        // Must come before the first showFragment, which needs this id to add the fragment.
        setResId(R.id.fr_stage);
        showFragment(frStageArticle);
        // The first tab starts selected; setStageTitle compares against this to skip restyling
        // when the same tab is clicked again.
        nowClickView = stagePlayground;
    }

    @Override
    protected int setview() {
        return R.layout.fr_stage;
    }

    private void initView() {
        stagePlayground = findviewById(R.id.stage_playground);
        stageBroadcast = findviewById(R.id.stage_broadcast);
        stageActivity = findviewById(R.id.stage_activity);
        stageRelease = findviewById(R.id.stage_release);
        stagePlayground.setOnClickListener(utilsManage.onClickListener(this));
        stageBroadcast.setOnClickListener(utilsManage.onClickListener(this));
        stageActivity.setOnClickListener(utilsManage.onClickListener(this));
        stageRelease.setOnClickListener(utilsManage.onClickListener(this));
    }

    /**
     * This fragment sends no requests through its presenter, so both callbacks do nothing.
     */
    @Override
    public void requestCurrencyView(int requestCode, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.stage_playground:
                // setStageTitle runs before nowClickView is updated, so it still sees the previous
                // tab.
                setStageTitle(stagePlayground);
                showFragment(frStageArticle);
                nowClickView = stagePlayground;
                break;
            case R.id.stage_broadcast:
                setStageTitle(stageBroadcast);
                showFragment(frStageRecording);
                nowClickView = stageBroadcast;
                break;
            case R.id.stage_activity:
                setStageTitle(stageActivity);
                showFragment(frStageActivity);
                nowClickView = stageActivity;
                break;
            case R.id.stage_release:
                // On the first tab release opens the article publish screen, on the second the
                // recording publish screen, and on the third a popup offers both.
                if (nowClickView.getId() == (stagePlayground.getId())) {
                    utilsManage.startIntentAc(AcPublishArticle.class);
                } else if (nowClickView.getId() == stageBroadcast.getId()) {
                    utilsManage.startIntentAc(AcPublishRecording.class);
                } else {
                    shwoPoupWindow(view);
                }
                break;
        }
    }

    private void setStageTitle(TextView textView) {
        int paly = R.drawable.ic_edit; //笔
        int article = R.drawable.ic_lyb;
        // The broadcast tab gets the ic_lyb icon; the other two get the pen icon.
        stageRelease.setImageResource(textView.getId() == R.id.stage_broadcast ? article : paly);
        // Restyles only when the tab changes: all titles go to size 14 in grey, then the chosen
        // one to 16 in the theme colour.
        if (nowClickView != textView) {
            stagePlayground.setTextSize(14);
            stageBroadcast.setTextSize(14);
            stageActivity.setTextSize(14);
            stagePlayground.setTextColor(getResources().getColor(R.color.C999999));
            stageBroadcast.setTextColor(getResources().getColor(R.color.C999999));
            stageActivity.setTextColor(getResources().getColor(R.color.C999999));
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.appTheme));
        }
    }

    private void setResId(int id) {
        this.id = id;
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        hideallfragment(fragments, beginTransaction);
        // All children are hidden first; a fragment already in the manager is shown again,
        // otherwise it is added to the container, so at most one child is visible.
        if (fragments.contains(fragment)) {
            beginTransaction.show(fragment);
        } else {
            // Adding without a container id fails here with Resources.NotFoundException.
            if (id == null) {
                throw new Resources.NotFoundException("资源id未引用");
            }
            beginTransaction.add(id, fragment);
        }
        beginTransaction.commit();
    }

    private void hideallfragment(List<Fragment> fragments, FragmentTransaction beginTransaction) {
        for (Fragment f : fragments) {
            beginTransaction.hide(f);
        }
    }

    @SuppressLint("NewApi")
    private void shwoPoupWindow(View anchor) {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();// 屏幕高度
        View view = View.inflate(context, R.layout.layout_popup_release, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set and outside touches enabled, a tap outside the popup dismisses it;
        // focusable lets it take key events such as back.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
        View publishArticle = view.findViewById(R.id.group_ptsc_fqpt);
        View publishRecording = view.findViewById(R.id.group_ptsc_bjcp);
        // A tap on the popup's own layout also closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        publishArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                // Both choices close the popup and pass the current activity_id to the publish
                // screen.
                bundle.putString("activity_id", activity_id);
                utilsManage.startIntentAc(AcPublishArticle.class, bundle);
            }
        });
        publishRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("activity_id", activity_id);
                utilsManage.startIntentAc(AcPublishRecording.class, bundle);
            }
        });
    }
}
