package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine of the uni-app host: keeps the module classes by the name JS uses,
 * so that the host can create a module by that name.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || name.isEmpty() || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(name, moduleClass);
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return modules.get(name);
    }

    /** A module that the host tells when its page goes away. */
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
