package io.dcloud.weex;

import android.app.Application;

/**
 * Stand-in for the uni-app host's start hook: the host calls onCreate of each plug-in's hook when
 * the app starts.
 */
public interface AppHookProxy {
    void onCreate(Application application);
}
