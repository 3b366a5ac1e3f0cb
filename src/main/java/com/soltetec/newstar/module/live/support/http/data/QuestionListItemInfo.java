/*
 * Plain holder of public fields for one question entry, the element type that getUserScripts and
 * getScriptsById return: the question and its answer, ask, answer and create times as long values,
 * a status code, and the teacher's name and photo.
 */
package com.soltetec.newstar.module.live.support.http.data;

public class QuestionListItemInfo {
    public int id;
    public String roomNo;
    public long companyId;
    public String userToken;
    public String userName;
    public String userPhoto;
    public String question;
    public String answer;
    public long answerTime;
    public int status;
    public long askTime;
    public String periodNo;
    public String teacherName;
    public String teacherRealName;
    public String teacherNo;
    public String teacherPhoto;
    public String nickName;
    public long createTime;
    public String specifyTeacher;
    public String specifyTeacherPhoto;
    public String specifyTeacherName;
}
