/*
 * Shows a promotional image whose link is fetched from the gold-stock ad endpoint and cached in a
 * static field shared by every instance. When the cache is empty, show() displays a loading state
 * and fetches the link before loading the image. When a link is cached, show() loads it at once
 * and refreshes the cache in the background for the next showing. Both requests run on the io
 * scheduler and deliver on the main thread. dismiss() cancels any request still pending. A copy
 * button forwards to GoldStockCallback, and a close button dismisses the dialog.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.httpprovider.data.Result;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class GoldStockDialog extends Dialog {
    /**
     * This static cache outlives each dialog; an empty string means no link has been saved yet.
     */
    private static String adLink = "";
    /**
     * Glide loads into this target; if it is null, loadAdImage returns without loading anything.
     */
    public com.bumptech.glide.request.target.Target<Drawable> imageTarget;
    @BindView(R.id.iv_image)
    ImageView imageView;
    @BindView(com.soltetec.plutostars.R.id.pc)
    ProgressContent progressContent;
    private GoldStockCallback listener;
    /**
     * The refresh and the fetch are tracked apart so that each can be cancelled again or by
     * dismiss().
     */
    private Subscription refreshAdSubscription;
    private Subscription fetchAdSubscription;

    protected GoldStockDialog(Context context) {
        super(context, R.style.GoldStockDialog);
    }

    @OnClick({com.soltetec.plutostars.R.id.iv_close, R.id.tv_copy_wx_num})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.soltetec.plutostars.R.id.iv_close:
                dismiss();
                break;
            // The copy button only notifies the listener; the dialog stays open.
            case R.id.tv_copy_wx_num:
                if (listener != null) {
                    listener.onCopyClick();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gold_stock);
        ButterKnife.bind(this);
        // Touches outside the dialog do not cancel it, so it closes only through iv_close or
        // dismiss().
        setCanceledOnTouchOutside(false);
    }

    private void saveAdLink(Result<Advertisement> result) {
        // The cache is overwritten only by a successful response with a non-empty link, so a
        // failed or empty reply keeps the previous link.
        if (result.isSuccess() && result.data != null && !Strings.isNullOrEmpty(result.data.link)) {
            adLink = result.data.link;
        }
    }

    private void loadAdImage(String link) {
        // This guard covers a call before the views are bound or before imageTarget is assigned.
        if (imageView == null || progressContent == null || imageTarget == null) {
            return;
        }
        // Switches from the loading state to the content so the image is visible while Glide loads
        // it.
        progressContent.showContent();
        // At a density of 3.0, for example, the target is 894x1194 px with a 6 px corner radius.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 298, NBApplication.getInstance().getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 398, NBApplication.getInstance().getResources().getDisplayMetrics());
        int cornerR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, NBApplication.getInstance().getResources().getDisplayMetrics());
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .override(width, height)
                .placeholder(R.mipmap.home_ad_placeholder)
                .error(R.mipmap.home_ad_placeholder)
                .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(cornerR, 0));
        Glide.with(getContext()).asDrawable().load(link).apply(options).into(imageTarget);
    }

    private void unsubscribeQuietly(Subscription subscription) {
        // Accepts null or already-finished subscriptions, so callers can pass either field without
        // checking it.
        if (subscription == null) {
            return;
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void fetchAd() {
        // Cancels any earlier fetch first, so at most one fetch callback can reach this dialog.
        unsubscribeQuietly(fetchAdSubscription);
        fetchAdSubscription = HttpApiFactory.getXltgStockApi().getGoldStockAd()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<Advertisement>>() {

                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        // On error the image is still loaded from the cache, which is often empty
                        // here because fetchAd runs only when adLink was empty.
                        loadAdImage(adLink);
                    }

                    @Override
                    public void onNext(Result<Advertisement> result) {
                        // The link is saved before loading, so loadAdImage reads the updated
                        // cache.
                        saveAdLink(result);
                        loadAdImage(adLink);
                    }
                });
    }

    private void refreshAd() {
        // The refresh only updates the cache and does not reload the image, so a new link first
        // appears on the next show().
        unsubscribeQuietly(refreshAdSubscription);
        refreshAdSubscription = HttpApiFactory.getXltgStockApi().getGoldStockAd()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<Advertisement>>() {
                    @Override
                    public void onNext(Result<Advertisement> result) {
                        saveAdLink(result);
                    }
                });
    }

    private void unsubscribeAll() {
        unsubscribeQuietly(refreshAdSubscription);
        unsubscribeQuietly(fetchAdSubscription);
    }

    @Override
    public void dismiss() {
        // Callbacks are cancelled before dismissal, so no response touches views after the dialog
        // closes.
        unsubscribeAll();
        super.dismiss();
    }

    @Override
    public void show() {
        // super.show() comes first so onCreate has already bound progressContent and imageView.
        super.show();
        // An empty cache leads to loading plus fetch; otherwise the cached link shows at once and
        // is refreshed in the background.
        if (Strings.isNullOrEmpty(adLink)) {
            if (progressContent != null) {
                // 如果没有广告，显示加载中
                progressContent.showLoading();
            }
            fetchAd();
        } else {
            loadAdImage(adLink);
            refreshAd();
        }
    }

    public void setListener(GoldStockCallback listener) {
        this.listener = listener;
    }

    public interface GoldStockCallback {
        void onCopyClick();
    }
}
