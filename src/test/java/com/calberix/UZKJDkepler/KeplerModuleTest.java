/*
 * Drives the UZKJDkepler module through UniAppHost as JS would, each test on a fresh host whose
 * manifest meta-data holds key key1 and secret secret1. Replies are JSON objects read for a
 * boolean status and a msg, and call returns only the last reply of a call, or null when there was
 * none. Calls that open a page succeed without replying, so opened instead checks that exactly one
 * ACTION_VIEW Intent was started and returns its Uri for the query checks. Meta-data must be set
 * before the first call, since that call runs the start hooks that read it.
 */
package com.calberix.UZKJDkepler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.login.KeplerApiManager;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.weex.UniAppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Kepler calls, each made as JS calls it, after the start hooks, through the example host. */
@RunWith(RobolectricTestRunner.class)
public class KeplerModuleTest {
    private UniAppHost host;

    @Before
    public void startSignedOut() {
        // The init flag is static and the sign-in is held by the Kepler service rather than the
        // host, so both are reset here; otherwise one test's init or login would carry into the
        // next.
        UZKJDkepler_AppProxy.is_init = false;
        KeplerApiManager.getWebViewService().cancelAuth(null);
        host = new UniAppHost();
        // A test may overwrite one of these, as the empty-key test does, provided it does so
        // before its first call.
        host.meta("uzkJDkepler_appkey", "key1");
        host.meta("uzkJDkepler_appsecret", "secret1");
    }

    /**
     * Takes the last of the replies this call produced; a page-opening call that succeeds gives
     * none and yields null.
     */
    private JSONObject call(String method, String json) throws Throwable {
        List<Object> replies = host.call("UZKJDkepler", method, json);
        return replies.isEmpty() ? null : (JSONObject) replies.get(replies.size() - 1);
    }

    private void assertReply(boolean status, String msg, JSONObject reply) {
        // getBooleanValue reads a missing status as false, so a reply without the field counts as
        // a failure.
        assertEquals(status, reply.getBooleanValue("status"));
        assertEquals(msg, reply.getString("msg"));
    }

    /** Opens a page natively from the host activity and returns the page's Uri. */
    private Uri opened(String method, String json) throws Throwable {
        // host.started keeps every Intent of the test, so the count taken before the call locates
        // the new one.
        int before = host.started.size();
        assertNull(call(method, json));
        assertEquals(before + 1, host.started.size());
        Intent intent = host.started.get(before);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void hookReadsKeysInitsSdkAndRegistersModule() throws Throwable {
        // Any first call runs the start hooks; initOptions on PP-ALBC with no JSON only triggers
        // them, after which the Kepler proxy has read both keys, finished its init and registered
        // the module class.
        host.call("PP-ALBC", "initOptions", null);
        assertTrue(UZKJDkepler_AppProxy.is_init);
        assertEquals("key1", UZKJDkepler_AppProxy.appkey);
        assertEquals("secret1", UZKJDkepler_AppProxy.appsecret);
        assertSame(UZKJDkeplerWXModule.class, WXSDKEngine.getModuleClass("UZKJDkepler"));
    }

    @Test
    public void initWithoutKeyFailsAndLoginIsRefused() throws Throwable {
        // An empty key, set before the first call, makes the hook's init fail, and that failure
        // shows in the later calls: init replies with the registration-check message, login is
        // refused, and neither cart variant starts anything.
        host.meta("uzkJDkepler_appkey", "");
        host.call("PP-ALBC", "initOptions", null);
        assertFalse(UZKJDkepler_AppProxy.is_init);
        assertReply(false, "初始化失败；请检查包名,签名证书是否和注册一致appkey,appsecret是否一致", call("init", null));
        assertReply(false, "登录失败", call("login", null));
        call("keplerOpenShoppingCart", "{\"opentype\":\"native\"}");
        call("keplerOpenShoppingCart", "{}");
        assertTrue(host.started.isEmpty());
    }

    @Test
    public void initSucceedsWhenModuleStartsUninitialised() throws Throwable {
        host.call("PP-ALBC", "initOptions", null);
        // Clearing the flag after the hooks makes the module's own init do the work with the keys
        // read at start; the second init finds it done and only reports so.
        UZKJDkepler_AppProxy.is_init = false;
        assertReply(true, "初始化成功", call("init", null));
        assertReply(true, "初始化已经成功，无需重复初始化", call("init", null));
    }

    @Test
    public void loginSignsInThenReportsSignedIn() throws Throwable {
        assertReply(false, "未登录", call("islogin", null));
        assertReply(true, "登录成功", call("login", null));
        assertReply(true, "登录成功", call("islogin", null));
        assertReply(true, "登录成功", call("login", null));
    }

    @Test
    public void cancelAuthSignsOut() throws Throwable {
        call("login", null);
        assertReply(true, "登出成功", call("keplerCancelAuth", null));
        assertReply(false, "未登录", call("islogin", null));
    }

    @Test
    public void openJDUrlPageNativeFromActivityAndWebViewFromApplication() throws Throwable {
        // With opentype native the Intent comes from the host activity, without
        // FLAG_ACTIVITY_NEW_TASK; its Uri has authority url and holds the page URL and both
        // userInfo values as query parameters.
        Uri page = opened("openJDUrlPage", "{\"url\":\"https://item.jd.com/1.html\",\"opentype\":\"native\","
                + "\"userInfo\":{\"customerInfo\":\"c1\",\"positionId\":\"12\"}}");
        assertEquals("url", page.getAuthority());
        assertEquals("https://item.jd.com/1.html", page.getQueryParameter("url"));
        assertEquals("c1", page.getQueryParameter("customerInfo"));
        assertEquals("12", page.getQueryParameter("positionId"));
        assertEquals(0, host.started.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Without opentype the page is started from the application context, which Android allows
        // only with FLAG_ACTIVITY_NEW_TASK set.
        opened("openJDUrlPage", "{\"url\":\"https://item.jd.com/2.html\"}");
        assertTrue((host.started.get(1).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertReply(false, "url不能为空", call("openJDUrlPage", "{\"url\":\"\"}"));
    }

    @Test
    public void userInfoBecomesAttachParameters() throws Throwable {
        // userInfo keys become attach parameters: CustomerInfo arrives as customerInfo, channel
        // passes through and the number 3 arrives as the text 3, while positionid with value 12a
        // yields no positionId.
        Uri page = opened("keplerNavigationPage", "{\"opentype\":\"native\","
                + "\"userInfo\":{\"CustomerInfo\":\"c2\",\"positionid\":\"12a\",\"channel\":\"app\",\"n\":3}}");
        assertEquals("home", page.getAuthority());
        assertEquals("c2", page.getQueryParameter("customerInfo"));
        assertNull(page.getQueryParameter("positionId"));
        assertEquals("app", page.getQueryParameter("channel"));
        assertEquals("3", page.getQueryParameter("n"));
    }

    @Test
    public void attachParameterRefusedBySdkIsReported() throws Throwable {
        // A 600-character customerInfo is refused by the SDK as an attach parameter, and the
        // exception comes back as a failed reply naming KeplerBufferOverflowException instead of
        // an opened order list.
        String key = new String(new char[600]).replace('\0', 'k');
        JSONObject reply = call("keplerOpenOrderList", "{\"opentype\":\"native\",\"userInfo\":{\"customerInfo\":\"" + key + "\"}}");
        assertFalse(reply.getBooleanValue("status"));
        assertTrue(reply.getString("msg").contains("KeplerBufferOverflowException"));
    }

    @Test
    public void openItemDetail() throws Throwable {
        Uri page = opened("keplerOpenItemDetail", "{\"sku\":\"1001\",\"opentype\":\"native\"}");
        assertEquals("item", page.getAuthority());
        assertEquals("1001", page.getQueryParameter("sku"));
        assertReply(false, "sku不能为空", call("keplerOpenItemDetail", "{\"opentype\":\"native\"}"));
    }

    @Test
    public void openOrderList() throws Throwable {
        assertEquals("orders", opened("keplerOpenOrderList", "{\"opentype\":\"native\"}").getAuthority());
    }

    @Test
    public void openSearchResult() throws Throwable {
        // keplerOpenSearchResult opens a page even without opentype; an empty searchKey counts as
        // missing.
        Uri page = opened("keplerOpenSearchResult", "{\"searchKey\":\"phone\"}");
        assertEquals("search", page.getAuthority());
        assertEquals("phone", page.getQueryParameter("searchKey"));
        assertReply(false, "searchKey不能为空", call("keplerOpenSearchResult", "{\"searchKey\":\"\"}"));
    }

    @Test
    public void openShoppingCart() throws Throwable {
        assertEquals("cart", opened("keplerOpenShoppingCart", "{\"opentype\":\"native\"}").getAuthority());
    }

    @Test
    public void addToCartWithSku() throws Throwable {
        // Adding to the cart needs sign-in. num may be text or a number, so "2" and 1 both
        // succeed; an empty num is reported as missing, text that is not a number such as 2x fails
        // with the exception's own text as msg, and a missing sku is reported by name.
        assertReply(false, "未登录", call("keplerAddToCartWithSku", "{\"sku\":\"1001\",\"num\":\"2\"}"));
        call("login", null);
        assertReply(true, "加入成功", call("keplerAddToCartWithSku", "{\"sku\":\"1001\",\"num\":\"2\"}"));
        assertReply(true, "加入成功", call("keplerAddToCartWithSku", "{\"sku\":\"1002\",\"num\":1}"));
        assertReply(false, "num不能为空", call("keplerAddToCartWithSku", "{\"sku\":\"1001\",\"num\":\"\"}"));
        assertReply(false, "java.lang.NumberFormatException: For input string: \"2x\"",
                call("keplerAddToCartWithSku", "{\"sku\":\"1001\",\"num\":\"2x\"}"));
        assertReply(false, "sku不能为空", call("keplerAddToCartWithSku", "{\"num\":\"2\"}"));
    }

    @Test
    public void fastPurchase() throws Throwable {
        call("login", null);
        // Each of unionID, appId and skuID is required and reported by its own message, the
        // unionID one spelt unionId; the successful call also passes refer.
        assertReply(true, "加入成功", call("keplerFastPurchase", "{\"unionID\":\"u\",\"appId\":\"a\",\"skuID\":\"1001\",\"refer\":\"r\"}"));
        assertReply(false, "skuID不能为空", call("keplerFastPurchase", "{\"unionID\":\"u\",\"appId\":\"a\"}"));
        assertReply(false, "unionId不能为空", call("keplerFastPurchase", "{\"appId\":\"a\",\"skuID\":\"1001\"}"));
        assertReply(false, "appId不能为空", call("keplerFastPurchase", "{\"unionID\":\"u\",\"skuID\":\"1001\"}"));
    }

    @Test
    public void backTagIsCarriedByLaterPages() throws Throwable {
        // The back tag set here is kept after the call and added as backTagId to pages opened
        // later, here a cart opened without opentype.
        assertReply(true, "设置成功", call("setKeplerJDappBackTagID", "{\"JDappBackTagID\":\"tag7\"}"));
        assertEquals("tag7", opened("keplerOpenShoppingCart", "{}").getQueryParameter("backTagId"));
        assertReply(false, "JDappBackTagID不能为空", call("setKeplerJDappBackTagID", "{}"));
    }

    @Test
    public void errorCodesMapToResponses() {
        // authError turns a numeric code into a response whose code is the same number as text
        // with a message per known code, and 5, not known, gets the generic message; addCartError
        // keeps the given message, so -7 gives code -7 and msg 库存不足.
        PluginResponse response = UZKJDkepler_pluginutil.authError(-3002);
        assertEquals("-3002", response.code);
        assertEquals("初始化没有完成", response.msg);
        assertEquals("用户取消", UZKJDkepler_pluginutil.authError(2).msg);
        assertEquals("未定义的失败原因", UZKJDkepler_pluginutil.authError(5).msg);
        response = UZKJDkepler_pluginutil.addCartError(-7, "库存不足");
        assertEquals("-7", response.code);
        assertEquals("库存不足", response.msg);
    }
}
