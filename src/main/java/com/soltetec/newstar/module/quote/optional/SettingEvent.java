/*
 * Empty event type; it carries no data and only serves as a signal for @Subscribe handlers.
 */
package com.soltetec.newstar.module.quote.optional;

public class SettingEvent {
}
