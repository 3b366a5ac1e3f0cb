package com.soltetec.newstar.module.quote.detail.warning

import android.text.InputFilter
import android.text.Spanned

/**
 * 设置位小数和最大值过滤
 * @param decimalPlaces 小数位保留
 * @param maxValue 最大值
 */
internal class DecimalInputFilter(private val decimalPlaces: Int, private val maxValue: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return filterInput(source, start, end, dest, dstart, dend)
    }

    fun filterInput(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String? {
        val destText = dest.toString()
        if (destText.contains(".")) {
            val index = destText.indexOf(".")
            // This counts the characters between the dot and the edit end. With 2 places and dest
            // "1.23", typing at the end gives 4 - 1 = 3, so the input is rejected.
            val length = dend - index
            if (length > decimalPlaces) {
                return ""
            }
        }
        try {
            // dest with source placed over the edited range is checked. With a max of 1000, "999" plus "9" makes 9999
            // and is rejected. Decimal text fails toInt and skips this check.
            val value = (destText.substring(0, dstart) + source.subSequence(start, end) + destText.substring(dend)).toInt()
            if (value > maxValue) {
                return ""
            }
        } catch (e: Exception) {
            // 非整数输入不做最大值检查
        }
        return null
    }
}
