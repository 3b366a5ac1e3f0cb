/*
 * Holds a summary of selected stocks: today's and total counts, kept as text, and a list of hot
 * stocks with profit, score and description. The SerializedName annotations let Gson fill fields
 * from keys that differ from the field names.
 */
package com.sina.ggt.httpprovider.data.quote.select;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AI甄选 其余票数据
 */
public class AIExamineInfo {
    /**
     * Gson maps the key currentCount to today, totalCount to total and hotStocks to star; renaming
     * a field keeps the mapping, but changing an annotation value breaks it.
     */
    @SerializedName("currentCount")
    public String today;
    @SerializedName("totalCount")
    public String total;
    @SerializedName("hotStocks")
    public List<StarStock> star;

    public List<StarStock> getStar() {
        return star;
    }

    public String getToday() {
        return today;
    }

    public String getTotal() {
        return total;
    }

    public void setStar(List<StarStock> star) {
        this.star = star;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * StarStock is a non-static inner class, so creating one in code needs an enclosing instance,
     * as in info.new StarStock().
     */
    public class StarStock {
        public double profit;
        public String market;
        /**
         * The key stockName fills stock and stockCode fills symbol, so stock holds a name, not a
         * code.
         */
        @SerializedName("stockName")
        public String stock;
        public float score;
        public String description;
        @SerializedName("stockCode")
        public String symbol;

        public String getDescription() {
            return description;
        }

        public String getMarket() {
            return market;
        }

        public double getProfit() {
            return profit;
        }

        public float getScore() {
            return score;
        }

        public String getStock() {
            return stock;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }
    }
}
