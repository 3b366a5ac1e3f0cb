/*
 * Shows live comments in a RecyclerView from a list this adapter owns, changed through addComment,
 * prependComments and removeComment, each followed by a change notification. Every position
 * reports view type 2, so rows use the landscape layout and bindLeftComment, which fills the time,
 * teacher badge and name-prefixed text and hides the row's other parts. The context is taken from
 * the first parent seen in onCreateViewHolder and later used for colors, strings and opening the
 * quote screen. Tapped web links go to the registered CommentActionListener.
 */
package com.soltetec.newstar.module.live.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.PatternTextView;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HorCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PatternTextView.StockClickListener {

    /**
     * Null until the first onCreateViewHolder call.
     */
    private Context context;
    private List<NewLiveComment> comments = new ArrayList<>();
    /**
     * May be null, in which case link taps are dropped.
     */
    CommentActionListener commentListener;

    private void bindLeftComment(CommentLeftViewHolder holder, NewLiveComment comment) {
        // A missing comment or content leaves the holder as it was.
        if (comment == null || comment.getContent() == null) {
            return;
        }
        holder.itemView.setTag(comment.getTag());
        bindTime(holder, comment);
        bindTimeColor(holder, comment);
        holder.teacherTag.setVisibility(comment.isTeacherComment() ? View.VISIBLE : View.GONE);
        // An image message has its content overwritten in the model with a text placeholder, so it
        // is rendered as a text line, and later binds see the placeholder too.
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_IMG())) {
            comment.setContent("[图片]");
        } else if (!comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_TEXT())) {
            return;
        }
        bindCommentContent(holder, comment);
    }

    private void dispatchCommentAction(CommentLeftViewHolder holder, String url) {
        if (commentListener != null) {
            commentListener.onCommentAction(holder, NewLiveComment.Companion.getTYPE_TEXT(), url, "");
        }
    }

    private void bindSystemHint(CommentSystemHintViewHolder holder, NewLiveComment comment) {
        // Skipped until a holder has been created, since the string resource needs a context; the
        // display name is the template's only argument.
        if (context != null) {
            holder.teacherName.setText(String.format(context.getResources().getString(R.string.text_live_teacher_change_tip), comment.getDisplayName()));
        }
    }

    private void bindTime(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.time.setText(DateUtil.formatAdaptive(comment.getTime()));
    }

    private void bindTimeColor(CommentLeftViewHolder holder, NewLiveComment comment) {
        // The color is the same gray for every comment; the comment argument is not read.
        holder.time.setTextColor(context.getResources().getColor(R.color.text_commom_gray));
    }

    private void bindCommentContent(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        String content;
        // Teacher lines wrap the name and colon in double asterisks: name A with content hi gives
        // "**A：**hi", while others give "A：hi".
        if (comment.isTeacherComment()) {
            content = "**" + comment.getDisplayName() + "：**" + comment.getContent();
        } else {
            content = comment.getDisplayName() + "：" + comment.getContent();
        }

        holder.commentText.setNoCheckStock(true);
        holder.commentText.setContentText(content);

        // Holders are recycled, so each optional part is hidden on every bind to leave only the
        // text.
        holder.marketingAd.setVisibility(View.GONE);
        holder.previousVideoContainer.setVisibility(View.GONE);
        holder.playVideo.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.voiceDuration.setVisibility(View.GONE);
        holder.imageAnswerView.setVisibility(View.GONE);
        holder.textAnswerView.setVisibility(View.GONE);
        holder.commentText.setHttpClickListener(url -> dispatchCommentAction(holder, url));
        holder.commentText.setStockClickListener(this);

        holder.setParentCommentVisible(false);
        holder.commentContainer.setOnClickListener(null);
    }

    /**
     * 获取某位置评论
     */
    public NewLiveComment getComment(int position) {
        // A position at or past the end gives null; a negative position still throws from the
        // list.
        if (comments != null && comments.size() > position) {
            return comments.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获取当前列表中第一条评论的序号
     */
    public Long getFirstSequenceNo() {
        // Null for an empty list, else the sequence number at index 0, the head that
        // prependComments grows.
        if (comments == null || comments.size() == 0) {
            return null;
        }
        return comments.get(0).getSequenceNo();
    }

    public void setCommentListener(CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * 添加评论
     */
    public void addComment(NewLiveComment comment) {
        comments.add(comment);
        // The new item is last, so a list that had 4 items announces it at index 4.
        notifyItemInserted(comments.size() - 1);
    }

    /**
     * 在列表头部添加评论
     */
    public void prependComments(List<NewLiveComment> newComments) {
        if (newComments == null || newComments.isEmpty()) {
            return;
        }
        // Prepending 2 to a list of 3 puts the new items at 0 and 1 and moves the old ones to 2
        // through 4.
        comments.addAll(0, newComments);

        notifyItemRangeInserted(0, newComments.size());
    }

    public void removeComment(NewLiveComment comment) {
        if (comments != null) {
            // The iterator allows removal while walking, so every matching entry is removed, not
            // only the first.
            Iterator<NewLiveComment> iterator = comments.iterator();
            while (iterator.hasNext()) {
                NewLiveComment commentItr = iterator.next();
                if (commentItr.getSequenceNo() == comment.getSequenceNo()) {
                    iterator.remove();
                }
            }
        }
        // Removed positions are not tracked, so the whole list is redrawn, even when nothing
        // matched.
        notifyDataSetChanged();
    }

    @Override
    public void onStockClick(String symbol) {
        // 链接文本形如 "?名称(市场代码)"
        int left = symbol.indexOf("(");
        // The text must hold both parentheses with the opening one after the first character, or
        // substring throws. Example: "#Foo(sz000001)" gives left 4, right 13, name "Foo" and code
        // "sz000001".
        int right = symbol.indexOf(")");
        String name = symbol.substring(1, left);
        symbol = symbol.substring(left + 1, right);
        // Only codes starting with sh or sz, in any case, open the quote screen; "sz000001" yields
        // market "sz" and symbol "000001", keeping the original case.
        if (symbol.toLowerCase().startsWith("sh") || symbol.toLowerCase().startsWith("sz")) {
            Stock stock = new Stock();
            stock.name = name;
            stock.market = symbol.substring(0, 2);
            stock.symbol = symbol.substring(2);
            context.startActivity(QuotationDetailActivity.createIntent(context, stock));
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so onCreateViewHolder only takes its non-zero branch.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewLiveComment comment = getComment(position);
        if (holder instanceof CommentSystemHintViewHolder) {
            bindSystemHint((CommentSystemHintViewHolder) holder, comment);
        } else if (holder instanceof CommentLeftViewHolder) {
            bindLeftComment((CommentLeftViewHolder) holder, comment);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Only the first parent's context is kept and reused for strings, colors and activity
        // starts.
        if (this.context == null) {
            this.context = context;
        }
        View view;
        // Type 0 gets the system hint layout; any other value, such as the 2 from getItemViewType,
        // gets the landscape comment layout.
        if (viewType == 0) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_comment_system_hint, parent, false);
            return new CommentSystemHintViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_land, parent, false);
            return new CommentLeftViewHolder(view);
        }
    }

    public static class CommentLeftViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_teacher_tag)
        ImageView teacherTag;
        @BindView(com.soltetec.plutostars.R.id.tv_time)
        TextView time;
        @BindView(R.id.rl_comment_container)
        RelativeLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;
        @BindView(R.id.tv_marketing_ad)
        TextView marketingAd;
        @BindView(R.id.ll_previous_video_container)
        LinearLayout previousVideoContainer;
        @BindView(R.id.iv_play_video)
        ImageView playVideo;
        @BindView(R.id.v_red_point)
        View redPoint;
        @BindView(R.id.tv_voice_duration)
        TextView voiceDuration;
        @BindView(R.id.tv_video_title)
        TextView videoTitle;
        @BindView(R.id.iv_answer)
        RoundedImageView imageAnswerView;
        @BindView(R.id.ptv_answer)
        PatternTextView textAnswerView;
        @BindView(R.id.v_comment_divider)
        View cl_parent;
        @BindView(R.id.tv_parent_comment)
        PatternTextView tv_parent_comment;

        public CommentLeftViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; a missing id throws here.
            ButterKnife.bind(this, itemView);
        }

        public void setParentCommentVisible(boolean isVisible) {
            cl_parent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            tv_parent_comment.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    static class CommentSystemHintViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_teacher_name)
        TextView teacherName;

        public CommentSystemHintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CommentActionListener {
        /**
         * This adapter sends the text type, the tapped url as content and an empty video id.
         */
        void onCommentAction(RecyclerView.ViewHolder holder, String type, String content, String videoId);
    }
}
