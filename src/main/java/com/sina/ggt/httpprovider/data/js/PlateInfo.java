package com.sina.ggt.httpprovider.data.js;

public class PlateInfo {
}
