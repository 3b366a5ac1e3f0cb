/*
 * Shows a video's comments in a RecyclerView with one trailing footer row, and lets a logged-in
 * user like or unlike a comment. Row types come from getItemCount and getItemViewType,
 * onCreateViewHolder inflates the matching layout, and bindItem fills a comment row from its
 * VideoDetailCommentInfo. A tap on the like icon sends a like or unlike request off the main
 * thread. On success the shared model object is updated, the whole list is redrawn and the
 * LikeListener callback is told. On failure a toast shows the server's message.
 */
package com.soltetec.newstar.module.headline.detail.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorneza.trade.d.NumberUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.widget.PatternTextView;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.VideoDetailCommentInfo;
import com.sina.ggt.httpprovider.data.VideoDetailCommentLikeResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Left at 0, so comment rows use type 0 and the footer uses type 1.
     */
    private int itemViewType;
    private int footerViewType = 1;
    private List<VideoDetailCommentInfo> comments = new ArrayList<>();

    /**
     * Called without a null check on taps that need a login and after each successful like change,
     * so it must be set before any row can be clicked.
     */
    public LikeListener callback;

    @Override
    public int getItemCount() {
        // A footer row follows the comments only when there is at least one: 3 comments give 4
        // rows, while an empty list gives 0 rows and no footer.
        return comments.size() > 0 ? comments.size() + 1 : comments.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The footer sits at index comments.size(): with 3 comments, position 3 gets
        // footerViewType and positions 0 to 2 get itemViewType.
        return comments.size() > 0 && position == comments.size() ? footerViewType : itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no data, so only comment holders are bound.
        if (holder instanceof VideoDetailCommentViewHolder) {
            bindItem((VideoDetailCommentViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than itemViewType gets the footer layout.
        if (viewType == itemViewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_comment_item, parent, false);
            return new VideoDetailCommentViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_common_footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    private void bindItem(final VideoDetailCommentViewHolder holder, int position) {
        // position is always below comments.size() here, since getItemViewType gives the footer
        // index the other type.
        final VideoDetailCommentInfo videoDetailCommentInfo = comments.get(position);
        holder.content.setContentText(videoDetailCommentInfo.content);
        holder.time.setText(DateUtil.formatAdaptive(videoDetailCommentInfo.createTime));
        holder.name.setText(videoDetailCommentInfo.creator.nickName);

        // An empty creator image loads the default avatar resource instead; the bitmap is
        // requested at 40dp converted to pixels, e.g. 80 by 80 on a screen with density 2.
        Glide.with(holder.headPortrait.getContext()).asBitmap().load(TextUtils.isEmpty(videoDetailCommentInfo.creator.image) ? R.mipmap.me_no_login_logo : videoDetailCommentInfo.creator.image)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.getInstance().getResources().getDisplayMetrics())
                                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NBApplication.getInstance().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.me_no_login_logo)
                        .error(R.mipmap.me_no_login_logo))
                .into(new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(holder.headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The decoded bitmap is set directly on the CircleImageView.
                        holder.headPortrait.setImageBitmap(resource);
                    }
                });

        //点赞
        holder.num.setVisibility(videoDetailCommentInfo.supportCount == 0 ? View.GONE :  View.VISIBLE);
        // The count is hidden at 0 by the line above. Its text and color and the icon all follow
        // supportCount and isSupport == 1, so a redraw after a change updates all three.
        holder.num.setText(""+ NumberUtils.formatVolume(videoDetailCommentInfo.supportCount));//点赞数量
        holder.num.setTextColor(Color.parseColor(videoDetailCommentInfo.isSupport == 1 ? "#F44849" : "#98A0B3"));//点赞数量颜色
        holder.ivLike.setImageResource(videoDetailCommentInfo.isSupport == 1 ? R.mipmap.video_comment_like : R.mipmap.video_comment_dislike);//点赞图片
        //点赞事件
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap while logged out only asks the host to log in and records the click; no
                // request is sent.
                if (!UserHelper.getInstance().isLogin()) {
                    callback.onNeedLogin();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //已点赞时取消点赞
                if (videoDetailCommentInfo.isSupport == 1){
                    // isSupport 1 sends an unlike request and 0 sends a like request; any other
                    // value sends nothing. The request runs on the io scheduler and its result is
                    // handled on the main thread, where notifyDataSetChanged has to run.
                    HttpApiFactory.getVideoDeatilCommentApi().disLikeComment("android",UserHelper.getInstance().getToken(), videoDetailCommentInfo.newsId, videoDetailCommentInfo.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NBSubscriber<Result<VideoDetailCommentLikeResult>>() {
                                @Override
                                public void onRequestError(NBApiException e) {
                                    super.onRequestError(e);
                                    ToastUtil.show(e.getErrorMessage());
                                }

                                @Override
                                public void onNext(Result<VideoDetailCommentLikeResult> result) {
                                    // Only code 1 counts as success. The comment object captured
                                    // by this listener is changed in place, e.g. 5 likes become 4,
                                    // and a full notifyDataSetChanged redraws it.
                                    if (result.code == 1){
                                        videoDetailCommentInfo.supportCount--;
                                        videoDetailCommentInfo.isSupport = 0;
                                        notifyDataSetChanged();
                                        callback.onLikeChanged(false);
                                    }else {
                                        ToastUtil .show(result.message);
                                    }
                                }
                            });
                }else if(videoDetailCommentInfo.isSupport == 0) {
                    HttpApiFactory.getVideoDeatilCommentApi().likeComment("android",UserHelper.getInstance().getToken(), videoDetailCommentInfo.newsId, videoDetailCommentInfo.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NBSubscriber<Result<VideoDetailCommentLikeResult>>() {
                                @Override
                                public void onRequestError(NBApiException e) {
                                    super.onRequestError(e);
                                    ToastUtil.show(e.getErrorMessage());
                                }

                                @Override
                                public void onNext(Result<VideoDetailCommentLikeResult> result) {
                                    if (result.code == 1){
                                        // A like adds one to the count, so a hidden 0 becomes a
                                        // visible 1 after the redraw.
                                        videoDetailCommentInfo.supportCount++;
                                        videoDetailCommentInfo.isSupport = 1;
                                        notifyDataSetChanged();
                                        callback.onLikeChanged(true);
                                    }else {
                                        ToastUtil .show(result.message);
                                    }
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public static class VideoDetailCommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are not private because
         * VideoDetailCommentAdapter$VideoDetailCommentViewHolder_ViewBinding assigns them
         * directly.
         */
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;//头像
        @BindView(com.soltetec.plutostars.R.id.tv_name)
        TextView name;//名字
        @BindView(R.id.tv_comment_content)
        PatternTextView content;//内容
        @BindView(R.id.tv_comment_time)
        TextView time;//时间
        @BindView(R.id.tv_like_num)
        TextView num;//点赞数量
        @BindView(R.id.iv_like_clike)
        ImageView ivLike;//赞图标

        /**
         * Private, so rows are created only by onCreateViewHolder; ButterKnife.bind fills the
         * fields from the row view.
         */
        private VideoDetailCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_see_more)
        TextView tv_see_more;//点击查看更多

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 点赞接口回调
     */
    public interface LikeListener {
        /**
         * onNeedLogin is called for a like tap while logged out; onLikeChanged gets true after a
         * successful like and false after a successful unlike.
         */
        void onNeedLogin();
        void onLikeChanged(boolean isAddLikeNum);
    }
}
