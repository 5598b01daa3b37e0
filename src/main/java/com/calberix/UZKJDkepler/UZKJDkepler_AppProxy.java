package com.calberix.UZKJDkepler;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.weex.AppHookProxy;

/**
 * Startup hook. It reads the SDK key and secret from the manifest meta-data and starts async SDK
 * init. is_init records the init outcome for later calls. It first registers UZKJDkeplerWXModule
 * as "UZKJDkepler", the name JS asks for.
 */
public class UZKJDkepler_AppProxy implements AppHookProxy {

    static Application mApp;
    static Context mCtx;
    static String appkey;
    static String appsecret;
    static boolean is_init;
    @Override
    public void onCreate(Application application) {
        mApp = application;
        mCtx = application.getApplicationContext();
        try {
            WXSDKEngine.registerModule("UZKJDkepler", UZKJDkeplerWXModule.class);
            ApplicationInfo appInfo = mCtx.getPackageManager().getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA);
            appkey=appInfo.metaData.getString("uzkJDkepler_appkey");
            appsecret=appInfo.metaData.getString("uzkJDkepler_appsecret");
            // Init is asynchronous, so is_init stays false until onSuccess runs. A failed init
            // also leaves it false.
            KeplerApiManager.asyncInitSdk(mApp, appkey, appsecret, new AsyncInitListener() {
                @Override
                public void onSuccess() {
                    is_init=true;
                    Log.e("Kepler","Kepler asyncInitSdk onSuccess ");
                }

                @Override
                public void onFailure() {
                    is_init=false;
                    Log.e("Kepler","Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                }
            });
        } catch (Exception e) {
            Log.e("Kepler", "Kepler 启动失败，SDK未初始化", e);
        }


    }
}
