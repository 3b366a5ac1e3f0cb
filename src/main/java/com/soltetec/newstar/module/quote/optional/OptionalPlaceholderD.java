package com.soltetec.newstar.module.quote.optional;

import kotlin.Metadata;

/**
 * 占位类
 */
@Metadata
public final class OptionalPlaceholderD {
}
