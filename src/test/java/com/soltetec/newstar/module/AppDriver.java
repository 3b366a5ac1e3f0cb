package com.soltetec.newstar.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Stock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does: screens opened from the intents that the app itself starts (or
 * with the extras that its own callers put), views found by their ids, the main looper run while
 * the stand-in servers answer.
 */
public final class AppDriver {

    public static final String PHONE = "13800138000";

    private AppDriver() {
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        assertTrue("id " + name, id != 0);
        return id;
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        mainThreadEvents();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** The activity that the app asked to start last. */
    public static Intent next() {
        idle(100);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app started a screen", intent);
        Intent newer;
        while ((newer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intent = newer;
        }
        return intent;
    }

    /** The screen of this class among those that the app asked to start (a route may start the main screen with it). */
    public static Intent next(String className) {
        idle(100);
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (className.equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        assertNotNull("the app started " + className, found);
        return found;
    }

    /** Connects the quote sockets to the stand-ins, as the splash screen does at the app's start. */
    public static void quotes() {
        mainThreadEvents();
        ModuleInitializer.getInstance().initQuotes(RuntimeEnvironment.getApplication());
    }

    /**
     * Robolectric drops the main looper's messages at a test's end: an event posted just then (a pushed quote)
     * leaves EventBus's main-thread poster waiting for its lost message, and no screen of a later test hears an
     * event. Sent again here.
     */
    private static void mainThreadEvents() {
        try {
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
            field.setAccessible(true);
            android.os.Handler poster = (android.os.Handler) field.get(org.greenrobot.eventbus.EventBus.getDefault());
            poster.sendMessage(poster.obtainMessage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stock as a list or search result hands it to the quote detail screen. */
    public static Stock stock(String market, String symbol, String exchange, String name) {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = symbol;
        stock.exchange = exchange;
        stock.name = name;
        return stock;
    }

    /** The first view of that type in the tree under view (depth first), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a text view under view (at any depth) shows exactly text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper for a while, letting the servers' answers come in. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last SMS code that the stand-in gateway delivered to the phone, or null. */
    public static String inbox(String phone) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/portal-sms/inbox?phone=" + phone).openConnection();
            try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"data\"\\s*:\\s*\"(\\d+)\"").matcher(body);
                return m.find() ? m.group(1) : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Logs the phone in on the app's login screen with the code that the SMS gateway sent it. */
    public static void login(String phone) throws Exception {
        Activity login = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.plutostars.module.me.login.LoginActivity"));
        ((TextView) login.findViewById(id("et_phone"))).setText(phone);
        String before = inbox(phone);
        login.findViewById(id("tv_get_verify_code")).performClick();
        waitFor(() -> inbox(phone) != null && !inbox(phone).equals(before));
        ((TextView) login.findViewById(id("et_verify_code"))).setText(inbox(phone));
        Screens.save(login, "login");
        login.findViewById(id("tv_login")).performClick();
        waitFor(login::isFinishing);
    }
}
