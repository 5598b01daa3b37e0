/*
 * Exposes JD Kepler SDK operations to Weex JavaScript: SDK initialization, login checks, logout,
 * opening shop pages, adding to cart, fast purchase and setting a back tag ID. Each JS method
 * reads string fields from its JSON argument and rejects missing or empty required ones. It builds
 * a KeplerAttachParameter from the optional "userInfo" map through getAttachParameter and calls
 * the SDK's web view service. Results go through ans, which sends a {status, msg} object to the JS
 * callback. Native page opens keep the returned task in mKelperTask, and mOpenAppAction clears it
 * once the reported status is anything other than 1.
 */
package com.calberix.UZKJDkepler;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class UZKJDkeplerWXModule extends WXModule {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this module, so
     * anything posted through it runs on that thread.
     */
    final Handler mHandler = new Handler();
    /**
     * These initializers copy the static values from UZKJDkepler_AppProxy once, when this module
     * instance is created. Later changes to those statics are not seen here, and setting is_init
     * later only changes this instance's copy.
     */
    boolean is_init = UZKJDkepler_AppProxy.is_init;
    String appkey = UZKJDkepler_AppProxy.appkey;
    String appsecret = UZKJDkepler_AppProxy.appsecret;
    /**
     * Holds the task returned by the most recent native page open; each new native open replaces
     * it, and mOpenAppAction resets it to null.
     */
    KelperTask mKelperTask;
    /**
     * open app
     */
    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        // Any status other than 1 drops the stored task; a status of 1 leaves it in place.
        @Override
        public void onStatus(final int i) {
            // The reset is posted to mHandler so that the field write happens on the handler's
            // thread rather than on whichever thread the SDK calls onStatus from.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (i != 1) {
                        mKelperTask = null;
                    }
                }
            });
        }
    };

    /**
     * Turns the JS "userInfo" map into SDK attach parameters; a null map is treated as empty and
     * yields a default parameter object. Keys are matched case-insensitively and every value
     * passes through String.valueOf, so a null value becomes the text "null". For example,
     * {"CustomerInfo":"abc","positionId":"12","sub":5} sets customerInfo "abc", sets positionId 12
     * and adds the extra pair "sub" -> "5".
     */
    private KeplerAttachParameter getAttachParameter(Map<String, Object> map) throws JSONException, KeplerAttachException, KeplerBufferOverflowException {
        if (map == null) {
            map = new HashMap();

        }
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        Set<String> set = map.keySet();
        for (String s : set) {
            Log.e("zzzz", String.valueOf(map.get(s)));
            if ("customerInfo".equalsIgnoreCase(s)) {
                Log.e("aaaa", String.valueOf(map.get(s)));
                keplerAttachParameter.setCustomerInfo(String.valueOf(map.get(s)));
            } else if ("positionId".equalsIgnoreCase(s)) {
                Log.e("bbbb", String.valueOf(map.get(s)));
                try {
                    // A positionId that is not an integer, such as "12a", throws here and is
                    // caught, so positionId stays unset and the loop moves on to the remaining
                    // keys.
                    keplerAttachParameter.setPositionId(Integer.parseInt(String.valueOf(map.get(s))));
                    Log.e("bbbb", String.valueOf(map.get(s)));
                } catch (Exception e) {

                }

            } else {
                // Any key that is neither customerInfo nor positionId is passed to the SDK
                // unchanged as an extra string parameter.
                keplerAttachParameter.putKeplerAttachParameter(s, String.valueOf(map.get(s)));

            }
        }
        return keplerAttachParameter;
    }

    //初始化
    @JSMethod(uiThread = true)
    public void init(final JSCallback callback) {
        // A repeated call reports success right away and does not call the SDK again. This checks
        // only this instance's flag, which was copied from the app proxy when the module was
        // created.
        if(is_init==true){
            ans(true,"初始化已经成功，无需重复初始化" ,callback);
            return;
        }
        // Initialization is asynchronous, so the JS callback is answered from the listener and not
        // before this method returns. A success sets is_init so that later init calls on this
        // instance short-circuit.
        KeplerApiManager.asyncInitSdk(UZKJDkepler_AppProxy.mApp, appkey, appsecret, new AsyncInitListener() {
            @Override
            public void onSuccess() {
                Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");
                is_init = true;
                ans(true,"初始化成功" ,callback);

            }

            @Override
            public void onFailure() {
                is_init = false;
                Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                ans( false,"初始化失败；请检查包名,签名证书是否和注册一致appkey,appsecret是否一致",callback);
            }
        });
    }

    //登录
    @JSMethod(uiThread = true)
    public void login(final JSCallback callback) {

        // Login first asks the SDK for the current login state. If the user is already logged in,
        // it reports success without showing any login UI.
        KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
            @Override
            public boolean onDateCall(int i, String s) {
                ans(true,"登录成功" ,callback);
                return false;
            }

            @Override
            public boolean onErrCall(int i, String s) {
                // The Weex instance context is cast to Activity, so a container whose context is
                // not an Activity fails here with ClassCastException.
                Activity context = (Activity) mWXSDKInstance.getContext();
                KeplerApiManager.getWebViewService().login(context, new LoginListener() {
                    @Override
                    public void authSuccess() {
                        ans(true,"登录成功" ,callback);
                    }

                    @Override
                    public void authFailed(int i) {
                        ans( false,"登录失败",callback);
                    }
                });
                return false;
            }
        });
    }
    @JSMethod(uiThread = true)
    public void islogin(final JSCallback callback){
        // Performs the same state check as login but never starts a login flow; the error branch
        // simply reports that the user is not logged in.
        KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
            @Override
            public boolean onDateCall(int i, String s) {
                ans(true,"登录成功" ,callback);
                return false;
            }

            @Override
            public boolean onErrCall(int i, String s) {
                ans( false,"未登录",callback);
                return false;
            }
        });
    }

    // 注销
    @JSMethod(uiThread = true)
    public void keplerCancelAuth(final JSCallback callback) {
        // Success is reported right after cancelAuth returns; no SDK result is awaited.
        Activity context = (Activity) mWXSDKInstance.getContext();
        KeplerApiManager.getWebViewService().cancelAuth(context);
        ans(true,"登出成功",callback);
    }

    @JSMethod(uiThread = true)
    public void openJDUrlPage(JSONObject json,final JSCallback callback) {
        // The callback is invoked only on the error paths; a page that opens without an exception
        // produces no callback.
        Activity context = (Activity) mWXSDKInstance.getContext();
        String url = json.getString("url");
        if( url!=null && !"".equals(url)) {
            // A missing "userInfo" gives null, which getAttachParameter accepts. A userInfo that
            // is not a JSON object fails the Map cast with ClassCastException, which the catch
            // blocks below do not cover.
            Map map = (Map) json.get("userInfo");
            String type = json.getString("opentype");
            // The comparison with "native" is exact and case-sensitive. Any other value, including
            // a missing opentype, opens the page in the SDK web view, and that path does not set
            // mKelperTask.
            if (type != null && type.equals("native")) {
                try {
                    KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                    // The native path hands mOpenAppAction to the SDK so that status updates can
                    // clear mKelperTask, and passes 30 as the final argument.
                    mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(url, keplerAttachParameter, context, mOpenAppAction, 30);
                } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                    ans(false,e.toString(),callback);
                }
            } else {
                try {
                    KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                    KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, keplerAttachParameter);
                } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                    ans(false,e.toString(),callback);
                }
            }
        }else {
            ans(false,"url不能为空",callback);
        }
    }

    //跳转首页
    @JSMethod(uiThread = true)
    public void keplerNavigationPage(JSONObject json,final JSCallback callback) {
        // Unlike the URL, item and search openers, this method has no required field; only
        // opentype chooses between the native path and the web view path.
        Map map = (Map)json.get("userInfo");
        Activity context = (Activity) mWXSDKInstance.getContext();
        String type = json.getString("opentype");
        if (type != null && type.equals("native")) {
            try {
                KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                mKelperTask = KeplerApiManager.getWebViewService().openNavigationPage(keplerAttachParameter, context, mOpenAppAction, 30);
            } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                ans(false,e.toString(),callback);
            }
        } else {
            try {
                KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                KeplerApiManager.getWebViewService().openNavigationWebViewPage(keplerAttachParameter);
            } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                ans(false,e.toString(),callback);
            }
        }
    }

    //商品详情
    @JSMethod(uiThread = true)
    public void keplerOpenItemDetail(JSONObject json,final JSCallback callback) {
        Activity context = (Activity) mWXSDKInstance.getContext();
        String sku = json.getString("sku");
        // A missing or empty sku is rejected before userInfo or opentype are read.
        if(sku!=null && !"".equals(sku)) {
            Map map = (Map)json.get("userInfo");
            String type = json.getString("opentype");
            Log.e("Kepler",String.valueOf(map));
            if (type != null && type.equals("native")) {
                try {
                    KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                    Log.e("customerInfo", keplerAttachParameter.toString());
                    // The native item page follows the same pattern as openJDUrlPage: the task is
                    // stored, and only exceptions reach the callback.
                    mKelperTask = KeplerApiManager.getWebViewService().openItemDetailsPage(sku, keplerAttachParameter, context, mOpenAppAction, 30);
                } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                    ans(false,e.toString(),callback);
                }
            } else {
                try {
                    KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                    KeplerApiManager.getWebViewService().openItemDetailsWebViewPage(sku, keplerAttachParameter);
                } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                    ans(false,e.toString(),callback);
                }
            }
        }else {
            ans(false,"sku不能为空",callback);
        }
    }

    //订单
    @JSMethod(uiThread = true)
    public void keplerOpenOrderList(JSONObject json,final JSCallback callback) {
        Activity context = (Activity) mWXSDKInstance.getContext();
        Map map = (Map)json.get("userInfo");
        // The order list needs no id; userInfo and opentype are used exactly as in
        // keplerNavigationPage.
        String type = json.getString("opentype");
        if (type != null && type.equals("native")) {
            try {
                KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                mKelperTask = KeplerApiManager.getWebViewService().openOrderListPage(keplerAttachParameter, context, mOpenAppAction, 30);
            } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                ans(false,e.toString(),callback);
            }
        } else {
            try {
                KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                KeplerApiManager.getWebViewService().openOrderListWebViewPage(keplerAttachParameter);
            } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                ans(false,e.toString(),callback);
            }
        }
    }

    //搜索结果
    @JSMethod(uiThread = true)
    public void keplerOpenSearchResult(JSONObject json,final JSCallback callback) {
        Activity context = (Activity) mWXSDKInstance.getContext();
        String searchKey = json.getString("searchKey");
        // An empty or missing searchKey is rejected before any SDK call is made.
        if(searchKey!=null && !"".equals(searchKey)) {
            Map map = (Map) json.get("userInfo");
            String type = json.getString("opentype");
            if (type != null && type.equals("native")) {
                try {
                    KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                    mKelperTask = KeplerApiManager.getWebViewService().openSearchPage(searchKey, keplerAttachParameter, context, mOpenAppAction, 30);
                } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                    ans(false,e.toString(),callback);
                }
            } else {
                try {
                    KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                    KeplerApiManager.getWebViewService().openSearchWebViewPage(searchKey, keplerAttachParameter);
                } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                    ans(false,e.toString(),callback);
                }
            }
        }else {
            ans(false,"searchKey不能为空",callback);
        }
    }



    //购物车
    @JSMethod(uiThread = true)
    public void keplerOpenShoppingCart(JSONObject json,final JSCallback callback) {
        Activity context = (Activity) mWXSDKInstance.getContext();
        Map map = (Map)json.get("userInfo");
        // Opens the cart with the same native versus web view split; only a thrown attach or JSON
        // exception reaches the callback.
        String type = json.getString("opentype");
        if (type != null && type.equals("native")) {
            try {
                KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                mKelperTask = KeplerApiManager.getWebViewService().openCartPage(keplerAttachParameter, context, mOpenAppAction, 30);
            } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                ans(false,e.toString(),callback);
            }
        } else {
            try {
                KeplerAttachParameter keplerAttachParameter = getAttachParameter(map);
                KeplerApiManager.getWebViewService().openCartWebViewPage(keplerAttachParameter);
            } catch (KeplerBufferOverflowException | KeplerAttachException | JSONException e) {
                ans(false,e.toString(),callback);
            }
        }
    }

    //添加商品到购物车
    @JSMethod(uiThread = true)
    public void keplerAddToCartWithSku(JSONObject json,final JSCallback callback) {
        Activity context = (Activity) mWXSDKInstance.getContext();
        String sku = json.getString("sku");
        if(sku!=null && !"".equals(sku)) {
            // The SDK takes parallel arrays, so one sku and its quantity are wrapped as
            // one-element arrays whose positions match.
            String[] skus = new String[]{sku};

            String num = json.getString("num");
            // The num field is checked only after sku, so a request missing both reports the sku
            // error.
            if(num!=null && !"".equals(num)) {
                try {
                    // A num that is not an integer throws NumberFormatException here, and the
                    // catch below turns it into a failure callback.
                    int[] nums = new int[]{Integer.parseInt(num)};
                    KeplerApiManager.getWebViewService().add2Cart(context, skus, nums, new ActionCallBck() {
                        @Override
                        public boolean onDateCall(int i, String s) {
                            Map<String,Object> addMap = new HashMap();
                            addMap.put("key",i);
                            addMap.put("info",s);
                            ans(true,"加入成功" ,callback);
                            return false;
                        }
                        @Override
                        public boolean onErrCall(int i, String s) {
                            // An SDK error passes the SDK's own message string straight to JS as
                            // msg.
                            ans(false,s,callback);
                            return true;
                        }
                    });


                } catch (Exception e) {
                    ans(false,e.toString(),callback);
                }
            }else {
                ans(false,"num不能为空",callback);
            }
        }else {
            ans(false,"sku不能为空",callback);
        }
    }

    //下单结算
    @JSMethod(uiThread = true)
    public void keplerFastPurchase(JSONObject json,final JSCallback callback) {
        // The fields are checked in the order skuID, unionID, appId, and the first one missing
        // decides the message. For example, {"skuID":"1","unionID":""} reports the unionId error
        // without looking at appId. The refer field is not validated and may be passed to the SDK
        // as null.
        String unionId = json.getString("unionID");
        String appId = json.getString("appId");
        String skuId = json.getString("skuID");
        String refer = json.getString("refer");
        if(skuId!=null && !"".equals(skuId)) {
            if(skuId.length()!=0) {
                if(unionId!=null && !"".equals(unionId)) {
                    if(appId!=null && !"".equals(appId)) {
                        Activity context = (Activity) mWXSDKInstance.getContext();
                        // On both success and error, the result comes back through the
                        // ActionCallBck, and the error case forwards the SDK message.
                        KeplerApiManager.getWebViewService().addToCart(context, unionId, appId, skuId, refer, new ActionCallBck() {
                            @Override
                            public boolean onDateCall(int i, String s) {
                                ans(true,"加入成功" ,callback);
                                return false;
                            }

                            @Override
                            public boolean onErrCall(int i, String s) {
                                ans(false,s,callback);
                                return false;
                            }
                        });
                    }else {
                        ans(false,"appId不能为空",callback);
                    }
                }else {
                    ans(false,"unionId不能为空",callback);
                }
            }
        }else {
            ans(false,"skuID不能为空",callback);
        }
    }

    /**
     * Builds the single response shape used by every JS method, {"status": boolean, "msg": text},
     * and hands it to the Weex callback.
     */
    private void ans(boolean bool,String msg,JSCallback callback){
        JSONObject jsonObject= new JSONObject();
        if (bool){
            jsonObject.put("status",true);
        }else {
            jsonObject.put("status",false);
        }
        jsonObject.put("msg",msg);
        // Weex's invoke sends a one-shot callback, so each JS call is meant to get exactly one
        // answer through this method.
        callback.invoke(jsonObject);
    }

    @JSMethod(uiThread = true)
    public void setKeplerJDappBackTagID(JSONObject json,final JSCallback callback){
        // The tag is required to be non-empty. It is stored through the KeplerGlobalParameter
        // singleton instead of on this module instance, and success is reported right after the
        // setter returns.
        String JDappBackTagID = json.getString("JDappBackTagID");
        if(JDappBackTagID!=null && !"".equals(JDappBackTagID)) {
            KeplerGlobalParameter.getSingleton().setJDappBackTagID(JDappBackTagID);
            ans(true,"设置成功",callback);
        }else {
            ans(false,"JDappBackTagID不能为空",callback);
        }
    }
}
