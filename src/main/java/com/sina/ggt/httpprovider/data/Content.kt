/*
 * Three string fields, each defaulting to empty; backticks let `class` be used as a property name.
 */
package com.sina.ggt.httpprovider.data

data class Content(var `class`: String = "", var link: String = "", var value: String = "")
