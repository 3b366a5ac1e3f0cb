package com.sina.ggt.skin

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * One skin: its name and versions. A themed resource is the app's resource of the same type named
 * "<name>_<skin name>"; a resource without one keeps its own value. The system theme has none.
 */
class SkinTheme(
        @JvmField var name: String = SYSTEM_THEME_NAME,
        @JvmField var versionCode: Int = 0,
        @JvmField var appVersionCode: Int = 0
) {

    fun isSystemTheme(): Boolean = SYSTEM_THEME_NAME == name

    fun toJson(): String = Gson().toJson(this)

    override fun toString(): String = "SkinTheme [name=$name, versionCode=$versionCode, appVersionCode=$appVersionCode]"

    companion object {
        const val SYSTEM_THEME_NAME = "default"

        @JvmStatic
        fun buildSystemTheme(): SkinTheme = SkinTheme()

        /**
         * Null for empty or broken JSON and for a theme without a name.
         */
        @JvmStatic
        fun parseJson(json: String?): SkinTheme? {
            if (json.isNullOrEmpty()) {
                return null
            }
            return try {
                val theme: SkinTheme? = Gson().fromJson(json, SkinTheme::class.java)
                if (theme == null || theme.name.isNullOrEmpty()) null else theme
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }
}
