/*
 * Base for tabs that show one H5 page in a JavaScript-enabled WebView under a toolbar. When the
 * main page fails to load, the content is swapped for an error view. Subclasses set webUrl and
 * override initData, which runs only when the views are created for the first time; loadUrl and
 * refreshPage then load the page. The fragment is also a RequestUtil callback: successes are
 * ignored here, and failures are toasted.
 */
package com.ixnevel.h5.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;

/**
 * A tab that shows one page of the H5 site (webUrl) in a WebView under a toolbar; when the page
 * cannot load, the error view with its own toolbar shows instead, and tapping it loads again.
 */
public abstract class BaseH5Fragment extends BaseFragment implements RequestUtil.OnHttpCallBack<Object> {

    protected SToolBar toolBar;
    protected View errorView;
    protected View contentView;
    protected WebView webView;
    protected String webUrl;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_base_h5;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before super.onViewCreated. webView stays null until setupViews first assigns it,
        // so a later recreation of the view finds it set and skips initData.
        boolean first = webView == null;
        super.onViewCreated(view, savedInstanceState);
        if (first) {
            initData();
        }
    }

    @Override
    protected void setupViews() {
        toolBar = (SToolBar) findViewById(R.id.id_h5_tool_bar);
        errorView = findViewById(R.id.id_h5_error_view);
        contentView = findViewById(R.id.id_h5_content_view);
        webView = (WebView) findViewById(R.id.id_h5_web_view);
        findViewById(R.id.id_h5_retry).setOnClickListener(v -> refreshPage());
        WebSettings settings = webView.getSettings();
        // Without JavaScript the page's scripts, including its calls into native code, would not
        // run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself switches to the error view. Failed images,
                // scripts or other subresources leave the content showing.
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void initData() {
    }

    /** Loads webUrl, if one is set. */
    protected void loadUrl() {
        // An empty or null webUrl loads nothing, so a call made before a subclass sets the URL has
        // no effect.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    /** Shows the content again and loads the page anew. */
    protected void refreshPage() {
        // The error view is hidden first so that the retry shows the content area. If this load
        // fails too, onReceivedError shows the error view again.
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        loadUrl();
    }

    @Override
    public void onSuccessful(RequestTypeEnum typeEnum, Object response) {
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showShort(mActivity, message);
    }
}
