// Stand-in for MPAndroidChart: see ComponentBase.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * Empty here, where MPAndroidChart starts with "Description Label".
     */
    private String text = "";

    public Description() {
        super();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
