package com.lorneza.httpprovider;

/**
 * A further quote API that ApiFactory keeps a slot for; no call goes through it.
 */
public interface SupplementaryApi {
}
