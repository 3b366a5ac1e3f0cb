package com.lorneza.trade.util;

import com.lorneza.trade.d.DateUtils2;

/**
 * The name under which the news screens call DateUtils2.
 */
public class DateUtils extends DateUtils2 {
}
