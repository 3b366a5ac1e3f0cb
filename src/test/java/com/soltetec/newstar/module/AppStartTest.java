package com.soltetec.newstar.module;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.idle;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.soltetec.plutostars.module.me.UserHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;

/**
 * The app's start as Android runs it: the process's application from the manifest
 * (NBApplication.onCreate), the launcher activity (the splash) and on through the screens that the
 * app itself starts. Logged out, the splash shows the guide; the guide's button opens the login
 * page; the phone logs in by SMS code on the login screen (the code read from the stand-in SMS
 * gateway's inbox); the splash hears of it and goes on to MainActivity, whose tabs open one by one.
 * Each screen reached leaves target/screens/NAME.png and NAME.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Test
    public void startLoginAndEachTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.soltetec.newstar.module.NBApplication", app.getClass().getName());
        // The start is a logged-out one: a user that an earlier test of this JVM left in the app's memory goes.
        UserHelper.getInstance().logout();
        // The splash asks for these at its first start; the user grants them.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA");

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("a launcher activity in the manifest", launcher);
        Activity splash = open(launcher);
        assertEquals("com.soltetec.newstar.module.splash.SplashActivity", splash.getClass().getName());
        Screens.save(splash, "splash");

        // Logged out: after a second the guide comes over the splash; its button opens the login page.
        idle(1100);
        String guide = Screens.save(splash, "guide");
        assertTrue(guide, guide.contains("#bt_go"));
        splash.findViewById(id("bt_go")).performClick();
        Screens.save(open(next()), "login_page");

        // The phone and SMS code login (the screen that the me tab opens for a logged-out user); the
        // splash hears of the login and goes on to the main screen.
        AppDriver.login(AppDriver.PHONE);
        Intent toMain = next();
        assertEquals("com.soltetec.plutostars.module.main.MainActivity", toMain.getComponent().getClassName());
        Activity main = open(toMain);
        Screens.save(main, "main");

        // Started again, the splash of a logged-in user goes straight on to the main screen.
        Screens.save(open(launcher), "splash_logged_in");
        idle(1100);
        assertEquals(toMain.getComponent(), next().getComponent());

        BottomNavigationView tabs = main.findViewById(id("bottomNavigationView"));
        String[][] tabIds = {{"tv_home", "tab_home", "HomeFragment"}, {"tv_record", "tab_record", "RecordFragment"},
                {"tv_look", "tab_watch", "WatchFragment"}, {"tv_mine", "tab_me", "MeFragment"},
                {"tv_home_not", "tab_home_not_login", "HomeNotLoginFragment"}};
        for (String[] tab : tabIds) {
            tabs.setSelectedItemId(id(tab[0]));
            idle(300);
            Screens.save(main, tab[1]);
            Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tab[2]);
            assertTrue(tab[2], shown != null && shown.isVisible());
        }
        // the not-logged-in home: each strategy's total as the server rounds it, its record's gains
        AppDriver.waitFor(() -> Screens.save(main, "tab_home_not_login").contains("#tv_record_sectionGain")
                && Screens.save(main, "tab_home_not_login").contains("短线掘金"));
        String notLoggedIn = Screens.save(main, "tab_home_not_login");
        assertTrue(notLoggedIn, notLoggedIn.contains("\"7.7\"") && !notLoggedIn.contains("+-"));
    }
}
