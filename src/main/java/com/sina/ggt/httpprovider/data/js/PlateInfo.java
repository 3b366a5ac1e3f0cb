package com.sina.ggt.httpprovider.data.js;

/**
 * A plate that a web page asks the app to open.
 */
public class PlateInfo {
    public String plateCode;
    public String plateName;
    public int rankPage;
}
