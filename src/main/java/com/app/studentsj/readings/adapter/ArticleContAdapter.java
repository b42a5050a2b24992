/*
 * Lists entries in a RecyclerView that puts a caller-supplied header view at adapter position 0,
 * with one inflated row per list entry after it. setData swaps in the list and refreshes, and
 * adapter position p shows list entry p - 1. Each row loads the avatar URL with Picasso and fills
 * three text views. Tapping a row reports the adapter position, not the list index, to the
 * listener given in the constructor.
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
import com.app.studentsj.readings.module.bean.CommonListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArticleContAdapter extends RecyclerView.Adapter<ArticleContAdapter.ViewHolder> {
    /**
     * Receives row taps. It is set only in the constructor and called without a null check.
     */
    private onItemClickListener onItemClickListener;
    private List<CommonListBean.DataBean> itemList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The single view shown at position 0. onCreateViewHolder wraps this same instance rather than
     * inflating anything for the header.
     */
    private View header;
    /**
     * VIEW_HEADER is also compared against the position itself in getItemViewType, so only
     * position 0 is ever a header.
     */
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    public ArticleContAdapter(Context context, View header, onItemClickListener onItemClickListener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.header = header;
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClickListener(int position, int i);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show only after another notify
     * call.
     */
    public void setData(List<CommonListBean.DataBean> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            return new ViewHolder(header, viewType);
        } else {
            // attachToRoot is false because RecyclerView adds the row view to its parent itself.
            View view = layoutInflater.inflate(R.layout.item_stage_artilecont, parent, false);
            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(ArticleContAdapter.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_ITEM) {
            // Subtracts one for the header row, so adapter position 1 reads list index 0.
            CommonListBean.DataBean dataBean = itemList.get(position - 1);
            Picasso.with(context).load(dataBean.getUser_avatar()).into(holder.artilecont_img);
            String user_name = dataBean.getUser_name();
            // Shows the placeholder "用户" when the name is null or empty.
            holder.artilecont_title.setText(TextUtils.isEmpty(user_name) ? "用户" : user_name);
            holder.artilecont_details.setText(dataBean.getCreate_time());
            holder.artilecont_number.setText(dataBean.getContent());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the adapter position, so the first entry reports 1, not 0. The second
                    // argument is always VIEW_ITEM.
                    onItemClickListener.onClickListener(position, VIEW_ITEM);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The header row is counted even when no list has been set, so a null list gives 1 and a
        // three-entry list gives 4.
        return itemList != null ? itemList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == VIEW_HEADER) {
            return VIEW_HEADER;
        } else {
            return VIEW_ITEM;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView artilecont_img;
        TextView artilecont_title;
        TextView artilecont_details;
        TextView artilecont_number;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Header holders leave these fields null because only the inflated item layout
            // contains these ids.
            if (viewType == VIEW_ITEM) {
                artilecont_img = itemView.findViewById(R.id.artilecont_img);
                artilecont_title = itemView.findViewById(R.id.artilecont_title);
                artilecont_details = itemView.findViewById(R.id.artilecont_details);
                artilecont_number = itemView.findViewById(R.id.artilecont_number);
            }

        }
    }


}
