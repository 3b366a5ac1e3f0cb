/*
 * Feeds a live room's comment list into a RecyclerView, keeping the comments in an in-memory list
 * that callers grow at either end, trim by sequence number or clear. getItemViewType returns 1
 * when the comment's creator matches the logged-in user's roomToken and 2 otherwise.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder's
 * class to the bind helper for that row kind. The first parent context seen at creation is stored
 * and reused by binding code that reads colours, strings or starts activities, so rows must be
 * created before they are bound. Taps on images and links are passed to a CommentActionListener,
 * and taps on stock mentions open a quotation screen.
 */
package com.soltetec.newstar.module.live.comments;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.support.core.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.headline.detail.PublisherActivity;
import com.soltetec.newstar.support.widget.PatternTextView;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.widget.RoundedImageView;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PatternTextView.StockClickListener {
    /**
     * Display order of the rows; index 0 is the top row, where prependComments inserts and
     * getFirstSequenceNo reads.
     */
    private List<NewLiveComment> comments = new ArrayList<>();
    /**
     * Filled from the first parent in onCreateViewHolder and never replaced; highlightOwnText,
     * applyGrayTextColor and onStockClick dereference it without a null check.
     */
    private Context context;

    /**
     * onRightCommentClick and onLeftImageClick call this without a null check, so it must be set
     * before image rows can be tapped; only onHttpLinkClick tolerates null.
     */
    CommentActionListener listener;
    /**
     * Only read in the left-row avatar click handler, where it is compared with the comment's
     * creator.
     */
    private String currentUserId;

    /**
     * Returns null instead of throwing when position is past the end, e.g. size 3 and position 3;
     * a negative position still reaches List.get and throws.
     */
    public NewLiveComment getComment(int position) {
        return comments != null && comments.size() > position ? comments.get(position) : null;
    }

    /**
     * Boxed return so an empty list can report null; e.g. after clearComments this yields null.
     */
    public Long getFirstSequenceNo() {
        return comments != null && comments.size() != 0 ? comments.get(0).getSequenceNo() : null;
    }

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * The new row's index is size minus one after the add, e.g. a list of 4 becomes 5 and row 4 is
     * announced as inserted.
     */
    public void addComment(NewLiveComment newComment) {
        comments.add(newComment);
        notifyItemInserted(comments.size() - 1);
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Null or empty input returns without any notification. Otherwise the batch goes in at index 0
     * in its own order, e.g. 3 new onto 10 existing gives new rows 0–2 and old rows shifted to
     * 3–12.
     */
    public void prependComments(List<NewLiveComment> newComments) {
        if (newComments == null || newComments.isEmpty()) {
            return;
        }
        // The range notification must match this insert, or RecyclerView's row positions drift
        // from the list.
        comments.addAll(0, newComments);
        notifyItemRangeInserted(0, newComments.size());
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes every entry whose sequence number matches, so duplicates all go. The iterator's
     * remove avoids a ConcurrentModificationException during the loop. A full refresh follows even
     * when nothing matched.
     */
    public void removeComment(NewLiveComment comment) {
        if (comments != null){
            for (Iterator<NewLiveComment> iterator = comments.iterator(); iterator.hasNext(); ) {
                NewLiveComment newLiveComment = iterator.next();
                if (newLiveComment.getSequenceNo() == comment.getSequenceNo()) {
                    iterator.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onStockClick(String tag) {
        // the tag carries a leading marker, the stock name and the market code in parentheses
        String stockName = tag.substring(1, tag.indexOf("("));
        // For a tag such as XABC(sz000001), the name is ABC, the text inside the parentheses is
        // sz000001, the market is sz and the symbol is 000001. A tag without "(" or ")" makes
        // indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String marketCode = tag.substring(tag.indexOf("(") + 1, tag.indexOf(")"));
        // Only codes starting with sh or sz, in any case, open the quote screen; any other code is
        // ignored. market keeps the first two characters in their original case.
        if (marketCode.toLowerCase().startsWith("sh") || marketCode.toLowerCase().startsWith("sz")) {
            Stock stock = new Stock();
            stock.name = stockName;
            stock.market = marketCode.substring(0, 2);
            stock.symbol = marketCode.substring(2);
            context.startActivity(QuotationDetailActivity.createIntent(context, stock));
        }

    }

    @Override
    public int getItemCount() {
        // Kept null-safe, though comments is initialised and only ever cleared, never reassigned.
        return comments == null ? 0 : comments.size();
    }

    /**
     * Own comments (creator equal to the user's roomToken) get type 1, which maps to the
     * right-side layout; every other comment gets type 2. A null creator would throw from equals.
     */
    @Override
    public int getItemViewType(int position) {
        if (getComment(position).getCreateUser().equals(UserHelper.getInstance().getUser().roomToken)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewLiveComment comment = getComment(position);
        if (holder instanceof CommentSystemHintViewHolder) {
            bindSystemHint((CommentSystemHintViewHolder) holder, comment);
        } else if (holder instanceof CommentLeftViewHolder) {
            bindLeftComment((CommentLeftViewHolder) holder, comment);
        } else if (holder instanceof CommentRightViewHolder) {
            bindRightComment((CommentRightViewHolder) holder, comment);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context parentContext = parent.getContext();
        if (context == null) {
            context = parentContext;
        }
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_system_hint, parent, false);
            return new CommentSystemHintViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_right, parent, false);
            return new CommentRightViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_left, parent, false);
            return new CommentLeftViewHolder(view);
        }
    }

    /**
     * Fills the hint text by formatting the string resource with the comment's display name; with
     * no context the view keeps whatever text it had.
     */
    private void bindSystemHint(CommentSystemHintViewHolder holder, NewLiveComment comment) {
        if (context != null) {
            holder.teacherName.setText(String.format(context.getResources().getString(R.string.text_live_teacher_change_tip), comment.getDisplayName()));
        }
    }

    /**
     * Returns early for a null comment or null content, which leaves a recycled row showing its
     * previous data. The avatar always comes from the logged-in user's headImage, not from the
     * comment, and the body is chosen last by message type.
     */
    private void bindRightComment(CommentRightViewHolder holder, NewLiveComment comment) {
        if (comment == null || comment.getContent() == null){
            return;
        }
        bindRightSelfInfo(holder, comment);

        highlightOwnText(holder);
        // The tap is only acted on for image messages; text taps do nothing.
        holder.commentContainer.setOnClickListener((v) -> {
            onRightCommentClick(comment, holder, v);
        });
        // The avatar is requested at 40dp square, converted to pixels, e.g. 120×120 px at density
        // 3.0. The custom ImageViewTarget puts the decoded bitmap straight into headPortrait.
        Glide.with(holder.headPortrait.getContext()).asBitmap()
                .load(UserHelper.getInstance().getUser().headImage)
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.getInstance().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.getInstance().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.me_no_login_logo).error(R.mipmap.me_no_login_logo))
                .into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        holder.headPortrait.setImageBitmap(bitmap);
                    }
                });
        // Any message type other than TYPE_IMG is shown as text.
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
            bindRightImage(holder, comment);
        } else {
            bindRightText(holder, comment);
        }
    }

    private void onRightCommentClick(NewLiveComment comment, CommentRightViewHolder holder, View v) {
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
            // Sends the whole content, used here as the image address, to the listener with an
            // empty extra.
            listener.onSendImage(holder, NewLiveComment.Companion.getTYPE_IMG(), comment.getContent(), "");
        }
    }

    /**
     * Shows the text view and hides the image view, so a recycled row that last showed an image is
     * reset. Stock mentions in the text call back into onStockClick.
     */
    private void bindRightText(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        holder.commentText.setNoCheckAttention(true);
        holder.commentText.setNoCheckHttp(true);
        holder.commentText.setContentText(comment.getContent());
        holder.commentText.setStockClickListener(this);
    }

    private void bindRightSelfInfo(CommentRightViewHolder holder, NewLiveComment comment) {
        // Own comments always show this fixed label instead of the user's display name.
        holder.name.setText("我");
        holder.time.setText(DateUtil.formatAdaptive(comment.getTime()));
    }

    /**
     * The image is requested at screen width by (width + 0.1) / 1.67, truncated, e.g. a 1080 px
     * screen gives 1080 × 646.
     */
    private void bindRightImage(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        Glide.with(holder.commentImage.getContext())
                .load(comment.getContent())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.bg_live_hall_hold)
                        .override(ScreenUtil.getScreenWidth(holder.itemView.getContext()), (int) ((ScreenUtil.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67))
                        .error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
    }

    /**
     * Tags the row view with comment.getTag(), sets name, time and gray colours, shows the teacher
     * badge for teacher comments, and loads the avatar. It then binds an image body for TYPE_IMG
     * or a text body for TYPE_TEXT. Any other type leaves the body views as the last bind left
     * them. A null comment or null content returns before any of this.
     */
    private void bindLeftComment(CommentLeftViewHolder holder, NewLiveComment comment) {
        if (comment == null || comment.getContent() == null){
            return;
        }
        holder.itemView.setTag(comment.getTag());
        bindLeftInfo(holder, comment);
        applyGrayTextColor(holder, comment);

        holder.teacherTag.setVisibility(comment.isTeacherComment() ? View.VISIBLE : View.GONE);
        holder.headPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The publisher page opens only for a teacher comment whose creator equals
                // currentUserId. The analytics click is tracked for every tap either way.
                if (comment.isTeacherComment() && comment.getCreateUser().equals(currentUserId)) {
                    PublisherActivity.start(v.getContext(), comment.getCreateUser(), comment.getDisplayName(), "liveroom");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Teacher comments get the teacher chat background; the text path sets the same choice
        // again, while the image path clears it.
        holder.commentContainer.setBackgroundResource(comment.isTeacherComment() ?
                R.drawable.bg_live_chat_teacher : R.drawable.bg_live_chat_others);

        // Loads the bundled no-login logo when the comment flags a default logo, otherwise the
        // comment's avatar address, at the same 40dp size as own rows.
        Glide.with(holder.headPortrait.getContext()).asBitmap()
                .load(comment.isUserLogoDefault() ? R.mipmap.me_no_login_logo : comment.getUserAvatar())
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.getInstance().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.getInstance().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.me_no_login_logo).error(R.mipmap.me_no_login_logo))
                .into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        holder.headPortrait.setImageBitmap(bitmap);
                    }
                });
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
            bindLeftImage(holder, comment);
        } else if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_TEXT())) {
            bindLeftTextContent(holder, comment);
        }
    }

    private void highlightOwnText(CommentRightViewHolder holder) {
        // Relies on context having been set by onCreateViewHolder, which always runs before a
        // holder is bound.
        holder.name.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.time.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.commentText.setTextColor(context.getResources().getColor(R.color.own_comment_high_light_color));
    }

    private void applyGrayTextColor(CommentLeftViewHolder holder, NewLiveComment comment) {
        // Name and time are recoloured on every bind, so reused left rows always end up gray.
        holder.name.setTextColor(context.getResources().getColor(R.color.text_commom_gray));
        holder.time.setTextColor(context.getResources().getColor(R.color.text_commom_gray));

    }

    private void bindLeftInfo(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.name.setText(comment.getDisplayName());
        holder.time.setText(DateUtil.formatAdaptive(comment.getTime()));
    }

    /**
     * Hides every extra view of the left layout and shows the text. For a reply it also shows the
     * parent line as "name: content" and replaces the text with everything after the first colon.
     * For example, "Bob: hi" becomes " hi", keeping the leading space. Content without a colon
     * stays whole, since indexOf gives -1 and the cut starts at 0.
     */
    private void bindLeftTextContent(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.commentContainer.setBackgroundResource((comment.isTeacherComment() ? R.drawable.bg_live_chat_teacher : R.drawable.bg_live_chat_others));
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        holder.commentText.setContentText(comment.getContent());
        holder.marketingAd.setVisibility(View.GONE);
        holder.previousVideoContainer.setVisibility(View.GONE);
        holder.playVideo.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.voiceDuration.setVisibility(View.GONE);
        holder.imageAnswerView.setVisibility(View.GONE);
        holder.textAnswerView.setVisibility(View.GONE);
        holder.questionCutView.setVisibility(View.GONE);
        holder.question.setVisibility(View.GONE);
        // Link taps are forwarded to the listener as a text message carrying the tapped tag.
        holder.commentText.setHttpClickListener((tag) -> {
            onHttpLinkClick(holder, tag);
        });
        holder.commentText.setStockClickListener(this);

        if (comment.isReplyComment()) {
            holder.setParentVisible(true);
            holder.tv_parent_comment.setContentText(comment.getParentInfo().getDisplayName() + ": " + comment.getParentInfo().getContent());
            holder.commentText.setContentText(comment.getContent().substring(comment.getContent().indexOf(":") + 1));
            holder.tv_parent_comment.setStockClickListener(this);
        } else {
            holder.setParentVisible(false);
        }

        // Drops any tap handler left by an earlier image bind on this recycled holder, so tapping
        // a text row does nothing.
        holder.commentContainer.setOnClickListener(null);
    }

    /**
     * Unlike the image path, this one skips the call quietly when no listener is set.
     */
    private void onHttpLinkClick(CommentLeftViewHolder holder, String tag) {
        if (listener != null) {
            listener.onSendText(holder, NewLiveComment.Companion.getTYPE_TEXT(), tag, "");
        }
    }

    /**
     * Clears the container background, hides the text and every extra view, then splits the
     * content on "###". The first part is loaded as the image, and a second part, if present,
     * becomes a caption.
     */
    private void bindLeftImage(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.commentContainer.setBackground(null);
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);

        holder.marketingAd.setVisibility(View.GONE);
        holder.previousVideoContainer.setVisibility(View.GONE);
        holder.playVideo.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.voiceDuration.setVisibility(View.GONE);
        holder.cl_parent.setVisibility(View.GONE);
        holder.tv_parent_comment.setVisibility(View.GONE);
        holder.imageAnswerView.setVisibility(View.GONE);
        holder.textAnswerView.setVisibility(View.GONE);

        holder.questionCutView.setVisibility(View.GONE);
        holder.question.setVisibility(View.GONE);
        holder.setParentVisible(false);

        // content is the image url, optionally followed by "###" and a caption
        String[] imgUrls = comment.getContent().split("###");

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.commentImage.getLayoutParams();
        // Default image margins are 0.5dp on all sides, truncated to whole pixels, e.g. 1 px at
        // density 2 but 0 px at density 1.5.
        lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 0.5, holder.itemView.getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 0.5, holder.itemView.getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 0.5, holder.itemView.getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 0.5, holder.itemView.getContext().getResources().getDisplayMetrics()));

        // Re-applying the params also undoes the 9dp caption margins left by a previous bind of
        // this holder.
        holder.commentImage.setLayoutParams(lp);

        Glide.with(holder.commentImage.getContext())
                .load(imgUrls[0])
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.bg_live_hall_hold)
                        .override(ScreenUtil.getScreenWidth(holder.itemView.getContext()), (int) ((ScreenUtil.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67))
                        .error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
        // The tap sends only the first part, the image address, to the listener.
        holder.commentContainer.setOnClickListener((view) -> {
            onLeftImageClick(holder, imgUrls, view);
        });
        // Only exactly two parts show a caption; three or more parts show the image alone. With a
        // caption, the image gets 9dp margins at left, right and bottom and none at top.
        if (imgUrls.length == 2) {
            holder.commentText.setVisibility(View.VISIBLE);
            holder.commentText.setContentText(imgUrls[1]);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.commentImage.getLayoutParams();
            lp2.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, holder.itemView.getContext().getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, holder.itemView.getContext().getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, holder.itemView.getContext().getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, holder.itemView.getContext().getResources().getDisplayMetrics()));

            holder.commentImage.setLayoutParams(lp2);

        }
    }

    private void onLeftImageClick(CommentLeftViewHolder holder, String[] imgUrls, View view) {
        // Called without a null check, so listener must already be set.
        listener.onSendImage(holder, NewLiveComment.Companion.getTYPE_IMG(), imgUrls[0], "");
    }

    /**
     * View holder for other people's comments. Its fields are package-private so the binding class
     * can assign them when ButterKnife.bind runs.
     */
    public static class CommentLeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.iv_teacher_tag)
        ImageView teacherTag;
        @BindView(com.soltetec.plutostars.R.id.tv_name)
        TextView name;
        @BindView(com.soltetec.plutostars.R.id.tv_time)
        TextView time;
        @BindView(R.id.rl_comment_container)
        RelativeLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;
        @BindView(R.id.ll_previous_video_container)
        LinearLayout previousVideoContainer;
        @BindView(R.id.tv_marketing_ad)
        TextView marketingAd;
        @BindView(R.id.iv_play_video)
        ImageView playVideo;
        @BindView(R.id.tv_voice_duration)
        TextView voiceDuration;
        @BindView(R.id.tv_video_title)
        TextView videoTitle;
        @BindView(R.id.v_red_point)
        View redPoint;
        @BindView(R.id.iv_answer)
        RoundedImageView imageAnswerView;
        @BindView(R.id.ptv_answer)
        PatternTextView textAnswerView;
        @BindView(R.id.v_question_line)
        View questionCutView;
        @BindView(R.id.tv_question)
        PatternTextView question;
        @BindView(R.id.tv_series)
        TextView tvSeries;
        @BindView(R.id.v_comment_divider)
        View cl_parent;
        @BindView(R.id.tv_parent_comment)
        PatternTextView tv_parent_comment;


        public CommentLeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows or hides the divider and the parent-comment text together, so the two never
         * disagree.
         */
        public void setParentVisible(boolean isVisible) {
            int visibility = isVisible ? View.VISIBLE : View.GONE;
            cl_parent.setVisibility(visibility);
            tv_parent_comment.setVisibility(visibility);
        }
    }

    /**
     * View holder for the current user's own comments; it has no teacher badge or extra views.
     */
    static class CommentRightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(com.soltetec.plutostars.R.id.tv_name)
        TextView name;
        @BindView(com.soltetec.plutostars.R.id.tv_time)
        TextView time;
        @BindView(R.id.fl_comment_container)
        FrameLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;

        public CommentRightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * View holder for system hint rows, holding only the text view that shows the teacher name.
     */
    static class CommentSystemHintViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_teacher_name)
        TextView teacherName;
        public CommentSystemHintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives taps from comment rows. Every call from this adapter passes the tapped row's
     * holder, the message type, the content (a link tag or an image address) and an empty string
     * as extra.
     */
    public interface CommentActionListener {
        void onSendText(RecyclerView.ViewHolder holder, String messageType, String content, String extra);

        void onSendImage(RecyclerView.ViewHolder holder, String messageType, String content, String extra);
    }
}
