/*
 * Builds a SubjectNewsFragment, passes the given id (which may be null) to setTopicId, and returns
 * the fragment.
 */
package com.soltetec.newstar.module.subject.news;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubjectNewsFragmentFactory {


    @NotNull
    public static final SubjectNewsFragment newInstance(@Nullable String params) {
        SubjectNewsFragment fragment = new SubjectNewsFragment();
        fragment.setTopicId(params);
        return fragment;
    }

}
