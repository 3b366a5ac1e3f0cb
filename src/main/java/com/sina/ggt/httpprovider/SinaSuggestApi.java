package com.sina.ggt.httpprovider;

/**
 * 联想搜索 of ServerType.SINA_SUGGEST; the app calls none of it at present.
 */
public interface SinaSuggestApi {
}
