/*
 * Runs the home screen. initWidget fills the title bar, sends the right-hand button and each tab
 * label to onClick, and opens tab 0. onClick then either starts YDJYListPriviewActivity or
 * switches tabs through showTab. showTab recolours the labels and swaps the matching fragment into
 * fl_content.
 */
package com.dranerix.ycrs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerix.ycrs.activity.wsbs.YDJYListPriviewActivity;
import com.dranerix.ycrs.fragment.news.FragmentNewsDistrict;
import com.dranerix.ycrs.fragment.news.FragmentNewsImportant;
import com.dranerix.ycrs.fragment.news.FragmentNewsPicture;
import com.dranerix.ycrs.fragment.news.FragmentNewsPolicy;
import com.dranerix.ycrs.fragment.news.FragmentNewsUp;
import com.dranerix.ycrs.fragment.news.FragmentNewsVideo;

import org.kymjs.kjframe.KJActivity;

/**
 * 首页：六个新闻栏目，一次显示一个；标题栏右侧进入异地就医登记
 */
public class MainActivity extends KJActivity implements View.OnClickListener {
    private LinearLayout llTabs;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The news fragments are singletons: a recreated launcher starts anew with them, not with
        // copies the fragment manager would restore.
        super.onCreate(null);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.main_layout);
    }

    @Override
    public void initWidget() {
        // Order matters: child i of ll_tabs shows fragments[i], so the layout must keep its tabs
        // in this order and have no more than six.
        fragments = new Fragment[]{FragmentNewsImportant.getInstance(), FragmentNewsPicture.getInstance(),
                FragmentNewsPolicy.getInstance(), FragmentNewsUp.getInstance(), FragmentNewsVideo.getInstance(),
                FragmentNewsDistrict.getInstance()};
        findViewById(R.id.iv_menu_left).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.iv_menu_title)).setText("盐城人社");
        TextView ivMenuRight = findViewById(R.id.iv_menu_right);
        ivMenuRight.setText("异地就医");
        ivMenuRight.setVisibility(View.VISIBLE);
        ivMenuRight.setOnClickListener(this);
        llTabs = findViewById(R.id.ll_tabs);
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            llTabs.getChildAt(i).setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_menu_right) {
            startActivity(new Intent(this, YDJYListPriviewActivity.class));
        } else {
            // Only the tab labels and the right button use this listener, so indexOfChild finds
            // the tapped label; for example, the third label gives 2 and shows FragmentNewsPolicy.
            showTab(llTabs.indexOfChild(view));
        }
    }

    private void showTab(int index) {
        // Every child is cast to TextView, so ll_tabs must hold only text labels.
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            ((TextView) llTabs.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.title_bar : R.color.gray));
        }
        // replace removes whatever fragment fl_content held, so only one tab's fragment is
        // attached at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragments[index]).commit();
    }
}
