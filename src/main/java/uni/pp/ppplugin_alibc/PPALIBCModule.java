/*
 * Weex module that lets JS drive the Alibaba Baichuan trade SDK. initOptions fills the show, taoke
 * and tracking parameters kept in fields, and show dispatches on options.order to log in or out,
 * open shop, item, URL, order and cart pages, or run taoke authorization. Every result goes back
 * as a JSON object with code, msg and data through the JSCallback saved by the latest show or
 * initOptions call. Taoke authorization hands the parameters to PPwebActivity through TbParam and
 * receives its code and state back in onActivityResult, so non-default parameters take effect only
 * if initOptions runs first.
 */
package uni.pp.ppplugin_alibc;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import uni.pp.ppplugin_alibc.util.TbParam;

/**
 * Fields are shared by every call on this module instance: the three parameter objects are read by
 * openOrder, openUrl and taokeAuth, curActive is the Activity captured by show, and mycallback is
 * whichever JSCallback came with the most recent show or initOptions call.
 */
public class PPALIBCModule extends WXSDKEngine.DestroyableModule {
  //阿里百川Tb参数
  private AlibcShowParams showParams = new AlibcShowParams();
  //阿里百川淘客参数
  private AlibcTaokeParams taokeParams = new AlibcTaokeParams("", null, null);
  //阿里百川跟踪参数
  Map<String, String> trackParams = new HashMap<>();
  //全局回调方法
  private JSCallback mycallback;

  //全局用户Activity
  private Activity curActive;
  /**
   * 主方法入口
   * @param options
   * @param callback
   */
  @JSMethod(uiThread = true)
  public void show(JSONObject options, JSCallback callback) {
    // Stored before anything else so every helper, including SDK callbacks that fire later,
    // answers through this callback; a second call before those fire sends their answers to the
    // newer callback.
    mycallback = callback;
    // If the instance's context is not an Activity, nothing runs and no callback is made;
    // curActive must be an Activity because openOrder, openUrl and taokeAuth start pages from it.
    if (mWXSDKInstance.getContext() instanceof Activity) {
      curActive = (Activity) mWXSDKInstance.getContext();
      String order = options.getString("order");
      // An order value matching none of the cases falls through without any callback.
      switch (order) {
        case "login":
          // An existing session is returned at once with code 200 through the Session overload;
          // otherwise login() shows the login page and answers when it finishes.
          if (AlibcLogin.getInstance().isLogin()) {
            plugin_callback(200, "获取成功", AlibcLogin.getInstance().getSession());
          } else {
            login();
          }
          break;
        // Takes the same path as login, so both orders return the same session data.
        case "getUserInfo":
          if (AlibcLogin.getInstance().isLogin()) {
            plugin_callback(200, "获取成功", AlibcLogin.getInstance().getSession());
          } else {
            login();
          }
          break;
        case "logout":
          logout();
          break;
        case "openShopById":
          // A missing key answers 400 with an empty data string and opens nothing; itemid and
          // itemurl are checked the same way below.
          if (options.containsKey("shopid")) {
            String shopid = options.getString("shopid");
            openOrder(new AlibcShopPage(shopid), "shop");
          } else {
            plugin_callback(400, "请传入商品id", "");
          }
          break;
        case "openItemById":
          if (options.containsKey("itemid")) {
            String itemid = options.getString("itemid");
            // The second argument is the biz code handed to openByBizCode, naming the page kind:
            // shop, detail, order, cart or addCart.
            openOrder(new AlibcDetailPage(itemid), "detail");
          } else {
            plugin_callback(400, "请传入商品id", "");
          }
          break;
        case "openItemByUrl":
          if (options.containsKey("itemurl")) {
            openUrl(options.getString("itemurl"));
          } else {
            plugin_callback(400, "请传入商品url", "");
          }
          break;
        // authurl is loaded in PPwebActivity, and the result comes back later in onActivityResult
        // rather than from this call.
        case "taokeauth":
          if (options.containsKey("authurl")) {
            taokeAuth(options.getString("authurl"));
          } else {
            plugin_callback(400, "请输入请求地址", "");
          }
          break;
        case "myOrder":
          // Defaults apply per missing key: {} opens status 0 with allOrder true, and {status:1}
          // opens status 1 with allOrder true.
          int status = 0;
          boolean allOrder = true;
          if (options.containsKey("status")) {
            status = options.getIntValue("status");
          }
          if (options.containsKey("allOrder")) {
            allOrder = options.getBooleanValue("allOrder");
          }
          openOrder(new AlibcMyOrdersPage(status, allOrder), "order");
          break;
        case "myCar":
          openOrder(new AlibcMyCartsPage(), "cart");
          break;
        case "addCar":
          if (options.containsKey("itemid")) {
            String itemid = options.getString("itemid");
            openOrder(new AlibcAddCartPage(itemid), "addCart");
          } else {
            plugin_callback(400, "请传入商品id", "");
          }
          break;
      }
    }
  }

  /**
   * 初始化参数
   * @param options
   * @param callback
   */
  @JSMethod(uiThread = true)
  public void initOptions(JSONObject options, JSCallback callback) {
    mycallback = callback;
    // Defaults used when a key is absent; showParams always receives all four values, so a call
    // that omits openType resets it to Auto even if an earlier call set it.
    String openType = "Auto";
    String clientType = "taobao";
    String backUrl = "alisdk://";
    String failModeType = "AlibcNativeFailModeJumpH5";
    if (options.containsKey("openType")) {
      openType = options.getString("openType");
    }
    if (options.containsKey("clientType")) {
      clientType = options.getString("clientType");
    }
    if (options.containsKey("backUrl")) {
      backUrl = options.getString("backUrl");
    }
    if (options.containsKey("failModeType")) {
      failModeType = options.getString("failModeType");
    }
    // openType and failModeType must spell a constant of OpenType and AlibcFailModeType exactly,
    // because valueOf throws IllegalArgumentException on any other name and then no callback is
    // sent.
    showParams.setOpenType(OpenType.valueOf(openType));
    showParams.setClientType(clientType);
    showParams.setBackUrl(backUrl);
    showParams.setNativeOpenFailedMode(AlibcFailModeType.valueOf(failModeType));

    // Unlike showParams, taoke fields are written only when present, so values from an earlier
    // initOptions call survive a call that leaves them out.
    if (options.containsKey("pid")) {
      taokeParams.setPid(options.getString("pid"));
    }
    if (options.containsKey("unionId")) {
      taokeParams.setUnionId(options.getString("unionId"));
    }
    if (options.containsKey("subPid")) {
      taokeParams.setSubPid(options.getString("subPid"));
    }
    // taokeAppkey and sellerId go into extraParams only when adzoneId is also passed; without
    // adzoneId they are ignored.
    if (options.containsKey("adzoneId")) {
      taokeParams.setAdzoneid(options.getString("adzoneId"));
      if (options.containsKey("taokeAppkey")) {
        taokeParams.extraParams.put("taokeAppkey", options.getString("taokeAppkey"));
      }
      if (options.containsKey("sellerId")) {
        taokeParams.extraParams.put("sellerId", options.getString("sellerId"));
      }
    }
    if (options.containsKey("trackParams")) {
      JSONObject tmpObj = options.getJSONObject("trackParams");
      Map<String, String> tmpParams = new HashMap<>();
      // Each value is turned into a string and JSON null stays null, so {a:1, b:true} becomes
      // a="1", b="true".
      for (Map.Entry<String, Object> entry : tmpObj.entrySet()) {
        Object value = entry.getValue();
        tmpParams.put(entry.getKey(), value == null ? null : String.valueOf(value));
      }
      // The whole map is replaced rather than merged, so keys from an earlier trackParams call are
      // dropped.
      trackParams = tmpParams;
    }

    plugin_callback(200, "参数设置成功", "");
  }

  /**
   * 打开订单类型页面
   * @param basePage 打开界面
   * @param bizCode code码
   */
  private void openOrder(AlibcBasePage basePage, String bizCode) {
    // Passes null for the WebView argument along with the current parameter fields; both callbacks
    // answer through mycallback.
    AlibcTrade.openByBizCode(
        curActive,
        basePage,
        null,
        new WebViewClient(),
        new WebChromeClient(),
        bizCode,
        showParams,
        taokeParams,
        trackParams,
        new AlibcTradeCallback() {
          @Override
          public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            AlibcLogger.i("pppp", "request success");
            // Success data is the result object's toString(), not structured JSON.
            plugin_callback(200, "接口成功回调", alibcTradeResult.toString());
          }

          @Override
          public void onFailure(int code, String msg) {
            AlibcLogger.e("pppp", "code=" + code + ", msg=" + msg);
            // The SDK's own failure code becomes the reply code, and its message goes in data.
            plugin_callback(code, "接口错误回调", msg);
          }
        });
  }

  /**
   *
   * @param url 淘客授权地址
   */
  private void taokeAuth(final String url) {
    final AlibcLogin alibcLogin = AlibcLogin.getInstance();
    // Logged-in users go straight to PPwebActivity; otherwise the login page is shown first, and
    // the same launch runs only after login succeeds.
    if (alibcLogin.isLogin()) {
      Intent intent = new Intent(mWXSDKInstance.getContext(), PPwebActivity.class);
      intent.putExtra("url", url);
      // The parameters go through TbParam's static setters because PPwebActivity reads them back
      // with the matching getters in its onCreate, so they must be set before the Activity starts.
      TbParam.setShowParams(showParams);
      TbParam.setTaokeParams(taokeParams);
      TbParam.setTrackParams(trackParams);
      // Request code 1000857 must match the check in onActivityResult, or the authorization result
      // is ignored.
      curActive.startActivityForResult(intent, 1000857);

    } else {
      //如果未登陆，先登录再淘客授权
      alibcLogin.showLogin(
          new AlibcLoginCallback() {

            @Override
            public void onSuccess(int code, String msg, String data) {
              Intent intent = new Intent(mWXSDKInstance.getContext(), PPwebActivity.class);
              intent.putExtra("url", url);
              TbParam.setShowParams(showParams);
              TbParam.setTaokeParams(taokeParams);
              TbParam.setTrackParams(trackParams);
              curActive.startActivityForResult(intent, 1000857);
            }

            @Override
            public void onFailure(int code, String msg) {
              // A failed login ends the flow with the SDK code, and the SDK message is appended to
              // the reply text.
              plugin_callback(code, "登录失败" + msg, "");
            }
          });
    }
  }

  /**
   * 打开链接
   * @param url 商品链接
   */
  private void openUrl(final String url) {
    // Opens any item URL with the same parameter fields as openOrder; unlike taokeauth, no
    // activity result is involved.
    AlibcTrade.openByUrl(
        curActive,
        "淘宝客基础页面包",
        url,
        null,
        new WebViewClient(),
        new WebChromeClient(),
        showParams,
        taokeParams,
        trackParams,
        new AlibcTradeCallback() {
          @Override
          public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            plugin_callback(200, "接口成功回调", alibcTradeResult.toString());
          }

          @Override
          public void onFailure(int code, String msg) {
            AlibcLogger.e("pppp", "code=" + code + ", msg=" + msg);
            plugin_callback(code, "接口错误回调", msg);
          }
        });
  }

  /**
   * On success the new session is sent; on failure the SDK code is passed through with an empty
   * data string.
   */
  private void login() {
    AlibcLogin.getInstance()
        .showLogin(
            new AlibcLoginCallback() {
              @Override
              public void onSuccess(int code, String msg, String data) {
                plugin_callback(200, "登录成功", AlibcLogin.getInstance().getSession());
              }

              @Override
              public void onFailure(int code, String msg) {
                plugin_callback(code, "登录失败" + msg, "");
              }
            });
  }

  /**
   * Success replies 200 through the Session overload with whatever getSession() returns after
   * logout.
   */
  private void logout() {
    AlibcLogin.getInstance()
        .logout(
            new AlibcLoginCallback() {
              @Override
              public void onSuccess(int code, String msg, String data) {
                plugin_callback(200, "登出成功", AlibcLogin.getInstance().getSession());
              }

              @Override
              public void onFailure(int code, String msg) {
                plugin_callback(code, "登出失败" + msg, "");
              }
            });
  }
  /**
   * 插件返回方法
   * @param code 返回码
   * @param msg 返回消息
   * @param data 返回参数
   */
  private void plugin_callback(int code, String msg, Session data) {
    // Flattens eight Session fields into a nested data object, giving {code, msg, data:{nick,
    // avatarUrl, openId, ...}}; data must not be null because each field is read directly.
    JSONObject res = new JSONObject();
    JSONObject sessionJson = new JSONObject();
    sessionJson.put("nick", data.nick);
    sessionJson.put("avatarUrl", data.avatarUrl);
    sessionJson.put("openId", data.openId);
    sessionJson.put("openSid", data.openSid);
    sessionJson.put("topAccessToken", data.topAccessToken);
    sessionJson.put("topAuthCode", data.topAuthCode);
    sessionJson.put("topExpireTime", data.topExpireTime);
    sessionJson.put("userid", data.userid);

    res.put("code", code);
    res.put("msg", msg);
    res.put("data", sessionJson);
    // invokeAndKeepAlive leaves the JS callback usable, so one callback can receive several
    // replies.
    mycallback.invokeAndKeepAlive(res);
  }

  /**
   * 插件返回方法
   * @param code 返回码
   * @param msg 返回消息
   * @param data 返回参数
   */
  private void plugin_callback(int code, String msg, String data) {
    // String overload for error replies and results without a session; data is sent as a plain
    // string.
    JSONObject res = new JSONObject();
    res.put("code", code);
    res.put("msg", msg);
    res.put("data", data);
    mycallback.invokeAndKeepAlive(res);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles only the taoke authorization request with result code 2, which PPwebActivity sets
    // when it sees the code URL; any other result, such as the user backing out, sends nothing.
    if (requestCode == 1000857 && resultCode == 2) {
      String code = data.getStringExtra("code");
      String state = data.getStringExtra("state");
      JSONObject res = new JSONObject();
      res.put("code", 200);
      res.put("msg", "授权完成");
      JSONObject dataJson = new JSONObject();
      dataJson.put("code", code);
      dataJson.put("state", state);
      res.put("data", dataJson);
      // invoke, unlike the invokeAndKeepAlive used elsewhere, is the Weex call for a last reply on
      // this callback.
      mycallback.invoke(res);
    }
  }
  /**
   * Holds no resources to release.
   */
  @Override
  public void destroy() {}
}
