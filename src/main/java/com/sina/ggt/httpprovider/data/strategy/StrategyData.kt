/*
 * Wraps a response: status code, message, ok flag and strategy list.
 */
package com.sina.ggt.httpprovider.data.strategy

data class StrategyData(

        var msg:String = "",
        var code:Int = -1,
        var data:List<StrategyBean>,
        var ok:Boolean
)
