package com.soltetec.newstar.module.home.event;

/**
 * The home refresh event under the name that the home page posts it by.
 */
public class HomePlaceholder extends HomeRefreshEvent {
}
