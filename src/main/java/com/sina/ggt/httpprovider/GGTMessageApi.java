package com.sina.ggt.httpprovider;

/**
 * 消息 of ServerType.GGT_MESSAGE; the app calls none of it at present.
 */
public interface GGTMessageApi {
}
