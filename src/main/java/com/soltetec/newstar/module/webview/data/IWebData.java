/*
 * Defines what a web page screen reads about the page it shows: the URL, titles, reload, history
 * and token flags, share setup, a tracking map and data for the page's script. Extending
 * Parcelable lets implementations be passed between Android components.
 */
package com.soltetec.newstar.module.webview.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public interface IWebData extends Parcelable{
    boolean canReload();

    boolean canUsePageHistory();

    WebDataType getDataType();

    RightAction getRightAction();

    Share getShare();

    Map<String,Object> getSensorData();

    String getSubTitle();

    String getTitle();

    String getUrl();

    boolean hasTheme();

    boolean isCanShare();

    boolean isShowH5Title();

    boolean isNeedWithToken();

    Serializable getInjectData();
}
