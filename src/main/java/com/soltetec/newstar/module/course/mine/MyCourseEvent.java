/*
 * Broadcast type codes: 1 data shown, 2 nothing to show, 3 request failed.
 */
package com.soltetec.newstar.module.course.mine;

public class MyCourseEvent {

    public int type;

    public MyCourseEvent(int type) {
        this.type = type;
    }
}
