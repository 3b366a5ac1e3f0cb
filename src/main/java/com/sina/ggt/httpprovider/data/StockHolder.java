/*
 * Holds one shareholder row as strings and turns the share-change figure into a short label.
 */
package com.sina.ggt.httpprovider.data;

import com.google.common.primitives.Doubles;

import java.math.BigDecimal;

public class StockHolder {
    public String shholdername; //股东名称
    public String sharestype; //股份性质
    public String holderamt; //持股数（股）
    public String holderrto; //持股比例（%）
    public String rank; //持股排名
    public String shholdertype; //股东类别
    public String holdersumchg; //持股变动
    public String holdersumpre; //持股变动比例（%）

    public String getholderStockChanged() {//持股变动（万股） +1546546 --> 增持154.65 ;-1546546 --> 减持154.65
        // Doubles.tryParse returns null for text it cannot parse, so null or non-numeric input is
        // returned unchanged.
        Double chg = holdersumchg == null ? null : Doubles.tryParse(holdersumchg);
        if (chg == null) {
            return holdersumchg;
        }
        if (chg > 0) {
            // The value is divided by 10000 and rounded half up to two places, so 12350 becomes
            // 1.235 and then 增持1.24, while 12345 gives 增持1.23.
            return new StringBuilder()
                    .append("增持")
                    .append(BigDecimal.valueOf(chg / 10000.00d).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                    .toString();
        } else if (chg < 0) {
            // The sign is already carried by the 减持 prefix, so only the absolute value is scaled.
            return new StringBuilder()
                    .append("减持")
                    .append(BigDecimal.valueOf(Math.abs(chg)/10000.00d).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                    .toString();
        } else {
            return "不变";
        }
    }
}
