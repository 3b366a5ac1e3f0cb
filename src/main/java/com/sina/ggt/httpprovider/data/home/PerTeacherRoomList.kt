/*
 * Holds a room list of MiniLiveInfo entries, which is empty when none are supplied.
 */
package com.sina.ggt.httpprovider.data.home

data class PerTeacherRoomList(val miniLive: List<MiniLiveInfo> = emptyList())
