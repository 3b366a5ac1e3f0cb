/*
 * Stand-in for Anko's generated view properties (org.jetbrains.anko, Sdk25PropertiesKt): write-only
 * properties that call the view's setters.
 */
@file:JvmName("Sdk25PropertiesKt")
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var View.backgroundColor: Int
    get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    get() = noGetter()
    set(v) = setBackgroundResource(v)

var TextView.textColor: Int
    get() = noGetter()
    set(v) = setTextColor(v)

var ImageView.imageResource: Int
    get() = noGetter()
    set(v) = setImageResource(v)

internal fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")
