/*
 * Supplies the pages of a live room's tab pager. Page 0 is a comment list built from the whole
 * room, and pages 1 and 2 are built from the room id alone. setLiveRoom must run before the pager
 * reads the page count.
 */
package com.soltetec.newstar.module.live.text;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soltetec.newstar.module.live.comments.CommentsFragment;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;

public class LiveRoomPagerAdapter extends FragmentStatePagerAdapter {
  private String[] tabTitles = new String[]{"互动", "精选", "公告"};
  private NewLiveRoom liveRoom;

  public LiveRoomPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  private boolean isVideoLiveRoom() {
    return liveRoom != null && !liveRoom.isTextLive();
  }

  public void setLiveRoom(NewLiveRoom liveRoom) {
    this.liveRoom = liveRoom;
  }

  @Override
  public int getCount() {
    // A video room (non-null and not text live) gets 3 pages. A text room, or no room at all, gets
    // 2, so the third title is never shown.
    return isVideoLiveRoom() ? 3 : 2;
  }

  @Override
  public Fragment getItem(int position) {
    // Every page reads liveRoom, so the room must be set before the pager asks for pages.
    if (position == 0) {
      return CommentsFragment.newInstance(liveRoom);
    } else if (position == 1) {
      return SelectedFragment.newInstance(liveRoom.getRoomId());
    } else {
      return NoticeFragment.newInstance(liveRoom.getRoomId());
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Titles follow page order for every room: positions 0, 1 and 2 show "互动", "精选" and "公告".
    return tabTitles[position];
  }
}
