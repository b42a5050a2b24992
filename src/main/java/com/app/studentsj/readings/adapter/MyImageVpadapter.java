/*
 * Pages through a fixed list of prebuilt views in a ViewPager. instantiateItem adds the page's
 * view to the container and returns that same view as the page key, isViewFromObject compares the
 * two by identity, and destroyItem removes the view again. A tap on any page calls the optional
 * callback, which receives no position.
 */
package com.app.studentsj.readings.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyImageVpadapter extends PagerAdapter {
    //PagerAdapter 实现对view的添加和删除
    private List<View> list;
    /**
     * Optional callback that may stay null. Taps check it for null, and because the field is read
     * at tap time it can also be set after the pages exist.
     */
    private onclickMyImageVpadapter onclickMyImageVpadapter;

    public void setOnclickMyImageVpadapter(MyImageVpadapter.onclickMyImageVpadapter onclickMyImageVpadapter) {
        this.onclickMyImageVpadapter = onclickMyImageVpadapter;

    }

    public interface onclickMyImageVpadapter {
        void setOnClick();
    }



    public MyImageVpadapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the list on every call, so the list passed to the constructor must not be null.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == o;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        //添加page视图
        container.addView(list.get(position));
        View view = list.get(position);

        // Replaces the click handler each time a page is instantiated, so one listener at a time
        // stays on each view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onclickMyImageVpadapter!=null){
                    onclickMyImageVpadapter.setOnClick();
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //移除page视图
        container.removeView((View) object);

    }
}
