/*
 * Identifies which search history is meant. Each constant holds the key string its history is kept
 * under and a readable Chinese description of that history.
 */
package com.soltetec.newstar.module.search.data;

import org.jetbrains.annotations.NotNull;

/**
 * @Package: com.soltetec.newstar.module.search.data
 * @ClassName: SaveHistorySearchType
 */
public enum SaveHistorySearchType {
    /**
     * 常规搜索
     */
    COMMON_SEARCH_SAVE_KEY("common_search_save_key", "常规搜索历史记录"),

    /**
     * ai诊股
     */
    AI_DIAGNOSTIC_SEARCH_SAVE_KEY("ai_diagnostic_search_save_key", "ai诊股历史记录"),

    /**
     * 相似k线
     */
    SIMILAR_KLINE_SEARCH_SAVE_KEY("similar_kiline_search_save_key", "相似k线历史记录")

    ;

    /**
     * 保存的key
     */
    @NotNull
    private final String saveKey;

    /**
     * 描述信息
     */
    @NotNull
    private final String description;

    /**
     * Label only; it plays no part in the key.
     */
    @NotNull
    public final String getDescription() {
        return this.description;
    }

    @NotNull
    public final String getSaveKey() {
        // Returns the key string set for this constant; the three keys differ from each other.
        return this.saveKey;
    }

    private SaveHistorySearchType(String saveKey, String description) {
        this.saveKey = saveKey;
        this.description = description;
    }
}
