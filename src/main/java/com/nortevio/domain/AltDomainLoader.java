/*
 * Abstract source that builds the alternate domain map for a test-mode flag.
 */
package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

public abstract class AltDomainLoader {

    public abstract Map<AltDomainKey, String> getDomain(Context context, boolean testMode);
}
