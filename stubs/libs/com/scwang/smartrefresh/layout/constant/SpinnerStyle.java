/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle): how a
 * header moves as the layout is pulled.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** moves down with the content */
    Translate,
    /** grows with the pull; laid out like Translate here */
    Scale,
    /** stays behind the content, which slides off it */
    FixedBehind
}
