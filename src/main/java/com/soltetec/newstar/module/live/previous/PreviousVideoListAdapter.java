/*
 * Binds NewPreviousVideo items into rows of the item_live_previous_video layout and marks the item
 * whose period number equals playingPeriodNo as playing. The presenter sets that number and
 * registers itself as the listener; a row tap hands the item to the listener, which moves the mark
 * and rebinds the list. Rows differ by isTextLive: non-text-live items always show the play
 * container and hide the time, while text-live items show the container only when playing and
 * always show the time. Container and time visibility, heading color and divider are set on every
 * bind because holders are recycled between items.
 */
package com.soltetec.newstar.module.live.previous;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.live.support.http.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.NewRoomVideo;
import com.soltetec.newstar.support.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.anko.Sdk25PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreviousVideoListAdapter extends BaseQuickAdapter<NewPreviousVideo, PreviousVideoListAdapter.PreviousVideoListViewHolder> {
    /**
     * Period number of the item drawn as playing; it is empty until the presenter sets it and is
     * compared with equals against each item's period number.
     */
    @NotNull
    private String playingPeriodNo = "";

    /**
     * Receives row taps; while it is null, a tap only reaches the click-tracking call.
     */
    @Nullable
    private OnVideoClickListener listener;

    /**
     * Looks up the row's child views once in the constructor so binding does not search the
     * hierarchy again; a null view leaves every reference null, and every getter can return null.
     */
    public static final class PreviousVideoListViewHolder extends BaseViewHolder {
        @Nullable
        private final LinearLayout llPlayContainer;
        @Nullable
        private final ImageView ivPlayTag;
        @Nullable
        private final TextView tvPlayTag;
        @Nullable
        private final TextView tvHeading;
        @Nullable
        private final View vDivision;
        @Nullable
        private final TextView tvTime;

        public PreviousVideoListViewHolder(@Nullable View view) {
            super(view);
            this.llPlayContainer = view != null ? (LinearLayout) view.findViewById(R.id.ll_play_container) : null;
            this.ivPlayTag = view != null ? (ImageView) view.findViewById(R.id.iv_play_tag) : null;
            this.tvPlayTag = view != null ? (TextView) view.findViewById(R.id.tv_play_tag) : null;
            this.tvHeading = view != null ? (TextView) view.findViewById(R.id.tv_heading) : null;
            this.vDivision = view != null ? view.findViewById(R.id.v_division) : null;
            this.tvTime = view != null ? (TextView) view.findViewById(com.soltetec.plutostars.R.id.tv_time) : null;
        }

        @Nullable
        public final LinearLayout getLlPlayContainer() {
            return this.llPlayContainer;
        }

        @Nullable
        public final ImageView getIvPlayTag() {
            return this.ivPlayTag;
        }

        @Nullable
        public final TextView getTvPlayTag() {
            return this.tvPlayTag;
        }

        @Nullable
        public final TextView getTvHeading() {
            return this.tvHeading;
        }

        @Nullable
        public final View getVDivision() {
            return this.vDivision;
        }

        @Nullable
        public final TextView getTvTime() {
            return this.tvTime;
        }
    }

    public interface OnVideoClickListener {
        /**
         * Called with the item of the tapped row.
         */
        void onVideoClick(@NotNull NewPreviousVideo previousVideo);
    }

    public PreviousVideoListAdapter() {
        // The base adapter inflates this layout for each row.
        super(R.layout.item_live_previous_video);
    }

    /**
     * Affects only rows bound afterwards, so the caller must rebind, as the presenter does with
     * notifyDataSetChanged.
     */
    public final void setPlayingPeriodNo(@NotNull String playingPeriodNo) {
        this.playingPeriodNo = playingPeriodNo;
    }

    @Nullable
    public final OnVideoClickListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable OnVideoClickListener onVideoClickListener) {
        this.listener = onVideoClickListener;
    }

    /**
     * Binds nothing unless both holder and item are non-null. The heading first gets the default
     * color so a recycled row that was highlighted loses the red; the playing branches then
     * override it.
     */
    protected void bindVideo(@Nullable PreviousVideoListViewHolder previousVideoListViewHolder, @Nullable final NewPreviousVideo newPreviousVideo) {
        if (previousVideoListViewHolder != null && newPreviousVideo != null) {
            TextView heading = previousVideoListViewHolder.getTvHeading();
            if (heading != null) {
                heading.setText(newPreviousVideo.getTitle());
            }
            TextView heading2 = previousVideoListViewHolder.getTvHeading();
            if (heading2 != null) {
                Sdk25PropertiesKt.setTextColor(heading2, Color.parseColor("#162641"));
            }
            // The icon is chosen by comparing period numbers. For example, with playingPeriodNo
            // "B", an item with period "B" gets the playing icon and a red heading, while one with
            // "A" gets the previous-live icon and keeps the default heading.
            if (!newPreviousVideo.isTextLive()) {
                if (this.playingPeriodNo.equals(newPreviousVideo.getPeriodNo())) {
                    View itemView = previousVideoListViewHolder.itemView;
                    Glide.with(itemView.getContext()).load(Integer.valueOf(R.mipmap.ic_live_playing)).into(previousVideoListViewHolder.getIvPlayTag());
                    TextView heading3 = previousVideoListViewHolder.getTvHeading();
                    if (heading3 != null) {
                        Sdk25PropertiesKt.setTextColor(heading3, Color.parseColor("#F44849"));
                    }
                } else {
                    View itemView = previousVideoListViewHolder.itemView;
                    Glide.with(itemView.getContext()).load(Integer.valueOf(R.mipmap.ic_live_previous_live)).into(previousVideoListViewHolder.getIvPlayTag());
                }
                // The same tag text is used whether or not this item is the playing one.
                TextView playTag = previousVideoListViewHolder.getTvPlayTag();
                if (playTag != null) {
                    playTag.setText("正在直播");
                }
                TextView time = previousVideoListViewHolder.getTvTime();
                if (time != null) {
                    // The time takes no space in this branch.
                    time.setVisibility(View.GONE);
                }
                LinearLayout playContainer = previousVideoListViewHolder.getLlPlayContainer();
                if (playContainer != null) {
                    playContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // Text-live items show the play container only when playing. Otherwise
                // INVISIBLE hides it but keeps its space, so rows stay aligned.
                if (this.playingPeriodNo.equals(newPreviousVideo.getPeriodNo())) {
                    View itemView = previousVideoListViewHolder.itemView;
                    Glide.with(itemView.getContext()).load(Integer.valueOf(R.mipmap.ic_live_playing)).into(previousVideoListViewHolder.getIvPlayTag());
                    LinearLayout playContainer = previousVideoListViewHolder.getLlPlayContainer();
                    if (playContainer != null) {
                        playContainer.setVisibility(View.VISIBLE);
                    }
                    TextView playTag = previousVideoListViewHolder.getTvPlayTag();
                    if (playTag != null) {
                        playTag.setText("正在播放");
                    }
                    TextView heading4 = previousVideoListViewHolder.getTvHeading();
                    if (heading4 != null) {
                        Sdk25PropertiesKt.setTextColor(heading4, Color.parseColor("#F44849"));
                    }
                } else {
                    LinearLayout playContainer = previousVideoListViewHolder.getLlPlayContainer();
                    if (playContainer != null) {
                        playContainer.setVisibility(View.INVISIBLE);
                    }
                }
                TextView time = previousVideoListViewHolder.getTvTime();
                if (time != null) {
                    time.setVisibility(View.VISIBLE);
                }
            }
            // A new listener that captures the current item is set on each bind, so a recycled row
            // reports the item it now shows.
            previousVideoListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (getListener() != null) {
                        getListener().onVideoClick(newPreviousVideo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The last item hides its divider line.
            if (previousVideoListViewHolder.getAdapterPosition() == getData().size() - 1) {
                View division = previousVideoListViewHolder.getVDivision();
                if (division != null) {
                    division.setVisibility(View.INVISIBLE);
                }
            } else {
                // Every other position shows the divider again because a recycled holder may have
                // been the last row before; with five items only position 4 hides it.
                View division = previousVideoListViewHolder.getVDivision();
                if (division != null) {
                    division.setVisibility(View.VISIBLE);
                }
            }
            // The creation time is formatted for every item, so getRoomVideo and getCreateTime
            // must be non-null, since unboxing a null Long throws NullPointerException. In the
            // non-text-live branch the text is still set even though the view is gone.
            TextView time = previousVideoListViewHolder.getTvTime();
            if (time != null) {
                NewRoomVideo roomVideo = newPreviousVideo.getRoomVideo();
                Long createTime = roomVideo.getCreateTime();
                time.setText(DateUtil.formatAdaptive(createTime.longValue()));
            }
        }
    }

    @Override
    public void convert(PreviousVideoListViewHolder previousVideoListViewHolder, NewPreviousVideo newPreviousVideo) {
        // The base adapter calls this for each row it binds, and all the work is in bindVideo.
        bindVideo(previousVideoListViewHolder, newPreviousVideo);
    }
}
