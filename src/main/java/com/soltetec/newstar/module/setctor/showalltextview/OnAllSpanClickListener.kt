package com.soltetec.newstar.module.setctor.showalltextview

import android.view.View

/**
 * Told when the "show all" span at the end of a shortened ShowAllTextView is tapped.
 */
interface OnAllSpanClickListener {
    fun onAllSpanClick(v: View, expanded: Boolean)
}
