package com.zalvolia.gdmouse.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvolia.gdmouse.R;
import com.zalvolia.gdmouse.base.EcBaseActivity;
import com.zalvolia.gdmouse.util.AppLifeManager;

/**
 * Shows the web page of the "webUrl" extra under a title bar with the "title" extra.
 */
public class WebViewActivity extends EcBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mWebView)
    WebView mWebView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText(getIntent().getStringExtra("title"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of an external browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("webUrl"));
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        AppLifeManager.getAppManager().finishActivity();
    }
}
