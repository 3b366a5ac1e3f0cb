/*
 * Full-screen dialog that pages through image URLs and saves the one on screen. showPictures
 * stores the list and start index, which onCreate uses to build the pager adapter. The adapter
 * reports each URL's load start and finish, and a set of pending URLs lets the spinner follow the
 * visible page. Saving goes to a SaveCallback if one is set; otherwise it asks for storage
 * permission and downloads the image with Glide into a file that is registered with the media
 * store.
 */
package com.soltetec.newstar.support.widget.picture;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.support.core.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.soltetec.newstar.provider.file.ImagePathProvider;
import com.soltetec.newstar.provider.framework.SimpleSubscriber;
import com.soltetec.newstar.support.util.FileProviderUtil;
import com.soltetec.newstar.support.widget.ImageSaveTarget;
import com.soltetec.newstar.support.widget.LoadingView;
import com.soltetec.plutostars.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 可以保存
 * 多张图片
 */

public class MultiPictureDialog extends Dialog {

    private final Context context;
    @BindView(R.id.iv_close)
    ImageView closeView;
    @BindView(com.soltetec.newstar.R.id.lv_loading)
    LoadingView loadingView;

    @BindView(com.soltetec.newstar.R.id.tv_save)
    TextView saveVew;

    @BindView(com.soltetec.newstar.R.id.vp_picture)
    ViewPager viewPager;

    /**
     * URL of the page on screen; it decides the loading spinner and the saved file's suffix.
     */
    private String currentUrl;
    private List<String> imageUrls;
    /**
     * URLs whose image request has started but not finished; checked on page change so the spinner
     * shows only for a page that is still loading.
     */
    private final Set<String> loadingUrls = new HashSet<>();
    private PicturePagerAdapter pagerAdapter;
    private int currentIndex = 0;
    private ProgressDialog progressDialog;
    private SaveCallback callback;

    public MultiPictureDialog(Context context) {
        super(context, android.R.style.Theme_Light);
        this.context = context;
    }

    /**
     * With a callback set, the progress dialog is shown and handed to it with the current URL so
     * the callback can dismiss it; otherwise both storage permissions are requested.
     */
    private void onSaveClick(View view) {
        if (callback != null) {
            progressDialog.show();
            callback.onSave(currentUrl, progressDialog);
        } else {
            if (context != null) {
                // The cast requires the dialog to have been built with an Activity context; any
                // other Context type throws ClassCastException here.
                new RxPermissions((Activity) context)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(this::onPermissionResult);
            }
        }
    }

    private void onPermissionResult(Boolean granted) {
        if (granted) {
            saveImage();
        } else {
            ToastUtil.showToast(getContext(), getContext().getString(com.soltetec.newstar.R.string.save_failed));
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Must be called instead of plain show(). Dialog.onCreate runs on the first show only, so the
     * adapter is built from the list passed on that first call. index must be valid for urls.
     */
    public void showPictures(List<String> urls, int index) {
        this.currentIndex = index;
        currentUrl = urls.get(index);
        imageUrls = urls;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.soltetec.newstar.R.layout.dialog_picture_multi);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        saveVew.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(this::onCloseClick);
        saveVew.setOnClickListener(this::onSaveClick);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps currentUrl and currentIndex in step with the visible page and re-derives the
            // spinner from loadingUrls, since that page's load may have finished while it was off
            // screen.
            @Override
            public void onPageSelected(int position) {
                currentUrl = imageUrls.get(position);
                currentIndex = position;
                loadingView.setVisibility(loadingUrls.contains(currentUrl) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new PicturePagerAdapter(getContext(), imageUrls);
        pagerAdapter.setPageListener(new PicturePagerAdapter.LoadListener() {
            @Override
            public void onLoadStart(String url) {
                loadingUrls.add(url);
                // Only the visible page toggles the spinner. If page 2 starts loading while page 1
                // is shown, its URL is just added to the set.
                if (currentUrl.equals(url)) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFinish(String url) {
                loadingUrls.remove(url);
                if (currentUrl.equals(url)) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Builds a random file name under a fixed folder in external storage, with the suffix taken
     * from the current URL, then loads the current page's image into an ImageSaveTarget that
     * writes that file.
     */
    private void saveImage() {
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + "sina_stock" + File.separator);
        path.mkdirs();
        final File file = new File(path, UUID.randomUUID() + "preview" + getImageSuffix());
        final ImageSaveTarget saver = new ImageSaveTarget(file);
        saver.setSaveListener(new ImageSaveTarget.SaveListener() {
            @Override
            public void onSaveSuccess(File file) {
                insertImage(file.getAbsolutePath());
                ToastUtil.showToast(getContext(), getContext().getString(com.soltetec.newstar.R.string.save_success));
                //发送广播，通知刷新相册
                notifyMediaScan(file);
                progressDialog.dismiss();
            }

            @Override
            public void onSaveFailed() {
                ToastUtil.showToast(getContext(), getContext().getString(com.soltetec.newstar.R.string.save_failed));
                progressDialog.dismiss();
            }
        });
        // The empty emission hops to an io thread and back, so onNext runs on the main thread,
        // where the Glide request is started; the URL is read from the pager's current item at
        // that moment.
        Observable.just((Object) null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                Glide.with(getContext())
                        .load((Object) imageUrls.get(viewPager.getCurrentItem()))
                        .into(saver);
            }
        });

    }

    private void notifyMediaScan(File file) {
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = ImagePathProvider.getUriForFile(context, FileProviderUtil.getImageProviderAuthority(getContext()), file);
        } else {
            uri = Uri.fromFile(file);
        }
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Records the saved path in the media store's image table; a path ending .gif becomes
     * image/gif, .jpg becomes image/jpeg, and anything else becomes image/png.
     */
    private void insertImage(String file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, file.endsWith(".gif") ? "image/gif" : file.endsWith(".jpg") ? "image/jpeg" : "image/png");
        values.put(MediaStore.MediaColumns.DATA, file);
        getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Matches by substring anywhere in the URL, checking gif first, so a URL containing both .gif
     * and .jpg gets .gif; .jpeg maps to .jpg, and the default is .png.
     */
    private String getImageSuffix() {
        String suffix = ".png";
        if (currentUrl.contains(".gif")) {
            suffix = ".gif";
        } else if (currentUrl.contains(".jpg") || currentUrl.contains(".jpeg")) {
            suffix = ".jpg";
        }
        return suffix;
    }

    public interface SaveCallback {
        void onSave(String url, ProgressDialog dialog);
    }

}
