/*
 * Wraps a response code and a message around a list of OrderBean orders.
 */
package com.sina.ggt.httpprovider.data

data class OrderData(var code: Number, var msg: String, var data: List<OrderBean>)
