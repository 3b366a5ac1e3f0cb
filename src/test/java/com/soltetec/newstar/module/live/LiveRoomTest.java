package com.soltetec.newstar.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.nortevio.domain.DomainManager;
import com.sina.ggt.domain.config.PageFactory;
import com.sina.ggt.domain.config.ServerFactory;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.ParameterGetter;
import com.sina.ggt.httpprovider.data.Result;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.soltetec.newstar.module.live.support.http.data.NewCommentResult;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.live.support.message.LiveCommandHandler;
import com.soltetec.newstar.module.live.support.message.LiveConnectionManager2;
import com.soltetec.newstar.module.live.support.message.LiveSubscriber;
import com.soltetec.newstar.module.live.support.message.LiveSubscription;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/**
 * The live room against the stand-in servers: a comment sent to the room is kept and pushed back over MQTT
 * to the room's subscribers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomTest {

    private static final String ROOM = "R10000051";
    private static final String PERIOD = "P202312040";

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void client() {
        Application app = RuntimeEnvironment.getApplication();
        DomainManager.init(app, new PageFactory(), new ServerFactory());
        HttpApiFactory.init(new ParameterGetter() {
            @Override public String getUid() { return ""; }
            @Override public String getToken() { return ""; }
            @Override public String getMarketType() { return ""; }
            @Override public String getDeviceToken() { return ""; }
            @Override public String getAppVersion() { return "1"; }
        });
        // The paho client binds its service: hand it the service as the device would.
        MqttService service = Robolectric.setupService(MqttService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    /** Lets the MQTT client's callbacks (delivered on the main looper) run for a while. */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void commentIsKeptAndPushedToTheRoom() throws Exception {
        LiveConnectionManager2.getInstance().init(RuntimeEnvironment.getApplication(), DomainManager.getDomain(ServerType.MQTT), room -> { });
        List<NewLiveComment> pushed = new ArrayList<>();
        LiveSubscription subscription = LiveSubscriber.subscribeInteract(ROOM + "_" + PERIOD, ROOM, "u10001", new LiveCommandHandler() {
            @Override
            protected void onComment(NewLiveComment comment) {
                pushed.add(comment);
            }
        });
        idle(2000);
        Result<String> sent = LiveApiProvider.getLiveApi().sendMessage(ROOM, "android", 200L, "u10002", "今天券商放量了").toBlocking().first();
        assertEquals(0, sent.code);
        waitFor(() -> !pushed.isEmpty());
        assertEquals(1, pushed.size());
        assertEquals("今天券商放量了", pushed.get(0).getContent());
        assertEquals("u10002", pushed.get(0).getCreateUser());
        NewCommentResult kept = LiveApiProvider.getLiveApi().getMessages(ROOM, 200L, Integer.MAX_VALUE).toBlocking().first();
        assertEquals("今天券商放量了", kept.list.get(kept.list.size() - 1).getContent());
        subscription.unsubscribe();
    }
}
