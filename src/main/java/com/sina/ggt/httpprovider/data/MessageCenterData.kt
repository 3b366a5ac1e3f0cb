package com.sina.ggt.httpprovider.data

/**
 * 消息中心数据返回
 *  c_time
 *  child_relation_id
 *  content
 *  content_client
 *  id
 *  is_read
 *  link_url
 *  p_time
 *  relation_id
 *  type
 *  u_type
 *  uid
 *
 */
data class MessageCenterData(
        var c_time: String = "",
        var child_relation_id: String = "",
        var content: List<Content>? = null,
        var content_client: String = "",
        var id: String = "",
        var is_read: String = "",
        var link_url: String = "",
        var p_time: String = "",
        var relation_id: String = "",
        var type: String = "",
        var u_type: String = "",
        var uid: String = "")
