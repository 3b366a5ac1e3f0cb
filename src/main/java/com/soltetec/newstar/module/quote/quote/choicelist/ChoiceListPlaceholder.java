/*
 * Declares an empty model type with no members beyond BaseModel's.
 */
package com.soltetec.newstar.module.quote.quote.choicelist;

import com.nortevio.mvp.framework.model.BaseModel;

public final class ChoiceListPlaceholder extends BaseModel {
}
