/*
 * Boots the app once, at the first call, by building an activity and running both proxies'
 * onCreate, then keeps one module instance per name so module state lasts across calls. call finds
 * the JSMethod by name, passes the parsed JSON (an empty object when none) and a callback that
 * appends to replies, then idles so Intents started meanwhile land in started. The last Intent
 * started for a result is remembered with the module that caused it; page replays it in a
 * PPwebActivity and passes any result back to that module.
 */
package io.dcloud.weex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.widget.WebViewWindow;
import com.calberix.UZKJDkepler.UZKJDkepler_AppProxy;
import com.fsyang.albc.plugin.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uni.pp.ppplugin_alibc.PPALIBCProxy;
import uni.pp.ppplugin_alibc.PPwebActivity;

/**
 * The example host: does the uni-app host's part, and no more, under Robolectric. It runs a calls
 * file (mvn -q test -Dtest=UniAppHost -Dcalls=example/calls.txt), a line each:
 * "meta NAME VALUE" puts manifest meta-data (before the first call); "MODULE METHOD [JSON]" calls
 * the module as JS calls uni.requireNativePlugin(MODULE).METHOD(json, callback), after the start
 * hooks at the first call; "page URL" moves the started PPwebActivity's page to URL. It prints each
 * reply and each page started. The tests use it as their host.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {
    /**
     * replies and started grow for the host's whole life; call returns only its own slice of
     * replies.
     */
    public final List<Object> replies = new ArrayList<>();
    public final List<Intent> started = new ArrayList<>();
    public final Map<String, WXModule> modules = new HashMap<>();
    public Application app;
    public Activity activity;
    public PPwebActivity web;
    /**
     * The last start-for-result and the module whose call caused it; page depends on all three
     * having been set by such a start.
     */
    private WXModule webModule;
    private Intent webIntent;
    private int webRequest;

    @Test
    public void run() throws Exception {
        // The calls file comes from the calls system property; without it Paths.get receives null
        // and throws before any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Only a # in the first column marks a comment, since the check runs before trimming;
            // an indented # line is taken as a call.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A failing line is printed and the run goes on with the next one.
            try {
                line(line.trim());
            } catch (Throwable e) {
                System.out.println("  " + line + " threw " + e);
            }
        }
    }

    public void line(String line) throws Throwable {
        // The split stops at three parts so the JSON, or a meta value, may contain spaces: PP-ALBC
        // show {"order": "login"} gives PP-ALBC, show and the whole JSON. A meta or page line
        // missing its argument throws ArrayIndexOutOfBoundsException, which run reports.
        String[] words = line.split("\\s+", 3);
        if (words[0].equals("meta")) {
            meta(words[1], words[2]);
        } else if (words[0].equals("page")) {
            page(words[1]);
        } else {
            call(words[0], words[1], words.length > 2 ? words[2] : null);
        }
    }

    public void meta(String name, String value) {
        Application application = RuntimeEnvironment.getApplication();
        // The meta-data goes into the shadow package manager's own ApplicationInfo for this
        // package, so reads through the package manager see it.
        ApplicationInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(name, value);
    }

    /** Returns the replies given during this call. */
    public List<Object> call(String module, String method, String json) throws Throwable {
        // Runs once per host: the activity exists before the proxies' onCreate, and idling with no
        // caller flushes what they posted, recording any start-for-result during boot with no
        // module.
        if (app == null) {
            app = RuntimeEnvironment.getApplication();
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            new UZKJDkepler_AppProxy().onCreate(app);
            new PPALIBCProxy().onCreate(app);
            idle(null);
        }
        WXModule target = modules.get(module);
        if (target == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(module);
            if (moduleClass == null) {
                throw new IllegalArgumentException("no module registered as " + module);
            }
            // Created through the class the start hooks registered and bound to the activity; the
            // cached instance serves every later call to this module.
            target = moduleClass.getDeclaredConstructor().newInstance();
            target.mWXSDKInstance = new WXSDKInstance(activity);
            modules.put(module, target);
        }
        int from = replies.size();
        // getMethods includes inherited public methods; the first one with this name and @JSMethod
        // is used. Two parameters means options then callback, any other count means callback
        // only.
        for (Method jsMethod : target.getClass().getMethods()) {
            if (jsMethod.getName().equals(method) && jsMethod.isAnnotationPresent(JSMethod.class)) {
                JSCallback callback = callback(module + "." + method);
                try {
                    if (jsMethod.getParameterCount() == 2) {
                        jsMethod.invoke(target, JSON.parseObject(json == null ? "{}" : json), callback);
                    } else {
                        jsMethod.invoke(target, callback);
                    }
                } catch (InvocationTargetException e) {
                    // Unwrapping lets callers see the module's own exception, as the test
                    // expecting IllegalArgumentException from initOptions relies on.
                    throw e.getCause();
                } finally {
                    // Idling in finally records Intents started before a throw as well.
                    idle(target);
                }
                // A copy, so later replies do not appear in a list already returned.
                return new ArrayList<>(replies.subList(from, replies.size()));
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    /** The web page of the started PPwebActivity starts loading url, as its WebView would. */
    public void page(String url) {
        // Rebuilds PPwebActivity from the remembered Intent, prints what it loaded on creation,
        // then reports url as the start of a new page, as a redirect would. If that finishes the
        // activity, its result code and Intent go to the remembered module under the remembered
        // request code, as Android would deliver them.
        web = Robolectric.buildActivity(PPwebActivity.class, webIntent).setup().get();
        WebView webView = ((WebViewWindow) web.findViewById(R.id.myweb)).getWebView();
        System.out.println("  PPwebActivity shows " + shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        if (web.isFinishing()) {
            webModule.onActivityResult(webRequest, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        }
        idle(webModule);
    }

    private JSCallback callback(final String name) {
        return new JSCallback() {
            // Both ways of answering append a reply, so a kept-alive callback invoked again adds
            // another entry.
            @Override
            public void invoke(Object data) {
                reply(name, data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                reply(name, data);
            }
        };
    }

    private void reply(String name, Object data) {
        replies.add(data);
        System.out.println("  " + name + " -> " + JSON.toJSONString(data));
    }

    private void idle(WXModule caller) {
        // Runs everything posted to the main looper, then drains each Intent recorded as started,
        // whether by the activity or the application, printing action, data, component and extras.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            started.add(intent);
            StringBuilder text = new StringBuilder("  started");
            for (Object part : new Object[]{intent.getAction(), intent.getData(), intent.getComponent()}) {
                text.append(part == null ? "" : " " + part);
            }
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
            }
            // FLAG_ACTIVITY_NEW_TASK is taken as the sign of a start from the application context.
            text.append((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 ? " from the application" : " from the activity");
            // A plain start is recorded with a negative request code; only a start for a result is
            // remembered for page, a later one overwriting an earlier one.
            if (next.requestCode >= 0) {
                text.append(" for request ").append(next.requestCode);
                webModule = caller;
                webIntent = intent;
                webRequest = next.requestCode;
            }
            System.out.println(text);
        }
    }
}
