/*
 * Mutable holder of a product name, purchase URL and report time range.
 */
package com.sina.ggt.httpprovider.data

data class Attribute(
        var buyProductName: String,
        var buyUrl: String,
        var reportBeginTime: String,
        var reportEndTime: String
) {
}
