/*
 * Shows a paged list of YdjyRegister records, fetched by a JSON POST, in a pull-to-refresh
 * XRecyclerView, and lets the user open YDJYFormActivity to add a record. The pull-down and
 * load-more callbacks each wait one second, adjust pageNo and then call initData. The initData
 * callback appends results to the list the adapter displays and ends the matching loading
 * indicator. The right header button first asks the server whether adding is allowed. When the
 * form returns with rspCode, the list is reloaded from page 1.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dranerix.ycrs.R;
import com.dranerix.ycrs.adapter.YdjyRecycleAdapter;
import com.dranerix.ycrs.db.AppUserData;
import com.dranerix.ycrs.model.MemberUser;
import com.dranerix.ycrs.model.YdjyRegister;
import com.dranerix.ycrs.util.HttpUtil;
import com.dranerix.ycrs.util.XRecycleViewUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 异地就医备案信息
 *
 */

public class YDJYListPriviewActivity extends KJActivity {
    @BindView(R.id.iv_menu_left)
    ImageView ivMenuLeft;
    @BindView(R.id.iv_menu_title)
    TextView ivMenuTitle;
    @BindView(R.id.iv_menu_right)
    TextView ivMenuRight;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.xrecycle_ydjy_priview)
    XRecyclerView xrecycleYdjyPriview;

    private YdjyRecycleAdapter adapter;
    /**
     * pageNo is sent as "start" unchanged, not multiplied by pageSize: the third page sends
     * start=3 and length=15.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * This one list instance is shared with the adapter and is only cleared or appended to, never
     * replaced, so notifyDataSetChanged always reflects it.
     */
    private List<YdjyRegister> list = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * refresh and loadmore are tags passed to initData so the shared callback knows which
     * indicator to finish and how to treat the page count.
     */
    private int refresh = 1;//刷新
    private int loadmore = 2;//滑动加载更多
    private MemberUser memberUser;
    /**
     * The form is started with reqCode, and the list reloads only when the form returns rspCode.
     */
    private int reqCode = 201;
    private int rspCode = 202;

    @Override
    public void setRootView() {
        setContentView(R.layout.ydjy_list_priview_layout);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_menu_left, R.id.iv_menu_right})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu_left:
                finish();
                break;
            case R.id.iv_menu_right:
                isSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void initWidget() {
        ivMenuTitle.setText("异地就医登记备案");
        ivMenuRight.setText("添加");
        //加载中
        tvEmpty.setText("异地就医登记努力加载中...");
        //下拉刷新与更多加载
        XRecycleViewUtils.init(this, xrecycleYdjyPriview, emptyView, new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The Handler is created with the activity on the main thread, so these runnables
                // change list and adapter on the same thread that draws them.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the page and clearing the list before the request makes a
                        // refresh replace the rows instead of appending to them.
                        pageNo = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        initData(refresh);
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number goes up before the request; onFailure lowers it again so
                        // the same page is retried.
                        pageNo++;
                        initData(loadmore);
                    }
                }, 1000);
            }
        });
        // The adapter is set before refresh() starts the first load, and that load runs a second
        // later, so adapter is non-null when the runnables use it.
        adapter = new YdjyRecycleAdapter(this, list);
        xrecycleYdjyPriview.setAdapter(adapter);
        xrecycleYdjyPriview.refresh();

    }

    /**
     * status must be refresh or loadmore; the value decides which completion call and which
     * empty-page handling apply.
     */
    public void initData(final int status) {
        //获取本地用户基础信息
        memberUser = AppUserData.getInstance(this).get();
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageNo);
        map.put("length", pageSize);
        // With no stored user, the request is still sent, with a null token.
        map.put("accessToken", memberUser == null ? null : memberUser.getAccessToken());
        HttpParams params = HttpUtil.getInstance().jsonHeader(map);
        HttpUtil.getInstance().jsonPost("https://medical-service.example/app/getYdjyAuditingList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJson = null;
                // If the reply is not JSON, resultJson stays null and the code below treats it as
                // a failed load.
                try {
                    resultJson = JSON.parseObject(result);
                } catch (JSONException e) {
                    //不是JSON的回复按加载失败处理
                }
                // Only code 200 counts as success; any other code, or a reply that could not be
                // parsed, goes through onFailure, with -1 as the error number for an unparsable
                // reply.
                if (resultJson != null && resultJson.getIntValue("code") == 200) {
                    List<YdjyRegister> ydjyRegisters = resultJson.getJSONObject("data").getJSONArray("aaData")
                            .toJavaList(YdjyRegister.class);
                    list.addAll(ydjyRegisters);
                    adapter.notifyDataSetChanged();
                    //区分刷新与加载更多
                    if (status == refresh) {
                        // An empty first page sends the user straight to the form with reqCode.
                        if (ydjyRegisters == null || ydjyRegisters.size() == 0) {
                            tvEmpty.setText("亲~,未查询到先关数据!");
                            //无数据进入添加界面
                            startActivityForResult(new Intent(YDJYListPriviewActivity.this, YDJYFormActivity.class), reqCode);
                        }
                        xrecycleYdjyPriview.refreshComplete();
                    } else if (status == loadmore) {
                        // A short page means the end has been reached: 15 rows shows no toast,
                        // while 7 rows shows the "reached the bottom" toast.
                        if (ydjyRegisters != null && ydjyRegisters.size() < pageSize) {
                            ViewInject.toast("亲~，已经到底了!");
                        }
                        xrecycleYdjyPriview.loadMoreComplete();
                    }
                } else {
                    onFailure(resultJson == null ? -1 : resultJson.getIntValue("code"), result);
                }
                // The right button is shown once any response arrives, whether it succeeded or
                // failed.
                ivMenuRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                tvEmpty.setText("异地就医登记数据加载失败，请重试");
                if (status == loadmore) {
                    //失败的页下次重新加载
                    pageNo--;
                }
                // Both indicators are stopped so whichever one is running ends, whatever status
                // was.
                xrecycleYdjyPriview.refreshComplete();
                xrecycleYdjyPriview.loadMoreComplete();
                ivMenuRight.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 刷新列表
     */
    public void refresh() {
        xrecycleYdjyPriview.refresh();
    }

    /**
     * 提交申请按钮
     */
    public void isSubmit() {
        //校验是否允许添加
        Map<String, Object> map = new HashMap<>();
        // This uses the memberUser stored by the most recent initData call.
        map.put("accessToken", memberUser == null ? null : memberUser.getAccessToken());
        HttpParams params = HttpUtil.getInstance().jsonHeader(map);
        HttpUtil.getInstance().jsonPost("https://medical-service.example/app/addInfo", params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJson = JSON.parseObject(result);
                if (resultJson.getIntValue("code") == 200) {
                    //跳转填写界面
                    startActivityForResult(new Intent(YDJYListPriviewActivity.this, YDJYFormActivity.class), reqCode);
                } else {
                    Toasty.error(YDJYListPriviewActivity.this, resultJson.getString("msg"), Toast.LENGTH_SHORT, true).show();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ViewInject.toast(strMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair 201/202 reloads the list; any other result, such as pressing back in the
        // form, leaves the list as it is.
        if (requestCode == reqCode && resultCode == rspCode) {
            xrecycleYdjyPriview.refresh();
        }
    }
}
