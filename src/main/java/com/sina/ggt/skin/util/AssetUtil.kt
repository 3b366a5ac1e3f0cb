@file:JvmName("AssetUtil")

package com.sina.ggt.skin.util

import android.content.res.AssetManager
import java.io.File

/**
 * Copies one asset file to the given path, replacing what is there.
 */
internal fun AssetManager.copyTo(assetPath: String, targetPath: String) {
    open(assetPath).use { input ->
        File(targetPath).outputStream().use { output -> input.copyTo(output) }
    }
}
