package com.sina.ggt.httpprovider.data.simk;

public class SimQuote {
}
