/*
 * Launch screen that decides where the app goes on start. onCreate initialises modules. On API 23
 * or higher with any listed permission missing, it asks for the permissions before showing the
 * splash; otherwise it shows the splash at once. After a one-second delay a logged-out user gets
 * the guide fragment and the activity subscribes to EventBus, while a logged-in user is routed on,
 * either to a notification target or to MainActivity. While subscribed, a RankMarker event or a
 * login event with active set sends the user to MainActivity, and onDestroy drops pending delayed
 * work and the subscription.
 */
package com.soltetec.newstar.module.splash;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.bumptech.glide.Glide;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.ModuleInitializer;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.event.RankMarker;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.provider.navigation.NuggetNavigationHandler;
import com.soltetec.newstar.provider.permission.PermissionChecker;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.support.util.SharedPrefsUtil;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.plutostars.module.main.MainActivity;
import com.soltetec.plutostars.module.me.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Module：启动页
 *
 */

public class SplashActivity extends NBBaseActivity implements SplashView{

    /**
     * Requested together as one batch; hasAllPermissions checks the same list.
     */
    private final String[] permissions;
    private SplashPresenter splashPresenter;
    /**
     * Set in onCreate before showSplash can run, because initSplashView reads it.
     */
    private int sdkVersion;
    private Handler handler;
    /**
     * Posted with a one-second delay for logged-out users to show the guide.
     */
    private Runnable navigateRunnable;
    private ImageView adImageView;

    public SplashActivity() {
        this.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};
        // A no-argument Handler binds to the looper of the constructing thread, the main thread
        // for an activity, so posted runnables can touch views.
        this.handler = new Handler();
        this.navigateRunnable = () -> showGuideIfNeeded();
    }

    private void handleStartup(Bundle bundle){
        requestStoragePermissions(bundle);
    }

    /**
     *  设置是否是首次启动
     */
    private void setFirstUse(boolean firstUse) {
        // Stored in a preferences file named after the package; commit writes before returning.
        SharedPreferences shared = SharedPrefsUtil.getPrefs(this.getApplicationContext(), this.getPackageName());
        shared.edit().putBoolean("key_first_use", firstUse).commit();
    }

    /**
     * Requests the full permission list, not only storage; only a granted result goes on to the
     * splash, and otherwise the same list is handed to PermissionChecker.
     */
    private void requestStoragePermissions(Bundle bundle){
        PermissionRequest.with(this)
                .permissions(this.permissions)
                .subscribe(new NBSubscriber() {
                               public void onPermissionResult(Boolean flag) {
                                   if(flag.booleanValue()) {
                                       showSplash(bundle);
                                   } else {
                                       PermissionChecker checker = new PermissionChecker(SplashActivity.this);
                                       checker.requestPermissions(permissions, true);
                                   }

                               }

                               @Override
                               public void onNext(Object result) {
                                   // The subscription delivers the grant result as an Object, so
                                   // it is cast to Boolean here.
                                   this.onPermissionResult((Boolean) result);
                               }
                           }
                );
    }

    private void showSplash(Bundle bundle){
        this.initSplashView();
        // Registration happens only on the logged-out path, the one that waits for guide or login
        // events.
        if(this.isNotLoggedIn()) {
            this.handler.postDelayed(this.navigateRunnable, 1000L);
            EventBus.getDefault().register(this);
        } else {
            // Logged-in users skip the guide and navigate after the same one-second splash.
            handler.postDelayed(()->jumpNext(), 1000L);
        }
    }

    /**
     * @see Intent#FLAG_ACTIVITY_BROUGHT_TO_FRONT
     */
    private void finishIfRelaunched() {
        // Bitwise test of the launch flags: the flag is set when the intent brought an existing
        // task to the front instead of starting fresh, in which case this instance finishes.
        if((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            this.finish();
        }
    }

    /**
     * Only reached behind the SDK_INT check in onCreate, since checkSelfPermission needs API 23.
     */
    @TargetApi(23)
    private boolean hasAllPermissions(){
        String[] permissions = this.permissions;
        for (String permission : permissions) {
            // Any permission not granted makes this return false.
            if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected SplashPresenter createSplashPresenter() {
        // Kept in a field as well as returned to the base class through createPresenter.
        splashPresenter = new SplashPresenter(new SplashModel(), this);
        return splashPresenter;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return createSplashPresenter();
    }

    private void initSplashView(){
        // The layout is set here rather than in onCreate, so it only appears once startup has
        // passed the permission step.
        setContentView(R.layout.activity_splash);
        this.adImageView = (ImageView) this.findViewById(R.id.iv_advertise);

        if(this.sdkVersion >= 23) {
            Glide.with(this).load(Integer.valueOf(R.mipmap.bg_splash)).into(this.adImageView);
            findViewById(R.id.tv_copyright).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_copyright).setVisibility(View.GONE);
            Glide.with(this).load(Integer.valueOf(R.mipmap.bg_splash)).into(this.adImageView);
        }
    }

    private void navigateAfterSplash(){
        Intent intent = this.getIntent();
        // A null intent or a missing extra falls through to MainActivity.
        if(intent != null && intent.getBooleanExtra("is_notification_navigation", false)) {
            // Removing the flag keeps a later read of this intent from routing again.
            intent.removeExtra("is_notification_navigation");
            NavigationRouter.dispatchRoute(this, NuggetNavigationHandler.getInstance().buildNotificationResult(this, intent));
            this.finish();
        } else {
            startMainActivity();
        }

    }

    private boolean isNotLoggedIn(){
        return !UserHelper.getInstance().isLogin();
    }

    private void jumpNext(){
        this.navigateAfterSplash();
    }

    private void showGuideIfNeeded() {
        // Rechecked because a second has passed: a login in the meantime, or a destroyed activity,
        // skips adding the fragment.
        if(isNotLoggedIn() && !isActivityDestroyed()) {
            addFragment(new GuideFragment(), GuideFragment.class.getSimpleName(), true);
        }
    }

    public void startMainActivity(){
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps Back from returning to the splash.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        StatusBarUtil.setStatusBarTransparent(this);
        super.onCreate(bundle);
        // finish() only marks the activity to close; the rest of onCreate still runs.
        this.finishIfRelaunched();
        ModuleInitializer.getInstance().initQuotes(this.getApplicationContext());
        ModuleInitializer.getInstance().initPush(this.getApplicationContext());
        this.sdkVersion = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install, so the splash is shown directly and
        // hasAllPermissions is not called.
        if(Build.VERSION.SDK_INT >= 23 && !this.hasAllPermissions()) {
            this.handleStartup(bundle);
        } else {
            this.showSplash(bundle);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so the delayed guide or navigation never
        // runs after destroy.
        this.handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        this.getWindow().setBackgroundDrawable(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero resources turn off the enter and exit animation for the transition in progress.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void findTitleBar() {
    }

    @Subscribe
    public void onGuideFinish(RankMarker event) {
        // The first-use flag is stored as false before leaving.
        this.setFirstUse(false);
        this.startMainActivity();
    }

    @Subscribe
    public void onLoginStatusChangedEvent(ActiveHolder event) {
        // An inactive event is ignored and the user stays where they are.
        if(event.active) {
            this.startMainActivity();
        }

    }
}
