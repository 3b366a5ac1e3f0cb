/*
 * Wraps a single disclaimer text in one public string field.
 */
package com.sina.ggt.httpprovider.data;

public class ScriptDisclaimer {
    public String disclaimer;
}
