/*
 * Abstract source that builds the main domain map for a test-mode flag.
 */
package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

public abstract class DomainLoader {

    public abstract Map<DomainKey, String> getDomain(Context context, boolean testMode);

}
