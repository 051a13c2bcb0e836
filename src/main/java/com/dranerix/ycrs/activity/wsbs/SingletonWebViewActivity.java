/*
 * Shows the intent's "url" page under its "title"; the back icon finishes the screen.
 */
package com.dranerix.ycrs.activity.wsbs;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dranerix.ycrs.R;
import com.dranerix.ycrs.util.HttpUtil;

import org.kymjs.kjframe.KJActivity;

/**
 * 网页详情：标题取自 "title"，加载 "url"
 */
public class SingletonWebViewActivity extends KJActivity {
    private WebView webView;

    @Override
    public void setRootView() {
        setContentView(R.layout.singleton_webview_layout);
    }

    @Override
    public void initWidget() {
        ((TextView) findViewById(R.id.iv_menu_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_menu_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links tapped in the page load in this view rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The "url" extra passes through HttpUtil.address, so pages follow the ycrs.server
        // override like the app's other requests.
        webView.loadUrl(HttpUtil.address(getIntent().getStringExtra("url")));
    }
}
