package com.alibaba.baichuan.android.trade.model;

/** Stand-in for the Alibaba Baichuan trade SDK: how a page opens; only the constant the code names. */
public enum OpenType {
    Auto
}
