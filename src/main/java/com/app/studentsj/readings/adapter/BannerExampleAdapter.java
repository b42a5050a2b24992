/*
 * Feeds a carousel view from a list of image URL strings, building one full-size, centre-cropped
 * ImageView for each page. onCreateHolder makes the bare view, and onBindView loads the page's URL
 * into it with Picasso. onBindView also attaches a tap handler that logs the position and forwards
 * it to onClickBanner. The handler calls the listener without a null check, so setOnclickBanner
 * needs to be called before any page can be tapped.
 */
package com.app.studentsj.readings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.currency.utils.Logger;
import com.squareup.picasso.Picasso;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerExampleAdapter extends BannerAdapter<String, BannerExampleAdapter.BannerViewHolder> {

    //BannerAdapter<"[]"里为列表适配文件 类型> extends RecyclerView.Adapter<自定义类, 上面自定义的类;

    //RecyclerView.ViewHolder: 用于构建实例
    //自定义类必须继承 RecyclerView.ViewHolder, 并将ImageView传给父类
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView; // 图片控件

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView; // 传图片控件imageView
        }
    }

    /**
     * Stays null until setOnclickBanner is called. Each page's tap handler reads this field at the
     * moment of the tap.
     */
    private onClickBanner onclickBanner;

    public void setOnclickBanner(onClickBanner onclickBanner) {
        this.onclickBanner = onclickBanner;
    }

    public interface onClickBanner{
        void onClick(int position);
    }

    private Context context;


    /**
     * 创建数据适配器
     * 重写父类构造器,传上面 屏幕地址数据源
     * @param mDatas 页面地址数据源
     */
    public BannerExampleAdapter(Context context, List<String> mDatas) {
        // The base adapter keeps this list and uses it for the page count and for the value passed
        // to each onBindView call.
        super(mDatas); // 传页面地址数据(屏幕地址资源)
        this.context = context;
    }


    /**
     * 重写父类的方法, 也就是重写Adapter的onCreateViewHolder
     * 相比 onBindViewHolder, onCreateViewHolder用于创建ViewHolder(即布局)
     * 此处仅需要修改图片的大小 文件填充选项
     */
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context so the view gets the hosting screen's theme.
        ImageView imageView = new ImageView(parent.getContext());
        // 注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // ScaleType,填图模式, CENTER_CROP: 居中裁剪

        return new BannerViewHolder(imageView);
    }



    /**
     * 重写父类的方法，用于传数据源
     * 相比 onCreateViewHolder，该方法主要用于传数据
     * @param holder     自定义的viewHolder,返回图片控件(构建的图片框)
     * @param data       数据
     * @param position   图片张数. 比如第一张、第二张
     * @param size       数据长度
     */
    @Override
    public void onBindView(BannerExampleAdapter.BannerViewHolder holder, String data, final int position, int size) {

        // The string is used directly as the image URL. Loading is asynchronous, so the picture
        // appears after the bind returns.
        Picasso.with(context).load(data).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the position of every tap before forwarding it.
                Logger.e("position"+position);
                // Forwards the position that onBindView received for this page.
                onclickBanner.onClick(position);

            }
        });

    }





}
