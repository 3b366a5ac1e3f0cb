package com.nortevio.ngt.quotation.socket;

/**
 * A set of topics that the quotation socket is subscribed to on someone's behalf.
 */
public interface QuotationChannel {
    String[] getTopics();

    boolean hasTopic(String topic);
}
