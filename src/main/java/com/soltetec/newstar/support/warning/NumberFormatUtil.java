/*
 * Formats doubles with DecimalFormat to two, three or four fraction digits: formatTrimmed drops
 * trailing zeros and formatFixed pads them. Each result passes a Kotlin non-null check that throws
 * if the format returned null.
 */
package com.soltetec.newstar.support.warning;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class NumberFormatUtil {
    /**
     * digits of 2 or 3 picks that many fraction digits; any other value, including 0 or 5, gets four.
     * Trailing zeros are dropped, e.g. 1.5 with 2 gives "1.5", and 0.456 with 2 gives ".46".
     */
    @NotNull
    public static final String formatTrimmed(double value, int digits) {
        String format;
        String expression;
        if (digits == 2) {
            format = new DecimalFormat("#.##").format(value);
            expression = "DecimalFormat(\"#.##\").format(this)";
        } else if (digits != 3) {
            format = new DecimalFormat("#.####").format(value);
            expression = "DecimalFormat(\"#.####\").format(this)";
        } else {
            format = new DecimalFormat("#.###").format(value);
            expression = "DecimalFormat(\"#.###\").format(this)";
        }
        Intrinsics.checkExpressionValueIsNotNull(format, expression);
        return format;
    }

    @NotNull
    public static final String formatFixed(double value, int digits) {
        String format;
        String expression;
        if (digits == 2) {
            format = new DecimalFormat("0.00").format(value);
            expression = "DecimalFormat(\"0.00\").format(this)";
        } else if (digits != 3) {
            format = new DecimalFormat("0.0000").format(value);
            expression = "DecimalFormat(\"0.0000\").format(this)";
        } else {
            format = new DecimalFormat("0.000").format(value);
            expression = "DecimalFormat(\"0.000\").format(this)";
        }
        Intrinsics.checkExpressionValueIsNotNull(format, expression);
        return format;
    }
}
