/*
 * Wraps the BKPlateComponent entries carried in Datas.
 */
package com.sina.ggt.httpprovider.data

data class BKPlateComponentResult(val Datas: List<BKPlateComponent>)
