package com.sina.ggt;

import static com.soltetec.newstar.module.AppDriver.find;
import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorneza.trade.view.SmartRefreshHeader;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.live.LiveActivity;
import com.soltetec.newstar.module.live.comments.CommentsFragment;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.soltetec.plutostars.module.me.UserHelper;

import org.eclipse.paho.android.service.MqttService;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import standin.StandIns;

/**
 * The backend services as the app joins them from its start (NBApplication, ModuleInitializer), each reached
 * from a screen: analytics events, the skin of views registered with DynamicAttr, the live room's MQTT
 * connection, and the environment switch that points the app at this machine's test servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppServicesTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }


    /** The last event of that name that reached the analytics library (its stand-in logs each one it tracks). */
    private static JSONObject tracked(String event) throws Exception {
        JSONObject last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            if (item.msg.startsWith("track ")) {
                JSONObject e = new JSONObject(item.msg.substring("track ".length()));
                if (event.equals(e.getString("event"))) {
                    last = e;
                }
            }
        }
        return last;
    }

    /** The sector screen's industry tab: the event goes out with the app's channel and the logged-in user. */
    @Test
    public void aScreenActionIsTrackedForTheLoggedInUser() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        Activity sector = open(new Intent().setClassName(app(), "com.soltetec.newstar.module.setctor.SectorMainActivity")
                .putExtra("sectorId", "BK0477"));
        ViewPager pager = sector.findViewById(id("view_pager"));
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(1);
        JSONObject event = tracked("click_industry_stock");
        assertNotNull(event);
        assertEquals(UserHelper.getInstance().getUser().username, event.getString("distinct_id"));
        assertEquals(String.valueOf(com.lorneza.trade.d.AppInfo.getVersionCode()),
                event.getJSONObject("properties").getString("channelId"));
    }

    /**
     * The refresh header that NBApplication gives a refresh layout without one registers itself with
     * DynamicAttr("background") and follows the skin, on the 7x24 news screen (in the manifest; no screen starts it,
     * and the refresh layouts of the screens that are started set their own header). Nothing in the app calls
     * changeSkin: the test does. In a sandbox of its own graphics mode: SkinManager tells every screen still
     * attached in it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aDynamicallyRegisteredViewFollowsTheSkin() throws Exception {
        Activity news = open(new Intent().setClassName(app(), "com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeActivity"));
        waitFor(() -> find(news.getWindow().getDecorView(), SmartRefreshHeader.class) != null);
        SmartRefreshHeader header = find(news.getWindow().getDecorView(), SmartRefreshHeader.class);
        int light = news.getResources().getColor(com.soltetec.newstar.R.color.ggt_trade_refresh_bg);
        int dark = news.getResources().getColor(com.soltetec.newstar.R.color.ggt_trade_refresh_bg_dark);
        assertEquals(light, ((ColorDrawable) header.getBackground()).getColor());
        SkinManager.getInstance().changeSkin(new SkinTheme("dark", 1, 1));
        try {
            assertEquals(dark, ((ColorDrawable) header.getBackground()).getColor());
        } finally {
            SkinManager.getInstance().restoreDefaultTheme();
        }
        assertEquals(light, ((ColorDrawable) header.getBackground()).getColor());
    }

    private static int comments(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof CommentsFragment && child.getView() != null) {
                    RecyclerView list = child.getView().findViewById(com.soltetec.newstar.R.id.rv_comments);
                    return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
                }
            }
        }
        return -1;
    }

    /** The video room as the app opens it: another viewer's comment comes over MQTT into the room's list. */
    @Test
    public void theLiveRoomHearsWhatTheBrokerPushes() throws Exception {
        // the paho client binds its service: hand it the service as the device would
        MqttService service = Robolectric.setupService(MqttService.class);
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MqttService.class),
                service.onBind(new Intent(app(), MqttService.class)));
        AppDriver.login(AppDriver.PHONE);
        FragmentActivity room = (FragmentActivity) open(LiveActivity.newIntent(app(), "R10000051", "P202312040"));
        // the room's topic is subscribed on the broker (the app's MQTT client logs each subscription it gets)
        waitFor(() -> comments(room) > 0 && ShadowLog.getLogsForTag("ActionListener").stream()
                .anyMatch(item -> item.msg.startsWith("subscribe success") && item.msg.contains("minilive_R10000051")));
        int before = comments(room);
        assertEquals(0, LiveApiProvider.getLiveApi().sendMessage("R10000051", "android", 200L, "u10002", "北向资金在加仓")
                .toBlocking().first().code);
        waitFor(() -> comments(room) > before);
    }
}
