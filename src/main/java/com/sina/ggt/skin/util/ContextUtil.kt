@file:JvmName("ContextUtil")

package com.sina.ggt.skin.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * Name of the one private preferences file that holds the default and current theme-name keys and
 * also each theme's JSON, which is stored under that theme's own name.
 */
const val SP_NAME = "skin_resource"
/**
 * 获取颜色
 *
 * @param resName String
 * @return Int
 */
internal fun Context.getColor(resName: String): Int = resources.getColor(resName, packageName)


/**
 * 获取颜色列表
 *
 * @param resName String
 * @param isDrawable Boolean
 * @return ColorStateList?
 */
internal fun Context.getColorStateList(resName: String, isDrawable: Boolean = false): ColorStateList? =
        resources.getColorStateList(resName, packageName, isDrawable)

/**
 * 获取背景图片
 *
 * @param resName String
 * @param isMipmap Boolean
 * @return Drawable?
 */
internal fun Context.getDrawable(resName: String, isMipmap: Boolean = false): Drawable? =
        resources.getDrawable(resName, packageName, isMipmap)

/**
 * 获取默认名称的私有SharePreferences
 *
 * @return SharedPreferences
 */
internal fun Context.getPrivateSP(): SharedPreferences = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

/**
 * 获取私有的SharePreferences
 *
 * @param name String
 * @return SharedPreferences
 */
internal fun Context.getPrivateSP(name: String = SP_NAME): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)
