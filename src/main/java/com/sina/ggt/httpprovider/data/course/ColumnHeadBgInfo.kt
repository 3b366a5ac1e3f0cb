/*
 * Five string fields, each defaulting to empty, so callers may pass any subset by name.
 */
package com.sina.ggt.httpprovider.data.course

data class ColumnHeadBgInfo(val backImage: String = "",
                            val code: String = "",
                            val image: String = "",
                            val introduction: String = "",
                            val name: String = "")
