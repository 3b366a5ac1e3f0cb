package com.sina.ggt.httpprovider;

public class HsCompanyMasterResult {
}
