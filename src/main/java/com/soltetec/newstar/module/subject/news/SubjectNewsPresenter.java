/*
 * Subclass of BaseModel that declares no members of its own.
 */
package com.soltetec.newstar.module.subject.news;

import com.nortevio.mvp.framework.model.BaseModel;

public final class SubjectNewsPresenter extends BaseModel {
}
