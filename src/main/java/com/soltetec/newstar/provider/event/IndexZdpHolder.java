/*
 * Wraps one IndexZdp in a public field that the constructor sets and that stays reassignable.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.IndexZdp;

public class IndexZdpHolder {

    public IndexZdp indexZdp;

    public IndexZdpHolder(IndexZdp indexZdp) {
        this.indexZdp = indexZdp;
    }
}
