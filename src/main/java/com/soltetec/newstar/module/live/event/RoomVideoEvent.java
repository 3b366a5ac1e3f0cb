package com.soltetec.newstar.module.live.event;

import com.sina.ggt.httpprovider.data.NewRoomVideo;

public class RoomVideoEvent {
    public NewRoomVideo video;

    public RoomVideoEvent(NewRoomVideo video) {
        this.video = video;
    }
}
