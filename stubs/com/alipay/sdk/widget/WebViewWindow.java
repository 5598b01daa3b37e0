package com.alipay.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** Stand-in for Alipay's web view widget: a view from a layout that holds one WebView. */
public class WebViewWindow extends FrameLayout {
    private final WebView webView;

    public WebViewWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }
}
