/*
 * Helpers for stock alerts whose rules are text of the form prefix plus threshold, such as
 * "CURRENT_PRICE > 12.5". Getters expose the four comparison prefixes and a rule prefix. toMarket
 * maps certain index instruments to market names. getRuleIds builds four per-user rule ids for a
 * stock. getValue parses the threshold back out of a rule.
 */
package com.soltetec.newstar.support.warning

import com.lorneza.data.Stock
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.data.Warning

private val PRICE_ABOVE_RULE = "CURRENT_PRICE > "
private val PRICE_BELOW_RULE = "CURRENT_PRICE < "
private val DECLINE_ABOVE_RULE = "DAILY_DECLINE > "
private val DECLINE_BELOW_RULE = "DAILY_DECLINE < "
private var rulePrefix = "RH"


fun getRulePrefix(): String {
    return rulePrefix
}

fun getPriceAboveRule(): String {
    return PRICE_ABOVE_RULE
}

fun getPriceBelowRule(): String {
    return PRICE_BELOW_RULE
}

fun getDeclineAboveRule(): String {
    return DECLINE_ABOVE_RULE
}

fun getDeclineBelowRule(): String {
    return DECLINE_BELOW_RULE
}

/**
 * IXIC maps to USINDEX, and HSCEI, HSI or HSCCI map to HKINDEX. Any other instrument keeps the
 * warning's own market.
 */
fun  toMarket(warning: Warning): String {
    return when (warning.instrument) {
        "IXIC" -> "USINDEX"
        "HSCEI", "HSI", "HSCCI" -> "HKINDEX"
        else -> warning.market
    }
}

/**
 * Ids take the form "username:market:symbol:n" for n from 1 to 4, such as "u:SH:600000:1", all for
 * the current user.
 */
fun Stock.getRuleIds(): List<String> {
    val ruleIds = arrayOf(
            UserHelper.getInstance().username + ":" + market + ":" + symbol + ":1",
            UserHelper.getInstance().username + ":" + market + ":" + symbol + ":2",
            UserHelper.getInstance().username + ":" + market + ":" + symbol + ":3",
            UserHelper.getInstance().username + ":" + market + ":" + symbol + ":4")
    return ruleIds.asList()
}

// 从规则表达式中取出阈值
fun Warning.getValue(): Double? {
    var threshold: String?
    when {
        // The first matching prefix wins. The threshold is taken from the prefix's length onward,
        // so the prefix is expected at the start of the rule. "CURRENT_PRICE > 12.5" yields 12.5.
        // No match, or text that does not parse, yields null.
        rule.indexOf(PRICE_ABOVE_RULE) >= 0 -> threshold = rule.substring(PRICE_ABOVE_RULE.length, rule.length)
        rule.indexOf(PRICE_BELOW_RULE) >= 0 -> threshold = rule.substring(PRICE_BELOW_RULE.length, rule.length)
        rule.indexOf(DECLINE_ABOVE_RULE) >= 0 -> threshold = rule.substring(DECLINE_ABOVE_RULE.length, rule.length)
        rule.indexOf(DECLINE_BELOW_RULE) >= 0 -> threshold = rule.substring(DECLINE_BELOW_RULE.length, rule.length)
        else -> return null
    }

    return threshold.trim().toDoubleOrNull()
}
