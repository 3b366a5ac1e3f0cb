package com.soltetec.newstar.module.search;

import android.support.v4.app.Fragment;

import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment;

import org.jetbrains.annotations.NotNull;

/**
 * @Package: com.soltetec.newstar.module.search
 * @ClassName: SearchTab
 */
public interface SearchTab {

    /**
     * 返回创建Fragment的方法
     * @param position 按钮对应的下标
     * @return fragment
     */
    @NotNull
    Fragment createFragment(int position);

    /**
     * This type selects which stored history the home screen reads, and which one the clear button
     * wipes.
     */
    @NotNull
    SaveHistorySearchType getSaveHistoryType();

    /**
     * 返回结果列表的fragment
     * @return fragment
     */
    @NotNull
    BaseSearchResultListFragment<?> getResultListFragment();

    /**
     * 标题栏的字符
     * @return 标题栏的字符数组
     */
    @NotNull
    String[] getTabNames();

}
