/*
 * Holds one row of data: a title, a security's code and name, its similarity ratio, a SimSection
 * and its SimKline list, and always reports SimilarKlineAdapter's chart item type.
 */
package com.soltetec.newstar.module.similarKline.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.soltetec.newstar.module.similarKline.SimilarKlineAdapter
import com.sina.ggt.httpprovider.data.simk.SimKline
import com.sina.ggt.httpprovider.data.simk.SimSection

data class SimViewData(val title: String,
                       val securityCode: String,
                       val securityName: String,
                       val simRatio: Float,//相似比
                       val simSection: SimSection,
                       val klines: List<SimKline>) : MultiItemEntity {
    override fun getItemType(): Int {
        return SimilarKlineAdapter.companion.chartItemType
    }

}
