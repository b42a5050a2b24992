/*
 * Builds a gift-exchange grid from a header view, one cell per entry, and a footer view, with both
 * extra views supplied by the caller. The view type comes from the position alone: 0 is the
 * header, the last position is the footer, and everything between maps to list entry p - 1. When
 * attached to a grid, a span lookup makes the header and footer fill a whole row. Each cell loads
 * the gift image, shows the name and the price formatted by UtilsManage.insertComma, and reports
 * taps as list indexes.
 */
package com.app.studentsj.readings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ExchangeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FrExchangeAdapter extends RecyclerView.Adapter<FrExchangeAdapter.ViewHolder> {
    private onItemClickListener onItemClickListener;
    private List<ExchangeBean.DataBean> itemList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Both views are reused as-is rather than inflated, so each can appear at most once.
     */
    private View header, footer;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;
    /**
     * No stored value carries this type; getItemViewType derives it from the position being last.
     */
    private static final int VIEW_FOOTER = 2;


    public FrExchangeAdapter(Context context, View header, View footer, onItemClickListener onItemClickListener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.header = header;
        this.footer = footer;
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClickListener(int position, int i);
    }

    public void setData(List<ExchangeBean.DataBean> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public FrExchangeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            return new FrExchangeAdapter.ViewHolder(header, viewType);
        } else if (viewType == VIEW_ITEM) {
            View view = layoutInflater.inflate(R.layout.item_exchange_gift, parent, false);
            return new FrExchangeAdapter.ViewHolder(view, viewType);
        } else {
            // Any view type other than header or item falls through to the footer view.
            return new FrExchangeAdapter.ViewHolder(footer, viewType);
        }

    }

    @Override
    public void onBindViewHolder(FrExchangeAdapter.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_HEADER) {

        } else if (getItemViewType(position) == VIEW_ITEM) {
            // Skips the header slot, so position 1 reads index 0. The footer position never
            // reaches this branch.
            ExchangeBean.DataBean dataBean = itemList.get(position - 1);
            Picasso.with(context).load(dataBean.getImg()).into(holder.exchangeGiftImage);
            holder.exchangeGiftTitle.setText(dataBean.getName());
            String Price = dataBean.getPrice();
            // Builds a new UtilsManage on every bind and passes the raw price string through
            // insertComma before display.
            String s = new UtilsManage(context).insertComma(Price);
            holder.exchangeGiftPrice.setText(s);


            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reports the list index, position minus one, with 0 as the second argument.
                    onItemClickListener.onClickListener(position - 1, 0);
                }
            });
        }


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // This method runs when the adapter is set. The layout manager must therefore be assigned
        // before setAdapter, or getLayoutManager is null here and no span lookup is installed.
        super.onAttachedToRecyclerView(recyclerView);
//设置gridview的header和footer占一行
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the header and footer take 2 spans each, so every
                    // cell in between takes 1.
                    return (isHeader(position) || isFooter(position))
                            ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * When no list is set the count is 1, so position 0 counts as both header and footer.
     */
    public boolean isFooter(int position) {
        return position + 1 == getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so when no list is set, position 0 is the header and no
        // footer is shown.
        if (position == VIEW_HEADER) {
            return VIEW_HEADER;
        } else if (position + 1 == getItemCount()) {
            return VIEW_FOOTER;
        } else {

            return VIEW_ITEM;
        }
    }

    @Override
    public int getItemCount() {

        // Reserves one slot each for the header and footer: a null list gives 1, an empty list
        // gives 2 and four entries give 6.
        return itemList == null ? 1 : itemList.size() + 2;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView exchangeGiftImage;
        TextView exchangeGiftTitle;
        TextView exchangeGiftPrice;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Footer holders match neither branch, so, like header holders, they keep null fields.
            if (viewType == VIEW_HEADER) {

            } else if (viewType == VIEW_ITEM) {
                exchangeGiftImage = itemView.findViewById(R.id.exchange_gift_image);
                exchangeGiftTitle = itemView.findViewById(R.id.exchange_gift_title);
                exchangeGiftPrice = itemView.findViewById(R.id.exchange_gift_price);
            }

        }


    }

}
