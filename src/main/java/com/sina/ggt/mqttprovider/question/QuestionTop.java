/*
 * Builds the colon-joined topic for one user in one host's course room.
 */
package com.sina.ggt.mqttprovider.question;

public class QuestionTop {
    public static String getTopicClientInfo(String hostId, String courseId, String userId){
        String topic = "minilive:"+hostId+":roomNo:"+courseId+":user:"+userId;
        return topic;
    }
}
