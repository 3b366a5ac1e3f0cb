package com.soltetec.newstar.provider.event;

/**
 * The trade session was ended because the account logged in elsewhere.
 */
public class KickOutEvent {
}
