/*
 * Drives EmotionTextInputFragment inside a small host activity that acts as its input callback and
 * collects every sent text. The host places a weighted content view above a frame that the
 * fragment fills. The main test toggles the emotion panel, clicks grid items to insert and delete,
 * submits, and then checks the content's layout weight. A second test checks how EmojiCounter
 * measures text that holds bracketed emotions.
 */
package com.nortevio.ytxemotionkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputHolder;
import com.nortevio.ytxemotionkeyboard.listener.InputEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The comment bar of the live and video screens: open the emotion panel, pick an emotion (shown as
 * its picture), delete, and send the text to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmotionKeyboardTest {

    /**
     * Hosts the fragment and serves as its InputEventListener, keeping each text passed to
     * sendText in arrival order.
     */
    public static class HostActivity extends FragmentActivity implements InputEventListener {
        final List<String> sent = new ArrayList<>();
        EmotionTextInputHolder holder;
        View content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            content = new View(this);
            // Height 0 with weight 1 makes the content fill the space that the keyboard frame
            // leaves; the last assertion checks that this weight comes back.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            FrameLayout keyboard = new FrameLayout(this);
            // android.R.id.custom gives the frame an id that the fragment transaction can target.
            keyboard.setId(android.R.id.custom);
            root.addView(keyboard, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            setContentView(root);
            // The holder receives the content view and this activity as its callback before its
            // fragment is added.
            holder = new EmotionTextInputHolder.Builder().normal().build();
            holder.setContentView(content);
            holder.setInputCallback(this);
            // commitNow attaches the fragment at once, so its view exists as soon as setup
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, holder.getFragment()).commitNow();
        }

        @Override
        public void sendText(String text) {
            sent.add(text);
        }

        @Override
        public void onTextChanged(String text) {
        }

        @Override
        public void onKeyboardVisible(boolean isVisible) {
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * Depth-first search that returns the first GridView in child order, or null when the tree
     * holds none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void openPickDeleteAndSend() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EmotionTextInputFragment fragment = activity.holder.getFragment();
        View root = fragment.getView();
        EditText input = root.findViewById(R.id.et_input_comment);
        View panel = root.findViewById(R.id.ll_emotion_layout);
        assertEquals(View.GONE, panel.getVisibility());

        root.findViewById(R.id.iv_emoji_change).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the window at 1080 by 1920, then idles the looper, so the newly
        // visible panel is sized before its grid is searched.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = findGrid(panel);
        // Clicking item 0 must insert that item's text and display it through exactly one
        // ImageSpan.
        grid.performItemClick(grid, 0, 0);
        String first = grid.getAdapter().getItem(0).toString();
        assertEquals(first, input.getText().toString());
        ImageSpan[] spans = ((Spanned) input.getText()).getSpans(0, input.length(), ImageSpan.class);
        assertEquals(1, spans.length);

        input.append("好");
        // The last grid item is the delete key. One press removes the single appended character
        // and leaves the emotion in place.
        int deleteKey = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid, deleteKey, deleteKey);
        assertEquals(first, input.getText().toString());

        input.append("加油");
        // Submit must pass the emotion text plus the typed text to sendText exactly once, then
        // clear the input and hide the panel.
        root.findViewById(R.id.tv_submit).performClick();

        assertEquals(1, activity.sent.size());
        assertEquals(first + "加油", activity.sent.get(0));
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());

        // To the panel and back to the keyboard: the content gets its weight back, not left pinned.
        View emoji = root.findViewById(R.id.iv_emoji_change);
        // The first click opens the panel and the second returns to the keyboard.
        emoji.performClick();
        emoji.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(1f, ((LinearLayout.LayoutParams) activity.content.getLayoutParams()).weight, 0f);
    }

    @Test
    public void emotionsCountAsOneCharacter() {
        // A known emotion in brackets counts as one character, so two emotions and one character
        // give 3. Bracket text that is not an emotion counts per character, so 4 + 1 gives 5.
        assertEquals(3, com.nortevio.ytxemotionkeyboard.util.EmojiCounter.countLength("[微笑]好[大笑]"));
        assertEquals(5, com.nortevio.ytxemotionkeyboard.util.EmojiCounter.countLength("[没有]好"));
    }
}
