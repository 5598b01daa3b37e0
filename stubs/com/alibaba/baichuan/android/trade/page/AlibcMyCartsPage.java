package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Alibaba Baichuan trade SDK: the cart page. */
public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return BASE + "cart";
    }
}
