/*
 * Turns a text into a SpannableString in which each known bracketed emotion name is drawn as its
 * picture. Names that the pattern matches but the emotion map lacks stay as plain text.
 */
package com.nortevio.ytxemotionkeyboard.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Shows the emotions written in a text ("[微笑]") as their pictures, sized to the text.
 */
public final class EmojiSpanHelper {

    private EmojiSpanHelper() {
    }

    public static SpannableString buildEmojiText(int emotionMapType, Context context, TextView textView, String source) {
        // A null source gives an empty spannable instead of failing, so callers can always set the
        // result.
        SpannableString spannable = new SpannableString(source == null ? "" : source);
        if (source == null) {
            return spannable;
        }
        // The cast applies before the multiplication, so the size is whole pixels: a text size of
        // 42.5 becomes 42, then 42 * 13 / 10 = 54.
        int size = (int) textView.getTextSize() * 13 / 10;
        Matcher matcher = EmojiCounter.EMOTION_PATTERN.matcher(source);
        while (matcher.find()) {
            int resId = EmojiCounter.getEmotionResId(emotionMapType, matcher.group());
            // A resource id of 0 means the name is not in the map; that match keeps its text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            // The span sizes itself from the drawable's bounds, so the picture must get its size
            // here.
            drawable.setBounds(0, 0, size, size);
            // The span covers the whole name, brackets included. Exclusive ends mean text typed
            // right before or after it is not drawn as the picture.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
