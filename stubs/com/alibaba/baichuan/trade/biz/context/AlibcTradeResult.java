package com.alibaba.baichuan.trade.biz.context;

/** Stand-in for the Alibaba Baichuan trade SDK's result of a completed trade (none completes here). */
public class AlibcTradeResult {
}
