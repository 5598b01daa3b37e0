package com.alibaba.baichuan.android.trade.page;

import android.net.Uri;

/** Stand-in for the Alibaba Baichuan trade SDK: the item page. */
public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return BASE + "item?itemId=" + Uri.encode(itemId);
    }
}
