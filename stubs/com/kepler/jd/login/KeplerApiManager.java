package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JD Kepler SDK (a shopping and sign-in service), doing its work on the device:
 * init succeeds when a key and a secret are given; sign-in succeeds once initialised; a page opens
 * as an ACTION_VIEW Intent with the data Uri kepler://PAGE?KEY=VALUE&ATTACH_PARAMETERS&backTagId=TAG;
 * the cart is kept in memory. getWebViewService() gives the one service object.
 */
public class KeplerApiManager {
    /** Statuses given to an OpenAppAction: page opening, page opened, SDK not initialised. */
    public static final int OPEN_START = 1;
    public static final int OPEN_DONE = 0;
    public static final int NOT_INIT = -3002;
    private static final String TAG = "KeplerStandIn";
    private static final KeplerApiManager service = new KeplerApiManager();
    private static Application app;
    private static boolean initialised;
    private boolean loggedIn;
    private final Map<String, Integer> cart = new LinkedHashMap<>();

    /** Answers on the main thread, after this method has returned. */
    public static void asyncInitSdk(Application application, final String appKey, final String appSecret,
                                    final AsyncInitListener listener) {
        app = application;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialised = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
                if (initialised) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    public static KeplerApiManager getWebViewService() {
        return service;
    }

    public void checkLoginState(ActionCallBck callBck) {
        if (loggedIn) {
            callBck.onDateCall(0, "已登录");
        } else {
            callBck.onErrCall(-1, "未登录");
        }
    }

    /**
     * Signs in at once without showing any screen; the activity is unused.
     */
    public void login(Activity activity, LoginListener listener) {
        if (!initialised) {
            listener.authFailed(NOT_INIT);
            return;
        }
        loggedIn = true;
        listener.authSuccess();
    }

    public void cancelAuth(Context context) {
        loggedIn = false;
    }

    /**
     * The timeout argument is ignored here and by every other open method, so no open times out in
     * this stub.
     */
    public KelperTask openJDUrlPage(String url, KeplerAttachParameter param, Context context, OpenAppAction action, int timeout) {
        return open(page("url", "url", url, param), context, action);
    }

    public KelperTask openNavigationPage(KeplerAttachParameter param, Context context, OpenAppAction action, int timeout) {
        return open(page("home", null, null, param), context, action);
    }

    public KelperTask openItemDetailsPage(String sku, KeplerAttachParameter param, Context context, OpenAppAction action, int timeout) {
        return open(page("item", "sku", sku, param), context, action);
    }

    public KelperTask openOrderListPage(KeplerAttachParameter param, Context context, OpenAppAction action, int timeout) {
        return open(page("orders", null, null, param), context, action);
    }

    public KelperTask openSearchPage(String searchKey, KeplerAttachParameter param, Context context, OpenAppAction action, int timeout) {
        return open(page("search", "searchKey", searchKey, param), context, action);
    }

    public KelperTask openCartPage(KeplerAttachParameter param, Context context, OpenAppAction action, int timeout) {
        return open(page("cart", null, null, param), context, action);
    }

    public void openJDUrlWebViewPage(String url, KeplerAttachParameter param) {
        openWebView(page("url", "url", url, param));
    }

    public void openNavigationWebViewPage(KeplerAttachParameter param) {
        openWebView(page("home", null, null, param));
    }

    public void openItemDetailsWebViewPage(String sku, KeplerAttachParameter param) {
        openWebView(page("item", "sku", sku, param));
    }

    public void openOrderListWebViewPage(KeplerAttachParameter param) {
        openWebView(page("orders", null, null, param));
    }

    public void openSearchWebViewPage(String searchKey, KeplerAttachParameter param) {
        openWebView(page("search", "searchKey", searchKey, param));
    }

    public void openCartWebViewPage(KeplerAttachParameter param) {
        openWebView(page("cart", null, null, param));
    }

    /** Adds nums[k] of skus[k] to the cart; refused when not signed in or the arrays differ in length. */
    public void add2Cart(Activity activity, String[] skus, int[] nums, ActionCallBck callBck) {
        if (!loggedIn) {
            callBck.onErrCall(-1, "未登录");
            return;
        }
        if (skus.length != nums.length) {
            callBck.onErrCall(-2, "商品与数量个数不一致");
            return;
        }
        for (int k = 0; k < skus.length; k++) {
            cart.merge(skus[k], nums[k], Integer::sum);
        }
        callBck.onDateCall(0, cart.toString());
    }

    /**
     * In this stub only skuId is used, adding one unit through add2Cart; unionId, appId and refer
     * are ignored.
     */
    public void addToCart(Context context, String unionId, String appId, String skuId, String refer, ActionCallBck callBck) {
        add2Cart(null, new String[]{skuId}, new int[]{1}, callBck);
    }

    private KelperTask open(Intent intent, Context context, OpenAppAction action) {
        if (!initialised) {
            action.onStatus(NOT_INIT);
            return null;
        }
        action.onStatus(OPEN_START);
        context.startActivity(intent);
        action.onStatus(OPEN_DONE);
        return new KelperTask();
    }

    private void openWebView(Intent intent) {
        if (!initialised) {
            Log.w(TAG, "SDK not initialised, page not opened: " + intent.getData());
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the Application context, not an Activity,
        // starts the page. app stays null until asyncInitSdk runs, and initialised is false until
        // then.
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent page(String page, String key, String value, KeplerAttachParameter param) {
        Uri.Builder uri = new Uri.Builder().scheme("kepler").authority(page);
        if (key != null) {
            uri.appendQueryParameter(key, value);
        }
        for (Map.Entry<String, String> entry : param.getParameters().entrySet()) {
            uri.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String backTag = KeplerGlobalParameter.getSingleton().getJDappBackTagID();
        if (backTag != null) {
            uri.appendQueryParameter("backTagId", backTag);
        }
        return new Intent(Intent.ACTION_VIEW, uri.build());
    }
}
