/*
 * Extends SmartRefreshLayout with a LoadingHeaderView header and a LoadMoreFooter footer in Scale
 * spinner style, which initLayout installs from every constructor. It wraps the library's listener
 * callbacks in two one-method interfaces and exposes the inherited state and enable flags through
 * plain getters. requestLoadMore runs a caller action and then starts an automatic refresh, but
 * only when the layout is idle.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class DYRefreshLayout extends SmartRefreshLayout {
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public DYRefreshLayout(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setRefreshHeader(new LoadingHeaderView(context));
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(context);
        // The style is set before setRefreshFooter, so the footer already reports Scale when the
        // layout takes it.
        loadMoreFooter.setSpinnerStyle(SpinnerStyle.Scale);
        setRefreshFooter(loadMoreFooter);
    }

    public boolean isLoading() {
        // mState is the state field inherited from SmartRefreshLayout; Loading marks a running
        // load-more, and Refreshing (below) a pull-down refresh.
        return mState == RefreshState.Loading;
    }

    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    public DYRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public void requestLoadMore(LoadMoreListener loadMoreListener) {
        // Does nothing while a refresh or load is in progress. A null listener is skipped, but autoRefresh()
        // still runs.
        if (!isRefreshing() && !isLoading()) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            // The listener always runs before autoRefresh().
            autoRefresh();
        }
    }

    public DYRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initLayout(context);
    }

    // The requested delay is ignored; loading always finishes immediately.
    @Override
    public RefreshLayout finishLoadMore(int delay, boolean success, boolean noMoreData) {
        super.finishLoadMore(0, success, noMoreData);
        return this;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(final RefreshListener refreshListener) {
        // The lambda drops the RefreshLayout argument, so the caller's listener gets no reference
        // to the layout.
        setOnRefreshListener(layout -> refreshListener.onRefresh());
    }

    public void setLoadMoreListener(final LoadMoreListener loadMoreListener) {
        setOnLoadMoreListener(layout -> loadMoreListener.onLoadMore());
    }

    public void setRefreshEnable(boolean enable) {
        setEnableRefresh(enable);
    }

    public boolean isRefreshEnable() {
        // Reads the inherited flag directly, so it reflects setEnableRefresh calls made through
        // either method.
        return mEnableRefresh;
    }

    public void setLoadMoreEnable(boolean enable) {
        setEnableLoadMore(enable);
    }

    public boolean isLoadMoreEnable() {
        return mEnableLoadMore;
    }

    public View getLoadMoreFooter() {
        // Returns null when no footer is set, otherwise the footer's view; with the footer from
        // initLayout that is the LoadMoreFooter itself.
        return getRefreshFooter() == null ? null : getRefreshFooter().getView();
    }
}
