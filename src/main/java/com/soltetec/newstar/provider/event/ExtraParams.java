/*
 * Bundles a public int count with a string-to-string HashMap; count starts at 0 and params at
 * null.
 */
package com.soltetec.newstar.provider.event;

import java.util.HashMap;

public class ExtraParams {

    public int count;
    public HashMap<String, String> params;
}
