package com.sina.ggt.httpprovider.data.optional.optionalNews;

public class OptionalNewsRequestBean {
}
