/*
 * Rx predicate that keeps a previous-video entry only when its video string is non-empty;
 * renderVideos uses the shared INSTANCE to drop entries that have no video.
 */
package com.soltetec.newstar.module.live.previous;

import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.soltetec.newstar.module.live.support.http.data.NewPreviousVideo;

import rx.functions.Func1;

final class HasVideoFilter implements Func1<NewPreviousVideo, Boolean> {
    public static final HasVideoFilter INSTANCE = new HasVideoFilter();

    HasVideoFilter() {
    }

    @Override
    public Boolean call(NewPreviousVideo newPreviousVideo) {
        return !StringUtils.isEmpty(newPreviousVideo.getVideo());
    }
}
