/*
 * Inflates a live-room item layout and turns taps on its root container into one of four listener
 * callbacks. The callback is chosen by the current LiveRoom's room type (TEXT or VIDEO) and live
 * type (LIVE or RECORDED). Room and listener are both read at click time, so setLiveRoom and
 * setItemClick may be called in any order and changed when the view is reused. If either is null,
 * or the room has another type combination, no callback runs, but the tap is still reported to the
 * analytics helper.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.e.LiveRoomType;
import com.sina.ggt.httpprovider.data.e.LiveType;

 public class BigVItem extends FrameLayout {

    /**
     * Room last passed to setLiveRoom; while it is null, taps do nothing beyond tracking.
     */
    private LiveRoom liveRoom;


    private FrameLayout rootContainer;
    private ItemClickListener itemClickListener;

    public BigVItem(@NonNull Context context) {
        this(context, null);
    }

    public BigVItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BigVItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_big_v_live, this, true);
        // The click listener is attached to the inflated container with id fake_root_container, so
        // the layout must provide a FrameLayout with that id.
        rootContainer = (FrameLayout) findViewById(R.id.fake_root_container);
        rootContainer.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
        // Each branch repeats the null checks and tests a distinct type pair, so at most one
        // callback runs per tap.
        if(liveRoom != null && liveRoom.liveRoomType == LiveRoomType.TEXT && liveRoom.type== LiveType.LIVE
                && itemClickListener != null){
            itemClickListener.onTextLiveClick(liveRoom);
        }else if(liveRoom != null && liveRoom.liveRoomType == LiveRoomType.TEXT && liveRoom.type== LiveType.RECORDED
                && itemClickListener != null){
            itemClickListener.onTextRecordedClick(liveRoom);
        }else if(liveRoom != null && liveRoom.liveRoomType == LiveRoomType.VIDEO && liveRoom.type== LiveType.LIVE
                && itemClickListener != null){
            itemClickListener.onVideoLiveClick(liveRoom);
        }else if(liveRoom != null && liveRoom.liveRoomType == LiveRoomType.VIDEO && liveRoom.type== LiveType.RECORDED
                && itemClickListener != null){
            itemClickListener.onVideoRecordedClick(liveRoom);
        }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    public interface ItemClickListener {

        void onTextLiveClick(LiveRoom liveRoom);

        void onTextRecordedClick(LiveRoom liveRoom);

        void onVideoLiveClick(LiveRoom liveRoom);

        void onVideoRecordedClick(LiveRoom liveRoom);

    }

    /**
     * 设置item的点击事件
     */
    public void setItemClick(ItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    public void setLiveRoom(LiveRoom liveRoom){
        this.liveRoom = liveRoom;
    }

}
