package com.alibaba.baichuan.android.trade.page;

import android.net.Uri;

/** Stand-in for the Alibaba Baichuan trade SDK: the shop page. */
public class AlibcShopPage extends AlibcBasePage {
    private final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public String getUrl() {
        return BASE + "shop?shopId=" + Uri.encode(shopId);
    }
}
