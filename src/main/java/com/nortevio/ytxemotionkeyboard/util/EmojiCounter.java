package com.nortevio.ytxemotionkeyboard.util;

import com.nortevio.ytxemotionkeyboard.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emotions of the keyboard: their names ("[微笑]"), the picture of each, and the length of a
 * text in which each emotion counts as one character.
 */
public final class EmojiCounter {

    /** The emotion map of the keyboard. */
    public static final int EMOTION_CLASSIC_TYPE = 1;

    /** A name between square brackets, as the emotions are written in a text. */
    public static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    private static final LinkedHashMap<String, Integer> EMOTIONS = new LinkedHashMap<>();

    static {
        EMOTIONS.put("[微笑]", R.drawable.emoji_smile);
        EMOTIONS.put("[大笑]", R.drawable.emoji_laugh);
        EMOTIONS.put("[害羞]", R.drawable.emoji_shy);
        EMOTIONS.put("[得意]", R.drawable.emoji_proud);
        EMOTIONS.put("[流泪]", R.drawable.emoji_cry);
        EMOTIONS.put("[发怒]", R.drawable.emoji_angry);
        EMOTIONS.put("[惊讶]", R.drawable.emoji_surprise);
        EMOTIONS.put("[疑问]", R.drawable.emoji_question);
        EMOTIONS.put("[再见]", R.drawable.emoji_bye);
        EMOTIONS.put("[鼓掌]", R.drawable.emoji_clap);
        EMOTIONS.put("[强壮]", R.drawable.emoji_strong);
        EMOTIONS.put("[握手]", R.drawable.emoji_shake);
        EMOTIONS.put("[胜利]", R.drawable.emoji_victory);
        EMOTIONS.put("[爱心]", R.drawable.emoji_heart);
        EMOTIONS.put("[心碎]", R.drawable.emoji_broken);
        EMOTIONS.put("[玫瑰]", R.drawable.emoji_rose);
        EMOTIONS.put("[涨停]", R.drawable.emoji_up);
        EMOTIONS.put("[跌停]", R.drawable.emoji_down);
        EMOTIONS.put("[加油]", R.drawable.emoji_cheer);
        EMOTIONS.put("[赚钱]", R.drawable.emoji_money);
        EMOTIONS.put("[思考]", R.drawable.emoji_think);
        EMOTIONS.put("[睡觉]", R.drawable.emoji_sleep);
        EMOTIONS.put("[可怜]", R.drawable.emoji_pity);
        EMOTIONS.put("[点赞]", R.drawable.emoji_good);
    }

    private EmojiCounter() {
    }

    public static ArrayList<String> getEmojiNames() {
        return new ArrayList<>(EMOTIONS.keySet());
    }

    public static Map<String, Integer> getEmotionMap(int emotionMapType) {
        return EMOTIONS;
    }

    /**
     * The picture of the emotion, or 0 when there is no such emotion.
     */
    public static int getEmotionResId(int emotionMapType, String emotionName) {
        Integer resId = getEmotionMap(emotionMapType).get(emotionName);
        return resId == null ? 0 : resId;
    }

    /**
     * The length of the text, each emotion that the keyboard knows counting as one.
     */
    public static int countLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = text.length();
        Matcher matcher = EMOTION_PATTERN.matcher(text);
        while (matcher.find()) {
            if (EMOTIONS.containsKey(matcher.group())) {
                length -= matcher.group().length() - 1;
            }
        }
        return length;
    }
}
