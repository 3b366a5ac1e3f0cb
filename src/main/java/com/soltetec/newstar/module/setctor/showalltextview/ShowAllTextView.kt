/*
 * Shows a text in at most maxShowLines lines. Once the view has been laid out, a longer text is
 * cut and ends in "…" plus a clickable expand word. setOriginalText resets the view and schedules
 * the shortening. The other setters only store values, so they affect the next setOriginalText and
 * must be called before it. Tapping the expand word shows the whole text when expanding is
 * enabled, and always tells the listener.
 */
package com.soltetec.newstar.module.setctor.showalltextview

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * A text shown in at most maxShowLines lines; a longer text ends in "…" and a tappable expand
 * word. Tapping it opens the whole text when expanding is enabled, and tells the listener.
 */
class ShowAllTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextView(context, attrs, defStyleAttr) {

    private var originalText: String = ""
    private var maxShowLines = Int.MAX_VALUE
    private var expandEnable = false
    private var textExpand = "全部"
    private var expanded = false
    private var onAllSpanClickListener: OnAllSpanClickListener? = null

    /**
     * A null text becomes empty, and expanded is reset, so each new text starts shortened.
     */
    fun setOriginalText(text: String?) {
        originalText = text ?: ""
        expanded = false
        showText()
    }

    /**
     * Nothing is redrawn here; the new limit applies from the next setOriginalText.
     */
    fun setMaxShowLines(lines: Int) {
        maxShowLines = lines
    }

    fun setExpandEnable(enable: Boolean) {
        expandEnable = enable
    }

    fun setTextExpand(text: String) {
        textExpand = text
    }

    fun setOnAllSpanClickListener(listener: OnAllSpanClickListener) {
        onAllSpanClickListener = listener
    }

    private fun showText() {
        text = originalText
        if (expanded) return
        // The line count is known only after layout.
        post {
            // Until the view has a layout, the full text stays as set.
            val layout = layout ?: return@post
            if (layout.lineCount <= maxShowLines) return@post
            // With maxShowLines 3, this is the character offset where the third line ends, i.e.
            // everything that fits in three lines.
            val end = layout.getLineEnd(maxShowLines - 1)
            // Makes room for "…" and the expand word. With end 60 and "全部", keep = 60 - 2 - 2 =
            // 56, and the appended three characters bring the text to 59. Short texts clamp at 0.
            val keep = Math.max(0, end - textExpand.length - 2)
            val shortText = SpannableStringBuilder(originalText.substring(0, keep)).append("…")
            val start = shortText.length
            shortText.append(textExpand)
            shortText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // With expanding disabled, the tap only reaches the listener, with expanded
                    // still false.
                    if (expandEnable) {
                        expanded = true
                        text = originalText
                    }
                    onAllSpanClickListener?.onAllSpanClick(widget, expanded)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#FF3D7EFF")
                    ds.isUnderlineText = false
                }
            }, start, shortText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // A ClickableSpan receives taps only when LinkMovementMethod is set on the view.
            movementMethod = LinkMovementMethod.getInstance()
            text = shortText
        }
    }
}
