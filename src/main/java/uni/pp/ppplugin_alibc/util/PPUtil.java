package uni.pp.ppplugin_alibc.util;

import android.content.Context;
import android.content.Intent;

/**
 * 全局Util
 */
public class PPUtil {

    private static PPResultListener PPResultListener;

    /**
     * The listener is stored after startActivity, so it replaces any earlier listener for all
     * later results.
     */
    public void openBaiduFace(Context mContext, Intent intent, PPResultListener listener) {
        mContext.startActivity(intent);
        // The field is static, so one listener is shared across every PPUtil instance.
        this.PPResultListener = listener;
    }

    /**
     * 将结果传给已设置的回调，未设置时忽略。
     *
     * @param result 返回的结果
     */
    public static void setPPResult(PPResultModel result) {
        if (PPResultListener != null) {
            PPResultListener.onCallBack(result);
        }
    }
}
