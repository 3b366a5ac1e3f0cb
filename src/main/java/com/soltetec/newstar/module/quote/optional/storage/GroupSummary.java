package com.soltetec.newstar.module.quote.optional.storage;

/**
 * A group without its stocks, as stored in the group list: name, display flag, default flag.
 */
public class GroupSummary {
    private String groupName;
    private int display;
    private int defaultGroup;

    public GroupSummary(String groupName, int display, int defaultGroup) {
        this.groupName = groupName;
        this.display = display;
        this.defaultGroup = defaultGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getDisplay() {
        return display;
    }

    public int getDefault() {
        return defaultGroup;
    }
}
