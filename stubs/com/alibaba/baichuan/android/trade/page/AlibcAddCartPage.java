package com.alibaba.baichuan.android.trade.page;

import android.net.Uri;

/** Stand-in for the Alibaba Baichuan trade SDK: the page adding an item to the cart. */
public class AlibcAddCartPage extends AlibcBasePage {
    private final String itemId;

    public AlibcAddCartPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return BASE + "addCart?itemId=" + Uri.encode(itemId);
    }
}
