/*
 * Checks on each scroll whether a downward scroll has reached the last item and, if so, calls
 * onLoadMore with the next page number. The first call asks for page 2, since currentPage starts
 * at 1 and is raised before the call. The loading flag blocks further calls until the item count
 * grows beyond the count recorded when loading began. If a load adds no items, the flag stays set
 * until the list shrinks.
 */
package com.app.studentsj.readings.utils.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉加载更多：向下滑动到最后一项可见时调用一次 onLoadMore，列表条数增加后才会再次触发；
 * 列表变短（下拉刷新清空）时重新计数。
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager linearLayoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = false;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = linearLayoutManager.getItemCount();
        // A shrinking list resets the state, so the next trigger asks for page 2 again.
        if (totalItemCount < previousTotal) {
            //列表被刷新
            currentPage = 1;
            previousTotal = totalItemCount;
            loading = false;
        } else if (loading && totalItemCount > previousTotal) {
            previousTotal = totalItemCount;
            loading = false;
        }
        // dy > 0 limits triggering to downward scrolls. Reaching the last item while scrolling up,
        // or without scrolling at all, does not trigger a load.
        if (!loading && dy > 0 && linearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            loading = true;
            previousTotal = totalItemCount;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
