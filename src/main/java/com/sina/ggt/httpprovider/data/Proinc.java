/*
 * Holds profit-statement rows in three lists, split by the period each row covers, with isEmpty
 * telling callers whether any list has data. Each row keeps its reported amounts as strings under
 * the upper-case keys named in their SerializedName annotations, and pairs most amounts with a
 * float year-on-year field.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Proinc {
    public List<ProincData> proinc_1; //单季度
    public List<ProincData> proinc_2; //中报累计
    public List<ProincData> proinc_3; //年报

    /**
     * Returns true only when every one of the three lists is null or has no elements. A single row
     * in any list makes it false, and three null lists make it true.
     */
    public boolean isEmpty() {
        return (proinc_1 == null || proinc_1.isEmpty())
                && (proinc_2 == null || proinc_2.isEmpty())
                && (proinc_3 == null || proinc_3.isEmpty());
    }

    /**
     * Fields without SerializedName, such as the Yoy floats, tagrt and npgrt, are bound by Gson
     * under their own field names, so renaming one of them changes which key it reads.
     */
    public static class ProincData {
        @SerializedName("ENDDATE")
        public String enddate; //报告期
        /**
         * Amounts stay as the received strings and are not parsed here, so empty or non-numeric
         * text passes through unchanged to whatever formats them.
         */
        @SerializedName("BASICEPS")
        public String basiceps; //基本每股收益
        /**
         * A year-on-year float that the parsed data leaves unset keeps its default of 0, which
         * cannot be told apart from a real zero change.
         */
        public float basicepsYoy; //基本每股收益同比

        @SerializedName("DILUTEDEPS")
        public String dilutedeps; //稀释每股收益
        public float dilutedepsYoy; //稀释每股收益同比

        @SerializedName("BIZINCO")
        public String bizinco; //营业收入
        public float bizincoYoy; //营业收入同比

        @SerializedName("BIZCOST")
        public String bizcost; //营业成本
        public float bizcostYoy; //营业成本同比

        @SerializedName("SALESEXPE")
        public String salesexpe; //销售费用
        public float salesexpeYoy; //销售费用同比

        @SerializedName("MANAEXPE")
        public String manaexpe; //管理费用
        public float manaexpeYoy; //管理费用同比

        @SerializedName("FINEXPE")
        public String finexpe; //财务费用
        public float finexpeYoy; //财务费用同比

        @SerializedName("ASSOINVEPROF")
        public String assoinveprof; //对联营企业和合营企业的投资收益
        public float assoinveprofYoy; //对联营企业和合营企业的投资收益同比

        public String tagrt;

        @SerializedName("BIZTAX")
        public String biztax; //营业税金及附加
        public float biztaxYoy; //营业税金及附加同比

        public String npgrt;

        @SerializedName("NONOREVE")
        public String nonoreve; //营业外收入
        public float nonoreveYoy; //营业外收入同比

        @SerializedName("NONOEXPE")
        public String nonoexpe; //营业外支出
        public float nonoexpeYoy; //营业外支出同比

        @SerializedName("NONCASSETSDISL")
        public String noncassetsdisl; //非流动资产处置损失
        public float noncassetsdislYoy; //非流动资产处置损失同比

        @SerializedName("TOTPROFIT")
        public String totprofit; //利润总额
        public float totprofitYoy; //利润总额同比

        @SerializedName("PERPROFIT")
        public String perprofit; //持续经营净利润
        public float perprofitYoy; //持续经营净利润同比

        @SerializedName("NETPROFIT")
        public String netprofit; //净利润
        public float netprofitYoy; //净利润同比

        @SerializedName("PARENETP")
        public String parenetp; //归属于母公司所有者的净利润
        public float parenetpYoy; //归属于母公司所有者的净利润同比

        @SerializedName("MINYSHARRIGH")
        public String minysharrigh; //少数股东权益
        public float minysharrighYoy; //少数股东权益同比

        @SerializedName("ASSEIMPALOSS")
        public String asseimpaloss; //资产减值损失
        public float asseimpalossYoy; //资产减值损失同比

        @SerializedName("INCOTAXEXPE")
        public String incotaxexpe; //所得税
        public float incotaxexpeYoy; //所得税同比

        @SerializedName("VALUECHGLOSS")
        public String valuechgloss; //公允价值变动损失
        public float valuechalossYoy; //公允价值变动损失同比

        @SerializedName("INVEINCO")
        public String inveinco; //投资收益
        public float inveincoYoy; //投资收益同比

        @SerializedName("OTHERBIZPROF")
        public String otherbizprof; //其他
        public float otherbizprofYoy; //其他同比
    }
}
