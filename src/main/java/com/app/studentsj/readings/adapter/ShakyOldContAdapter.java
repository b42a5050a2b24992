/*
 * Shows one caller-supplied header view at position 0 followed by one row per
 * StageActivityBean.DataBean, so adapter position p reads itemList.get(p - 1). setData must supply
 * a list before the RecyclerView lays out, because getItemCount reads itemList.size(). Each row
 * shows the entry's user, texts and counts, reveals the recording area only when the entry has a
 * url, and measures that recording's length once, asynchronously. Row clicks and gift clicks both
 * go to the one listener with the row's adapter position, tagged with code 0 or 1.
 */
package com.app.studentsj.readings.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.StageActivityBean;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *
 *   摇一摇的adapter
 *
 *
 */

public class ShakyOldContAdapter extends RecyclerView.Adapter<ShakyOldContAdapter.ViewHolder>{

    private Context context;
    private List<StageActivityBean.DataBean> itemList;

    /**
     * A single view reused as the header; there is only one header row, so only one holder wraps
     * it.
     */
    private View headerView;//头部View

    private static final int VIEW_HEADER = 0;//头部headView
    private static final int VIEW_ITEM = 1;//内容item

    //定义单击接口
    public interface onItemClickListener{
        /**
         * position is the adapter position, header included, so the list index is position - 1; Id
         * is 0 for a row click and 1 for the gift button.
         */
        void onClickListener(int position,int Id);
    }
    private LayoutInflater layoutInflater;//取得布局

    private onItemClickListener onItemClickListener;


    public ShakyOldContAdapter(Context context,View headerView,onItemClickListener onItemClickL){
        this.layoutInflater= LayoutInflater.from(context);
        this.context=context;
        this.headerView = headerView;
        this.onItemClickListener=onItemClickL;
    }
   //设置数据
    public void setData(List<StageActivityBean.DataBean> itemList){
        this.itemList=itemList;
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // position counts the header, so it must be at least 1; position 1 removes the first entry
        // of itemList.
        itemList.remove(position - 1);
        notifyItemRemoved(position);
    }

    public void addData(int position, StageActivityBean.DataBean itemBean) {
        // Valid positions run from 1 to itemList.size() + 1, and the last of these appends after
        // the final row.
        itemList.add(position - 1, itemBean);
        notifyItemInserted(position);
    }

    @Override
    public ShakyOldContAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 如果viewType是VIEW_HEADER就让headerView作为RecyclerView的ViewHolder
        if (viewType == VIEW_HEADER) {
            // The same headerView instance is wrapped whenever this type is requested.
            return new ViewHolder(headerView, viewType);
        }
        //否则就创建原来的ViewHolder
        View inflate = layoutInflater.inflate(R.layout.item_stage_recording, parent, false);
        return new ViewHolder(inflate, viewType);

    }

    @Override
    public void onBindViewHolder(final ShakyOldContAdapter.ViewHolder holder, final int position) {
        // Header rows return before any holder field is touched.
        if (getItemViewType(position) == VIEW_HEADER) {
            //不做处理
            return;
        }
        if (getItemViewType(position) == VIEW_ITEM) {

            //mean的list集合的position是从0开始的，而添加了headView之后position从1开始算，所以这块需要-1
            StageActivityBean.DataBean itemBean = itemList.get(position - 1);

            //头像
            Picasso.with(context).load(itemBean.getUser_avatar()).into(holder.articleImage);
            //昵称
            holder.articleName.setText(itemBean.getUser_name());
            //学段
            holder.articleClass.setText(itemBean.getGrade_id());
            holder.articleSchool.setText(itemBean.getUser_school());
            //时间
            holder.articleTime.setText(itemBean.getCreate_time());
            holder.titleTv.setText(itemBean.getContent());
            holder.progressEndTv.setText(itemBean.getUrlTime());

            holder.articleZans.setText(itemBean.getZan());
            holder.articleNews.setText(itemBean.getComment());
            holder.articleShares.setText(itemBean.getShare());
            String ds_price = new UtilsManage(context).insertComma(itemBean.getDs_price());
            holder.articleGood.setText(ds_price);


            String url = itemBean.getUrl();
            // An empty or null url hides the recording area.
            holder.recordingLayout.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            // As in the sibling adapters, the recording's length is measured once, then the row redrawn.
            if (!TextUtils.isEmpty(url) && !itemBean.isCalculation()) {
                // The flag is set before preparing, so a rebind while the player is still
                // preparing doesn't start a second one; if setDataSource throws, the flag stays
                // set and the length is never measured again.
                itemBean.setCalculation(true);
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            int time = mp.getDuration() / 1000;
                            // Example: a duration of 125,000 ms gives time 125 and the text 02:05;
                            // minutes aren't capped at 59, so 3,725 s shows as 62:05.
                            itemBean.setUrlTime(String.format("%02d:%02d", time / 60, time % 60));
                            mp.release();
                            // position is the one bound when the measurement started; the redraw
                            // picks up the new text stored in itemBean.
                            notifyItemChanged(position);
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 添加条目点击回调：
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // The row's current position is passed, with the header offset included.
                @Override
                public void onClick(View view) {
                    onItemClickListener.onClickListener(holder.getAdapterPosition(),0);
                }
            });

            holder.articleGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 1 lets the listener tell the gift button apart from a click on the
                    // whole row.
                    onItemClickListener.onClickListener(holder.getAdapterPosition(),1);
                }
            });
        }
    }

    /**
     * Always at least 1 because of the header, so an empty list still shows it.
     */
    @Override
    public int getItemCount() {
        // 把headView也算上
        return itemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // headView的position返回0
        if (position == 0) {
            return VIEW_HEADER;
        }
        return VIEW_ITEM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled only for item rows, from the item_stage_recording layout.
         */
        CircleImageView articleImage;
        TextView articleName;
        TextView articleClass;
        TextView articleSchool;
        ImageView articleLabel;
        TextView articleTime;
        TextView titleTv;

        View recordingLayout;
        TextView progressStartTv;
        TextView progressEndTv;
        ImageView payler;
        TextView articleZans;
        TextView articleNews;
        TextView articleShares;
        TextView articleGood;
        TextView articleGift;

        /**
         * Only item rows look up their children; a header holder keeps every field null.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // 头部View不需要查找子控件
            if (viewType == VIEW_ITEM) {
                articleImage = itemView.findViewById(R.id.article_image);
                articleName = itemView.findViewById(R.id.article_name);
                articleClass = itemView.findViewById(R.id.article_class);
                articleSchool = itemView.findViewById(R.id.article_school);
                articleLabel = itemView.findViewById(R.id.article_label);
                articleTime = itemView.findViewById(R.id.article_time);
                titleTv = itemView.findViewById(R.id.title_tv);

                recordingLayout =  itemView.findViewById(R.id.recording_layout);
                progressStartTv =  itemView.findViewById(R.id.progress_start_tv);
                progressEndTv =  itemView.findViewById(R.id.progress_end_tv);
                payler =  itemView.findViewById(R.id.payler);
                articleZans =  itemView.findViewById(R.id.article_zans);
                articleNews =  itemView.findViewById(R.id.article_news);
                articleShares =  itemView.findViewById(R.id.article_shares);
                articleGood =  itemView.findViewById(R.id.article_good);
                articleGift =  itemView.findViewById(R.id.article_gift);

            }
        }
    }
}
