package com.alibaba.baichuan.trade.biz.applink.adapter;

/** Stand-in for the Alibaba Baichuan trade SDK: what to do when the native app fails to open; only the constant the code names. */
public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
