package com.sina.ggt.httpprovider.data.e;

/**
 * State of a course; parcelled by ordinal, so keep the order.
 */
public enum CourseState {
    NOT_STARTED,
    ON_SALE,
    FINISHED
}
