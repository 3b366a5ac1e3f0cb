/*
 * Drives the live room's screens end to end under Robolectric. Each test builds an activity from
 * the intent the app would send, then pumps the main looper with waitFor until the asynchronous
 * loads arrive. It reaches nested fragments through find and reads list sizes through items. The
 * class setup starts the servers once. The per-test setup gives the application the MQTT service
 * binding, and logs in only when UserHelper reports no login. Besides what the screens show, the
 * tests also read back what the server kept through LiveApiProvider.
 */
package com.soltetec.newstar.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.live.comments.CommentsFragment;
import com.soltetec.newstar.module.live.comments.HorCommentsFragment;
import com.soltetec.newstar.module.live.previous.PreviousVideoFragment;
import com.soltetec.newstar.module.live.question.QuestionActivity;
import com.soltetec.newstar.module.live.question.QuestionAdapter;
import com.soltetec.newstar.module.live.question.QuestionFragment;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.soltetec.newstar.module.live.support.http.data.NewCommentResult;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.soltetec.newstar.module.live.text.NoticeFragment;
import com.soltetec.newstar.module.live.text.TextLiveFragment;
import com.soltetec.newstar.module.live.video.LiveRoomFragment;
import com.soltetec.newstar.support.widget.CustomScrollHorizontalViewPager;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.skin.SkinManager;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * The live room's jobs from their screens, started as the app starts them (LiveActivity.newIntent with the
 * room and period numbers, QuestionActivity.newIntent from the room), logged in by phone and SMS code on the
 * app's login screen, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public class LiveJobsTest {

    /**
     * Runs once, before any test, so every test's requests find the servers already listening.
     */
    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void client() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no real service, so the MqttService is built here and its binder is
        // registered for that component name; without it the live screens' MQTT client would get
        // no binder from bindService.
        MqttService service = Robolectric.setupService(MqttService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
        // Login state is held by the UserHelper singleton, which can outlast a single test, so the
        // phone login runs only when no user is logged in yet.
        if (!UserHelper.getInstance().isLogin()) {
            // what the splash does first at the app's start
            SkinManager.getInstance().init(app);
            AppDriver.login(AppDriver.PHONE);
        }
    }

    /**
     * Checks done up to 200 times, idling the main looper and sleeping 25 ms between checks, so it
     * gives up after about five seconds without failing; the caller's next assertion reports the
     * timeout. The last idle also runs work posted by the callback that made done true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches the activity's fragments and one level of their child fragments, in manager order,
     * and returns the first instance of type or null. A parent is checked before its children, so
     * an outer match wins, and a fragment nested two levels deep is never found.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /**
     * Returns the item count of the RecyclerView with listId in the fragment's view, or -1 when
     * the view, the list or its adapter is not there yet, so a condition like items(...) > 0 stays
     * false instead of throwing while the page is still being built.
     */
    private static int items(Fragment fragment, int listId) {
        RecyclerView list = fragment.getView() == null ? null : fragment.getView().findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Video room: the player, the comments (one sent: kept by the stand-in and shown), introduction and previous videos
     * (dated) tabs; in full screen, the landscape comments' input bar.
     */
    @Test
    public void videoRoomShowsCommentsAndSendsOne() throws Exception {
        // setup() runs create, start, resume and visible, so the room's requests begin here; the
        // room and period numbers are the same ones LiveRoomTest uses.
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class,
                LiveActivity.newIntent(RuntimeEnvironment.getApplication(), "R10000051", "P202312040")).setup();
        FragmentActivity activity = screen.get();
        // find is called twice in the condition: the first call guards the null case before the
        // second is passed to items.
        waitFor(() -> find(activity, CommentsFragment.class) != null && items(find(activity, CommentsFragment.class), R.id.rv_comments) > 0);
        LiveRoomFragment room = find(activity, LiveRoomFragment.class);
        assertNotNull(room);
        assertEquals("直男财经直播间", ((TextView) room.getView().findViewById(R.id.tv_live_title)).getText().toString());
        CustomScrollHorizontalViewPager pager = room.getView().findViewById(R.id.view_page);
        // Three pages, in the tab order the javadoc gives, so index 2 below is the previous videos
        // page.
        assertEquals(3, pager.getAdapter().getCount());
        CommentsFragment comments = find(activity, CommentsFragment.class);
        // the input bar: no comment or share icons in the room
        assertEquals(View.GONE, comments.getView().findViewById(AppDriver.id("ll_comment_icon")).getVisibility());
        // The count before sending is kept so the wait below ends only on exactly one new row, not
        // on any change.
        int before = items(comments, R.id.rv_comments);
        assertTrue(before >= 3);
        comments.sendText("券商今天量能不错");
        waitFor(() -> items(comments, R.id.rv_comments) == before + 1);
        assertEquals(before + 1, items(comments, R.id.rv_comments));
        // Reads the room's messages back from the server; the sent text must be the last item, so
        // the list ends with the newest message.
        NewCommentResult kept = LiveApiProvider.getLiveApi().getMessages("R10000051", 200L, Integer.MAX_VALUE).toBlocking().first();
        assertEquals("券商今天量能不错", kept.list.get(kept.list.size() - 1).getContent());
        // the previous videos: each recording with its date
        pager.setCurrentItem(2);
        // The page's fragment is created only when the pager turns to it, so the wait covers both
        // its creation and the load of exactly two recordings.
        waitFor(() -> find(activity, PreviousVideoFragment.class) != null
                && items(find(activity, PreviousVideoFragment.class), R.id.recycler_view) == 2);
        RecyclerView previous = find(activity, PreviousVideoFragment.class).getView().findViewById(R.id.recycler_view);
        // A row gets a view holder only after layout, which the looper idling inside waitFor lets
        // happen.
        waitFor(() -> previous.findViewHolderForAdapterPosition(0) != null);
        TextView date = previous.findViewHolderForAdapterPosition(0).itemView.findViewById(com.soltetec.plutostars.R.id.tv_time);
        // The pattern accepts only a single-digit day of that month; the shown text is the failure
        // message so a mismatch reports what was displayed.
        assertTrue(date.getText().toString(), date.getText().toString().matches("2023-12-0\\d"));
        // full screen: the player's button asks for landscape, the device turns; no comment or share icons there either
        room.getView().findViewById(AppDriver.id("media_controller_change_orientation")).performClick();
        // The click only requests landscape; Robolectric does not turn the device by itself, so
        // the new qualifiers and configurationChange below play the turn.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // After the configuration change the landscape comments fragment and its view can appear
        // later, hence the three-part wait before the icons are read.
        screen.configurationChange();
        waitFor(() -> find(activity, HorCommentsFragment.class) != null && find(activity, HorCommentsFragment.class).getView() != null
                && find(activity, HorCommentsFragment.class).getView().findViewById(AppDriver.id("ll_comment_icon")) != null);
        View icons = find(activity, HorCommentsFragment.class).getView().findViewById(AppDriver.id("ll_comment_icon"));
        assertEquals(View.GONE, icons.getVisibility());
    }

    /** Picture-and-text room: the comments, selected views and notice tabs. */
    @Test
    public void textRoomShowsSelectedAndNotice() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(LiveActivity.class,
                LiveActivity.newIntent(RuntimeEnvironment.getApplication(), "R10000052", "P202312041")).setup().get();
        waitFor(() -> find(activity, TextLiveFragment.class) != null);
        TextLiveFragment room = find(activity, TextLiveFragment.class);
        assertNotNull(room);
        CustomScrollHorizontalViewPager pager = room.getView().findViewById(R.id.view_page);
        assertEquals(3, pager.getAdapter().getCount());
        // Only the middle tab's title is checked; index 2 is the notice tab used next.
        assertEquals("精选", pager.getAdapter().getPageTitle(1));
        // the notice tab pages by ten; a page that fails leaves a footer whose tap loads it
        pager.setCurrentItem(2);
        // Waits for the first page, exactly ten notices, before any failure is switched on.
        waitFor(() -> find(activity, NoticeFragment.class) != null && find(activity, NoticeFragment.class).getView() != null
                && find(activity, NoticeFragment.class).getAdapter().getData().size() == 10);
        NoticeFragment notice = find(activity, NoticeFragment.class);
        RecyclerView list = notice.getView().findViewById(R.id.recycler_view);
        // While this property names the bulletin path, that request fails. It is set only around
        // the scroll, so the first page is unaffected, and cleared in finally so a failed wait
        // cannot leave it set for later tests.
        System.setProperty("standin.backend.down", "portal-minilive/api/v1/bulletin");
        try {
            // Position 10 lies past the ten rows, and scrolling there triggers the next page's
            // load.
            list.scrollToPosition(10);
            // Waits for the load to start and then to end, so the property is not cleared before
            // the request is made.
            waitFor(() -> notice.getAdapter().isLoading());
            waitFor(() -> !notice.getAdapter().isLoading());
        } finally {
            System.clearProperty("standin.backend.down");
        }
        // Row 10 is now the footer the failed page left; its tap retries with the property
        // cleared, and the list grows from 10 to 11.
        waitFor(() -> list.findViewHolderForAdapterPosition(10) != null);
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        waitFor(() -> notice.getAdapter().getData().size() == 11);
        assertEquals(11, notice.getAdapter().getData().size());
    }

    /** Questions to the teacher: the list with an earlier answer, then one asked, whose answer the teacher pushes over MQTT. */
    @Test
    public void questionIsAskedAndListed() throws Exception {
        // from the text room's question entry, as the app reaches it
        FragmentActivity room = Robolectric.buildActivity(LiveActivity.class,
                LiveActivity.newIntent(RuntimeEnvironment.getApplication(), "R10000052", "P202312041")).setup().get();
        // Only the comments page's view is needed: the question filter icon lives there.
        waitFor(() -> find(room, CommentsFragment.class) != null && find(room, CommentsFragment.class).getView() != null);
        CommentsFragment comments = find(room, CommentsFragment.class);
        comments.getView().findViewById(R.id.iv_comments_question_filter).performClick();
        // Robolectric records started activities instead of launching them; the recorded intent is
        // used to build the question screen.
        Intent ask = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), ask.getComponent().getClassName());
        // turned, the screen is made again: its question page and input are restored
        FragmentActivity activity = Robolectric.buildActivity(QuestionActivity.class, ask).setup().recreate().get();
        waitFor(() -> find(activity, QuestionFragment.class) != null && items(find(activity, QuestionFragment.class), R.id.rv_question_conversation) > 0);
        QuestionFragment questions = find(activity, QuestionFragment.class);
        int before = items(questions, R.id.rv_question_conversation);
        // Exactly one earlier question, with its answer, is listed before asking.
        assertEquals(1, before);
        // The input is a child fragment of QuestionFragment, looked up by its tag after the
        // recreation.
        View input = questions.getChildFragmentManager().findFragmentByTag("EmotionTextInputFragmentQuestion").getView();
        ((EditText) input.findViewById(AppDriver.id("et_input_comment"))).setText("老师，医药还能拿吗？");
        input.findViewById(AppDriver.id("tv_submit")).performClick();
        RecyclerView list = questions.getView().findViewById(R.id.rv_question_conversation);
        QuestionAdapter adapter = (QuestionAdapter) list.getAdapter();
        // asked, listed unanswered; the teacher's answer comes a moment later on the asker's script topic
        waitFor(() -> adapter.getItemCount() > before && adapter.getData().get(0).status == 1);
        QuestionListItemInfo newest = adapter.getData().get(0);
        assertEquals("老师，医药还能拿吗？", newest.question);
        assertEquals(1, newest.status);
        assertEquals("午盘观点：白酒止跌企稳，医药分化", newest.answer);
        assertEquals("李晓梅", newest.teacherName);
    }
}
