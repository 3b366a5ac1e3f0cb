package com.soltetec.newstar.provider.event;

/**
 * The user's quote and trade permissions changed (login, logout, account opened).
 */
public class UserStockPermissionEvent {
}
