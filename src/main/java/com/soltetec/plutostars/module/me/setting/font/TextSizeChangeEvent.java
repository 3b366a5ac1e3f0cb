/*
 * Carries a newly chosen text size, posted on the default EventBus when the stored setting
 * changes.
 */
package com.soltetec.plutostars.module.me.setting.font;

public class TextSizeChangeEvent {
    public int textSize;

    public TextSizeChangeEvent(int textSize) {
        this.textSize = textSize;
    }
}
