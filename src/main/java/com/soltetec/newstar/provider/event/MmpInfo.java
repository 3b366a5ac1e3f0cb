/*
 * Immutable pairing of a code string with its Mmp; both public fields are final.
 */
package com.soltetec.newstar.provider.event;

import com.lorneza.data.Mmp;

public class MmpInfo {

    public final String code;
    public final Mmp mmp;

    public MmpInfo(String code, Mmp mmp) {
        this.code = code;
        this.mmp = mmp;
    }
}
