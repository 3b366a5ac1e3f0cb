/*
 * Hosts a single CourseDetailFragment that plays and describes one course. createIntent packs six
 * CourseBean values into extras, and onCreate copies them into the fragment's arguments. onKeyDown
 * lets the fragment handle the back key first. The fragment is added under the tag
 * "CourseDetailFragment", and the same tag finds it again after the activity is recreated.
 */
package com.soltetec.newstar.module.course.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.sina.ggt.httpprovider.data.course.CourseBean;

public class CourseDetailActivity extends NBBaseActivity {

    private CourseDetailFragment detailFragment;

    /**
     * The extra keys must match the ones read in onCreate. The cover key is "course_conver" in
     * both places.
     */
    public static Intent createIntent(Context context, CourseBean bean) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("course_id", bean.getCourseNo());
        intent.putExtra("course_conver", bean.getCoverImage());
        intent.putExtra("type", bean.getCourseType());
        intent.putExtra("title", bean.getName());
        intent.putExtra("aliVideo", bean.getAliVideo());
        intent.putExtra("auto_play", bean.getAutoPlay());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        setContentView(R.layout.activity_course_detail);

        Intent intent = getIntent();
        // After recreation the fragment manager has already restored the fragment, so it is found
        // by tag and reused. Adding a new one here would stack a second fragment in the same
        // container.
        if (savedInstanceState != null) {
            detailFragment = (CourseDetailFragment) getSupportFragmentManager()
                    .findFragmentByTag("CourseDetailFragment");
            if (detailFragment != null) {
                return;
            }
        }
        // A missing type defaults to 0 and a missing auto_play defaults to false.
        detailFragment = CourseDetailFragment.newInstance(intent.getStringExtra("course_id"),
                intent.getStringExtra("course_conver"),
                intent.getIntExtra("type", 0),
                intent.getStringExtra("title"),
                intent.getParcelableExtra("aliVideo"),
                intent.getBooleanExtra("auto_play", false));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_fragment, detailFragment, "CourseDetailFragment");
        // commitAllowingStateLoss lets the add go through even after state has been saved, but
        // then the transaction may be missing when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (detailFragment != null && detailFragment.isAdded()) {
                // The fragment returns true only when it switched from landscape back to portrait.
                // Otherwise it has already called finish, and the key still goes on to the default
                // handling.
                if (detailFragment.onInterceptBack()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
