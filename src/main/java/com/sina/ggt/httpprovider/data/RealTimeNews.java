package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * A real-time (7x24) news item: its text, when it was created (milliseconds) and the stocks it
 * names.
 */
public class RealTimeNews {
    private long id;
    private String content;
    private long createdAt;
    private List<RealTimeStock> stock;

    public long getId() { return id; }

    public String getContent() { return content; }

    public long getCreatedAt() { return createdAt; }

    public List<RealTimeStock> getStock() { return stock; }
}
