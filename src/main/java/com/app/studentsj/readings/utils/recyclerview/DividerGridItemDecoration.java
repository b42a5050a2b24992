/*
 * Leaves gaps between RecyclerView items in getItemOffsets and paints those gaps in onDraw. Only
 * the GRID mode, used with a GridLayoutManager, gives grid spacing. Any other mode or layout
 * manager falls back to one gap below each item except the last.
 */
package com.app.studentsj.readings.utils.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分隔线：mode 0 为竖向列表（每项下方 size 像素），mode 2 为网格（列间、行间各 size 像素，列宽均分）。
 * 间隔区域用 color 填充（透明色即只留空隙）。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * No constant is declared for the list mode; any value other than GRID behaves as a list.
     */
    private static final int GRID = 2;

    private int mode;
    private int size;
    private Paint paint;

    public DividerGridItemDecoration(Context context, int mode, int size, int color) {
        this.mode = mode;
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views that have no adapter position, such as items being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mode == GRID && parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The column and row come from the position alone, so each item is treated as one span
            // wide.
            int column = position % spanCount;
            // Divides size so that every column gives up the same width and each inner gap adds up
            // to size. For example, with 3 columns and size 30, the (left, right) offsets are
            // (0,20), (10,10) and (20,0). Every column loses 20, each inner gap is 30, and the
            // outer edges get 0.
            outRect.left = column * size / spanCount;
            outRect.right = size - (column + 1) * size / spanCount;
            // Only rows after the first get a top gap, so there is no gap above the first row.
            outRect.top = position >= spanCount ? size : 0;
        } else if (position < state.getItemCount() - 1) {
            outRect.bottom = size;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A fully transparent colour would draw nothing, so painting is skipped and only the empty
        // gaps remain.
        if (paint.getAlpha() == 0) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include the offsets and margins. The four rectangles fill the
            // band between those bounds and the child's own edges. The top and bottom bands span
            // the full width, while the left and right bands stay between the child's top and
            // bottom, so the corners are not painted twice.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            //画出子项四周留出的区域
            c.drawRect(bounds.left, bounds.top, bounds.right, top, paint);
            c.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, top, left, bottom, paint);
            c.drawRect(right, top, bounds.right, bottom, paint);
        }
    }
}
