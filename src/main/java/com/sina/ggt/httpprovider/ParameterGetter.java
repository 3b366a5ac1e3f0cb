/*
 * Supplies per-request user, session, market, device and app-version strings.
 */
package com.sina.ggt.httpprovider;

public interface ParameterGetter {

    String getUid();

    String getToken();

    String getMarketType();

    String getDeviceToken();

    String getAppVersion();

}
