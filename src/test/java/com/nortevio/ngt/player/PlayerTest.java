/*
 * Hosts a YtxPlayerView in a bare activity, binds it to the YtxPlayerManager2 instance and plays a
 * URL on the local host. The test advances the main looper one second so the player can become
 * ready. It then presses the view's controls and sends a media key, reading state back from the
 * SimpleExoPlayer the manager owns. Orientation changes land on the host activity, so they are
 * read from it. Switching the view live and pressing full screen checks that the live controls
 * still act on the activity. The manager is released at the end.
 */
package com.nortevio.ngt.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.soltetec.plutostars.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A video as the headline screens play it: the manager binds a player to the view, the controls
 * pause and play it and turn the screen to full screen and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {

    public static class HostActivity extends FragmentActivity {
        YtxPlayerView playerView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            playerView = new YtxPlayerView(this);
            // A fixed 600 px height gives the view a real portrait size before full screen is
            // toggled.
            root.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600));
            setContentView(root);
        }
    }

    @Test
    public void playPauseAndFullScreen() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        YtxPlayerManager2 manager = YtxPlayerManager2.getInstance(activity);
        manager.setDialogEnabled(false);
        manager.attachView(activity.playerView, 1);
        StringBuilder heard = new StringBuilder();
        manager.setControlListener(new PlayerControlAdapter() {
            @Override public void onPrepare() { heard.append("prepare "); }
            @Override public void onPause() { heard.append("pause "); }
        });
        manager.setUri("http://127.0.0.1:18080/video/lesson.mp4");
        manager.play();
        // Advances the main looper's clock by one second and runs whatever falls due, so
        // preparation can finish before the player's state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SimpleExoPlayer player = manager.getPlayer();
        assertNotNull(player);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(manager.isPlaying());

        View playPause = activity.playerView.findViewById(R.id.media_controller_play_pause);
        playPause.performClick();
        // The play/pause control only toggles playWhenReady; the player keeps its prepared state,
        // and the second click sets it back to true.
        assertFalse(player.getPlayWhenReady());
        assertFalse(manager.isPlaying());
        // a listener on the manager hears the player prepare and pause
        assertTrue(heard.toString(), heard.toString().contains("prepare ") && heard.toString().endsWith("pause "));
        playPause.performClick();
        assertTrue(player.getPlayWhenReady());

        // the fast-forward key, while the player knows no duration yet, goes 15 s on
        View controls = playPause;
        // Climbs the parents from the play/pause button to the enclosing BaseControlView, which is
        // the view that handles media keys.
        while (!(controls instanceof BaseControlView)) {
            controls = (View) controls.getParent();
        }
        long before = player.getCurrentPosition();
        controls.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        // Positions are in milliseconds, so a 15 s step means exactly before + 15000.
        assertEquals(before + 15000, player.getCurrentPosition());

        View fullScreen = activity.playerView.findViewById(R.id.media_controller_change_orientation);
        fullScreen.performClick();
        // The first click requests landscape on the host activity, and the second returns it to
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // a live room turns the bound view live: its live controls drive the same player
        activity.playerView.setLive(true);
        // The button is looked up again after setLive(true), rather than reusing fullScreen, so
        // the click goes to the control the live view now shows.
        activity.playerView.findViewById(R.id.media_controller_change_orientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        manager.release();
        assertFalse(manager.isPlaying());
    }
}
