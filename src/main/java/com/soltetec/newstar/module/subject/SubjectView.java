package com.soltetec.newstar.module.subject;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;

import org.jetbrains.annotations.NotNull;

/**
 * Screen fed by SubjectPresenter, which calls showContent before showSubjects.
 */
public interface SubjectView extends BaseView {
    void showContent();
    void showSubjects(@NotNull ChoiceMainSubject data);

}
