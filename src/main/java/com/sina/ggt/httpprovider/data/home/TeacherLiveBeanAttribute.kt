/*
 * Extra text details nested in TeacherLiveBean, each defaulting to an empty string.
 */
package com.sina.ggt.httpprovider.data.home

data class TeacherLiveBeanAttribute(
    val shortIntroduction: String = "",
    val qualification: String = "",
    val certification: String = "")
