/*
 * Shows push messages in a RecyclerView, with one extra footer row at the end once the list holds
 * at least one message. Callers fill it through setMessages, which replaces the list, or
 * appendMessages, which adds to it; both redraw every row. getItemCount and getItemViewType both
 * treat the index equal to the message count as the footer, and onCreateViewHolder picks the
 * layout from that view type. onBindViewHolder fills message rows through MessageViewHolder.bind,
 * sets each row's visibility and click handling, and gives the footer a fixed "没有更多了" text with
 * its own colors.
 */
package com.soltetec.newstar.module.quote.optional.adapter2;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneza.trade.d.DateUtils2;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.anko.Sdk25PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.android.extensions.LayoutContainer;

/**
 * @desc 消息中心adapter
 */

public final class PushMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by getMessage, getItemCount and getItemViewType; positions 0 to size-1 map
     * directly onto it.
     */
    private @NotNull ArrayList<PushMessageResult.PushMessageBean> messages;
    /**
     * Set through setListener and may stay null, in which case notifyListener ignores clicks.
     */
    private MessageCenterListener listener;

    // 页脚 item 的类型，与消息类型区分
    private final int footerType = -1;
    /**
     * Stays at the int default of 0, which differs from footerType (-1), so onCreateViewHolder can
     * tell the two row kinds apart.
     */
    private int messageType;

    public PushMessageAdapter() {
        super();
        this.messages = new ArrayList();
    }

    /**
     * Passes a clicked message to the registered listener, or does nothing when none is set.
     */
    private final void notifyListener(PushMessageResult.PushMessageBean replace) {
        if ( this.listener != null) {
            MessageCenterListener messageListener = this.listener;

            messageListener.onMessageClick(replace);
        }

    }

    /**
     * Bounds-checked lookup that returns null for negative positions and for the footer index. For
     * example, with 3 messages position 3 gives null, so only real messages are bound.
     */
    @Nullable
    public final PushMessageResult.PushMessageBean getMessage(int position) {
        return position >= 0 && position < this.messages.size() ? (PushMessageResult.PushMessageBean)this.messages.get(position) : null;
    }


    /**
     * Redraws all rows without changing the list.
     */
    public final void refresh() {
        this.notifyDataSetChanged();
    }


    public final void setListener(@NotNull MessageCenterListener messageCenterListener) {
        this.listener = messageCenterListener;
    }


    /**
     * New items go after the existing ones, so loaded pages build up in order; the full redraw
     * also re-checks whether the footer row exists.
     */
    public final void appendMessages(@NotNull List<? extends PushMessageResult.PushMessageBean> news) {
        this.messages.addAll(news);
        this.notifyDataSetChanged();
    }


    /**
     * Clearing first and then delegating to appendMessages turns the append into a replace.
     */
    public final void setMessages(@NotNull List<? extends PushMessageResult.PushMessageBean> news) {
        this.messages.clear();
        this.appendMessages(news);
    }


    /**
     * Adds one row for the footer only when there are messages: 5 messages give 6 rows, and 0
     * messages give 0 rows, so an empty list shows no footer.
     */
    @Override
    public int getItemCount() {
        return this.messages.size() > 0 ? this.messages.size() + 1 : this.messages.size();
    }

    /**
     * With 5 messages, position 5 returns footerType (-1) and positions 0 to 4 return messageType.
     */
    @Override
    public int getItemViewType(int position) {
        return this.messages.size() > 0 && position == this.messages.size() ? this.footerType : this.messageType;
    }


    /**
     * Chooses the binding by holder class, which onCreateViewHolder decided from the view type.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        final PushMessageResult.PushMessageBean item;
        if (holder instanceof PushMessageAdapter.MessageViewHolder) {
            item = this.getMessage(position);
            // getMessage returns null outside the list, and binding stops there.
            if (item == null) {
                return;
            }

            ((PushMessageAdapter.MessageViewHolder)holder).bind(item);
            PushMessageResult.PushMessageBean curItem;
            long zeroTime;
            // In the first-row branch and in both day-comparison branches below, the month-day
            // label ends up GONE, so the date text that bind writes into it is not shown.
            if (position == 0) {
                TextView monthDayTextView = (TextView)((LayoutContainer)holder).getContainerView().findViewById(R.id.tv_month_day_time);
                monthDayTextView.setVisibility(View.GONE);
            } else {
                TextView monthDayTextView;
                PushMessageResult.PushMessageBean previousItem = this.getMessage(position - 1);
                curItem = this.getMessage(position);
                zeroTime = 0L;
                // A missing neighbour or current item is compared as timestamp 0.
                if (DateUtils2.isSameDay(previousItem != null ? previousItem.createTime : 0L, curItem != null ? curItem.createTime : 0L)) {
                    monthDayTextView = (TextView)((LayoutContainer)holder).getContainerView().findViewById(R.id.tv_month_day_time);
                    monthDayTextView.setVisibility(View.GONE);
                    String timeStr = DateUtils2.formatDate(previousItem != null ? previousItem.createTime : 0L, "HH:mm");
                    String curTimeStr = DateUtils2.formatDate(curItem != null ? curItem.createTime : zeroTime, "HH:mm");
                } else {
                    monthDayTextView = (TextView)((LayoutContainer)holder).getContainerView().findViewById(R.id.tv_month_day_time);
                    monthDayTextView.setVisibility(View.GONE);
                }
            }

            ((RelativeLayout)((LayoutContainer)holder).getContainerView().findViewById(R.id.rl_push_message)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public final void onClick(View it) {
                            // The listener is set again on every bind, so a recycled row reports
                            // the message it was most recently bound to.
                            PushMessageAdapter.this.notifyListener(item);
                            SensorsDataAutoTrackHelper.trackViewOnClick(it);
                        }
                    });
            // Set to visible on each bind because row views are recycled.
            TextView hourMinuteView = (TextView)((LayoutContainer)holder).getContainerView().findViewById(R.id.tv_hour_minutes_time);
            hourMinuteView.setVisibility(View.VISIBLE);
        } else if (holder instanceof PushMessageAdapter.FooterViewHolder) {
            // The footer background comes from the application singleton's resources, not from the
            // parent's context.
            ConstraintLayout footerLayout = (ConstraintLayout)((LayoutContainer)holder).getContainerView().findViewById(R.id.cs_common_footer);
            View footerView = (View) footerLayout;
            NBApplication from = NBApplication.getInstance();
            Sdk25PropertiesKt.setBackgroundColor(footerView, from.getResources().getColor(R.color.window_background));
            TextView footerTextView = (TextView)((LayoutContainer)holder).getContainerView().findViewById(R.id.tv_common_footer);
            footerTextView.setText("没有更多了");
            // Looks up the same tv_common_footer view again, then sets its text color.
            TextView footerColorView = (TextView)((LayoutContainer)holder).getContainerView().findViewById(R.id.tv_common_footer);
            Sdk25PropertiesKt.setTextColor(footerColorView, Color.parseColor("#FF98A0B3"));
        }

    }


    /**
     * Only footerType inflates the footer layout; any other view type inflates the message item.
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = viewType == this.footerType ? new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_common_footer, parent, false)) : (RecyclerView.ViewHolder)(new PushMessageAdapter.MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_message_fragment, parent, false)));
        return (RecyclerView.ViewHolder)holder;
    }

    /**
     * Footer holder that keeps the root view so onBindViewHolder can find its children through
     * LayoutContainer.
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {

        @NotNull
        private final View containerView;


        @Override
        @NotNull
        public View getContainerView() {
            return this.containerView;
        }

        public FooterViewHolder(@NotNull View containerView) {
            super(containerView);
            this.containerView = containerView;
        }
    }

    /**
     * Message row holder that caches child-view lookups by id.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {

        @NotNull
        private View containerView;
        /**
         * Created lazily on the first findViewCached call; maps a view id to the view found for
         * it.
         */
        private HashMap viewCache;

        @Override
        @NotNull
        public View getContainerView() {
            return this.containerView;
        }

        public MessageViewHolder(@NotNull View containerView) {
            super(containerView);
            this.containerView = containerView;
        }

        /**
         * Searches the container only when the map has no view for the id, then stores the result.
         * A null result is also stored, but because a null read triggers another search, ids that
         * are missing are searched again on each call.
         */
        public View findViewCached(int viewId) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View)this.viewCache.get(viewId);
            if (view == null) {
                View container = this.getContainerView();
                if (container == null) {
                    return null;
                }

                view = container.findViewById(viewId);
                this.viewCache.put(viewId, view);
            }

            return view;
        }

        /**
         * Writes the title, a month-day date such as "3月5日", and a short time from
         * DateUtil.formatSmartShort with "发布" added, all taken from createTime.
         */
        public final void bind(@NotNull PushMessageResult.PushMessageBean newsItem) {
            TextView contentView = (TextView)this.findViewCached(R.id.tv_content);
            contentView.setText(newsItem.messageTitle);
            TextView monthDayView = (TextView)this.findViewCached(R.id.tv_month_day_time);
            monthDayView.setText(DateUtils2.formatDate(newsItem.createTime, "M月d日"));
            TextView hourMinuteView = (TextView)this.findViewCached(R.id.tv_hour_minutes_time);
            hourMinuteView.setText((DateUtil.formatSmartShort(newsItem.createTime) + "发布"));
        }
    }

    /**
     * Callback for taps on a message row; receives the message that was bound to that row.
     */
    public interface MessageCenterListener {
         void onMessageClick(@NotNull PushMessageResult.PushMessageBean bean);
    }
}
