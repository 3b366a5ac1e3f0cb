package com.sina.ggt.httpprovider.data.event;

import kotlin.Metadata;

/**
 * Description: token 过期事件
 */
@Metadata
public final class TokenExpireEvent {
}
