/*
 * Carries one public boolean named enabled, which is false from the default constructor.
 */
package com.soltetec.newstar.provider.event;

public class VisibleHolder {
    public boolean enabled;
}
