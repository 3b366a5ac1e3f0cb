package com.sina.ggt.httpprovider;

public class DbAnalysis {
}
