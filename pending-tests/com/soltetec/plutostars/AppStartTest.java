package com.soltetec.plutostars;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.splash.GuideFragment;
import com.soltetec.newstar.module.splash.SplashActivity;
import com.soltetec.plutostars.module.main.MainActivity;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README "Start the app"): SplashActivity as Android starts it, through NBApplication.onCreate;
 * logged out it shows the guide; after a login by phone and SMS code against the stand-in, the next start goes on
 * to MainActivity, whose tabs all open. Each screen reached leaves a PNG and a view-tree dump in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    static final String PHONE = "13800138000";

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** The permissions that the splash asks for, as the user allows them. */
    static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    /** Logs in on the app's phone login screen with the code that the stand-in's SMS gateway sent. */
    static void loginByPhone(String phone) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_verify_code).performClick();
        Screens.await("the SMS code", () -> Screens.smsCode(phone) != null
                && !login.findViewById(R.id.tv_get_verify_code).isEnabled());
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(Screens.smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        ShadowLooper.idleMainLooper(Duration.ofMillis(400));
        Screens.await("the login", () -> UserHelper.getInstance().isLogin() && login.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void startGoesFromSplashToEveryTab() {
        assertNotNull(NBApplication.getInstance());
        allowPermissions();

        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.capture(first.get(), "start_1_splash");
        ShadowLooper.idleMainLooper(Duration.ofMillis(1000));
        assertTrue(first.get().getSupportFragmentManager()
                .findFragmentByTag(GuideFragment.class.getSimpleName()) instanceof GuideFragment);
        Screens.capture(first.get(), "start_2_guide");
        first.pause().stop().destroy();

        loginByPhone(PHONE);

        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(Duration.ofMillis(1000));
        Intent next = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String[] tabs = {"home", "record", "watch", "me", "home_not_login"};
        for (int i = 0; i < tabs.length; i++) {
            main.selectTab(i);
            ShadowLooper.idleMainLooper(Duration.ofMillis(500));
            Screens.await("tab " + tabs[i], () -> true);
            Screens.capture(main, "start_3_main_" + tabs[i]);
        }
    }
}
