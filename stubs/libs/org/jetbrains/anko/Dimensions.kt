/*
 * Stand-in for Anko (org.jetbrains.anko, Dimensions.kt): dp to pixels by the context's density.
 */
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
