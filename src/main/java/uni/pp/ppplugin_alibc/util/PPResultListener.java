package uni.pp.ppplugin_alibc.util;

/**
 * 用于Activity返回消息
 */
public interface PPResultListener {
    /**
     * Called from PPUtil.setPPResult, only when this listener is the one last registered, and once.
     */
    void onCallBack(PPResultModel result);
}
