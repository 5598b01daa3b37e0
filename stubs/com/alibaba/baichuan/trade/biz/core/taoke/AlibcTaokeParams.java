/*
 * Holds the taoke parameters as plain public fields whose setters only assign, with no checks.
 */
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Alibaba Baichuan trade SDK's taoke parameters that a page URL carries. */
public class AlibcTaokeParams {
    public String pid;
    public String unionId;
    public String subPid;
    public String adzoneid;
    public Map<String, String> extraParams = new HashMap<>();

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setSubPid(String subPid) {
        this.subPid = subPid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }
}
