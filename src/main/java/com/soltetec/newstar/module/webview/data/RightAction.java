/*
 * Lists the actions the right-hand slot of the page can take, each tied to the string it is looked
 * up by.
 */
package com.soltetec.newstar.module.webview.data;

/**
 * 右边action的类型
 */

public enum RightAction {
    SHARE("share"),
    LIVE("live");

    RightAction(String value) {
        this.value = value;
    }
    /**
     * Compares by exact, case-sensitive equality; a null or unknown string matches nothing and
     * returns null.
     */
    public static RightAction fromValue(String value) {
        for (RightAction action : RightAction.values()) {
            if (action.getValue().equals(value))
                return action;
        }
        return null;
    }

    private String value;

    public String getValue() {
        return value;
    }
}
