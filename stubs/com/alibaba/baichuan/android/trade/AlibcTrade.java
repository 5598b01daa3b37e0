/*
 * Ignores bizCode and the show params, so every page opens as a plain URL whatever open type is
 * set, whereas the Baichuan SDK uses the open type to choose between the Taobao app and a web
 * page.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's pages (a shopping and billing service): builds the
 * page's URL carrying the taoke and track parameters and opens it, in the given WebView or, when
 * there is none, as an ACTION_VIEW Intent. It answers unpaid: no trade completes, so
 * onTradeSuccess is never called.
 */
public class AlibcTrade {
    public static final int NOT_INIT = 1001;
    public static final int EMPTY_URL = 1002;

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView, WebViewClient webViewClient,
                                     WebChromeClient webChromeClient, String bizCode, AlibcShowParams showParams,
                                     AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        open(activity, page.getUrl(), webView, webViewClient, webChromeClient, taokeParams, trackParams, callback);
    }

    public static void openByUrl(Activity activity, String title, String url, WebView webView, WebViewClient webViewClient,
                                 WebChromeClient webChromeClient, AlibcShowParams showParams,
                                 AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        open(activity, url, webView, webViewClient, webChromeClient, taokeParams, trackParams, callback);
    }

    private static void open(Activity activity, String url, WebView webView, WebViewClient webViewClient,
                             WebChromeClient webChromeClient, AlibcTaokeParams taokeParams,
                             Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (!AlibcTradeSDK.initialised) {
            callback.onFailure(NOT_INIT, "SDK未初始化");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(EMPTY_URL, "url为空");
            return;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (taokeParams != null) {
            add(uri, "pid", taokeParams.pid);
            add(uri, "unionId", taokeParams.unionId);
            add(uri, "subPid", taokeParams.subPid);
            add(uri, "adzoneid", taokeParams.adzoneid);
            addAll(uri, taokeParams.extraParams);
        }
        addAll(uri, trackParams);
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(uri.toString());
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        }
    }

    private static void addAll(Uri.Builder uri, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                add(uri, entry.getKey(), entry.getValue());
            }
        }
    }

    private static void add(Uri.Builder uri, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            uri.appendQueryParameter(key, value);
        }
    }
}
