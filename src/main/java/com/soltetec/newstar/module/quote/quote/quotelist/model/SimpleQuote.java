/*
 * Holds one instrument's quote: identity strings plus price, percent, change, total volume and
 * total share. The identity fields and the two totals are fixed at construction. Price, percent
 * and change have setters for in-place updates. A second constructor builds a bare quote from a
 * MarketIndex with an empty exchange and all numbers zero. equals and hashCode cover all nine
 * fields, the mutable ones included.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.model;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class SimpleQuote
{
    @NotNull
    private final String code;
    /**
     * Mutable through setChange; along with price and percent it is part of equals and hashCode.
     */
    private double change;
    @NotNull
    private final String exchange;
    @NotNull
    private final String market;
    @NotNull
    private final String name;
    private double percent;
    private double price;
    private final double totalShare;
    private final double totalVolume;

    public SimpleQuote(@NotNull String name, @NotNull String code, @NotNull String market, @NotNull String exchange, double price, double percent, double change, double totalVolume, double totalShare)
    {
        Intrinsics.checkParameterIsNotNull(name,  "name");
        Intrinsics.checkParameterIsNotNull(code,  "code");
        Intrinsics.checkParameterIsNotNull(market,  "market");
        Intrinsics.checkParameterIsNotNull(exchange,  "exchange");
        this.name=(name);
        this.code=(code);
        this.market=(market);
        this.exchange=(exchange);
        this.price=(price);
        this.percent=(percent);
        this.change=(change);
        this.totalVolume=(totalVolume);
        this.totalShare=(totalShare);
    }

    /**
     * Mask 496 is 16 + 32 + 64 + 128 + 256, so all five numeric values become 0.0. The index's
     * title, code and market still pass through the main constructor's null checks.
     */
    public SimpleQuote(@NotNull MarketIndex index)
    {
        this(index.getTitle(),index.getCode(), index.getMarket(), "", 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 496, null);
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    public final void setPercent(double percent) {
        this.percent = percent;
    }

    @NotNull
    public final String getMarket() {
        return market;
    }

    public final void setChange(double change) {
        this.change = change;
    }

    @NotNull
    public final String getExchange() {
        return exchange;
    }

    public final double getPrice() {
        return price;
    }

    /**
     * Identity short-circuits to true. Otherwise name, code and market are checked first, then
     * exchange and the five doubles with Double.compare, so NaN equals NaN and 0.0 differs from
     * -0.0. Because price, percent and change take part, a setter call can change the result.
     */
    public boolean equals(@Nullable Object other)
    {
        if(this!=other)
        {
            boolean isEqual;
            if(other instanceof SimpleQuote)
            {
                SimpleQuote otherQuote=(SimpleQuote)other;
                if(Intrinsics.areEqual(name,otherQuote.name) && Intrinsics.areEqual(code,otherQuote.code) && Intrinsics.areEqual(market,otherQuote.market))
                {
                    if(Intrinsics.areEqual(exchange,otherQuote.exchange) && Double.compare(price,otherQuote.price) == 0 && Double.compare(percent,otherQuote.percent) == 0 && Double.compare(change,otherQuote.change) == 0 && Double.compare(totalVolume,otherQuote.totalVolume) == 0 && Double.compare(totalShare,otherQuote.totalShare) == 0)
                    {
                        isEqual=true;
                    }
                    else
                    {
                        isEqual=false;
                    }
                }
                else
                {
                    isEqual=false;
                }
            }
            else
            {
                isEqual=false;
            }
            return isEqual;
        }
        return true;
    }

    public final double getPercent() {
        return percent;
    }

    public final double getChange() {
        return change;
    }

    public final double getTotalVolume() {
        return totalVolume;
    }

    /**
     * Combines all nine fields with multiplier 31 in declaration order. Each double contributes
     * its bit pattern with the high 32 bits XORed into the low 32, so 0.0 contributes 0. Calling a
     * setter changes the hash, so an instance already in a hash-based collection stays filed under
     * its old value.
     */
    public int hashCode()
    {
        String value = name;
        int result=(value!=null)?value.hashCode() :0;
        value=code;
        result=31*result+((value!=null)?value.hashCode() :0);
        value=market;
        result=31*result+((value!=null)?value.hashCode() :0);
        value=exchange;
        result=31*result+((value!=null)?value.hashCode() :0);
        long bits=Double.doubleToLongBits(price);
        result=31*result+(int)(bits^(bits>>>32));
        bits = Double.doubleToLongBits(percent);
        result=31*result+(int)(bits^(bits>>>32));
        bits = Double.doubleToLongBits(change);
        result=31*result+(int)(bits^(bits>>>32));
        bits =Double.doubleToLongBits(totalVolume);
        result=31*result+(int)(bits^(bits>>>32));
        bits=Double.doubleToLongBits(totalShare);
        return 31*result+(int)(bits^(bits>>>32));
    }

    public final double getTotalShare() {
        return totalShare;
    }

    @NotNull
    public String toString()
    {
        return "SimpleQuote(name="+name+", code="+code+", market="+market+", exchange="+exchange+", price="+price+", percent="+percent+", change="+change+", totalVolume="+totalVolume+", totalShare="+ totalShare+")";
    }

    // Applies the default value 0.0 for every numeric argument whose bit is set in mask.
    public SimpleQuote(String name, String code, String market, String exchange, double price, double percent, double change, double totalVolume, double totalShare, int mask, DefaultConstructorMarker marker) {
        // Only bits 16 through 256 are read here. The low bits 1, 2, 4 and 8 have no effect, so
        // the four strings are always taken as given.
        this(name, code, market, exchange,
                (mask & 16) != 0 ? 0.0D : price,
                (mask & 32) != 0 ? 0.0D : percent,
                (mask & 64) != 0 ? 0.0D : change,
                (mask & 128) != 0 ? 0.0D : totalVolume,
                (mask & 256) != 0 ? 0.0D : totalShare);
    }
}
