package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import d.f.a.a.SmartRefreshLayout;

/**
 * Every constructor installs a LoadingHeaderView as header and a LoadMoreFooter as footer.
 */
public class DYRefreshLayout extends SmartRefreshLayout {
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public DYRefreshLayout(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        a(new LoadingHeaderView(context));
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(context);
        // Scale replaces the footer's default Translate style.
        loadMoreFooter.setSpinnerStyle(SpinnerStyle.Scale);
        a(loadMoreFooter);
    }

    public boolean isLoading() {
        return A0 == RefreshState.Loading;
    }

    public boolean isRefreshing() {
        return A0 == RefreshState.Refreshing;
    }

    public DYRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public void requestLoadMore(LoadMoreListener loadMoreListener) {
        // Does nothing while a refresh or load is in progress. A null listener is skipped, but c()
        // still runs.
        if (!isRefreshing() && !isLoading()) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            // The listener always runs before c().
            c();
        }
    }

    public DYRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    // The requested delay is ignored; loading always finishes immediately.
    @Override
    public SmartRefreshLayout a(int delay, boolean success, boolean noMoreData) {
        super.a(0, success, noMoreData);
        return this;
    }
}
