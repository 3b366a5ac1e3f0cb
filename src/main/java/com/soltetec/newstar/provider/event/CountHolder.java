/*
 * Carries one public int count, which starts at zero from the default constructor.
 */
package com.soltetec.newstar.provider.event;

public class CountHolder {
    public int count;
}
