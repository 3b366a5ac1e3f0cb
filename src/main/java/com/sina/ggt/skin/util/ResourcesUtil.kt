/*
 * Looks up app resources by their string name instead of a generated id. Each function resolves
 * the name with getIdentifier for the given package and resource type, then fetches the value. If
 * the fetch throws Resources.NotFoundException, the function logs it and returns a fallback: 0 for
 * colours and null for the others. An unknown name resolves to identifier 0, and fetching id 0
 * throws, so it also ends in the fallback.
 */
@file:JvmName("ResourcesUtil")

package com.sina.ggt.skin.util

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * 获取颜色
 *
 * @param resName String
 * @return Int
 */
internal fun Resources.getColor(resName: String, packageName: String): Int {
    try {
        // The returned 0 is also a valid colour (fully transparent black), so callers cannot tell
        // a missing colour from a transparent one.
        return getColor(getIdentifier(resName, "color", packageName))
    } catch (e: Resources.NotFoundException) {
        LogUtil.e("resName = $resName NotFoundException : " + e.message)
    }
    return 0
}

/**
 * 获取颜色列表
 *
 * @param resName String
 * @param isDrawable Boolean
 * @return ColorStateList?
 */
internal fun Resources.getColorStateList(resName: String, packageName: String, isDrawable: Boolean = true): ColorStateList? {
    // With the default isDrawable = true the name is looked up as a drawable, so a colour-type
    // state list is found only when false is passed.
    val type = if (isDrawable) "drawable" else "color"
    try {
        return getColorStateList(getIdentifier(resName, type, packageName))
    } catch (e: Resources.NotFoundException) {
        LogUtil.e("resName = $resName NotFoundException : " + e.message)
    }
    return null
}

/**
 * 获取背景图片
 *
 * @param resName String
 * @param isMipmap Boolean
 * @return Drawable?
 */
internal fun Resources.getDrawable(resName: String, packageName: String, isMipmap: Boolean = false): Drawable? {
    val type = if (isMipmap) "mipmap" else "drawable"
    // The identifier is resolved outside the try block, so only the fetch below is guarded.
    val identifier = getIdentifier(resName, type, packageName)
    try {
        // Below LOLLIPOP_MR1 the theme-less overload is used. From then on, the overload taking a
        // Theme is called with null, so no theme attributes are applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return getDrawable(identifier)
        } else {
            return getDrawable(identifier, null)
        }
    } catch (e: Resources.NotFoundException) {
        LogUtil.e("resName = $resName NotFoundException : " + e.message)
    }
    return null
}

/**
 * 获取文字
 *
 * @param resName String
 * @param params Array<out Any>
 * @return String?
 */
internal fun Resources.getString(resName: String, packageName: String, vararg params: Any): String? {
    try {
        // params fill the format placeholders of the found string, e.g. "%1$d items" with 3 gives
        // "3 items".
        return getString(getIdentifier(resName, "string", packageName), *params)
    } catch (e: Resources.NotFoundException) {
        LogUtil.e("resName = $resName NotFoundException : " + e.message)
    }
    return null
}
