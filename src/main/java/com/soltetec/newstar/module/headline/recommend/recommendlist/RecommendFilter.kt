/*
 * Filters feed lists by the numeric dataType code in each item's attribute. Code 3 is kept for
 * stock news, 3 and/or 4 for recommend items depending on the flags, and 5 for voice news. Each
 * function returns a new list in input order and leaves the input untouched. Items whose code is
 * missing or not a number are dropped silently.
 */
package com.soltetec.newstar.module.headline.recommend.recommendlist

import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.httpprovider.data.course.VoiceNewsBean

object RecommendFilter {

    /**
     * 匹配个股
     */
    fun filterStockNews(opinionListResult: ArrayList<StockNews>): ArrayList<StockNews> {
        val result = ArrayList<StockNews>()
        // An empty input skips the loop and returns an empty list.
        if (opinionListResult.size > 0) {
            for (i in opinionListResult.indices) {
                try {
                    // The code is trimmed before parsing, so " 3 " is kept. "3a" throws
                    // NumberFormatException, and a null attribute throws too; the catch swallows
                    // either one and the item is skipped.
                    if (opinionListResult[i].attribute.dataType.trim().toInt() == 3) {
                        result.add(opinionListResult[i])
                    }
                } catch (ex: Exception) { }
            }
        }
        return result
    }

    /**
     * 匹配视频和文章类型
     */
    fun filterRecommendInfos(recommendInfoList: List<RecommendInfo>, type3: Boolean, type4: Boolean): ArrayList<RecommendInfo> {
        val result = ArrayList<RecommendInfo>()
        if (recommendInfoList.size > 0) {
            for (i in recommendInfoList.indices) {
                try {
                    // With type3 false and type4 true, an item coded 3 fails both branches, so
                    // only 4s are kept. With both flags true, 3s and 4s are kept.
                    if (type3 && recommendInfoList[i].attribute.dataType.trim().toInt() == 3) {
                        result.add(recommendInfoList[i])
                    } else if (type4 && recommendInfoList[i].attribute.dataType.trim().toInt() == 4) {
                        result.add(recommendInfoList[i])
                    }
                } catch (ex: Exception) { }
            }
        }
        return result
    }

    /**
     * 匹配音频类型
     */
    fun filterVoiceNews(opinionListResult: ArrayList<VoiceNewsBean>): ArrayList<VoiceNewsBean> {
        val result = ArrayList<VoiceNewsBean>()
        if (opinionListResult.size > 0) {
            for (i in opinionListResult.indices) {
                try {
                    // The safe calls turn a null attribute or null dataType into null, which does
                    // not equal 5, so the item is dropped without an exception.
                    if (opinionListResult[i].attribute?.dataType?.trim()?.toInt() == 5) {
                        result.add(opinionListResult[i])
                    }
                } catch (ex: Exception) { }
            }
        }
        return result
    }
}
