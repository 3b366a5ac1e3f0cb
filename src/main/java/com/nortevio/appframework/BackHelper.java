package com.nortevio.appframework;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Back handling of a BaseActivity: the fragment in front, then the activity, may take the back
 * press; otherwise the fragment back stack is popped, or the activity finishes.
 */
public class BackHelper {

    public interface BackInterceptor {
        /**
         * @return true when the back press was taken care of
         */
        boolean onInterceptBack();
    }

    private final FragmentActivity activity;

    public BackHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void goBack() {
        Fragment top = FragmentUtils.getTopFragment(activity.getSupportFragmentManager());
        if (top instanceof BackInterceptor && ((BackInterceptor) top).onInterceptBack()) {
            return;
        }
        if (activity instanceof BackInterceptor && ((BackInterceptor) activity).onInterceptBack()) {
            return;
        }
        handleBack(activity);
    }

    /**
     * The plain back: pops the fragment back stack if it holds anything, else finishes.
     */
    public static void handleBack(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
                fm.popBackStack();
                return;
            }
        }
        activity.finish();
    }
}
