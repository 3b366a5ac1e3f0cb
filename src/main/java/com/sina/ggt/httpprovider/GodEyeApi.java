package com.sina.ggt.httpprovider;

/**
 * 诊股 of ServerType.GODEYE; the app calls none of it at present.
 */
public interface GodEyeApi {
}
