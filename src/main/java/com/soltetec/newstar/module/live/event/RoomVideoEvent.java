package com.soltetec.newstar.module.live.event;

import com.soltetec.newstar.module.live.support.http.data.NewRoomVideo;

public class RoomVideoEvent {
    public NewRoomVideo video;

    public RoomVideoEvent(NewRoomVideo video) {
        this.video = video;
    }
}
