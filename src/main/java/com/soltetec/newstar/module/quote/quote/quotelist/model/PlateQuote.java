/*
 * Immutable value holder for one plate's quote: name, code, market, exchange, a rate and a top
 * name. The constructor rejects null strings. equals and hashCode both cover all six fields in the
 * same order, so two quotes with identical field values match as map keys. There are getters for
 * every field except market, which is still part of equality and toString.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class PlateQuote
{
    @NotNull
    private final String code;
    @NotNull
    private final String exchange;
    @NotNull
    private final String name;
    private final double rate;
    @NotNull
    private final String topName;
    @NotNull
    private final String market;

    /**
     * Each Intrinsics check throws before any field is assigned if its string argument is null;
     * rate, being a primitive, is not checked.
     */
    public PlateQuote(@NotNull String name, @NotNull String code, @NotNull String market, @NotNull String exchange, double rate, @NotNull String topName)
    {
        Intrinsics.checkParameterIsNotNull(name,  "name");
        Intrinsics.checkParameterIsNotNull(code,  "code");
        Intrinsics.checkParameterIsNotNull(market,  "market");
        Intrinsics.checkParameterIsNotNull(exchange,  "exchange");
        Intrinsics.checkParameterIsNotNull(topName,  "topName");

        this.name=(name);
        this.code=(code);
        this.market=(market);
        this.exchange=(exchange);
        this.rate=(rate);
        this.topName=(topName);
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    @NotNull
    public final String getExchange() {
        return exchange;
    }

    public final double getRate() {
        return rate;
    }

    @NotNull
    public final String getTopName() {
        return topName;
    }

    /**
     * Identity short-circuits to true; otherwise the argument must be a PlateQuote with all six
     * fields equal. Strings are compared with Intrinsics.areEqual. rate uses Double.compare, so
     * NaN equals NaN while 0.0 and -0.0 differ.
     */
    public boolean equals(@Nullable Object other)
    {
        if(this != other)
        {
            boolean isEqual;
            if(other instanceof PlateQuote)
            {
                PlateQuote otherQuote = (PlateQuote)other;
                if(Intrinsics.areEqual(name,otherQuote.name) && Intrinsics.areEqual(code,otherQuote.code) && Intrinsics.areEqual(market,otherQuote.market) && Intrinsics.areEqual(exchange,otherQuote.exchange) && Double.compare(rate,otherQuote.rate)==0 && Intrinsics.areEqual(topName,otherQuote.topName))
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
            return isEqual;
        }
        return true;
    }

    /**
     * Folds the fields with multiplier 31 in the order name, code, market, exchange, rate,
     * topName. rate enters as its 64-bit pattern with the high half XORed into the low half, which
     * stays consistent with the Double.compare test in equals.
     */
    public int hashCode()
    {
        String value = name;
        int result=(value!= null) ? (value.hashCode()) :(0);
        value =code;
        result =31*result + ((value != null)?(value.hashCode()) :(0));
        value=market;
        result =31*result + ((value != null)?(value.hashCode()) :(0));
        value=exchange;
        result =31*result + ((value != null)?(value.hashCode()) :(0));
        long rateBits = Double.doubleToLongBits(rate);
        result =31*result + (int)(rateBits ^ rateBits >>> 32);
        value=topName;
        result =31*result + ((value != null)?(value.hashCode()) :(0));
        return result;
    }

    @NotNull
    public String toString()
    {
        // Lists all six fields, market included, though it has no getter.
        return "PlateQuote(name="+name+", code="+code+", market="+market+", exchange="+ exchange+", rate="+rate+", topName="+topName+")";
    }
}
