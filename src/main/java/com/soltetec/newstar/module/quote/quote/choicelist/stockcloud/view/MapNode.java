package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view;

import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.TreemapItem;

/**
 * Desc: 自选股票云图
 */
public interface MapNode extends TreemapItem {
}
