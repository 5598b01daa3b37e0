package uni.pp.ppplugin_alibc.util;

import android.content.Context;
import android.content.Intent;

/**
 * 全局Util
 */
public class PPUtil {

    private static PPResultListener resultListener;

    /**
     * The listener is stored after startActivity, so it replaces any earlier listener for the
     * next result.
     */
    public void openBaiduFace(Context mContext, Intent intent, PPResultListener listener) {
        mContext.startActivity(intent);
        // The field is static, so one listener is shared across every PPUtil instance.
        resultListener = listener;
    }

    /**
     * 将结果传给已设置的回调，未设置时忽略。回调只收一次结果，之后即被释放。
     *
     * @param result 返回的结果
     */
    public static void setPPResult(PPResultModel result) {
        if (resultListener != null) {
            PPResultListener listener = resultListener;
            resultListener = null;
            listener.onCallBack(result);
        }
    }
}
