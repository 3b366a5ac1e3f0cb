/*
 * Lists the servers the client calls; only RJHY_STOCK is built with authRequired set, and the
 * others keep false.
 */
package com.lorneza.httpprovider.server;

public enum Server {
    HQ_CAIXUN99,
    HQ_FDZQ,
    HQ_SINA,
    XLGG_QUOTE,
    XLGG_TRADE,
    FDZQ_QUOTE,
    FDZQ_STOCK,
    XLLG_JINGXUAN,
    RJHY_STOCK(true);

    public boolean authRequired = false;

    Server() {
    }

    Server(boolean authRequired) {
        this.authRequired = authRequired;
    }
}
