/*
 * Wraps a single integer field, videoActive, as an immutable value.
 */
package com.sina.ggt.httpprovider.data

data class ExpertRoomVideoBean(val videoActive: Int)
