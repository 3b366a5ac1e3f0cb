/*
 * Pairs a list of CouponBean records with a numeric code and a message string.
 */
package com.sina.ggt.httpprovider.data

data class CouponData(var data: List<CouponBean>, var code: Int, var msg: String)
