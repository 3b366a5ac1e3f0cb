package com.sina.ggt.httpprovider.data;

/**
 * A tag of the 24-hour news; tag is what the server filters by.
 */
public class HeadlineRealTimeTag {
    public String name;
    public int tag;
    public boolean isSelected;
}
