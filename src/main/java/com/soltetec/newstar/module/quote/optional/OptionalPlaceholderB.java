package com.soltetec.newstar.module.quote.optional;

import a.e_2;

/**
 * 占位类
 */
@e_2
public final class OptionalPlaceholderB {
}
