/*
 * Stand-in for Anko (org.jetbrains.anko, CustomViewPropertiesKt): a text colour given by resource id.
 */
@file:JvmName("CustomViewPropertiesKt")
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColorResource: Int
    get() = noGetter()
    set(colorId) = setTextColor(context.resources.getColor(colorId))
