/*
 * Shows a RecyclerView of article cards behind a caller-supplied header at position 0. Adapter
 * position p maps to list entry p - 1. Until setData supplies a list the count is 0, so not even
 * the header appears. The last card gets a bottom-styled background and every other card a middle
 * one. Card taps report the list index with 0 as the second argument.
 */
package com.app.studentsj.readings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.module.bean.StudentClassBean;

import java.util.List;

public class ClassStudentsAdapter extends RecyclerView.Adapter<ClassStudentsAdapter.ViewHolder> {
    private onItemClickListener onItemClickListener;
    private List<StudentClassBean.DataBean> itemList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Single header instance reused for position 0. Its contents are filled by the caller, since
     * onBindViewHolder leaves header rows untouched.
     */
    private View header;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    public ClassStudentsAdapter(Context context, View header, onItemClickListener onItemClickListener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.header = header;
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClickListener(int position, int i);
    }

    /**
     * Stores the list reference as given and redraws every row. Passing null hides the header as
     * well.
     */
    public void setData(List<StudentClassBean.DataBean> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public ClassStudentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            return new ClassStudentsAdapter.ViewHolder(header, viewType);
        } else {
            View view = layoutInflater.inflate(R.layout.item_class_students, parent, false);
            return new ClassStudentsAdapter.ViewHolder(view, viewType);
        }
    }


    @Override
    public void onBindViewHolder(ClassStudentsAdapter.ViewHolder holder, final int position) {
        // Header rows need no binding because the caller prepared the header view.
        if (getItemViewType(position) == VIEW_HEADER) {

        } else if (getItemViewType(position) == VIEW_ITEM) {
            // Picks the bottom background for the final row. With three entries the count is 4, so
            // position 3 gets bg_class_item_bottom. Both branches set a background because holders
            // are recycled, and a holder reused from the last row would otherwise keep the bottom
            // style.
            if (position + 1 == getItemCount()) {
                holder.studentsClassly.setBackgroundResource(R.drawable.bg_class_item_bottom);
            } else {
                holder.studentsClassly.setBackgroundResource(R.drawable.bg_class_item_item);
            }
            // Offsets past the header, so position 1 is list index 0.
            StudentClassBean.DataBean dataBean = itemList.get(position - 1);
            holder.classStuTitle.setText(dataBean.getArticle_name());
            holder.labelTv.setText(dataBean.getArticle_type());
            // The label text is filled in but the view is then hidden, so the article type is
            // never visible.
            holder.labelTv.setVisibility(View.GONE);
            // Prefixes the yuan sign by string concatenation, so a price of "12" shows as "¥12".
            holder.classStuPrice.setText("¥" + dataBean.getPrice());
            holder.studyCont1.setText(dataBean.getKnowledgePoint());
            holder.studyCont2.setText(dataBean.getCreate_time());
            holder.classStuDetials.setText(dataBean.getContent());
            holder.classStuZan.setText(dataBean.getZan());
            holder.classStuSea.setText(dataBean.getLook());
            holder.classStuCollect.setText(dataBean.getCollection());
            holder.classStuGold.setText(dataBean.getGive_price());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the list index, not the adapter position, so the first card gives 0.
                    onItemClickListener.onClickListener(position - 1, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. An empty list gives 1, the header alone, and five entries give
        // 6.
        return itemList == null ? 0 : itemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the position with VIEW_HEADER's value 0, so the header is position 0 only.
        if (position == VIEW_HEADER) {
            return VIEW_HEADER;
        } else {
            return VIEW_ITEM;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout studentsClassly;
        TextView classStuTitle;
        TextView labelTv;
        TextView classStuPrice;
        TextView studyCont1;
        TextView studyCont2;
        TextView classStuDetials;
        TextView classStuZan;
        TextView classStuSea;
        TextView classStuCollect;
        TextView classStuGold;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Header holders keep every field null, and code touching them must only run for item
            // rows.
            if (viewType == VIEW_HEADER) {

            } else if (viewType == VIEW_ITEM) {
                studentsClassly = itemView.findViewById(R.id.students_classly);
                studentsClassly = itemView.findViewById(R.id.students_classly);
                classStuTitle = itemView.findViewById(R.id.class_stu_title);
                labelTv = itemView.findViewById(R.id.label_tv);
                classStuPrice = itemView.findViewById(R.id.class_stu_price);
                studyCont1 = itemView.findViewById(R.id.study_cont1);
                studyCont2 = itemView.findViewById(R.id.study_cont2);
                classStuDetials = itemView.findViewById(R.id.class_stu_detials);
                classStuZan = itemView.findViewById(R.id.class_stu_zan);
                classStuSea = itemView.findViewById(R.id.class_stu_sea);
                classStuCollect = itemView.findViewById(R.id.class_stu_collect);
                classStuGold = itemView.findViewById(R.id.class_stu_gold);
            }


        }
    }

}
