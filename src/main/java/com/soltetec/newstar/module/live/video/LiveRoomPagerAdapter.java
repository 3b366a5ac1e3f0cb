/*
 * Supplies the tab pages of a live room. Video rooms get three pages: comments, introduction and
 * previous videos. Text rooms, and an adapter with no room set, get two: introduction and previous
 * videos. The page set is worked out from the room on every call, so setLiveRoom must run before
 * the pager asks for the previous-videos page, which reads the room id and period number.
 */
package com.soltetec.newstar.module.live.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soltetec.newstar.module.live.comments.CommentsFragment;
import com.soltetec.newstar.module.live.previous.PreviousVideoFragment;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;

public class LiveRoomPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Titles follow the video-room page order; getPageTitle shifts the index for rooms with only
     * two pages.
     */
    private String[] pageTitles = {"互动","简介","往期"};
    private NewLiveRoom liveRoom;

    /**
     * Treats a missing room as not a video room, so the adapter falls back to two pages.
     */
    private boolean isVideoLive() {
        return liveRoom != null && !liveRoom.isTextLive();
    }

    public LiveRoomPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the room only; the pager must be told separately if the page count changes.
     */
    public void setLiveRoom(NewLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public int getCount() {
        return isVideoLive() ? 3 : 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0 && isVideoLive()) {
            return CommentsFragment.newInstance(liveRoom);
        } else if (position == 1 && isVideoLive()) {
            return IntroductionFragment.create(liveRoom);
        } else if (position == 0 && !isVideoLive()) {
            return IntroductionFragment.create(liveRoom);
        }
        // Reached for the last page: position 2 in a video room, or position 1 in a text room.
        return PreviousVideoFragment.companion.newInstance(liveRoom.getRoomId(), liveRoom.getPeriodNo());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // text rooms have no comments tab, so titles start at the second entry
        return pageTitles[position + (isVideoLive() ? 0 : 1)];
    }
}
