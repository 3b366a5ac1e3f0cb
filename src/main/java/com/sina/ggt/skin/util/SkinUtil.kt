@file:JvmName("SkinUtil")

package com.sina.ggt.skin.util

import android.content.Context
import com.sina.ggt.skin.SkinConfig
import com.sina.ggt.skin.SkinTheme
import java.io.File

const val SKIN_ASSET = "file:///android_asset/"
const val SKIN_ASSET_PATH = "${SKIN_ASSET}skin/"
const val DIR_NAME = "skin"
/**
 * These keys store theme names, not theme JSON.
 */
const val KEY_DEFAULT_THEME_NAME = "default_skin_theme_name"
const val KEY_CURRENT_THEME_NAME = "current_skin_theme_name"

/**
 * Creates any folders the relative path needs inside the cache dir, e.g. "a/b/x.skin" creates
 * <cache>/a/b. A bare name gives an empty dir, which is the cache root itself.
 */
private fun checkSkinCacheDir(context: Context, targetFile: String) {
    val dir = if (targetFile.lastIndexOf("/") != -1) {
        val index = targetFile.lastIndexOf("/")
        targetFile.substring(0, index)
    } else {
        ""
    }

    val targetPath = File(getSkinCacheDir(context).absolutePath + File.separator + dir)
    if (!targetPath.exists()) {
        targetPath.mkdirs()
    }
}

/**
 * A path already under the cache dir is returned without copying. Otherwise the file is copied to
 * the cache, unless a copy exists and forceCover is false. If the source is missing, an earlier
 * cached copy is still returned.
 */
fun copySkinPackage(context: Context, filePath: String, forceCover: Boolean = false): File? {
    val cacheDir = SkinConfig.getSkinCacheDir(context).absolutePath
    val sourceFile = File(filePath)
    if (filePath.startsWith(cacheDir)) {
        return if (sourceFile.exists()) sourceFile else null
    }

    val relativeFile = getRelativeSkinPath(filePath)
    val targetFile = File(cacheDir + File.separator + relativeFile)

    if (sourceFile.exists()) {
        if (!targetFile.exists() || forceCover) {
            checkSkinCacheDir(context, relativeFile)

            LogUtil.i("copySkinPackage: sourceFile: $filePath, targetFile: ${targetFile.absolutePath}")
            // The overwrite flag is forceCover; the check above has already ensured the target is
            // absent when it is false.
            sourceFile.copyTo(targetFile, forceCover)
        }
    } else {
        if (targetFile.exists()) {
            LogUtil.i("warning: copySkinPackage $filePath not exists, but cache ${targetFile.absolutePath} exists")
            return targetFile
        }

        LogUtil.i("error: copySkinPackage $filePath not exists")
        return null
    }

    return targetFile
}

fun copyAssetSkinPackage(context: Context, uriString: String, forceCover: Boolean = false): File? {
    if (!uriString.startsWith(SKIN_ASSET_PATH)) {
        LogUtil.i("error: copyAssetSkinPackage $uriString not asset file")
        return null
    }

    val relativeFile = getRelativeSkinPath(uriString)
    val targetFile = File(getSkinCacheDir(context).absolutePath + File.separator + relativeFile)
    if (!targetFile.exists() || forceCover) {
        checkSkinCacheDir(context, relativeFile)

        // Deleting first means a forced copy starts from an empty target instead of an older file.
        if (targetFile.exists()) {
            targetFile.delete()
        }

        LogUtil.i("copyAssetSkinPackage: sourceFile: $uriString, targetFile: ${targetFile.absolutePath}")
        context.assets.copyTo(uriString.replace(SKIN_ASSET, ""), targetFile.absolutePath)
    }

    return targetFile
}

private fun getRelativeSkinPath(file: String): String {
    val index = when {
        file.startsWith(SKIN_ASSET_PATH) -> SKIN_ASSET_PATH.length
        file.startsWith(SKIN_ASSET) -> SKIN_ASSET.length
        else -> if (file.indexOf("/") >= 0) {
            file.lastIndexOf("/") + 1
        } else {
            return file
        }
    }

    return file.substring(index)
}

fun getSkinCacheDir(context: Context): File {
    // The folder sits beside files inside the app's data directory and is created on first use.
    val file = File(context.filesDir.parent + File.separator + DIR_NAME)
    if (!file.exists()) {
        file.mkdirs()
    }

    return file
}

fun deleteSkinPackage(context: Context, skinName: String) {
    // skinName is resolved relative to the cache dir, so it may include subfolders.
    val targetFile = File(SkinConfig.getSkinCacheDir(context).absolutePath + File.separator + skinName)
    if (targetFile.exists()) {
        targetFile.delete()

        LogUtil.i("deleteSkinPackage: ${targetFile.absolutePath}")
    } else {
        LogUtil.i("deleteSkinPackage error: ${targetFile.absolutePath} not exists")
    }
}

/**
 * 保存内置默认的皮肤包名称
 *
 * @param context Context
 * @param themeName String?
 */
fun saveDefaultTheme(context: Context, themeName: String?) {
    // A null or empty name removes the key instead of storing an empty value.
    if (themeName.isNullOrEmpty()) {
        context.getPrivateSP().edit {
            remove(KEY_DEFAULT_THEME_NAME)
        }
    } else {
        context.getPrivateSP().edit {
            putString(KEY_DEFAULT_THEME_NAME, themeName)
        }
    }
}

/**
 * 获取内置默认皮肤包
 *
 * @param context Context
 * @return SkinTheme
 */
fun getDefaultTheme(context: Context): SkinTheme {
    val name = context.getPrivateSP().getString(KEY_DEFAULT_THEME_NAME, "")!!
    // When no usable record is found, the system theme is returned, so this method never returns
    // null.
    var skinTheme = getTheme(context, name)
    //如果内置默认的皮肤包内容为空，就返回系统默认的皮肤颜色
    if (skinTheme == null) {
        skinTheme = SkinTheme.buildSystemTheme()
    }
    return skinTheme
}

/**
 * 保存当前需要切换的皮肤包名称
 *
 * @param context Context
 * @param themeName String?
 */
fun saveCurrentTheme(context: Context, themeName: String?) {
    if (themeName.isNullOrEmpty()) {
        context.getPrivateSP().edit {
            remove(KEY_CURRENT_THEME_NAME)
        }
    } else {
        context.getPrivateSP().edit {
            putString(KEY_CURRENT_THEME_NAME, themeName)
        }
    }
}

/**
 * 获取当前选中的皮肤包
 *
 * @param context Context
 * @return SkinTheme?
 */
fun getCurrentTheme(context: Context): SkinTheme? {
    val name = context.getPrivateSP().getString(KEY_CURRENT_THEME_NAME, "")!!
    // Unlike getDefaultTheme, there is no fallback here; whatever getTheme gives, including null,
    // is returned.
    return getTheme(context, name)
}

/**
 * 获取皮肤变更的本地数据
 *
 * @param context Context
 * @param themeName String
 * @return SkinTheme?
 */
fun getTheme(context: Context, themeName: String): SkinTheme? {
    // The theme name itself is the preference key, and the stored string is handed to
    // SkinTheme.parseJson.
    val itemInfo = context.getPrivateSP().getString(themeName, "")
    return SkinTheme.parseJson(itemInfo)
}

/**
 * 保存或者更新皮肤包的数据
 *
 * @param context Context
 * @param theme SkinTheme
 */
fun saveOrUpdateTheme(context: Context, theme: SkinTheme) {
    // Saving a theme under a name that is already stored replaces its record.
    context.getPrivateSP().edit {
        putString(theme.name, theme.toJson())
    }
}

/**
 * 保存或更新所有皮肤
 *
 * @param context Context
 * @param themes List<SkinTheme>?
 */
fun saveOrUpdateThemes(context: Context, themes: List<SkinTheme>?) {
    // All themes are written through one editor and saved together; a null list writes nothing.
    if (themes != null) {
        context.getPrivateSP().edit {
            for (theme in themes) {
                putString(theme.name, theme.toJson())
            }
        }
    }
}

/**
 * 判断是否是同一个皮肤
 *
 * @param theme1 SkinTheme
 * @param theme2 SkinTheme
 * @return Boolean
 */
fun isSameTheme(theme1: SkinTheme, theme2: SkinTheme): Boolean {
    return theme1.name == theme2.name
}

/**
 * 判断是否为新的皮肤（本地没有、不是同一个皮肤，或者版本比本地的皮肤版本高）
 *
 * @param newsTheme SkinTheme
 * @param theme SkinTheme?
 * @return Boolean
 */
fun isNewsTheme(newsTheme: SkinTheme, theme: SkinTheme?): Boolean {
    if (theme == null) {
        return true
    }

    return if (isSameTheme(newsTheme, theme)) {
        // For the same name, either a higher versionCode or a higher appVersionCode counts as new.
        // For example, new versions 2/5 against stored 3/4 count as new because 5 > 4.
        newsTheme.versionCode > theme.versionCode || newsTheme.appVersionCode > theme.appVersionCode
    } else {
        true
    }
}

/**
 * 删除某个皮肤
 *
 * @param context Context
 * @param themeName String
 */
fun removeTheme(context: Context, themeName: String) {
    // Removes only the JSON record; any package file in the cache dir stays until
    // deleteSkinPackage is called.
    context.getPrivateSP().edit {
        remove(themeName)
    }
}
