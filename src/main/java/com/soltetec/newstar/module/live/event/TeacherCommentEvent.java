package com.soltetec.newstar.module.live.event;

public class TeacherCommentEvent {
    public String message;

    public TeacherCommentEvent(String message) {
        this.message = message;
    }
}
