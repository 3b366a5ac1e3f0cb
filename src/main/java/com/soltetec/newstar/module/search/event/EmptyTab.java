package com.soltetec.newstar.module.search.event;

/**
 * @Package: com.soltetec.newstar.module.search.event
 * @ClassName: EmptyTab
 */
public final class EmptyTab {
}
