/*
 * Binds a list of StageArticleBean.DataBean records to rows of the item_stage_recording layout,
 * one row per list entry with no header row. setData replaces the whole list, and removeData and
 * addData edit it in place, using the same index for the list and the row. When a record's urlTime
 * is still "0:00", onBindViewHolder calls startMusic. startMusic prepares the record's url in a
 * MediaPlayer only to read its length, stores that length in the record as text from
 * calculateTime, and rebinds the row. Taps on a row and on its gift view go to the
 * onItemClickListener given to the constructor.
 */
package com.app.studentsj.readings.adapter;

import android.content.Context;
import android.media.AudioManager;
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
import com.app.studentsj.readings.module.bean.StageArticleBean;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StageArticle2Adapter extends RecyclerView.Adapter<StageArticle2Adapter.ViewHolder> {

    private Context context;
    private List<StageArticleBean.DataBean> dataBeanList;
    /**
     * This listener receives every row and gift tap. It is called without a null check, so the
     * constructor must be given a non-null listener.
     */
    private StageArticle2Adapter.onItemClickListener onItemClickListener;

    public StageArticle2Adapter(Context context,
                               StageArticle2Adapter.onItemClickListener onItemClickListener) {

        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The field keeps the caller's own list object, so edits the caller makes later appear only
     * after another notify call.
     */
    public void setData(List<StageArticleBean.DataBean> dataBeanList) {

        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    /**
     * With no header, position is both the list index and the row index. setData must have
     * supplied a list and position must be in range, or remove throws.
     */
    public void removeData(int position) {
        dataBeanList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may equal the list size, which appends the record after the last row.
     */
    public void addData(int position, StageArticleBean.DataBean dataBean) {
        dataBeanList.add(position, dataBean);
        notifyItemInserted(position);
    }

    @Override
    public StageArticle2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the row itself while the row
        // still gets layout params from parent.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_stage_recording, parent, false);
        return new StageArticle2Adapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(StageArticle2Adapter.ViewHolder holder, final int position) {
        // position comes straight from RecyclerView and indexes dataBeanList with no offset.
        final StageArticleBean.DataBean dataBean = dataBeanList.get(position);

        String user_avatar = dataBean.getUser_avatar();
        // An empty or null avatar loads the placeholder drawable, so a recycled row never keeps
        // the image from its last binding.
        if (TextUtils.isEmpty(user_avatar)) {
            Picasso
                    .with(context)
                    .load(R.drawable.ic_bitmap_null)
                    .into(holder.articleImage);
        } else {
            Picasso
                    .with(context)
                    .load(user_avatar)
                    .into(holder.articleImage);
        }

        String user_name = dataBean.getUser_name();
        // TextUtils.isEmpty treats null and "" the same, and both show the fallback name.
        holder.articleName.setText(TextUtils.isEmpty(user_name) ? "用户" : user_name);

        String grade_id = dataBean.getGrade_id();
        // A grade_id of "0" is shown as blank text. grade_id must not be null, because equals is
        // called on it.
        holder.articleClass.setText(grade_id.equals("0") ? "" : grade_id);

        holder.articleSchool.setText(dataBean.getUser_school());

        holder.articleTime.setText(dataBean.getCreate_time());

        holder.titleTv.setText(dataBean.getContent());


        holder.articleZans.setText(dataBean.getZan());

        holder.articleNews.setText(dataBean.getComment());

        holder.articleShares.setText(dataBean.getShare());

        // Before a record is measured this shows the urlTime the record arrived with. After
        // measurement it shows a value such as "00:45".
        holder.progressEndTv.setText(dataBean.getUrlTime());

        holder.articleGood.setText(new UtilsManage(context).insertComma(dataBean.getDs_price()));

        String sf = dataBean.getSf();
        // "0" hides the badge with INVISIBLE, which keeps its space in the layout. sf must not be
        // null.
        if (sf.equals("0")) {
            holder.articleLabel.setVisibility(View.INVISIBLE);
        } else {
            holder.articleLabel.setVisibility(View.VISIBLE);
            // The first two ranking strings pick the one and two icons. Any other value except "0"
            // falls through to the three icon.
            holder.articleLabel.setImageResource(sf.equals("状元") ? R.drawable.ic_ranking_one : sf.equals("榜眼") ? R.drawable.ic_ranking_two : R.drawable.ic_ranking_three);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 means a tap on the row and tag 1 a tap on the gift view. The position is the
                // row's current one, not the one it was bound at.
                onItemClickListener.onClickListener(holder.getAdapterPosition(), 0);
            }
        });

        holder.articleGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onItemClickListener.onClickListener(holder.getAdapterPosition(), 1);
            }
        });

        // calculateTime always pads minutes to two digits, so a measured length such as "00:45"
        // never equals "0:00". Once startMusic has stored a length, rebinding the row does not
        // start another player.
        if ("0:00".equals(dataBean.getUrlTime())) {
            startMusic(position);
        }
    }

    @Override
    public int getItemCount() {
        // Before setData is called the list is null, and the adapter reports zero rows.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Each row view is looked up once, when the holder is created, so binding only sets values.
     * viewType is not used here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView articleImage;
        TextView articleName;
        TextView articleClass;
        TextView articleSchool;
        ImageView articleLabel;
        TextView articleTime;
        TextView titleTv;

        TextView articleZans;
        TextView articleNews;
        TextView articleShares;
        TextView articleGood;

        TextView articleGift;

        TextView progressEndTv;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
                articleImage = itemView.findViewById(R.id.article_image);
                articleName = itemView.findViewById(R.id.article_name);
                articleClass = itemView.findViewById(R.id.article_class);
                articleSchool = itemView.findViewById(R.id.article_school);
                articleLabel = itemView.findViewById(R.id.article_label);
                articleTime = itemView.findViewById(R.id.article_time);
                titleTv = itemView.findViewById(R.id.title_tv);
                articleZans = itemView.findViewById(R.id.article_zans);
                articleNews = itemView.findViewById(R.id.article_news);
                articleShares = itemView.findViewById(R.id.article_shares);
                articleGood = itemView.findViewById(R.id.article_good);
                articleGift = itemView.findViewById(R.id.article_gift);
                progressEndTv = itemView.findViewById(R.id.progress_end_tv);
        }
    }

    public interface onItemClickListener {
        void onClickListener(int position, int tag);
    }

    /**
     * These fields are shared by all rows: the last measured length in seconds and its formatted
     * text. Each prepare callback overwrites both.
     */
    private int durationMax;
    private String calculateTime = "0:00";

    /**
     * Creates a MediaPlayer only to read the duration of the recording at the record's url. The
     * player is released on the prepared path, on the error path and on an exception, whichever
     * one happens.
     */
    private void startMusic(final int position) {
        final StageArticleBean.DataBean dataBean = dataBeanList.get(position);
        String url = dataBean.getUrl();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置媒体流类型
            mediaPlayer.prepareAsync();   // 带缓冲的准备方法
            // 设置监听，在准备完成时获取音频时长
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // getDuration returns milliseconds, and integer division drops the remainder.
                    // For example, 125900 ms becomes 125 s.
                    durationMax = mediaPlayer.getDuration() / 1000;
                    calculateTime = calculateTime(durationMax);
                    dataBean.setUrlTime(calculateTime);
                    dataBean.setCalculation(true);
                    // The player is released only after getDuration, because the duration can no
                    // longer be read once the player is released.
                    mediaPlayer.release();
                    // Only the row at the bind-time position is rebound, which shows the new
                    // urlTime in progressEndTv.
                    notifyItemChanged(position);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.release();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // setDataSource can throw for a url it cannot use. In that case no callback will
            // arrive, so the player is released here.
            mediaPlayer.release();
        }
    }

    /**
     * 播放时间格式
     */
    public String calculateTime(int time) {
        // Turns seconds into a minutes:seconds string. Minutes below 10 get a leading zero, and
        // seconds are always two digits.
        int min;
        int second;
        // Example: 125 gives min 2 and second 5, so the result is "02:05". 725 gives "12:05". From
        // 6000 seconds the minutes take three digits, as in "100:00".
        if (time >= 60) {
            min = time / 60;
            second = time % 60;
            //分钟再0~9
            if (min >= 0 && min < 10) {
                //判断秒
                if (second >= 0 && second < 10) {
                    return "0" + min + ":0" + second;
                } else {
                    return "0" + min + ":" + second;
                }
            } else {
                //分钟大于10再判断秒
                if (second >= 0 && second < 10) {
                    return min + ":0" + second;
                } else {
                    return min + ":" + second;
                }
            }
        } else if (time < 60) {
            // Under a minute the minutes part is a fixed "00". For example, 7 gives "00:07" and 45
            // gives "00:45".
            second = time;
            if (second >= 0 && second < 10) {
                return "00:0" + second;
            } else {
                return "00:" + second;
            }
        }
        return null;
    }
}
