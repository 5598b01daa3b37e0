/*
 * Holds Alibaba Baichuan show, taoke and track parameters in static fields shared across the
 * process; each setter replaces the stored reference and each getter returns that same object, so
 * a later set affects every later get.
 */
package uni.pp.ppplugin_alibc.util;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class TbParam {


    /**
     * Unlike the other two fields, this one starts with a default instance rather than null.
     */
    private static AlibcShowParams showParams = new AlibcShowParams();
    /**
     * Stays null until setTaokeParams is called.
     */
    private static AlibcTaokeParams taokeParams;


    private static Map<String, String> trackParams;

    public static void setShowParams(AlibcShowParams params) {
        showParams = params;
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }

    public static void setTrackParams(Map<String, String> params) {
        trackParams = params;
    }

    public static AlibcShowParams getShowParams() {
        return showParams;
    }

    public static AlibcTaokeParams getTaokeParams() {
        return taokeParams;
    }


    public static Map<String, String> getTrackParams() {
        return trackParams;
    }
}
