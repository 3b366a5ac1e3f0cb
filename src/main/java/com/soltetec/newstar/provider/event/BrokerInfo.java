/*
 * Pairs a code string with a Broker; both public fields stay reassignable.
 */
package com.soltetec.newstar.provider.event;

import com.lorneza.data.Broker;

public class BrokerInfo {

    public String code;
    public Broker broker;

    public BrokerInfo(String code, Broker broker) {
        this.code = code;
        this.broker = broker;
    }
}
