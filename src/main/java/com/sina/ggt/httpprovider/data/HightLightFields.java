package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * The search's highlighted parts of an article's title.
 */
public class HightLightFields {
    public List<String> title;

    /**
     * The highlighted title fragments joined, or null when there are none.
     */
    public String getHightLightTitleString() {
        if (title == null || title.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : title) {
            sb.append(part);
        }
        return sb.toString();
    }
}
