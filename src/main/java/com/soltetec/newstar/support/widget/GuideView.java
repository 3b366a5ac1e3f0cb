package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A guide picture laid over a screen the first time; a tap takes it away and tells the listener
 * which guide it was, so that it is not shown again.
 */
public class GuideView extends FrameLayout {

    public interface GuideListener {
        void onGuideDismissed(String guideName);
    }

    private final String guideName;
    private GuideListener listener;

    public GuideView(Context context, String guideName, int imageRes) {
        super(context);
        this.guideName = guideName;
        setBackgroundColor(0xB3000000);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setGuideListener(GuideListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onGuideDismissed(guideName);
        }
    }
}
