package com.soltetec.newstar.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sina.ggt.skin.SkinManager;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.UserSession;
import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.investGroup.main.InvestGroupMainActivity;
import com.soltetec.newstar.module.course.investGroup.stockCombine.StockCombineListActivity;
import com.soltetec.newstar.module.course.investGroup.warehouse.WareHouseChangeListActivity;
import com.soltetec.newstar.module.course.investGroup.warehouse.stock.StockHelper;
import com.soltetec.newstar.module.course.main.CourseMainFragment;
import com.soltetec.newstar.module.course.detail.CourseDetailActivity;
import com.soltetec.newstar.module.course.detail.CourseDetailFragment;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper;
import com.soltetec.newstar.module.course.detail.pager.CourseStateEvent;
import com.soltetec.newstar.module.course.mine.MyCourseFragment;
import com.soltetec.newstar.module.course.mine.more.CourseMyMoreActivity;
import com.soltetec.newstar.module.course.opinion.free.FreeOpinionListActivity;
import com.soltetec.newstar.module.course.opinion.payment.PaymentOpinionListActivity;
import com.soltetec.newstar.module.course.voice.VoiceListActivity;
import com.soltetec.newstar.module.live.LiveActivity;
import com.sina.ggt.httpprovider.data.course.CourseBean;
import com.sina.ggt.httpprovider.data.course.CourseMyData;
import com.soltetec.plutostars.module.me.UserHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * The course part's jobs, each screen started with the intent its callers build, against the stand-in
 * course server: the course main page (my courses and the mall), a paid course's detail that stays locked,
 * and the invest group with its trades.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseJobsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** The app's NBApplication.onCreate has set up the client; the skin that the app's screens read their colours from. */
    @Before
    public void skin() {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (the app's requests answer on their own threads). */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static String http(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** Logs a phone in by SMS code on the stand-in user center and keeps the user as the app keeps it. */
    private static void login(String phone) throws Exception {
        Gson gson = new Gson();
        String verify = gson.fromJson(http("POST", "portal-sms/api/1/sms/code", "phone=" + phone), JsonObject.class)
                .get("token").getAsString();
        String inbox = http("GET", "portal-sms/inbox?phone=" + phone, null);
        String code = gson.fromJson(inbox, JsonObject.class).get("data").getAsString();
        JsonObject answer = gson.fromJson(http("POST", "portal-user/api/1/user/login/sms",
                "phone=" + phone + "&code=" + code + "&token=" + verify), JsonObject.class);
        UserHelper.getInstance().updateUser(gson.fromJson(answer.get("data"), User.class), false);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void courseMainShowsMyCoursesAndTheMall() throws Exception {
        login("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseMainFragment main = new CourseMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        View root = main.getView();
        // my courses: three packages (so the "more" entry), two columns, the invest group and the live room
        waitFor("my courses", () -> count(root, R.id.rv_view_point) == 2);
        assertEquals(3, count(root, R.id.rv_courses));
        assertEquals(View.VISIBLE, root.findViewById(R.id.course_own_more).getVisibility());
        assertEquals(1, count(root, R.id.rv_pro));
        assertEquals(1, count(root, R.id.rv_live));
        // the live card opens its room
        RecyclerView live = root.findViewById(R.id.rv_live);
        waitFor("the live card", () -> live.findViewHolderForAdapterPosition(0) != null);
        live.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the room's messages come through the paho service, bound as the device binds it
        MqttService service = Robolectric.setupService(MqttService.class);
        Shadows.shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(host, MqttService.class), service.onBind(new Intent(host, MqttService.class)));
        LiveActivity room = start(LiveActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        waitFor("the live room", () -> !room.getSupportFragmentManager().getFragments().isEmpty());
        // the mall: free courses and paid ones apart
        main.onTabSelect(1);
        waitFor("the mall", () -> count(root, R.id.rv_bonus) == 2);
        Fragment mall = main.getChildFragmentManager().getFragments().get(1);
        assertEquals(2, count(mall.getView(), R.id.rv_courses));

        CourseMyMoreActivity more = start(CourseMyMoreActivity.class, new Intent(host, CourseMyMoreActivity.class));
        waitFor("all my courses", () -> count(more.getWindow().getDecorView(), R.id.rv_courses) == 3);

        // my courses with a column but no package list: the column shows, the courses' section hides
        MyCourseFragment mine = (MyCourseFragment) main.getChildFragmentManager().getFragments().get(0);
        mine.showCourseMy(new Gson().fromJson("{\"news\": [{\"name\": \"盘面观点\", \"refId\": \"GD001\", \"isVoice\": \"0\"}]}", CourseMyData.class));
        assertEquals(View.GONE, root.findViewById(R.id.ll_rv_courses).getVisibility());
        assertEquals(1, count(root, R.id.rv_view_point));

        // signed out and in while the page has no view: when it is back, my courses load again
        User user = UserHelper.getInstance().getUser();
        host.getSupportFragmentManager().beginTransaction().detach(main).commitNow();
        UserSession.logout(host);
        UserSession.login(user, host);
        host.getSupportFragmentManager().beginTransaction().attach(main).commitNow();
        waitFor("my courses again", () -> count(main.getView(), R.id.rv_view_point) == 2);
    }

    /** Opens my courses (as the course tab does) and taps the columns' card at the position, as the user does. */
    private static Activity openMyColumn(int position) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseMainFragment main = new CourseMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        waitFor("my columns", () -> count(main.getView(), R.id.rv_view_point) > position);
        RecyclerView columns = main.getView().findViewById(R.id.rv_view_point);
        waitFor("the column's card", () -> columns.findViewHolderForAdapterPosition(position) != null);
        columns.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(Shadows.shadowOf(next).getIntentClass().asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void freeOpinionsListedAndPaidOnesLocked() throws Exception {
        login("13800000004");
        FreeOpinionListActivity free = start(FreeOpinionListActivity.class, FreeOpinionListActivity.companion
                .newIntent(RuntimeEnvironment.getApplication(), "GD001", "盘面观点", "home_zx"));
        // the free column's three articles between the list's head and its foot
        waitFor("the free opinions", () -> count(free.getWindow().getDecorView(), R.id.rcy_data_opinion_list) == 5);

        // my courses' paid column (bought by nobody): the server's refusal and the head alone
        Activity paid = openMyColumn(0);
        assertTrue(paid instanceof PaymentOpinionListActivity);
        waitFor("the refusal", () -> "您还没有该课程的权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(paid.getWindow().getDecorView(), R.id.rcy_data_opinion_list));
    }

    @Test
    public void voiceListShowsTheColumnsAudios() throws Exception {
        login("13800000005");
        Activity voice = openMyColumn(1);
        assertTrue(voice instanceof VoiceListActivity);
        // three audios and the list's foot
        waitFor("the voice news", () -> count(voice.getWindow().getDecorView(), R.id.rcy_data_voice_list) == 4);
    }

    /** Paid course state events seen by the test. */
    public static class States {
        CoursePaymentHelper.CoursePayState last;

        @Subscribe
        public void on(CourseStateEvent event) {
            last = event.state;
        }
    }

    @Test
    public void paidCourseStaysLockedAndFreeCourseIsOpen() throws Exception {
        login("13800000002");
        States states = new States();
        EventBus.getDefault().register(states);
        try {
            CourseBean paid = new CourseBean();
            paid.setCourseNo("C1002");
            paid.setName("量价实战精讲");
            CourseDetailActivity detail = start(CourseDetailActivity.class,
                    CourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), paid));
            waitFor("the paid course's state", () -> states.last != null);
            assertEquals(CoursePaymentHelper.CoursePayState.UN_PAY_COURSE, states.last);
            // the intro: the course's name and its teacher; the catalog: its chapter with two lessons, locked
            View root = detail.getWindow().getDecorView();
            ViewGroup catalog = root.findViewById(R.id.fl_catalog_container);
            waitFor("the catalog", () -> catalog.getChildCount() > 0);
            assertEquals("量价实战精讲", ((TextView) root.findViewById(R.id.tv_course_name)).getText().toString());
            assertEquals("李青", ((TextView) root.findViewById(R.id.tv_teacher_name)).getText().toString());
            ExpandableListView chapters = (ExpandableListView) catalog.getChildAt(0);
            ExpandableListAdapter lessons = chapters.getExpandableListAdapter();
            assertEquals(1, lessons.getGroupCount());
            assertEquals(2, lessons.getChildrenCount(0));
            View lesson = lessons.getChildView(0, 1, true, null, chapters);
            assertEquals("量价背离", ((TextView) lesson.findViewById(com.soltetec.plutostars.R.id.tv_title)).getText().toString());
            assertEquals(View.VISIBLE, lesson.findViewById(R.id.iv_course_catalog_lock).getVisibility());
            // a lesson's row in the list as laid out: its date under its title
            Screens.save(detail, "course_catalog");
            View row = chapters.getChildAt(1);
            assertTrue(((TextView) row.findViewById(R.id.tv_update)).getTop()
                    >= ((TextView) row.findViewById(com.soltetec.plutostars.R.id.tv_title)).getBottom());

            states.last = null;
            CourseBean free = new CourseBean();
            free.setCourseNo("C1001");
            start(CourseDetailActivity.class, CourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), free));
            waitFor("the free course's state", () -> states.last != null);
            assertEquals(CoursePaymentHelper.CoursePayState.FREE_COURSE, states.last);
        } finally {
            EventBus.getDefault().unregister(states);
        }
    }

    /** Turning the screen (the player's full screen turns it) makes the detail screen again: still one course detail and player. */
    @Test
    public void courseDetailMadeAgainKeepsOneDetail() throws Exception {
        login("13800000002");
        CourseBean free = new CourseBean();
        free.setCourseNo("C1001");
        ActivityController<CourseDetailActivity> detail = Robolectric.buildActivity(CourseDetailActivity.class,
                CourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), free)).setup();
        detail.recreate();
        int details = 0;
        for (Fragment shown : detail.get().getSupportFragmentManager().getFragments()) {
            details += shown instanceof CourseDetailFragment ? 1 : 0;
        }
        assertEquals(1, details);
    }

    @Test
    public void investGroupShowsHoldingsAndTrades() throws Exception {
        login("13800000003");
        InvestGroupMainActivity group = start(InvestGroupMainActivity.class, InvestGroupMainActivity.Companion
                .createIntent(RuntimeEnvironment.getApplication(), "PRO01", "mylesson", "价值精选组合", "C1004"));
        View root = group.getWindow().getDecorView();
        waitFor("the holdings", () -> count(root, R.id.rl_current_order) == 3);
        // 49,000 held at cost of a 101,000 total asset
        assertEquals("48.51%", ((TextView) root.findViewById(R.id.tv_current_warehouse_percent)).getText().toString());
        assertEquals("当前持仓(3)", ((TextView) root.findViewById(R.id.tv_warehouse_order)).getText().toString());
        // a holding's code in capitals, or with the three-letter prefix, shows as its plain code
        assertEquals("600000.SH", StockHelper.INSTANCE.formatSymbol(StockHelper.INSTANCE.toStock("SH600000", "浦发银行")));
        assertEquals("000001.SZ", StockHelper.INSTANCE.formatSymbol(StockHelper.INSTANCE.toStock("sza000001", "平安银行")));
        waitFor("the newest trades", () -> count(root, R.id.rl_warehouse_record) == 5);
        waitFor("the course's lessons", () -> count(root, R.id.rl_live_talk) == 2);

        WareHouseChangeListActivity trades = start(WareHouseChangeListActivity.class,
                WareHouseChangeListActivity.Companion.newIntent(group, "PRO01"));
        waitFor("all trades", () -> count(trades.getWindow().getDecorView(), R.id.rcy_data_opinion_list) == 5);

        // the stock combine: the group's picture, one bar a holding, in the zoomable view
        root.findViewById(R.id.rLay_go_detail_combine).performClick();
        Intent next = Shadows.shadowOf(group).getNextStartedActivity();
        assertEquals(StockCombineListActivity.class.getName(), next.getComponent().getClassName());
        StockCombineListActivity combine = start(StockCombineListActivity.class, next);
        SubsamplingScaleImageView picture = combine.findViewById(R.id.iv_preview_pro);
        waitFor("the combine picture", () -> picture.getSWidth() > 0);
        assertEquals(600, picture.getSWidth());
        assertEquals(3 * 40, picture.getSHeight());
        // the picture loads at the view's first draw (Robolectric draws no frame: the README's host notes)
        waitFor("the combine picture drawn", () -> Screens.save(combine, "stock_combine") != null && picture.isImageLoaded());
        Bitmap shown = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shown));
        int bar = shown.getPixel(10, picture.getHeight() / 2);
        assertTrue(Integer.toHexString(bar), Color.red(bar) > 200 && Color.green(bar) < 100);
    }
}
