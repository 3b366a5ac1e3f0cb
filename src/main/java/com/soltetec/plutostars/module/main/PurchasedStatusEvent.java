/*
 * EventBus message whose flag selects the full tab set (true) or the logged-out tab set (false).
 */
package com.soltetec.plutostars.module.main;

public class PurchasedStatusEvent {
    public boolean purchased = false;

    public PurchasedStatusEvent(boolean purchased) {
        this.purchased = purchased;
    }
}
