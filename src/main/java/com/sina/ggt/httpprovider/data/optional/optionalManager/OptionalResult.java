package com.sina.ggt.httpprovider.data.optional.optionalManager;

public class OptionalResult<T> {
}
