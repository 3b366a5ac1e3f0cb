/*
 * Empties the bound input field whenever its switch is turned off; turning the switch on leaves
 * the text unchanged.
 */
package com.soltetec.newstar.module.quote.detail.warning

import android.widget.EditText
import com.soltetec.newstar.support.widget.SwitchButton

/**
 * 根据开关开闭控制输入框内容
 * @param editText 输入框
 */
internal class ClearTextListener(private val editText: EditText) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        if (!isChecked) {
            editText.setText("")
        }
    }

}
