package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan trade SDK's pages: each gives its own URL. */
public abstract class AlibcBasePage {
    static final String BASE = "https://m.taobao.com/";

    public abstract String getUrl();
}
