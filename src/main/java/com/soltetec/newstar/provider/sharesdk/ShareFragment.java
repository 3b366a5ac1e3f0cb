/*
 * Bottom-anchored share dialog that sends a Share to WeChat chat or Moments, either as a local
 * image or as a web page. Callers use the static showShare entry points, which pass the Share as a
 * parcelable argument and refuse to open a second copy under the same tag; showStockShare first
 * snapshots a view to a file. On view creation the Share is read back, and if it asks for a
 * download code, the screenshot is merged with a skin bitmap and imagePath is replaced once the
 * merged file is saved.
 */
package com.soltetec.newstar.provider.sharesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nortevio.domain.DomainManager;
import com.nortevio.sharesdk.ShareHelper;
import com.nortevio.sharesdk.SimplePlatformActionListener;
import com.nortevio.support.core.utils.ImageFileUtils;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.dialog.LoadingDialog;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.BitmapUtil;
import com.soltetec.newstar.support.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.skin.SkinManager;

import java.io.File;
import java.util.HashMap;

public class ShareFragment extends DialogFragment {

    private Share share;
    private LoadingDialog loadingDialog;

    /**
     * Becomes true once the merged file path has replaced share.imagePath.
     */
    private boolean imageReady = false;

    public interface ShareCallback {

    }

    private ShareCallback listener;
    /**
     * True between onStop and the next onStart.
     */
    private boolean stopped;

    /**
     * 预先处理需要分享的图片
     */
    private void prepareShareImage() {
        // The loading dialog stays up until the merged file is saved, and onImageSaved then hides
        // it.
        showLoading();
        //分享看图截图，合上最下方小程序入口
        Bitmap bitmap = BitmapFactory.decodeFile(share.imagePath);
        BitmapDrawable drawable = (BitmapDrawable) SkinManager.getInstance().getMipmap(R.mipmap.ggt_picture_screenshotshare);
        Bitmap bottom = drawable.getBitmap();
        // mergeAndSave emits the saved file path, and the subscriber overwrites share.imagePath so
        // the WeChat buttons send the combined picture instead of the raw screenshot.
        BitmapUtil.mergeAndSave(getContext(), bitmap, bottom)
                .subscribe(new NBSubscriber<String>() {
                    @Override
                    public void onNext(String filePath) {
                        onImageSaved(filePath);
                    }

                    private void onImageSaved(String filePath) {
                        ShareFragment.this.share.imagePath = filePath;
                        imageReady = true;
                        hideLoading();
                    }
                });
    }

    /**
     * Returns silently without a manager or view; stock must be non-null because its fields are
     * read below.
     */
    public static void showStockShare(FragmentManager fm, Stock stock, View shareView) {
        if (fm == null || shareView == null) {
            return;
        }

        //生成图片
        Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        shareView.draw(canvas);
        File shareImageFile = null;
        // A failed save is only printed, and imagePath is then left unassigned.
        try {
            shareImageFile = ImageFileUtils.saveBitmap(shareView.getContext(), bitmap, "quote_detail_screen_shot");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Share share = new Share("", "");
        if (null != shareImageFile)
            share.imagePath = shareImageFile.getAbsolutePath();

        String newsDetailUrl = DomainManager.getDomain(PageType.MINI_STOCK_DETAIL);
        // The domain string is a format template filled in order with symbol, ei, exchange, market
        // and name; the result becomes the mini-program path, while the link URL comes from the
        // TEST environment.
        String stockDetailUrl = String.format(newsDetailUrl, stock.symbol, stock.ei, stock.exchange, stock.market, stock.name);

        share.path = stockDetailUrl;
        share.url = MiniProgramEnv.TEST.getUrl();
        // Makes onViewCreated run prepareShareImage on the snapshot.
        share.imageWithDowloadCode = true;

        showShare(fm, share);
    }

    public static void showShare(FragmentManager fm, Share share) {
        showShare(fm, share, null);
    }

    public static void showShare(FragmentManager fm, Share share, ShareCallback listener) {
        // The tag lookup keeps a repeated call from stacking a second dialog while one is
        // attached; a null share is also ignored.
        if (fm != null && share != null && fm.findFragmentByTag(ShareFragment.class.getSimpleName()) == null) {
            ShareFragment fragment = new ShareFragment();
            fragment.setShareListener(listener);
            Bundle bundle = new Bundle();
            // The Share travels as a fragment argument so onViewCreated can read it back,
            // including after the fragment is recreated.
            bundle.putParcelable("share", share);
            fragment.setArguments(bundle);
            fragment.show(fm, ShareFragment.class.getSimpleName());
        }
    }

    private void showLoading() {
        // Created lazily on first use and reused for later shows.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setShareListener(ShareCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getTheme() {
        return R.style.LoginDialog;
    }

    @OnClick(R.id.iv_close)
    public void onClose(View v) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shared by both WeChat buttons; only success shows a toast, while cancel and error keep the
     * base behaviour.
     */
    private SimplePlatformActionListener shareCallback = new SimplePlatformActionListener() {

        @Override
        public void onCancel(Platform platform, int action) {
            super.onCancel(platform, action);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            super.onError(platform, action, throwable);
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // getDialog() is null when the fragment is not shown as a dialog; bottom gravity with
        // MATCH_PARENT width turns the window into a full-width sheet at the screen bottom.
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            //设置dialog 的宽、高
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the fragment was created through showShare, which stores the "share"
        // argument.
        this.share = getArguments().getParcelable("share");
        if (share.imageWithDowloadCode) {
            prepareShareImage();
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @OnClick(R.id.tv_wechat_friend)
    public void onWechatFriendsShare(View v) {
        // A non-empty imagePath selects image sharing to WeChat Moments; otherwise title, content,
        // thumbnail URL and link are sent as a web page.
        if (!TextUtils.isEmpty(share.imagePath)) {
            ShareHelper.shareImage(WechatMoments.NAME, getActivity(), share.imagePath, shareCallback);
        } else {
            ShareHelper.shareWebpage(WechatMoments.NAME, getActivity(), share.title, share.content, share.imageUrl, share.url, shareCallback);
        }
        // The dialog closes right after the hand-off, and results arrive later through
        // shareCallback.
        dismiss();
    }

    @OnClick(R.id.tv_wechat)
    public void onWechatShare(View v) {
        // Same choice as the Moments button, but the target is a WeChat chat.
        if (!TextUtils.isEmpty(share.imagePath)) {
            ShareHelper.shareImage(Wechat.NAME, getActivity(), share.imagePath, shareCallback);
        } else {
            ShareHelper.shareWebpage(Wechat.NAME, getActivity(), share.title, share.content, share.imageUrl, share.url, shareCallback);
        }
        dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
