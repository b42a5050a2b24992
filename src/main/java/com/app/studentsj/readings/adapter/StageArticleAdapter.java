/*
 * Shows a header view that the caller supplies, followed by one item_stage_article row for each
 * StageArticleBean.DataBean. Adapter position 0 is the header, and adapter position p greater than
 * 0 maps to list index p-1. getItemViewType, onBindViewHolder, removeData, addData and both click
 * callbacks all apply this one-row offset, so any new code that handles positions must apply it
 * too. Row and gift taps reach the onItemClickListener as a list index together with a tag.
 */
package com.app.studentsj.readings.adapter;

import android.content.Context;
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

public class StageArticleAdapter extends RecyclerView.Adapter<StageArticleAdapter.ViewHolder> {

    /**
     * These are the view types returned by getItemViewType. Only position 0 uses VIEW_HEADER.
     */
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    private Context context;
    /**
     * The header is never inflated here. The view passed to the constructor is wrapped as-is for
     * the single header row.
     */
    private View header;
    private LayoutInflater layoutInflater;
    private List<StageArticleBean.DataBean> dataBeanList;
    private onItemClickListener onItemClickListener;

    public StageArticleAdapter(Context context, View header,
                                  onItemClickListener onItemClickListener) {
        // The inflater is created once from the context and reused for every item row.
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.header = header;
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<StageArticleBean.DataBean> dataBeanList) {

        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    /**
     * position is an adapter position that counts the header. For example, removeData(1) removes
     * list index 0 and row 1.
     */
    public void removeData(int position) {
        dataBeanList.remove(position - 1);
        notifyItemRemoved(position);
    }

    /**
     * For example, addData(1, x) puts x at the front of the list, directly under the header.
     */
    public void addData(int position, StageArticleBean.DataBean dataBean) {
        dataBeanList.add(position - 1, dataBean);
        notifyItemInserted(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only position 0 has the header type, so only one holder ever wraps the caller's header
        // view.
        if (viewType == VIEW_HEADER) {
            return new ViewHolder(header, viewType);
        } else {
            View view = layoutInflater.inflate(R.layout.item_stage_article, parent, false);
            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Binding the header sets nothing. Its content is whatever the caller put into the view
        // before handing it over.
        if (getItemViewType(position) == VIEW_HEADER) {

        } else if(getItemViewType(position) == VIEW_ITEM){
            // The header takes row 0, so row 3, for example, shows list index 2.
            final StageArticleBean.DataBean dataBean = dataBeanList.get(position - 1);

            String user_avatar = dataBean.getUser_avatar();
            // An empty or null avatar loads the placeholder drawable, so a recycled row never
            // keeps the image from its last binding.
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
            holder.articleName.setText(TextUtils.isEmpty(user_name) ? "用户" : user_name);

            String grade_id = dataBean.getGrade_id();
            // A grade_id of "0" shows as blank. grade_id and sf must not be null, because equals
            // is called on both.
            holder.articleClass.setText(grade_id.equals("0") ? "" : grade_id);

            holder.articleSchool.setText(dataBean.getUser_school());

            holder.articleTime.setText(dataBean.getCreate_time());

            holder.titleTv.setText(dataBean.getContent());


            holder.articleZans.setText(dataBean.getZan());

            holder.articleNews.setText(dataBean.getComment());

            holder.articleShares.setText(dataBean.getShare());

            holder.articleGood.setText(new UtilsManage(context).insertComma(dataBean.getDs_price()));

            String sf = dataBean.getSf();
            if (sf.equals("0")) {
                holder.articleLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.articleLabel.setVisibility(View.VISIBLE);
                // The first two ranking strings pick the one and two icons. Any other value except
                // "0" gets the three icon.
                holder.articleLabel.setImageResource(sf.equals("状元") ? R.drawable.ic_ranking_one : sf.equals("榜眼") ? R.drawable.ic_ranking_two : R.drawable.ic_ranking_three);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the list index of the row's current position, not the
                    // adapter position. Tag 0 is a row tap and tag 1 a gift tap.
                    onItemClickListener.onClickListener(holder.getAdapterPosition() - 1, 0);
                }
            });

            holder.articleGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClickListener(holder.getAdapterPosition() - 1, 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so 5 records give 6 rows. A null list gives 0 rows, which
        // hides the header as well.
        return dataBeanList == null ? 0 : dataBeanList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEADER;
        } else {
            return VIEW_ITEM;
        }
    }

    /**
     * One holder class serves both view types. Only item holders fill in their fields.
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
            }
        }
    }

    public interface onItemClickListener {
        void onClickListener(int position, int tag);
    }
}
