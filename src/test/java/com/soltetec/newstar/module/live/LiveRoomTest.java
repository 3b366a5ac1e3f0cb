/*
 * Tests the live room's messaging and HTTP layer without any screen. Each test first sets up the
 * domain lookup, the HTTP factory with empty credentials and the MQTT service binding. It then
 * either subscribes through LiveSubscriber and makes a message reach the handler, or calls a model
 * directly. Subscriptions are given two seconds of looper time before anything is sent, and each
 * is unsubscribed at its test's end.
 */
package com.soltetec.newstar.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.soltetec.newstar.module.live.previous.PreviousVideoModel;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.soltetec.newstar.module.live.support.http.data.NewPreviousVideo;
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
        // The tests look up the MQTT domain through DomainManager, so it is set up for each test
        // first.
        DomainManager.init(app, new PageFactory(), new ServerFactory());
        // Every parameter except the app version is an empty string, so requests carry no user id
        // or token; the sender's id goes in the call itself.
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
        // Unlike waitFor, this always runs the whole span in 20 ms steps, since no condition tells
        // when the subscription is active.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Up to 100 checks 50 ms apart, about five seconds; unlike LiveJobsTest's version, it does not
     * idle once more after the condition holds.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void commentIsKeptAndPushedToTheRoom() throws Exception {
        // Initialised in each test with the MQTT domain before subscribing; the callback given
        // does nothing here.
        LiveConnectionManager2.getInstance().init(RuntimeEnvironment.getApplication(), DomainManager.getDomain(ServerType.MQTT), room -> { });
        List<NewLiveComment> pushed = new ArrayList<>();
        // The key joins room and period with an underscore; the subscriber u10001 differs from the
        // sender u10002, so the comment pushed comes from another user.
        LiveSubscription subscription = LiveSubscriber.subscribeInteract(ROOM + "_" + PERIOD, ROOM, "u10001", new LiveCommandHandler() {
            @Override
            protected void onComment(NewLiveComment comment) {
                pushed.add(comment);
            }
        });
        idle(2000);
        // A code of 0 is what the send must return before any push is awaited.
        Result<String> sent = LiveApiProvider.getLiveApi().sendMessage(ROOM, "android", 200L, "u10002", "今天券商放量了").toBlocking().first();
        assertEquals(0, sent.code);
        waitFor(() -> !pushed.isEmpty());
        // Exactly one push: a duplicate delivery would fail here.
        assertEquals(1, pushed.size());
        assertEquals("今天券商放量了", pushed.get(0).getContent());
        assertEquals("u10002", pushed.get(0).getCreateUser());
        // Besides the push, the server keeps the comment as the last of the room's messages read
        // back.
        NewCommentResult kept = LiveApiProvider.getLiveApi().getMessages(ROOM, 200L, Integer.MAX_VALUE).toBlocking().first();
        assertEquals("今天券商放量了", kept.list.get(kept.list.size() - 1).getContent());
        subscription.unsubscribe();
    }

    /** A room's change (cmd roominfo on its topic) reaches the room screen's handler, which then reloads the room. */
    @Test
    public void roomChangeReachesTheRoomHandler() throws Exception {
        List<NewLiveRoom> rooms = new ArrayList<>();
        LiveConnectionManager2.getInstance().init(RuntimeEnvironment.getApplication(), DomainManager.getDomain(ServerType.MQTT), room -> { });
        LiveSubscription subscription = LiveSubscriber.subscribeRoom(ROOM + "_" + PERIOD, new LiveCommandHandler() {
            @Override
            protected void onRoom(NewLiveRoom room) {
                rooms.add(room);
            }
        });
        idle(2000);
        // Both messages go to the same topic, the room and period behind a minilive_ prefix; this
        // first one has cmd message, so onRoom must skip it, which the size check of 1 below
        // proves.
        StandIns.publish("minilive_" + ROOM + "_" + PERIOD, "{\"cmd\":\"message\",\"data\":{\"message\":\"not a room\"}}");
        StandIns.publish("minilive_" + ROOM + "_" + PERIOD,
                "{\"cmd\":\"roominfo\",\"data\":{\"roomNo\":\"" + ROOM + "\",\"roomVideoBean\":{\"status\":2,\"videoActive\":1}}}");
        waitFor(() -> !rooms.isEmpty());
        assertEquals(1, rooms.size());
        assertEquals(ROOM, rooms.get(0).getRoomId());
        assertFalse(rooms.get(0).isLivingState());
        subscription.unsubscribe();
    }

    /** The previous videos of a room: its recorded periods, newest first; a period without a recording is left out. */
    @Test
    public void previousVideosAreTheRecordedPeriodsNewestFirst() throws Exception {
        List<List<NewPreviousVideo>> pages = new ArrayList<>();
        // Asks for page 1 of the room's previous videos; each list emitted is added to pages, and
        // the wait covers its arrival.
        new PreviousVideoModel().fetchPreviousVideos(ROOM, 1).subscribe(pages::add);
        waitFor(() -> !pages.isEmpty());
        List<NewPreviousVideo> videos = pages.get(0);
        assertEquals(2, videos.size());
        // Period numbers descend, P202312039 before P202312038; only the first video's URL is
        // checked to end with its own period's file name.
        assertEquals("P202312039", videos.get(0).getPeriodNo());
        assertEquals("P202312038", videos.get(1).getPeriodNo());
        assertTrue(videos.get(0).getVideo().endsWith("P202312039.mp4"));
    }
}
