/*
 * Tells whether an account's open market is the Saxo one.
 */
package com.soltetec.newstar.support.warning.account;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.sina.ggt.httpprovider.data.AccountInfoList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class SaxoAccountUtil {
    @NotNull
    private static final String[] MAIN_OPEN_MARKETS = {"FDSaxo", "FDInteractive"};

    @NotNull
    private static final List<String> OPEN_MARKETS = CollectionsKt.listOf(new String[]{"FDSaxo", "FDInteractive", "FDHongKong", "FDInternational"});

    /**
     * True only when openMarket is exactly "FDSaxo"; null or blank gives false. The parameter
     * check throws when account is null.
     */
    public static final boolean isSaxoOpenMarket(@NotNull AccountInfoList.Account account) {
        Intrinsics.checkParameterIsNotNull(account, "$this$isSaxoOpenMarket");
        CharSequence charSequence = account.openMarket;
        if ((charSequence == null || StringsKt.isBlank(charSequence)) || !Intrinsics.areEqual(account.openMarket, "FDSaxo")) {
            return false;
        }
        return true;
    }
}
