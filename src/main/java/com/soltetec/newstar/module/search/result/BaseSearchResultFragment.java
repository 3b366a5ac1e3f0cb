/*
 * Base search-result fragment whose bindResult does nothing and whose getCategory returns null
 * unless a subclass overrides them.
 */
package com.soltetec.newstar.module.search.result;

import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.sina.ggt.httpprovider.data.search.SearchResult;

public abstract class BaseSearchResultFragment extends NBLazyFragment {

    /**
     * 绑定数据结果
     */
    public void bindResult(SearchResult result) {
    }

    public String getCategory() {
        return null;
    }

}
