/*
 * Base RecyclerView adapter that binds rows from a list of T, all inflated from one layout, and
 * can add a loading footer as an extra last row. Subclasses fill each row in initData, which
 * receives a MyViewHolder whose setters find child views by id, cache them as tags on the row view
 * and return the holder for chaining; a row click goes to setPositionClick. The footer exists only
 * when isNeedMore is on and the list is non-empty. The add, remove and clear methods compare the
 * item count before and after each change, so the notified range covers the footer when it appears
 * or goes. The list passed in is held by reference and must not be null, since getItemCount reads
 * its size.
 */
package com.app.studentsj.readings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 *
 *
 *     常用的adapter
 *
 *
 */

public abstract class MyRecycleAdapter<T> extends RecyclerView.Adapter {


    /**
     * Footer switch. Changing it through setIsNeedMore sends no notification, so the footer row
     * appears or vanishes only at the next refresh.
     */
    private boolean isNeedMore = false;

    public boolean isNeedMore() {
        return isNeedMore;
    }

    public void setIsNeedMore(boolean isNeedMore) {
        this.isNeedMore = isNeedMore;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the adapter's own list, so a caller that changes it directly must also send the
     * matching notify call.
     */
    public List<T> getList() {
        return list;
    }

    private OnItemClickListener onItemClickListener;
    private List<T> list;
    private Context context;
    /**
     * Layout resource for ordinary rows. It is read each time a row holder is created, so
     * setItemLayout affects only holders made afterwards.
     */
    private int itemLayout;


    //底部是脚布局
    private static final int TYPE_ITEM = 10;   //普通Item View*
    /**
     * Both values differ from the default type 0 that getItemViewType falls back to when the
     * footer is off, and the bind step relies on that.
     */
    private static final int TYPE_FOOTER = 11;  //底部footView


    /**
     * Swaps in the new list by reference and redraws every row; with the footer on, an empty list
     * shows nothing, not even the footer.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getItemLayout() {
        return itemLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }



    public MyRecycleAdapter(Context context, List<T> list, int itemLayout,boolean isNeedMore) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
        this.isNeedMore = isNeedMore;
    }
    @Override
    public int getItemViewType(int position) {
        if (!isNeedMore) return super.getItemViewType(position);

        // 最后一个item设置为FooterView(脚布局)
        if (position + 1 == getItemCount()) {
            // Example: with 3 items the count is 4, so position 3 (3 + 1 == 4) is the footer and
            // positions 0 to 2 are items.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }



    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        // Footer holders get no binding; the fixed footer layout is inflated with the parent's
        // context.
        if (viewType == TYPE_FOOTER) {
            //实例化底部FootView的布局
            View footView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.latoyt_recycler_foot_view, parent, false);

            return new FooterViewHolder(footView);
          }
          else {

            // Ordinary rows use itemLayout and the adapter's context; attachToRoot is false
            // because RecyclerView adds the view itself.
            View convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            return new MyViewHolder(convertView);
        }



    }

    /**
     * The second test covers the footer-off case, where every row has the default type. The footer
     * row passes neither test and is left unbound. A click reports the row's current position.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        if (TYPE_ITEM == getItemViewType(position) || super.getItemViewType(position) == getItemViewType(position)) {
            //在这里进行赋值，只对元素进行赋值，写item的点击事件时
            ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it can be RecyclerView.NO_POSITION
                    // (-1) while the row is being removed.
                    setPositionClick(holder.getAdapterPosition());
                }
            });

            ((MyViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so lifting the finger
                    // afterwards still fires the click listener.
                    return false;
                }
            });
            // The bound position is always below list.size() here, because the footer never
            // reaches this branch.
            initData((MyViewHolder) holder, position);
        }

    }

    @Override
    public int getItemCount() {

        if (isNeedMore) {
            // Example: 5 items give 6 rows with the footer last; 0 items give 0, so an empty list
            // never shows a lone footer.
            return list.size() == 0 ? 0 : list.size() + 1;
        }
        return list.size();
    }


    /**
     * Positions at or past the end are ignored. Notifying only the removed row (and the footer,
     * when the last row goes) keeps the other rows' views and animations.
     */
    public void removeItem(int position) {
        if (position < list.size()) {
            int count = getItemCount();
            list.remove(position);
            // Example with the footer on: one item gives count 2 and then 0, so two rows (item and
            // footer) are reported removed; with three items the difference is 4 - 3 = 1.
            notifyItemRangeRemoved(position, count - getItemCount());
        }
    }

    /**
     * A position equal to the size appends. Any larger position is ignored. The footer that an
     * empty list gains is notified with the row.
     */
    public void addItem(T t, int position) {
        if (position <= list.size()) {
            int count = getItemCount();
            list.add(position, t);
            // Example with the footer on: inserting into an empty list moves the count from 0 to
            // 2, so the row and the footer are reported; into a list of 3 the count goes from 4 to
            // 5, one row.
            notifyItemRangeInserted(position, getItemCount() - count);
        }
    }


    public void addItem(T t) {
        // Appends at the end of the data, just before the footer when it is shown.
        addItem(t,list.size());
    }


    public void clearItems() {
        // The count, footer included, is read before clearing because notifyItemRangeRemoved
        // needs the old count. An empty list sends no notification.
        int size = getItemCount();
        if (size > 0) {
            list.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public void addItems(List<T> items, int position) {
        // A position past the end is rejected before the input is checked, and null or empty input
        // sends no notification.
        if (position > list.size()) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        // As in addItem, the notified range is the change in getItemCount, so a first batch into
        // an empty list also reports the new footer.
        int count = getItemCount();
        list.addAll(position, items);
        notifyItemRangeInserted(position, getItemCount() - count);
    }


    public void addItems(List<T> list) {
        // The parameter shadows the field, so this.list is needed to get the adapter's own size.
        addItems(list, this.list.size());
    }

    /**
     * Replaces the contents with a removal and then an insertion notice, so rows animate instead
     * of all redrawing; null or empty input leaves the adapter empty.
     */
    public void resetItems(List<T> list) {
        clearItems();
        addItems(list);
    }






    //抽象的方法具体在逻辑实现
    protected abstract void initData(MyViewHolder holder, int position);
    /**
     * Receives the position the row reports at click time; it is not checked against the list's
     * bounds.
     */
    protected abstract void setPositionClick(int pos);


    //底部Item的ViewHolder
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }





    /**
     * Holder for ordinary rows. convertView and findView both hold the inflated root, and every
     * child lookup searches findView.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View convertView) {
            super(convertView);
            this.convertView = convertView;
            findView = convertView;
            tags = new SparseArray<>();
        }

        private View convertView;
        private View findView;
        /**
         * Holder-level store for caller data through putTag and getTag, kept apart from the tags
         * set on views.
         */
        private SparseArray<Object> tags;

        public View getConverView() {
            return convertView;
        }

        public View getFindView() {
            return findView;
        }

        @SuppressWarnings("unchecked")
        @RequiresApi(api = Build.VERSION_CODES.DONUT)
        public <T extends View> T getView(@IdRes int viewId) {
            // Each found child is cached as a keyed tag on the root under its own id, so later
            // calls skip findViewById. Example: the first getView for a title id searches the tree
            // and stores the result, and the next call returns the tag. An id that isn't found
            // stores null, so it is searched again on every call.
            View view = (View) findView.getTag(viewId);
            if (view == null) {
                view = findView.findViewById(viewId);
                findView.setTag(viewId, view);
            }
            // The cast is unchecked, so a wrong target type fails with ClassCastException at the
            // caller's assignment, not here.
            return (T) view;
        }

        public ImageView getImageView(@IdRes int viewId) {
            return getView(viewId);
        }

        public CheckBox getCheckBox(@IdRes int viewId) {
            return getView(viewId);
        }

        public MyViewHolder setImageDrawable(@IdRes int viewId, @Nullable Drawable drawable) {
            if (getImageView(viewId) != null) {
                getImageView(viewId).setImageDrawable(drawable);
            }
            return this;
        }

        public MyViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
            if (getImageView(viewId) != null) {
                getImageView(viewId).setImageResource(resId);
            }
            return this;
        }





        public MyViewHolder setImagePicasso(@IdRes int viewId, Context context, String url, int defaultRsId) {
            if (url != null && (url.contains("http://") || url.contains("https://"))) {
                Picasso.with(context).load(url).fit().centerCrop().
                        placeholder(defaultRsId).
                        error(defaultRsId).into(getImageView(viewId));

            } else {
                Picasso.with(context).load(defaultRsId).into(getImageView(viewId));
            }
            return this;
        }

        public MyViewHolder setImagePicasso(@IdRes int viewId, Context context, String url) {
            if (getImageView(viewId) != null) {
                if (TextUtils.isEmpty(url)) {
                    Picasso.with(context).load(R.drawable.ic_bitmap_null).fit().
                            centerCrop().into(getImageView(viewId));
                } else if (url.contains("http://") || url.contains("https://")) {
                    Picasso.with(context).load(url).fit().centerCrop().
                            placeholder(R.drawable.ic_bitmap_null).
                            error(R.drawable.ic_bitmap_null).into(getImageView(viewId));

                } else {//头像的话地址
                    // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
                    Picasso.with(context).load(new File(url)).config(Bitmap.Config.RGB_565)
                            .fit().centerCrop().placeholder(R.drawable.ic_bitmap_null).
                            error(R.drawable.ic_bitmap_null).into(getImageView(viewId));
                }

            }
            return this;
        }

        public MyViewHolder setImagePicassoLocal(@IdRes int viewId, Context context, String url) {
            if (getImageView(viewId) != null) {
                if (TextUtils.isEmpty(url)) {
                    // Unlike the empty-url case of setImagePicasso, this image is neither fitted
                    // nor cropped.
                    Picasso.with(context).load(R.drawable.ic_bitmap_null).into(getImageView(viewId));
                } else {
                    Picasso.with(context).load(new File(url)).config(Bitmap.Config.RGB_565).fit().centerCrop()
                            .placeholder(R.drawable.ic_bitmap_null)
                            .error(R.drawable.ic_bitmap_null).into(getImageView(viewId));
                }
            }
            return this;
        }

        public MyViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
            if (getImageView(viewId) != null) {
                getImageView(viewId).setImageBitmap(bitmap);
            }
            return this;
        }

        public TextView getTextView(@IdRes int viewId) {
            return getView(viewId);
        }

        public MyViewHolder setText(@IdRes int viewId, CharSequence cs) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setText(cs);
            }
            return this;
        }

        public MyViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setTextColor(color);
            }
            return this;
        }

        public MyViewHolder setTextSize(@IdRes int viewId, @ColorInt int textSize) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setTextSize(textSize);
            }
            return this;
        }




        @SuppressLint("ResourceType")
        public MyViewHolder setTextBackGround(@IdRes int viewId, @ColorInt int resId) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setBackgroundResource(resId);
            }
            return this;
        }

        public MyViewHolder setTextBackGroundColor(@IdRes int viewId, @ColorInt int color) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setBackgroundColor(color);
            }
            return this;
        }


        //删除线
        public MyViewHolder setDeleteLines(@IdRes int viewId) {
            // Paint.setFlags replaces the whole flag set, so strike-through becomes the only flag
            // on the text's paint rather than being added to the existing ones.
            if (getView(viewId) != null) {
                //中划线
                ((TextView) getView(viewId)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return this;
        }


        public MyViewHolder setViewBackgroundColor(@IdRes int viewId, String color) {
            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for a string it can't parse.
            if (getView(viewId) != null) {
                getView(viewId).setBackgroundColor(Color.parseColor(color));
            }
            return this;
        }

        public MyViewHolder setViewBackground(@IdRes int viewId, int resId) {
            if (getView(viewId) != null) {
                getView(viewId).setBackgroundResource(resId);
            }
            return this;
        }

        /**
         * Sets the child view's plain tag; putTag below stores values on the holder instead.
         */
        public MyViewHolder setTag(@IdRes int viewId, Object tag) {
            if (getView(viewId) != null) {
                getView(viewId).setTag(tag);
            }
            return this;
        }

        public MyViewHolder putTag(int key, Object value) {
            // getTag returns null for a key that was never put.
            tags.put(key, value);
            return this;
        }

        public Object getTag(int key) {
            return tags.get(key);
        }

        public MyViewHolder setChecked(@IdRes int viewId, boolean checked) {
            if (getCheckBox(viewId) != null) {
                getCheckBox(viewId).setChecked(checked);
            }
            return this;
        }

        public MyViewHolder toggle(@IdRes int viewId) {
            if (getCheckBox(viewId) != null) {
                getCheckBox(viewId).toggle();
            }
            return this;
        }

        public MyViewHolder setOnClickListener(@IdRes int viewId, @Nullable View.OnClickListener listener) {
            if (getView(viewId) != null) {
                getView(viewId).setOnClickListener(listener);
            }
            return this;
        }

        public MyViewHolder setOnLongClickListener(@IdRes int viewId, @Nullable View.OnLongClickListener listener) {
            if (getView(viewId) != null) {
                getView(viewId).setOnLongClickListener(listener);
            }
            return this;
        }

        public MyViewHolder setVisibile(@IdRes int viewId, boolean visable) {
            if (getView(viewId) != null) {
                // false hides the view with GONE, so it also gives up its layout space;
                // setViewVisibility is the way to get INVISIBLE.
                getView(viewId).setVisibility(visable ? View.VISIBLE : View.GONE);
            }
            return this;
        }



        public MyViewHolder setViewVisibility(@IdRes int viewId, int visibility) {
            if (getView(viewId) != null) {
                getView(viewId).setVisibility(visibility);
            }
            return this;
        }


        /**
         * The params are applied as given, so the child's parent is expected to be a
         * RelativeLayout.
         */
        public MyViewHolder setLayoutParams(@IdRes int viewId, RelativeLayout.LayoutParams layoutParams) {
            if (getView(viewId) != null) {
                getView(viewId).setLayoutParams(layoutParams);
            }
            return this;
        }

    }

    public interface OnItemClickListener {

        public void onItemClick(View view, int pos);

        public void onItemLongClick(View view, int pos);
    }


}
