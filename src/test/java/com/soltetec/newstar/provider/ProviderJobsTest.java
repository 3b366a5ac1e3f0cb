package com.soltetec.newstar.provider;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.idle;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lorneza.trade.view.SmartRefreshHeader;
import com.nortevio.domain.DomainManager;
import com.nortevio.updateapp.UpdateAppResult;
import com.nortevio.updateapp.UpdateManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.ggt.domain.config.ServerType;
import com.soltetec.newstar.module.ModuleInitializer;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.live.LiveActivity;
import com.soltetec.newstar.provider.env.ENVActivity;
import com.soltetec.newstar.provider.env.EnvDebugUtil;
import com.soltetec.newstar.provider.getui.PushIntentService;
import com.soltetec.newstar.provider.permission.PermissionAlertDialog;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.provider.permission.ShadowActivity;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.module.main.MainActivity;
import com.soltetec.plutostars.module.me.UserHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * The app framework's jobs as the app joins them: push routing, the environment screen, the base
 * views (loading, error, empty) of a screen, pull-to-refresh and load-more, share, and the
 * permission request of the first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProviderJobsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Test
    public void aPushMessageOpensTheScreenItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a second splash start in the same process: the push is still posted once
        ModuleInitializer.getInstance().initPush(app);
        ModuleInitializer.getInstance().initPush(app);
        // the service that the push SDK was given is one that the app declares
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, PushIntentService.class), 0));

        GTTransmitMessage message = new GTTransmitMessage();
        message.setTaskId("t1");
        message.setMessageId("m1");
        message.setPayload(("{\"title\":\"直播开始\",\"body\":\"R1 开播\",\"customFields\":{\"dataType\":2,\"id\":\"7\","
                + "\"url\":\"ytx://com.soltetec.superstars/video_live?roomNo=R1&periodNo=P2\"}}").getBytes(StandardCharsets.UTF_8));
        Robolectric.setupService(PushIntentService.class).onReceiveMessageData(app, message);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("直播开始", shadowOf(posted.get(0)).getContentTitle().toString());

        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent live = shadowOf(app).getNextStartedActivity();
        if (live != null && MainActivity.class.getName().equals(live.getComponent().getClassName())) {
            live = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(live);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("R1", live.getStringExtra("roomNo"));
        assertEquals("P2", live.getStringExtra("periodNo"));
    }

    /** The version check that the app's start builds from the server setting; the UpdateActivity that it opens. */
    private static UpdateAppResult checkVersion(Application app) {
        UpdateManager.getInstance().init(app, DomainManager.getDomain(ServerType.APP_MANAGER) + "version/check", 0, 120, "120");
        UpdateManager.getInstance().checkUpdate(true, 0, 120, "120");
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0].getParcelableExtra("update_result");
    }

    /**
     * Six quick taps on the settings screen's hidden switch open the environment screen. Its
     * buttons act only for the command that the online config holds: a wrong one is refused; the
     * right one points the app at the test servers (on this machine), and back.
     */
    @Test
    public void theEnvironmentScreenPointsTheAppAtTheChosenServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = open(new Intent().setClassName(app, "com.soltetec.plutostars.module.me.setting.SettingActivity"));
        for (int i = 0; i < 6; i++) {
            settings.findViewById(id("env_switch")).performClick();
        }
        Intent envIntent = next();
        assertEquals(ENVActivity.class.getName(), envIntent.getComponent().getClassName());
        Activity env = open(envIntent);
        TextView command = env.findViewById(id("et_command"));
        assertEquals("", command.getText().toString());
        try {
            // the app's start fetched the online config, which holds the command
            waitFor(() -> OnlineConfigUtil.getEnvCommand(app) != null);
            command.setText("plutostars");
            env.findViewById(id("bt_debug")).performClick();
            assertEquals("口令错误", ShadowToast.getTextOfLatestToast());
            assertFalse(DomainManager.testMode);

            command.setText("plutostars-env");
            env.findViewById(id("bt_debug")).performClick();
            assertEquals("已切换到测试环境", ShadowToast.getTextOfLatestToast());
            assertEquals("http://127.0.0.1:18080/api/app-management-dev/", DomainManager.getDomain(ServerType.APP_MANAGER));
            assertTrue(checkVersion(app).url.contains("/api/app-management-dev/apk/"));

            env.findViewById(id("bt_release")).performClick();
            assertEquals("已切换到正式环境", ShadowToast.getTextOfLatestToast());
            assertTrue(checkVersion(app).url.contains("/api/app-management-production/apk/"));
        } finally {
            EnvDebugUtil.setReleaseMode(app);
        }
    }

    /**
     * A screen's base views: a stock that the service doesn't know shows the empty view; a request
     * that fails (the service is down) shows the error view, and a tap on it, once the service is
     * back, shows the loading view and then the content.
     */
    @Test
    public void aFailedRequestShowsTheErrorViewAndRetryReloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent unknown = new Intent().setClassName(app, "com.soltetec.newstar.module.similarKline.SimilarKlineActivity")
                .putExtra("key_security_code", "sh999999");
        ProgressContent empty = open(unknown).findViewById(id("progress_content"));
        waitFor(() -> empty.getState() == ProgressContent.STATE_EMPTY);

        Intent known = new Intent(unknown).putExtra("key_security_code", "sh600519");
        try {
            System.setProperty("standin.backend.down", "api/1/similar/");
            Activity screen = open(known);
            ProgressContent content = screen.findViewById(id("progress_content"));
            waitFor(() -> content.getState() == ProgressContent.STATE_ERROR);
            assertTrue(Screens.save(screen, "base_error").contains("加载失败，点击重试"));

            System.clearProperty("standin.backend.down");
            content.getErrorView().performClick();
            assertEquals(ProgressContent.STATE_PROGRESS, content.getState());
            waitFor(() -> content.getState() == ProgressContent.STATE_CONTENT);
            assertTrue(Screens.save(screen, "base_retried").contains("贵州茅台"));
        } finally {
            System.clearProperty("standin.backend.down");
        }
    }

    private static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * The 24-hour news list under the header that NBApplication gives every refresh layout: it
     * refreshes when it opens and when pulled down, and scrolled to its end it appends the next
     * page until the server has no older news.
     */
    @Test
    public void theNewsListRefreshesWhenPulledAndLoadsMoreAtItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(new Intent().setClassName(app, "com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeActivity"));
        SmartRefreshLayout refresh = screen.findViewById(id("refresh_layout"));
        RecyclerView list = screen.findViewById(id("recycler_view"));
        waitFor(() -> list.getAdapter().getItemCount() > 0 && refresh.getState() == RefreshState.None);
        assertTrue(Screens.save(screen, "news_list").contains("港股通南向资金今日净流入。"));
        SmartRefreshHeader header = null;
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof SmartRefreshHeader) {
                header = (SmartRefreshHeader) refresh.getChildAt(i);
            }
        }
        assertNotNull(header);
        int firstPage = list.getAdapter().getItemCount();

        drag(refresh, 20, 400);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        assertTrue(Screens.save(screen, "news_pulled").contains("刷新中..."));
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(firstPage, list.getAdapter().getItemCount());

        list.scrollBy(0, 100_000);
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        int twoPages = list.getAdapter().getItemCount();
        list.scrollBy(0, 100_000);
        assertTrue(Screens.save(screen, "news_more").contains("两市融资余额增加。"));
        // the server has no older news: the list stays as it is
        idle(300);
        list.scrollBy(0, 100_000);
        idle(300);
        assertEquals(twoPages, list.getAdapter().getItemCount());
    }

    /**
     * Share from a news row: the share sheet opens with the row drawn to an image; WeChat, which the
     * plain ShareSDK stand-in finds missing as on a phone without it, shares nothing, so the sheet
     * closes without the success toast.
     */
    @Test
    public void shareFromTheNewsList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity screen = (FragmentActivity) open(new Intent().setClassName(app,
                "com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeActivity"));
        waitFor(() -> screen.findViewById(id("iv_share")) != null);
        screen.findViewById(id("iv_share")).performClick();
        idle(100);
        Fragment list = screen.getSupportFragmentManager().findFragmentByTag("RealTimeFragment");
        ShareFragment sheet = (ShareFragment) list.getChildFragmentManager().findFragmentByTag("ShareFragment");
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());
        Share share = sheet.getArguments().getParcelable("share");
        assertTrue(share.imagePath, new File(share.imagePath).length() > 0);
        sheet.getDialog().findViewById(id("tv_wechat")).performClick();
        idle(100);
        assertNull(list.getChildFragmentManager().findFragmentByTag("ShareFragment"));
        assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The screen that the app asked to start last; the ones asked before it are dropped. */
    private static Intent latest(Application app) {
        idle(100);
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // older ones
        }
        return last;
    }

    /**
     * The first start asks for the splash's permissions through ShadowActivity. Refused, the splash
     * offers the app's settings page and closes; granted on the next start, the splash goes on to
     * the guide.
     */
    @Test
    public void theFirstStartAsksForPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a logged-out start: a user that an earlier test of this JVM left in the app's memory goes
        UserHelper.getInstance().logout();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String[] asked = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);

        Activity splash = open(launcher);
        Intent request = latest(app);
        assertEquals(ShadowActivity.class.getName(), request.getComponent().getClassName());
        assertArrayEquals(asked, request.getStringArrayExtra("permissions"));
        ShadowActivity ask = Robolectric.buildActivity(ShadowActivity.class, request).setup().get();
        assertArrayEquals(asked, shadowOf(ask).getLastRequestedPermission().requestedPermissions);
        latest(app); // the system's permission dialog, answered below
        ask.onRequestPermissionsResult(42, asked, refused);
        idle(100);
        assertTrue(ask.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionAlertDialog && dialog.isShowing());
        dialog.findViewById(id("permission_go_next")).performClick();
        Intent settings = latest(app);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());

        Activity again = open(launcher);
        ShadowActivity granted = Robolectric.buildActivity(ShadowActivity.class, latest(app)).setup().get();
        shadowOf(app).grantPermissions(asked);
        int[] allowed = new int[asked.length];
        granted.onRequestPermissionsResult(42, asked, allowed);
        waitFor(() -> again.findViewById(id("bt_go")) != null);
        Screens.save(again, "splash_permitted");

        // two requests wait: the microphone screen's answer reaches only the request that asked for it
        Boolean[] heard = new Boolean[2];
        PermissionRequest.with(app).request("android.permission.RECORD_AUDIO").subscribe(ok -> heard[0] = ok);
        PermissionRequest.with(app).request("android.permission.READ_CONTACTS").subscribe(ok -> heard[1] = ok);
        PermissionRequest.with(app).onRequestPermissionsResult(42, new String[]{"android.permission.RECORD_AUDIO"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Boolean.FALSE, heard[0]);
        assertNull(heard[1]);
    }
}
