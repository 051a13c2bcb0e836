/*
 * Shows one news category as a paged list in a pull-to-refresh recycler view, ten items per page
 * from a JSON endpoint. Pulling to refresh resets PageNo to 1, empties the shared list and fetches
 * again, while reaching the end increments PageNo and appends. Each gesture runs its step one
 * second later on a handler, then initData sends the request. Its callback turns each item into a
 * News, tells the adapter and ends the refresh or load-more state.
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
 * 描述：新闻区县
 */
@SuppressLint("ValidFragment")
public class FragmentNewsDistrict extends Fragment {

    @BindView(R.id.xrecycle_news)
    XRecyclerView xrecycleNews;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    private static FragmentNewsDistrict fragmentNewsDistrict;
    private List<News> list = new ArrayList<>();
    private Handler handler = new Handler();
    private NewsRecycleAdapter newsAdapter;
    /**
     * sdf stamps each request with the current date and time. sdfdate reads item send times, and
     * because parse only needs a leading year-month-day, any time part after it is ignored.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");
    //页码
    private int PageNo = 1;
    //每页条数
    private int PageSize = 10;
    private int refresh = 1;
    private int loadmore = 2;

    /**
     * Lazily creates one shared instance kept in a static field; later calls return the same
     * object. The public constructor is there for the fragment manager to restore one.
     */
    public static FragmentNewsDistrict getInstance() {
        if (fragmentNewsDistrict == null) {
            fragmentNewsDistrict = new FragmentNewsDistrict();
        }
        return fragmentNewsDistrict;
    }

    public FragmentNewsDistrict() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        View layout = inflater.inflate(R.layout.fragment_newsdistrict_layout, null, false);
        ButterKnife.bind(this, layout);
        initWidget();
        return layout;
    }

    private void initWidget() {
        tvEmpty.setText("县区新闻努力加载中...");
        XRecycleViewUtils.init(getActivity(), xrecycleNews, emptyView, new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset and the list cleared before the fetch, so the new
                        // first page fills an empty list. The notify drops the old rows at once.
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
                        // The page moves forward before the request, and onFailure moves it back
                        // if the load fails.
                        PageNo++;
                        initData(loadmore);
                    }
                }, 1000);
            }
        });
        newsAdapter = new NewsRecycleAdapter(getActivity(), list);
        xrecycleNews.setAdapter(newsAdapter);
        // Called only after the adapter is set, because onRefresh clears the list and notifies
        // newsAdapter. The first page then loads through that refresh path.
        xrecycleNews.refresh();
    }

    /**
     * Sends the current PageNo and PageSize with two fixed category codes, the time and the device
     * type as a JSON body. For example, the second load-more sends currentPage "3" and numPerPage
     * "10". status only decides how the response is finished.
     */
    public void initData(final int status) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("currentPage", String.valueOf(PageNo));
        paramMap.put("numPerPage", String.valueOf(PageSize));
        paramMap.put("zt_type", "107000000000000");
        paramMap.put("zt_class1", "107005000000000");
        paramMap.put("time", sdf.format(new Date()));
        paramMap.put("deviceType", "android");
        // The map returned here is the one serialized, so every key must be put before this call.
        paramMap = CommonUtil.getParam(paramMap);

        HttpParams params = new HttpParams();
        params.putJsonParams(JSON.toJSONString(paramMap));
        HttpUtil.getInstance().jsonPost("http://203.0.113.10:8011/terminalApp/searchNewsList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJson = JSON.parseObject(result);
                // A code other than 200 ends the load as a failure.
                if (resultJson.getIntValue("code") == 200) {
                    List<JsychrssNews> jsychrssNewses = resultJson.getJSONArray("data").toJavaList(JsychrssNews.class);
                    for (JsychrssNews jsychrssNews : jsychrssNewses) {
                        try {
                            // An item whose send time fails to parse is logged and skipped, so a
                            // page can add fewer rows than the server sent.
                            list.add(new News(String.valueOf(jsychrssNews.getId()), jsychrssNews.getPicture(), jsychrssNews.getTitle(), jsychrssNews.getContent(), jsychrssNews.getSend_name(), sdfdate.parse(jsychrssNews.getSend_time())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    newsAdapter.notifyDataSetChanged();
                    // After a refresh with no items, the empty view shows a no-results message.
                    // After a load-more returning fewer than PageSize items, say 7 of 10, a toast
                    // says the end is reached. A last page of exactly 10 gives no toast.
                    if (status == refresh) {
                        if (jsychrssNewses == null || jsychrssNewses.size() == 0) {
                            tvEmpty.setText("亲~,未查询到先关新闻!");
                        }
                        xrecycleNews.refreshComplete();
                    } else if (status == loadmore) {
                        if (jsychrssNewses != null && jsychrssNewses.size() < PageSize) {
                            ViewInject.toast("亲~，已经到底了!");
                        }
                        xrecycleNews.loadMoreComplete();
                    }
                } else {
                    // Non-200 responses go through the same failure path, with the server's code
                    // shown in the empty-view text.
                    onFailure(resultJson.getIntValue("code"), resultJson.getString("msg"));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                tvEmpty.setText("县区新闻加载失败[" + errorNo + "]");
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
