/*
 * Holds one order record, with its goods, teacher, price, coupon price, status and creation time.
 */
package com.sina.ggt.httpprovider.data

data class OrderBean(var orderNo: String, var teacherId: String, var goodsNo: String,
                     var goodsName: String, var price: Number, var status: Number,
                     var createTime: String, var couponPrice: Number)
