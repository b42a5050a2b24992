/*
 * Shows a header view that the caller supplies, followed by one item_stage_recording row for each
 * StageActivityBean.DataBean. Adapter position 0 is the header, and every other position p maps to
 * list index p-1. While binding a row whose record is not yet marked as calculated, the adapter
 * starts a thread that runs startMusic for that record. startMusic prepares the record's url in a
 * MediaPlayer and reads its length. The prepared callback stores the formatted length and the
 * calculated flag in the record, then redraws every row. The durationMax and calculateTime fields
 * are shared by all these measurements, and the latest measurement overwrites them.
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
import com.app.studentsj.readings.module.bean.StageActivityBean;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StageShakyAdapter extends RecyclerView.Adapter<StageShakyAdapter.ViewHolder> {

    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    private Context context;
    private View header;
    /**
     * The inflater is created once from the context and reused for every item row.
     */
    private LayoutInflater layoutInflater;
    private List<StageActivityBean.DataBean> dataBeanList;
    private onItemClickListener onItemClickListener;

    public StageShakyAdapter(Context context, View header,
                            onItemClickListener onItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.header = header;
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<StageActivityBean.DataBean> dataBeanList) {

        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    /**
     * position counts the header. For example, removeData(1) removes list index 0 and row 1.
     */
    public void removeData(int position) {
        dataBeanList.remove(position - 1);
        notifyItemRemoved(position);
    }

    /**
     * For example, addData(1, x) inserts x at list index 0, directly under the header.
     */
    public void addData(int position, StageActivityBean.DataBean dataBean) {
        dataBeanList.add(position - 1, dataBean);
        notifyItemInserted(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_HEADER) {
            return new ViewHolder(header, viewType);
        } else {
            // Item rows use the same item_stage_recording layout as StageArticle2Adapter, and the
            // holder also reads its recording views.
            View view = layoutInflater.inflate(R.layout.item_stage_recording, parent, false);
            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(StageShakyAdapter.ViewHolder holder, final int position) {

        // Binding the header sets nothing. Its content belongs to the view the caller supplied.
        if (getItemViewType(position) == VIEW_HEADER) {

        } else if(getItemViewType(position) == VIEW_ITEM){
            // For example, row 3 shows list index 2.
            final StageActivityBean.DataBean dataBean = dataBeanList.get(position - 1);

            // An avatar is loaded only when it is non-empty. This branch sets no placeholder.
            if (!TextUtils.isEmpty(dataBean.getUser_avatar())) {
                Picasso
                        .with(context)
                        .load(dataBean.getUser_avatar())
                        .into(holder.articleImage);
            }

            holder.articleName.setText(dataBean.getUser_name());

            // grade_id is shown exactly as stored. Unlike the other adapters, "0" is not blanked
            // here.
            holder.articleClass.setText(dataBean.getGrade_id());

            holder.articleSchool.setText(dataBean.getUser_school());

            holder.articleTime.setText(dataBean.getCreate_time());

            holder.titleTv.setText(dataBean.getContent());

            // Before a record is measured this shows the urlTime the record arrived with. It is
            // updated after startMusic stores a formatted length.
            holder.progressEndTv.setText(dataBean.getUrlTime());

            holder.articleZans.setText(dataBean.getZan());

            holder.articleNews.setText(dataBean.getComment());

            holder.articleShares.setText(dataBean.getShare());

            holder.articleGood.setText(new UtilsManage(context).insertComma(dataBean.getDs_price()));

            String sf = dataBean.getSf();
            // "0" hides the badge with INVISIBLE and keeps its space. sf must not be null. The
            // first two ranking strings pick the one and two icons, and anything else gets the
            // three icon.
            if (sf.equals("0")) {
                holder.articleLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.articleLabel.setVisibility(View.VISIBLE);
                holder.articleLabel.setImageResource(sf.equals("状元") ? R.drawable.ic_ranking_one : sf.equals("榜眼") ? R.drawable.ic_ranking_two : R.drawable.ic_ranking_three);
            }

            String url = dataBean.getUrl();
            // GONE hides the recording area and removes its space when the record has no url.
            // VISIBLE restores it on a recycled row.
            holder.recordingLayout.setVisibility((TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the list index of the row's current position. Tag 0 is a
                    // row tap and tag 1 a gift tap.
                    onItemClickListener.onClickListener(holder.getAdapterPosition() - 1, 0);
                }
            });

            holder.articleGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClickListener(holder.getAdapterPosition() - 1, 1);
                }
            });
            // isCalculation turns true once the player is prepared or has failed. Until then,
            // every bind of this row starts another thread and player.
            if (!dataBean.isCalculation()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs with the list index from bind time, which is the adapter position
                        // minus the header.
                        startMusic(position - 1);
                    }
                }).start();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so 5 records give 6 rows. A null list gives 0 rows,
        // header included.
        return dataBeanList == null ? 0 : dataBeanList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every later position is a record row.
        if (position == 0) {
            return VIEW_HEADER;
        } else {
            return VIEW_ITEM;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView articleImage;
        TextView articleName;
        TextView articleClass;
        TextView articleSchool;
        ImageView articleLabel;
        TextView articleTime;
        TextView titleTv;

        /**
         * These recording views are looked up only for item rows. In a header holder they stay
         * null.
         */
        View recordingLayout;
        TextView progressStartTv;
        TextView progressEndTv;
        ImageView payler;

        TextView articleZans;
        TextView articleNews;
        TextView articleShares;
        TextView articleGood;

        TextView articleGift;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // A header holder leaves every field null, so those fields may be used only when
            // binding VIEW_ITEM rows.
            if (viewType == VIEW_HEADER) {
            } else if (viewType == VIEW_ITEM) {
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

                recordingLayout = itemView.findViewById(R.id.recording_layout);
                progressStartTv = itemView.findViewById(R.id.progress_start_tv);
                progressEndTv = itemView.findViewById(R.id.progress_end_tv);
                payler = itemView.findViewById(R.id.payler);
            }
        }
    }

    public interface onItemClickListener {
        void onClickListener(int position, int tag);
    }


    /**
     * These fields are shared by every measurement thread. Each prepared callback overwrites them
     * with its own recording's length.
     */
    private int durationMax;
    private String calculateTime = "0:00";

    /**
     * Runs on the worker thread that onBindViewHolder starts. The index is checked against the
     * current list size because the list can change between the bind and this call.
     */
    private void startMusic(final int position) {

        // For example, with 3 records left and position 3, nothing is measured and the record is
        // not marked.
        if (dataBeanList.size() > position) {
            final StageActivityBean.DataBean dataBean = dataBeanList.get(position);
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
                        // getDuration returns milliseconds, and integer division truncates. For
                        // example, 59999 ms becomes 59 s, shown as "00:59".
                        durationMax = mediaPlayer.getDuration() / 1000;
                        calculateTime = calculateTime(durationMax);
                        dataBean.setUrlTime(calculateTime);
                        dataBean.setCalculation(true);
                        // The player is released only after the duration has been read, because it
                        // cannot be read from a released player.
                        mediaPlayer.release();
                        // Every row is rebound. This record's calculated flag is now true, so
                        // binding it again does not start another thread.
                        notifyDataSetChanged();
                    }
                });
                // A recording that can't be read is not measured again.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        dataBean.setCalculation(true);
                        mediaPlayer.release();
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // setDataSource can throw, for example on a url it cannot open. No callback will
                // follow, so the record is marked here and the player released.
                dataBean.setCalculation(true);
                mediaPlayer.release();
            }
        }
    }

    /**
     * 播放时间格式
     */
    public String calculateTime(int time) {
        // Turns seconds into a minutes:seconds string with two-digit seconds. Minutes below 10 get
        // a leading zero.
        int min;
        int second;
        // Example: 60 gives "01:00", 3599 gives "59:59" and 725 gives "12:05".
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
