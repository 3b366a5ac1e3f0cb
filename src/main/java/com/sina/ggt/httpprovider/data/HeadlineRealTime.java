package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * A page of the 24-hour news: the items after or before the asked id, and the tags to filter by.
 */
public class HeadlineRealTime {
    public List<RealTimeNews> news;
    public List<HeadlineRealTimeTag> tags;
}
