package com.sina.ggt.httpprovider.data.strategy

/**
 * @description: 策略收益接口返回数据
 */


data class StrategyProfitData(
        var msg:String = "",
        var code:Int = -1,
        var data:StrategyProfitBean,
        var currentTime:Long,
        var ok:Boolean
)
