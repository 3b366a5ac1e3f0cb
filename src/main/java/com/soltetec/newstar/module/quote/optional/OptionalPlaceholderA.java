package com.soltetec.newstar.module.quote.optional;

/**
 * 占位类
 */

public class OptionalPlaceholderA {
}
