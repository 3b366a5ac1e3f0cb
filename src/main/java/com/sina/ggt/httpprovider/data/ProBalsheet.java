package com.sina.ggt.httpprovider.data;

/**
 * The finance tab's three statements.
 */
public class ProBalsheet {
    public Proinc proinc;
    public Probal probal;
    public Procf procf;
}
