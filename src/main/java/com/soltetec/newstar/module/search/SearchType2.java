/*
 * Search modes, each pairing two string resource ids (hintRes and rightRes) with a SearchTab that
 * supplies its fragments, history key and tab names. getTab maps each constant to its provider
 * class.
 */
package com.soltetec.newstar.module.search;

import kotlin.NoWhenBranchMatchedException;

import com.soltetec.newstar.R;

import org.jetbrains.annotations.Nullable;

/**
 * @Package: com.soltetec.newstar.module.search
 * @ClassName: SearchType2
 */
public enum SearchType2 {

    /**
     * 资讯的常规搜索
     */
    COMMON(R.string.text_search_hint, R.string.text_search_right),

    /**
     * ai诊股
     */
    AI_EXAMINE(R.string.text_search_hint_stock_common, R.string.text_search_right),

    /**
     * 相似k线
     */
    SIM_KLINE(R.string.text_search_hint_stock_common, R.string.text_search_right),


    /**
     * 牛眼专属策略
     */
    GOD_EYE(R.string.text_search_hint, R.string.text_search_right),

    /**
     * 聊天室
     */
    CHAT(R.string.text_search_hint_stock, R.string.text_search_right_complete);

    /**
     * String resource id used as the search hint; shared by several constants.
     */
    private final int hintRes;

    private final int rightRes;

    @Nullable
    private SearchTab tab;

    @Nullable
    public final SearchTab getTab() {
        // A non-null tab is returned as is; otherwise a provider is chosen by constant.
        if (tab != null) {
            return tab;
        }

        SearchTab provider;
        switch (this) {
            case COMMON:
                provider = new CommonSearchPageProvider();
                break;
            case CHAT:
                provider = new ChatSearchPageProvider();
                break;
            case AI_EXAMINE:
                provider = new AiSearchPageProvider();
                break;
            case SIM_KLINE:
                provider = new SimKlineSearchTab();
                break;
            case GOD_EYE:
                provider = new GodEyeSearchFactory();
                break;
            default:
                // Unreachable while all five constants have a case; a constant added without one
                // throws Kotlin's NoWhenBranchMatchedException here at runtime.
                throw new NoWhenBranchMatchedException();
        }

        return provider;
    }

    public final int getHintRes() {
        return this.hintRes;
    }

    public final int getRightRes() {
        return this.rightRes;
    }

    private SearchType2(int hintRes, int rightRes) {
        this.hintRes = hintRes;
        this.rightRes = rightRes;
    }
}
