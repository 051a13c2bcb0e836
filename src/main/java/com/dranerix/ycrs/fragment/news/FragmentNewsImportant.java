/*
 * Shows a picture banner of up to five news items above a paged pull-to-refresh news list. The
 * banner loads once when the view is created and stays hidden until a response is parsed. It then
 * takes each item's picture and title in order, starts, and opens a news detail page in a web view
 * activity when tapped. Autoplay follows the fragment's onStart and onStop. In the list, a refresh
 * resets PageNo to 1 and clears the shared list, a load-more increments PageNo, and initData's
 * callback appends items and ends the matching loading state.
 */
package com.dranerix.ycrs.fragment.news;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.dranerix.ycrs.activity.wsbs.SingletonWebViewActivity;
import com.dranerix.ycrs.adapter.NewsRecycleAdapter;
import com.dranerix.ycrs.model.JsychrssNews;
import com.dranerix.ycrs.model.News;
import com.dranerix.ycrs.util.CommonUtil;
import com.dranerix.ycrs.util.HttpUtil;
import com.dranerix.ycrs.util.XRecycleViewUtils;
import com.dranerix.ycrs.widget.GlideImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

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
 * 描述：重要新闻
 */
@SuppressLint("ValidFragment")
public class FragmentNewsImportant extends Fragment {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.xrecycle_news)
    XRecyclerView xrecycleNews;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    private static FragmentNewsImportant fragmentNewsImportant;
    private List<News> list = new ArrayList<>();
    private Handler handler = new Handler();
    private NewsRecycleAdapter newsAdapter;
    /**
     * Reused on every banner tap; each tap overwrites both with a fresh Bundle and Intent.
     */
    private Bundle bundle;
    private Intent intent;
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
    public static FragmentNewsImportant getInstance() {
        if (fragmentNewsImportant == null) {
            fragmentNewsImportant = new FragmentNewsImportant();
        }
        return fragmentNewsImportant;
    }

    public FragmentNewsImportant() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        View layout = inflater.inflate(R.layout.fragment_newspicture_layout, null, false);
        ButterKnife.bind(this, layout);
        // The banner is set up and its request sent before the list widget, each with its own
        // callback, and neither waits for the other.
        initBanner();
        initWidget();
        return layout;
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // Hidden until its images arrive; it is made visible only after start() in onSuccess.
        banner.setVisibility(View.GONE);
        banner.setBannerStyle(5);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        // Asks for the first page of five items with a plain GET. The banner is filled and shown
        // only inside onSuccess.
        HttpUtil.getInstance().get("http://203.0.113.10:8011/nm_info/queryImage?currentPage=1&numPerPage=5", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJson = JSON.parseObject(result);
                if (resultJson != null) {
                    // Kept final so the click listener can look items up later. Images and titles
                    // are added in the same order, so banner position n is jsychrssNewses.get(n).
                    final List<JsychrssNews> jsychrssNewses = resultJson.getJSONArray("data").toJavaList(JsychrssNews.class);
                    List<String> images = new ArrayList<>();
                    List<String> titles = new ArrayList<>();
                    for (JsychrssNews news : jsychrssNewses) {
                        images.add(news.getPicture());
                        titles.add(news.getTitle());
                    }
                    //设置图片集合
                    banner.setImages(images);
                    //设置标题集合（当banner模式有标题时）
                    banner.setBannerTitles(titles);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The detail page URL ends with the tapped item's id, and the bundle
                            // hands the title and URL to SingletonWebViewActivity.
                            String url = "http://203.0.113.10:8011/terminalApp/newsDetails?id=" + jsychrssNewses.get(position).getId();
                            bundle = new Bundle();
                            bundle.putString("title", "新闻详情");
                            bundle.putString("url", url);
                            intent = new Intent(getActivity(), SingletonWebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    // Started after images and titles are set, then shown.
                    banner.start();
                    banner.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initWidget() {
        tvEmpty.setText("要闻动态努力加载中...");
        XRecycleViewUtils.init(getActivity(), xrecycleNews, emptyView, new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset and the list cleared before the fetch, so the new
                        // first page fills an empty list. The notify drops the old rows straight
                        // away.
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
                        // Moved forward before the request; onFailure moves it back on failure.
                        PageNo++;
                        initData(loadmore);
                    }
                }, 1000);
            }
        });
        newsAdapter = new NewsRecycleAdapter(getActivity(), list);
        xrecycleNews.setAdapter(newsAdapter);
        // Called after the adapter is set, because onRefresh clears the list and notifies
        // newsAdapter. The first page loads through that refresh path.
        xrecycleNews.refresh();
    }

    /**
     * Sends the current PageNo and PageSize with two fixed category codes, the time and the device
     * type as a JSON body. A load-more from page 1 sends currentPage "2" and numPerPage "10".
     * status only chooses how the response is finished.
     */
    public void initData(final int status) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("currentPage", String.valueOf(PageNo));
        paramMap.put("numPerPage", String.valueOf(PageSize));
        paramMap.put("zt_type", "107000000000000");
        paramMap.put("zt_class1", "107002000000000");
        paramMap.put("time", sdf.format(new Date()));
        paramMap.put("deviceType", "android");
        // What getParam returns is what gets serialized, so keys go in before this call.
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
                            // Items whose send time fails to parse with sdfdate are logged and
                            // left out, so a page can add fewer rows than it had.
                            list.add(new News(String.valueOf(jsychrssNews.getId()), jsychrssNews.getPicture(), jsychrssNews.getTitle(), jsychrssNews.getContent(), jsychrssNews.getSend_name(), sdfdate.parse(jsychrssNews.getSend_time())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    newsAdapter.notifyDataSetChanged();
                    // An empty refresh sets the no-results text. A load-more with fewer than
                    // PageSize items, such as 4 of 10, toasts that the end is reached, while a
                    // full last page of 10 does not.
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
                    // Non-200 responses reuse the failure path, showing the server code in the
                    // empty-view text.
                    onFailure(resultJson.getIntValue("code"), resultJson.getString("msg"));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                tvEmpty.setText("要闻动态加载失败[" + errorNo + "]");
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

    @Override
    public void onStart() {
        // Autoplay resumes each time the fragment starts and is stopped in onStop, so the banner
        // does not turn while the fragment is stopped.
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }
}
