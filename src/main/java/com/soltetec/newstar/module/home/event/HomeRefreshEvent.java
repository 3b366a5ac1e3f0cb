package com.soltetec.newstar.module.home.event;

/**
 * Posted when the home page is pulled to refresh; the lists on it reload.
 */
public class HomeRefreshEvent {
}
