package com.taobao.weex;

import android.content.Context;

/** Stand-in for the Weex page instance that a module belongs to: gives the page's Context. */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
