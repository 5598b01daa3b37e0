/*
 * Application hook that registers PPALIBCModule under the JS module name "PP-ALBC" and then starts
 * the Baichuan trade SDK's async init. The init result is only logged and nothing is stored, so
 * module calls have no flag to check. A WXException from registration also skips init.
 */
package uni.pp.ppplugin_alibc;

import android.app.Application;
import android.util.Log;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.weex.AppHookProxy;

public class PPALIBCProxy implements AppHookProxy {
  private String TAG="pppp";
    @Override
    public void onCreate(final Application application) {
        try {
            WXSDKEngine.registerModule("PP-ALBC", PPALIBCModule.class);
            AlibcTradeSDK.asyncInit(application, new AlibcTradeInitCallback() {
              @Override
              public void onSuccess() {
                Log.i(TAG, "onSuccess: SDK初始化成功");
              }

              @Override
              public void onFailure(int code, String msg) {
                Log.i(TAG, "onSuccess:SDK初始化失败");
              }
            });
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
