/*
 * Wraps SharedPreferences for typed reads and writes. edit runs a block on one editor and then
 * saves it, while find chooses the getter from the runtime type of the default value. Defaults
 * that are not Long, String, Int, Boolean or Float go through Java serialization and are stored as
 * a URL-encoded string. serialize and deSerialization must keep the same ISO-8859-1 and UTF-8
 * pairing for the round trip to return the object.
 */
@file:JvmName("SharedPreferencesUtil")

package com.sina.ggt.skin.util

import android.annotation.SuppressLint
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset

/**
 * 编辑私有的SharePreferences 所使用的拓展函数
 *
 * @param commit Boolean = false
 * @param action Editor.() -> Unit
 */
@SuppressLint("ApplySharedPref")
internal inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.action()
    // commit writes synchronously, and its result is ignored here. The default, apply, writes in
    // the background.
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}

/**
 * 读取私有的SharePreferences 所使用的拓展函数
 *
 * @param name String
 * @param default A
 * @return A
 */
@Suppress("UNCHECKED_CAST")
internal fun <A> SharedPreferences.find(name: String, default: A): A {
    var res: Any? = null
    // The default value alone decides the type read, so a null default falls through to the
    // serialization branch.
    when (default) {
        is Long -> res = getLong(name, default)
        is String -> res = getString(name, default)
        is Int -> res = getInt(name, default)
        is Boolean -> res = getBoolean(name, default)
        is Float -> res = getFloat(name, default)
        else -> res = deSerialization(getString(name, serialize(default))!!)
    }
    return res as A
}

/**
 * 序列化
 *
 * @param obj A
 * @return String
 */
private fun <A> serialize(obj: A): String {
    var baos = ByteArrayOutputStream()
    var oos = ObjectOutputStream(baos)
    oos.writeObject(obj)
    // ISO-8859-1 maps each byte to exactly one char, so the binary stream survives as text. URL
    // encoding then makes that text printable.
    var serStr = baos.toString("ISO-8859-1")
    serStr = URLEncoder.encode(serStr, "UTF-8")
    oos.close()
    baos.close()
    return serStr
}

/**
 * 反序列化
 *
 * @param redStr String
 * @return A
 */
@Suppress("UNCHECKED_CAST")
private fun <A> deSerialization(redStr: String): A {
    var redStr = redStr
    redStr = URLDecoder.decode(redStr, "UTF-8")
    // Reverses serialize: URL-decode, then turn each char back into one byte with ISO-8859-1
    // before reading the object.
    val bais = ByteArrayInputStream(redStr.toByteArray(Charset.forName("ISO-8859-1")))
    val ois = ObjectInputStream(bais)
    val myObject = ois.readObject() as A
    ois.close()
    bais.close()
    return myObject
}
