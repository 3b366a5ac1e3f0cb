/*
 * A full-screen dialog that uses Glide to load one image URL into pictureView, with loadingView
 * shown during the load. The URL can be given before or after the dialog's views exist. showImage
 * stores it and loads at once only if the views are bound; otherwise onCreate loads it when show
 * first creates the dialog. Loading ends, on success or failure, by hiding the spinner.
 */
package com.soltetec.newstar.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.soltetec.newstar.R;

import butterknife.ButterKnife;

/**
 * Shows one picture over the screen, with a spinner while it loads; a tap on the close button or
 * on the picture closes it.
 */
public class PictureDialog extends Dialog {

    /**
     * ButterKnife binds these from the layout in onCreate, and they are null before then;
     * showImage checks pictureView for exactly that.
     */
    TextView saveVew;
    ImageView pictureView;
    ImageView closeView;
    LoadingView loadingView;

    private String url;

    public PictureDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        // The layout's save label is hidden, so the dialog offers only closing.
        saveVew.setVisibility(View.GONE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        closeView.setOnClickListener(close);
        pictureView.setOnClickListener(close);
        load();
    }

    public void showImage(String url) {
        this.url = url;
        // pictureView is null until onCreate has run. The first showImage therefore only stores
        // the URL and lets show trigger onCreate, which calls load; later calls load directly.
        if (pictureView != null) {
            load();
        }
        show();
    }

    public void show(String url) {
        showImage(url);
    }

    private void load() {
        // With no URL nothing is loaded, and the spinner keeps whatever visibility the layout
        // gives it.
        if (url == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // Glide ties the request to the dialog's context. The target sets the drawable on
        // pictureView, and the overrides only add hiding the spinner.
        Glide.with(getContext()).load(url).into(new DrawableImageViewTarget(pictureView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
