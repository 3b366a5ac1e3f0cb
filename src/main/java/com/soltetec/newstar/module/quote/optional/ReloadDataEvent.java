package com.soltetec.newstar.module.quote.optional;

//重新加载自选数据的信号
public class ReloadDataEvent {
}
