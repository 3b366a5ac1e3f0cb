package com.sina.ggt.httpprovider.data;

public class F10Result {
}
