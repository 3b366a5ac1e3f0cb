/*
 * Binds video comment rows and toggles their like state over the network. convert casts each item
 * and hands it to bindComment, which fills the text, avatar and like count and installs a click
 * handler on the like icon. The handler sends a like or unlike request on the IO scheduler. Only
 * when the response code is 1 does it change the item's count and flag in place and redraw the
 * list. likeListener is told when login is needed and when a change succeeds, so it must be set
 * before the first click.
 */
package com.soltetec.newstar.module.headline.detail.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

import rx.schedulers.Schedulers;

public class VideoDetailCommentAdapterNew extends BaseQuickAdapter {

    /**
     * Shared by every row's click handler and dereferenced without a null check, both on the login
     * path and after a successful toggle.
     */
    public VideoDetailCommentAdapter.LikeListener likeListener;

    /**
     * Every row uses the same comment layout; BaseQuickAdapter calls convert once per bound item.
     */
    public VideoDetailCommentAdapterNew(){
        super(R.layout.video_detail_comment_item);

    }

    /**
     * item is final so the click handler and subscribers can change its fields after binding ends;
     * item.creator is dereferenced with no check and must be non-null.
     */
    protected void bindComment(BaseViewHolder helper, final VideoDetailCommentInfo item) {
        PatternTextView tvComment = helper.getView(R.id.tv_comment_content);
        tvComment.setContentText(item.content);
        helper.setText(R.id.tv_comment_time, DateUtil.formatAdaptive(item.createTime));
        helper.setText(com.soltetec.plutostars.R.id.tv_name, item.creator.nickName);
        CircleImageView imageView = helper.getView(R.id.civ_head_portrait);
        // The avatar is decoded at 40dp square, converted to pixels with the application's display
        // metrics; for example, at a density of 3.0 this gives 120 by 120 pixels. An empty image
        // URL loads the no-login logo resource directly.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(TextUtils.isEmpty(item.creator.image) ? R.mipmap.me_no_login_logo : item.creator.image)
                .apply(new com.bumptech.glide.request.RequestOptions().override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        40, NBApplication.getInstance().getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                40, NBApplication.getInstance().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.me_no_login_logo)
                        .error(R.mipmap.me_no_login_logo))
                .into(new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // The custom target puts the decoded bitmap straight onto the circle view.
                        imageView.setImageBitmap(bitmap);
                    }
                });

        // The label is hidden at zero, but its text and color are still set below, so a recycled
        // holder never keeps a previous row's values.
        helper.setVisible(R.id.tv_like_num, item.supportCount != 0);
        // The count is boxed with Integer.valueOf before formatting; concatenating with "" turns
        // the formatted result into the label's string.
        helper.setText(R.id.tv_like_num, "" + NumberUtils.formatVolume(Integer.valueOf(item.supportCount)));
        // The count is red when the current user has liked the comment (isSupport 1) and grey
        // otherwise; the icon below follows the same flag.
        helper.setTextColor(R.id.tv_like_num, Color.parseColor(item.isSupport == 1 ? "#F44849" : "#98A0B3"));

        ImageView imageLike = helper.getView(R.id.iv_like_clike);
        imageLike.setImageResource(item.isSupport == 1 ? R.mipmap.video_comment_like : R.mipmap.video_comment_dislike);
        imageLike.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When the user is not logged in, no request is sent and the listener decides how
                // to prompt for login.
                if (!UserHelper.getInstance().isLogin()) {
                    VideoDetailCommentAdapterNew.this.likeListener.onNeedLogin();
                } else {
                    // isSupport 1 sends an unlike and 0 sends a like; any other value sends
                    // nothing. Results are observed on the main thread, so the item changes and
                    // notifyDataSetChanged run on the UI thread.
                    if (item.isSupport == 1) {
                        //用户取消点赞
                        HttpApiFactory.getVideoDeatilCommentApi().disLikeComment("android", UserHelper.getInstance().getToken(),
                                item.newsId, item.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new NBSubscriber<Result<VideoDetailCommentLikeResult>>() {
                                    @Override
                                    public void onRequestError(NBApiException e) {
                                        // The base subscriber's error handling runs first, then
                                        // the server's error message is shown as a toast.
                                        super.onRequestError(e);
                                        ToastUtil.show(e.getErrorMessage());
                                    }

                                    @Override
                                    public void onNext(Result<VideoDetailCommentLikeResult> result) {
                                        handleResult(result);
                                    }

                                    private void handleResult(final Result<VideoDetailCommentLikeResult> result) {
                                        // Only code 1 counts as success. Local state changes only
                                        // after the server confirms, so a rejected unlike leaves
                                        // the row unchanged and shows the server message.
                                        if (result.code == 1) {
                                            item.supportCount--;
                                            item.isSupport = 0;
                                            // Every row is redrawn, because the handler holds the
                                            // item but not its adapter position.
                                            notifyDataSetChanged();
                                            // false tells the listener the comment was unliked.
                                            likeListener.onLikeChanged(false);
                                        } else {
                                            ToastUtil.show(result.message);
                                        }
                                    }

                                });
                    } else if (item.isSupport == 0) {
                        HttpApiFactory.getVideoDeatilCommentApi().likeComment("android", UserHelper.getInstance().getToken(),
                                item.newsId, item.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new NBSubscriber<Result<VideoDetailCommentLikeResult>>() {
                                    @Override
                                    public void onRequestError(NBApiException e) {
                                        super.onRequestError(e);
                                        ToastUtil.show(e.getErrorMessage());
                                    }

                                    @Override
                                    public void onNext(Result<VideoDetailCommentLikeResult> result) {
                                        handleResult(result);
                                    }

                                    private void handleResult(final Result<VideoDetailCommentLikeResult> result) {
                                        // Mirrors the unlike path: a count of 9 becomes 10, the
                                        // flag becomes 1, and the label and icon turn to the liked
                                        // style on redraw.
                                        if (result.code == 1) {
                                            item.supportCount++;
                                            item.isSupport = 1;
                                            notifyDataSetChanged();
                                            likeListener.onLikeChanged(true);
                                        } else {
                                            ToastUtil.show(result.message);
                                        }
                                    }

                                });
                    }
                }
                // Click tracking runs on every tap, logged in or not, right after the asynchronous
                // request has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item in this adapter is a VideoDetailCommentInfo.
        bindComment(helper, (VideoDetailCommentInfo) item);
    }
    /**
     * Must be called before any like icon can be tapped, because the click path uses the listener
     * unchecked.
     */
    public void setLikeListener(VideoDetailCommentAdapter.LikeListener likeListener) {
        this.likeListener = likeListener;
    }
}
