/*
 * Empty interface with no members, serving as the type of ApiFactory's config field.
 */
package com.lorneza.httpprovider;

public interface HttpConfigMarker {
}
