/*
 * Lists news items for one category, selected by the zt_type and zt_class1 request fields, in a
 * pull-to-refresh XRecyclerView whose empty view also reports loading and failure. After
 * onCreateView binds the views, initWidget attaches an adapter over the list field, registers
 * refresh and load-more listeners and starts a refresh. A refresh resets PageNo to 1 and clears
 * the list; a load-more advances PageNo. Both then call initData one second later. Its callback
 * appends the converted items and ends the refresh or load-more state that the status argument
 * names.
 */
package com.dranerix.ycrs.fragment.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranerix.ycrs.R;
import com.dranerix.ycrs.adapter.NewsRecycleAdapter;
import com.dranerix.ycrs.model.JsychrssNews;
import com.dranerix.ycrs.model.News;
import com.dranerix.ycrs.util.CommonUtil;
import com.dranerix.ycrs.util.HttpUtil;
import com.dranerix.ycrs.util.XRecycleViewUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Instances come from getInstance(); the public constructor is there for the fragment manager to
 * restore one.
 */
@SuppressLint("ValidFragment")
public class FragmentNewsUp extends Fragment {
    @BindView(R.id.xrecycle_news)
    XRecyclerView xrecycleNews;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    /**
     * Backs the adapter; cleared on refresh and appended to by every successful page, so it grows
     * across load-more pages.
     */
    private List<News> list = new ArrayList<News>();
    /**
     * Holds the instance getInstance creates on its first call and returns on every later call.
     */
    private static FragmentNewsUp fragmentNewsUp;
    private NewsRecycleAdapter newsAdapter;
    private Handler handler = new Handler();
    /**
     * Gives the request's time field the current time, down to seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Turns send_time into a Date; parsing stops after the day, so any trailing time-of-day text
     * is ignored.
     */
    private SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Next page to request, starting at 1; a failed load-more decrements it so the same page is
     * tried again.
     */
    private int PageNo = 1;
    /**
     * Page size sent to the server; a page shorter than this is taken as the last one.
     */
    private int PageSize = 10;
    /**
     * refresh and loadmore tag each initData call, so its callback ends the right loading state.
     */
    private int refresh = 1;
    private int loadmore = 2;

    public FragmentNewsUp() {

    }

    public static FragmentNewsUp getInstance() {
        if (fragmentNewsUp == null) {
            fragmentNewsUp = new FragmentNewsUp();
        }

        return fragmentNewsUp;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a root; the returned view is attached by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_newsup_layout, null, false);
        ButterKnife.bind(this, view);
        // Runs after bind, because it uses tvEmpty, xrecycleNews and emptyView.
        initWidget();
        return view;
    }

    private void initWidget() {
        tvEmpty.setText("上级动态努力加载中...");
        XRecycleViewUtils.init(getActivity(), xrecycleNews, emptyView, new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The load is delayed one second through the handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 and an empty list make the response the whole list instead of an
                        // addition to the old rows; the notify clears the stale rows from view at
                        // once.
                        PageNo = 1;
                        list.clear();
                        newsAdapter.notifyDataSetChanged();
                        initData(refresh);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Increments before requesting: with PageNo at 2 the request asks for page
                        // 3.
                        PageNo++;
                        initData(loadmore);
                    }
                }, 1000);
            }
        });
        // Must exist before refresh() below, as the refresh runnable notifies it.
        newsAdapter = new NewsRecycleAdapter(getActivity(), list);
        xrecycleNews.setAdapter(newsAdapter);
        // Triggers the first load through onRefresh.
        xrecycleNews.refresh();
    }

    /**
     * Posts a request for page PageNo; status decides which loading state the callback ends.
     */
    public void initData(final int status) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("currentPage", String.valueOf(PageNo));
        paramMap.put("numPerPage", String.valueOf(PageSize));
        paramMap.put("zt_type", "107000000000000");
        paramMap.put("zt_class1", "107003000000000");
        paramMap.put("time", sdf.format(new Date()));
        paramMap.put("deviceType", "android");
        // The result of CommonUtil.getParam becomes the map serialized into the JSON body.
        paramMap = CommonUtil.getParam(paramMap);
        HttpParams params = new HttpParams();
        params.putJsonParams(JSON.toJSONString(paramMap));
        HttpUtil.getInstance().jsonPost("http://203.0.113.10:8011/terminalApp/searchNewsList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJson = JSON.parseObject(result);
                // Only code 200 changes the list; any other code ends the load as a failure.
                if (resultJson.getIntValue("code") == 200) {
                    List<JsychrssNews> jsychrssNewses = resultJson.getJSONArray("data").toJavaList(JsychrssNews.class);
                    for (JsychrssNews jsychrssNews : jsychrssNewses) {
                        try {
                            // An item whose send_time does not parse is logged and left out; the
                            // other items in the page are still added.
                            list.add(new News(String.valueOf(jsychrssNews.getId()), jsychrssNews.getPicture(), jsychrssNews.getTitle(), jsychrssNews.getContent(), jsychrssNews.getSend_name(), sdfdate.parse(jsychrssNews.getSend_time())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    newsAdapter.notifyDataSetChanged();
                    if (status == refresh) {
                        // Tests the response size rather than the rows actually added.
                        if (jsychrssNewses == null || jsychrssNewses.size() == 0) {
                            tvEmpty.setText("亲~,未查询到先关新闻!");
                        }
                        xrecycleNews.refreshComplete();
                    } else if (status == loadmore) {
                        // Example: 4 items (fewer than 10) shows the end toast; a full page of 10
                        // does not, even if nothing follows.
                        if (jsychrssNewses != null && jsychrssNewses.size() < PageSize) {
                            ViewInject.toast("亲~，已经到底了!");
                        }
                        xrecycleNews.loadMoreComplete();
                    }
                } else {
                    // A non-200 response goes through onFailure with the server's code as errorNo.
                    onFailure(resultJson.getIntValue("code"), resultJson.getString("msg"));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The empty-view text shows the error number on both refresh and load-more
                // failures.
                tvEmpty.setText("上级动态加载失败[" + errorNo + "]");
                if (status == refresh) {
                    xrecycleNews.refreshComplete();
                } else if (status == loadmore) {
                    // The failed page is asked for again on the next load-more.
                    PageNo--;
                    xrecycleNews.loadMoreComplete();
                }
            }
        });
    }

}
