/*
 * Holds one period's roomNo, periodName, periodNo and introduction as plain strings.
 */
package com.sina.ggt.httpprovider.data

data class ExpertPeriodBean(val roomNo: String, val periodName: String, val periodNo: String, val introduction: String)
