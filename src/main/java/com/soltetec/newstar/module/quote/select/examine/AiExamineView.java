/*
 * Adds nothing to SearchStockView; it only gives that interface a name in this package.
 */
package com.soltetec.newstar.module.quote.select.examine;

import com.soltetec.newstar.module.search.SearchStockView;

public interface AiExamineView extends SearchStockView{

}
