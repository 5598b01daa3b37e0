/*
 * Drives the PP-ALBC module through UniAppHost: initOptions sets defaults, and a single show
 * method picks its action from the order field of the JSON. Replies carry a numeric code and a
 * msg, and call returns the last one or null; page openings succeed silently, so opened checks
 * that exactly one Intent started and returns its Uri. The taoke auth tests use host.page to play
 * the redirect inside PPwebActivity and read the reply it produces. Sign-in is held by the
 * AlibcLogin singleton, not the host, so each test first signs out if still signed in.
 */
package uni.pp.ppplugin_alibc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.widget.WebViewWindow;
import com.fsyang.albc.plugin.R;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.weex.UniAppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import uni.pp.ppplugin_alibc.util.PPResultModel;
import uni.pp.ppplugin_alibc.util.PPUtil;

/** The PP-ALBC calls, each made as JS calls it, after the start hook, through the example host. */
@RunWith(RobolectricTestRunner.class)
public class TradeModuleTest {
    private UniAppHost host;

    @Before
    public void startSignedOut() throws Throwable {
        host = new UniAppHost();
        if (AlibcLogin.getInstance().isLogin()) {
            // When this logout runs it is also the fresh host's first call and so runs the start
            // hooks.
            show("{\"order\":\"logout\"}");
        }
    }

    private JSONObject call(String method, String json) throws Throwable {
        List<Object> replies = host.call("PP-ALBC", method, json);
        return replies.isEmpty() ? null : (JSONObject) replies.get(replies.size() - 1);
    }

    private JSONObject show(String json) throws Throwable {
        return call("show", json);
    }

    private void assertReply(int code, String msg, JSONObject reply) {
        // getIntValue reads a missing code as 0, so a reply without code fails against any
        // expected nonzero code.
        assertEquals(code, reply.getIntValue("code"));
        assertEquals(msg, reply.getString("msg"));
    }

    /** Opens a page with no reply and returns its Uri. */
    private Uri opened(String json) throws Throwable {
        // host.started keeps all Intents of the test, so the count before the call finds the new
        // one.
        int before = host.started.size();
        assertNull(show(json));
        assertEquals(before + 1, host.started.size());
        return host.started.get(before).getData();
    }

    @Test
    public void hookRegistersModuleAndInitsSdkSoMyCarOpens() throws Throwable {
        // myCar opening a page without a reply shows the start hook already initialised the trade
        // SDK; the hook also registered the module class under PP-ALBC.
        assertEquals("cart", opened("{\"order\":\"myCar\"}").getLastPathSegment());
        assertSame(PPALIBCModule.class, WXSDKEngine.getModuleClass("PP-ALBC"));
    }

    @Test
    public void initOptionsSetsParametersOfLaterPages() throws Throwable {
        // Every option is kept and added to the query of pages opened later; trackParams values
        // arrive as text, so 12 shows as 12, and adzoneId is sent under the key adzoneid.
        assertReply(200, "参数设置成功", call("initOptions", "{\"openType\":\"Auto\",\"pid\":\"mm_1\",\"unionId\":\"un\","
                + "\"subPid\":\"sp\",\"adzoneId\":\"az\",\"taokeAppkey\":\"tk\",\"sellerId\":\"s9\","
                + "\"trackParams\":{\"src\":\"app\",\"n\":12}}"));
        Uri page = opened("{\"order\":\"openItemById\",\"itemid\":\"586\"}");
        assertEquals("586", page.getQueryParameter("itemId"));
        for (String pair : new String[]{"pid=mm_1", "unionId=un", "subPid=sp", "adzoneid=az", "taokeAppkey=tk",
                "sellerId=s9", "src=app", "n=12"}) {
            // The pair itself is the failure message, so a mismatch names the key that went wrong.
            assertEquals(pair, pair.split("=")[1], page.getQueryParameter(pair.split("=")[0]));
        }
    }

    @Test
    public void initOptionsRules() throws Throwable {
        // openType is matched case-sensitively: Auto is accepted in the test above, auto throws,
        // and the host hands the module's IllegalArgumentException straight to assertThrows.
        assertThrows(IllegalArgumentException.class, () -> call("initOptions", "{\"openType\":\"auto\"}"));
        call("initOptions", "{\"trackParams\":{\"a\":\"1\",\"b\":\"2\"},\"taokeAppkey\":\"ignored\"}");
        // After this later initOptions the page carries only its trackParams entry c; a from the
        // earlier call and the earlier taokeAppkey are both absent.
        call("initOptions", "{\"trackParams\":{\"c\":\"3\"}}");
        Uri page = opened("{\"order\":\"myCar\"}");
        assertNull(page.getQueryParameter("a"));
        assertEquals("3", page.getQueryParameter("c"));
        assertNull(page.getQueryParameter("taokeAppkey"));
    }

    @Test
    public void loginAndGetUserInfo() throws Throwable {
        // login replies with an openId, getUserInfo returns the same openId, and login while
        // already signed in replies 获取成功 as getUserInfo does.
        JSONObject reply = show("{\"order\":\"login\"}");
        assertReply(200, "登录成功", reply);
        String openId = reply.getJSONObject("data").getString("openId");
        assertNotNull(openId);
        reply = show("{\"order\":\"getUserInfo\"}");
        assertReply(200, "获取成功", reply);
        assertEquals(openId, reply.getJSONObject("data").getString("openId"));
        assertReply(200, "获取成功", show("{\"order\":\"login\"}"));
    }

    @Test
    public void getUserInfoSignsInFirst() throws Throwable {
        // Signed out, getUserInfo signs in first and replies as login does.
        assertReply(200, "登录成功", show("{\"order\":\"getUserInfo\"}"));
    }

    @Test
    public void logout() throws Throwable {
        show("{\"order\":\"login\"}");
        // Logout replies with data whose openId is null; a second logout, already signed out, gets
        // code -1.
        JSONObject reply = show("{\"order\":\"logout\"}");
        assertReply(200, "登出成功", reply);
        assertNull(reply.getJSONObject("data").getString("openId"));
        assertReply(-1, "登出失败未登录", show("{\"order\":\"logout\"}"));
    }

    @Test
    public void openShopById() throws Throwable {
        assertEquals("77", opened("{\"order\":\"openShopById\",\"shopid\":\"77\"}").getQueryParameter("shopId"));
        // A missing shopid gets code 400 with the same 请传入商品id message the item calls use.
        assertReply(400, "请传入商品id", show("{\"order\":\"openShopById\"}"));
    }

    @Test
    public void openItemById() throws Throwable {
        assertEquals("586", opened("{\"order\":\"openItemById\",\"itemid\":\"586\"}").getQueryParameter("itemId"));
        assertReply(400, "请传入商品id", show("{\"order\":\"openItemById\"}"));
    }

    @Test
    public void openItemByUrl() throws Throwable {
        // The URL opens as given, keeping its own id query. A missing itemurl is refused by the
        // module with 400, but an empty one gets through to the trade layer and comes back as its
        // empty-URL failure, 1002.
        Uri page = opened("{\"order\":\"openItemByUrl\",\"itemurl\":\"https://item.example/i?id=5\"}");
        assertEquals("item.example", page.getHost());
        assertEquals("5", page.getQueryParameter("id"));
        assertReply(400, "请传入商品url", show("{\"order\":\"openItemByUrl\"}"));
        assertReply(1002, "接口错误回调", show("{\"order\":\"openItemByUrl\",\"itemurl\":\"\"}"));
    }

    @Test
    public void taokeAuthRepliesTheRedirectCode() throws Throwable {
        // Runs the auth twice to show a finished auth does not block the next. Each round starts
        // PPwebActivity with the auth URL as its url extra; host.page then moves the page to the
        // callback URL, whose code and state come back in the reply, ab0 and s0 in the first
        // round.
        for (int k = 0; k < 2; k++) {
            assertNull(show("{\"order\":\"taokeauth\",\"authurl\":\"https://auth.example/a\"}"));
            Intent intent = host.started.get(host.started.size() - 1);
            assertEquals(PPwebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://auth.example/a", intent.getStringExtra("url"));
            host.page("https://cb.example/cb?code=ab" + k + "&state=s" + k);
            JSONObject reply = (JSONObject) host.replies.get(host.replies.size() - 1);
            assertReply(200, "授权完成", reply);
            assertEquals("ab" + k, reply.getJSONObject("data").getString("code"));
            assertEquals("s" + k, reply.getJSONObject("data").getString("state"));
        }
        show("{\"order\":\"taokeauth\",\"authurl\":\"https://auth.example/a\"}");
        // A callback without state still completes, with state null in the reply; a missing
        // authurl is refused with 400.
        host.page("https://cb.example/cb?code=ab");
        JSONObject reply = (JSONObject) host.replies.get(host.replies.size() - 1);
        assertEquals("ab", reply.getJSONObject("data").getString("code"));
        assertNull(reply.getJSONObject("data").getString("state"));
        assertReply(400, "请输入请求地址", show("{\"order\":\"taokeauth\"}"));
    }

    @Test
    public void authPageShowsUrlAndIgnoresOtherPagesAndResults() throws Throwable {
        call("initOptions", "{\"pid\":\"mm_2\"}");
        show("{\"order\":\"taokeauth\",\"authurl\":\"https://auth.example/a\"}");
        int replies = host.replies.size();
        // A page start without code neither replies nor finishes the activity, and the auth page
        // itself was loaded with the pid from initOptions, mm_2, in its query.
        host.page("https://auth.example/next?step=2");
        WebView webView = ((WebViewWindow) host.web.findViewById(R.id.myweb)).getWebView();
        assertEquals("mm_2", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("pid"));
        assertFalse(host.web.isFinishing());
        // onActivityResult called directly with these codes and empty Intents adds no reply
        // either.
        host.modules.get("PP-ALBC").onActivityResult(1000857, 0, new Intent());
        host.modules.get("PP-ALBC").onActivityResult(1, 2, new Intent());
        assertEquals(replies, host.replies.size());
    }

    @Test
    public void myOrder() throws Throwable {
        // status and allOrder come from the JSON and default to 0 and true when absent.
        Uri page = opened("{\"order\":\"myOrder\",\"status\":2,\"allOrder\":false}");
        assertEquals("2", page.getQueryParameter("status"));
        assertEquals("false", page.getQueryParameter("allOrder"));
        page = opened("{\"order\":\"myOrder\"}");
        assertEquals("0", page.getQueryParameter("status"));
        assertEquals("true", page.getQueryParameter("allOrder"));
    }

    @Test
    public void addCar() throws Throwable {
        // addCar opens a page whose last path segment is addCart, with the item in its itemId
        // query.
        Uri page = opened("{\"order\":\"addCar\",\"itemid\":\"586\"}");
        assertEquals("addCart", page.getLastPathSegment());
        assertEquals("586", page.getQueryParameter("itemId"));
        assertReply(400, "请传入商品id", show("{\"order\":\"addCar\"}"));
    }

    @Test
    public void ppUtilHandsResultToLastListener() throws Throwable {
        // This call only boots the host so host.activity exists; PPUtil is then used directly,
        // outside host.call.
        host.call("PP-ALBC", "initOptions", null);
        final List<String> got = new ArrayList<>();
        PPUtil util = new PPUtil();
        // Each openBaiduFace replaces the listener, so the static setPPResult reaches only the
        // second one, which records second ok.
        util.openBaiduFace(host.activity, new Intent("face.first"), result -> got.add("first " + result.data));
        util.openBaiduFace(host.activity, new Intent("face.second"), result -> got.add("second " + result.data));
        PPResultModel result = new PPResultModel();
        result.data = "ok";
        PPUtil.setPPResult(result);
        assertEquals(List.of("second ok"), got);
        assertEquals("face.second", shadowOf(host.app).getNextStartedActivity().getAction());
    }
}
