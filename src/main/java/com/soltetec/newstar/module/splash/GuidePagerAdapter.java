/*
 * Supplies the guide pages: one page per image in a fixed list of four. Each page is inflated from
 * the same layout, has its image loaded into it, and has its go button wired to this adapter.
 * Clicking that button starts a one-key login when the user is not logged in and then reports the
 * click for tracking.
 */
package com.soltetec.newstar.module.splash;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.soltetec.newstar.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener{

    Activity activity;
    private List<Integer> guideImages;

    public GuidePagerAdapter(Activity activity) {
        // Page order follows this list; getCount, and so the fragment's dot count, come from its
        // size.
        this.guideImages = Lists.newArrayList(new Integer[]{Integer.valueOf(R.mipmap.splash_guide_1), Integer.valueOf(R.mipmap.splash_guide_2), Integer.valueOf(R.mipmap.splash_guide_3), Integer.valueOf(R.mipmap.splash_guide_4)});
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.guideImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_guide_end, container, false);
        // Loaded as a bitmap through a Glide request tied to the activity's lifecycle.
        Glide.with(this.activity).asBitmap().load(this.guideImages.get(position)).into((ImageView) view.findViewById(R.id.iv_image));
        view.findViewById(R.id.bt_go).setOnClickListener(this);
        container.addView(view);
        // The view itself serves as the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click by a logged-in user only records the tracking event.
        if(!UserHelper.getInstance().isLogin()) {
            OneKeyLoginHelper.getInstance().loginBySource(this.activity, "lesson");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
