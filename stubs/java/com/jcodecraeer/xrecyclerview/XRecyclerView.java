// Stand-in for the XRecyclerView library (no registry serves it): a RecyclerView that refreshes
// when pulled down at the top, loads more when scrolled to the end, and shows an empty view.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XRecyclerView extends RecyclerView {
    private static final float PULL_DISTANCE = 100;

    private LoadingListener mLoadingListener;
    private View mEmptyView;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private float mDownY = -1;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mEmptyObserver);
        }
        // The adapter is handed on as given; the library wraps it with refresh-header and
        // load-more footer rows, which are left out here.
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mEmptyObserver);
        checkEmpty();
    }

    /** Starts a refresh as a pull would. */
    public void refresh() {
        if (!isRefreshing && mLoadingListener != null) {
            isRefreshing = true;
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        checkEmpty();
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // Refresh starts only on release after a downward drag of over 100 pixels at the top,
            // and nothing is drawn while pulling, unlike the library's header that follows the
            // finger.
            if (mDownY >= 0 && e.getY() - mDownY > PULL_DISTANCE && !canScrollVertically(-1)) {
                refresh();
            }
            mDownY = -1;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Adapter adapter = getAdapter();
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isRefreshing || isLoadingMore
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            isLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }

    private void checkEmpty() {
        if (mEmptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
