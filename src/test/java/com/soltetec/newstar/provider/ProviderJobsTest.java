package com.soltetec.newstar.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.soltetec.newstar.module.ModuleInitializer;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.live.LiveActivity;
import com.soltetec.newstar.provider.getui.PushIntentService;
import com.soltetec.plutostars.module.main.MainActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;

/**
 * The app framework's jobs as the app joins them: a push message, registered as the splash screen
 * does (ModuleInitializer.initPush), posts a notification whose tap opens the screen that the
 * message names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public class ProviderJobsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushMessageOpensTheScreenItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleInitializer.getInstance().initPush(app);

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
        idle();

        Intent live = shadowOf(app).getNextStartedActivity();
        if (live != null && MainActivity.class.getName().equals(live.getComponent().getClassName())) {
            live = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(live);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("R1", live.getStringExtra("roomNo"));
        assertEquals("P2", live.getStringExtra("periodNo"));
    }
}
