/*
 * Gives every list the same setup in one call. Each call replaces the list's layout manager, empty
 * view and loading listener, so call it once after the views exist.
 */
package com.dranerix.ycrs.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 列表的统一设置：纵向排列、空数据视图、下拉刷新与加载更多
 */
public class XRecycleViewUtils {

    public static void init(Context context, XRecyclerView recyclerView, View emptyView,
                            XRecyclerView.LoadingListener listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLoadingListener(listener);
    }
}
