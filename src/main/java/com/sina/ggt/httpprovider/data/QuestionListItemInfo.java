/*
 * Plain public-field record for one question in a list, holding user, teacher and
 * specified-teacher names and photos, the question and answer texts, status codes and long-valued
 * times, with no logic of its own.
 */
package com.sina.ggt.httpprovider.data;

public class QuestionListItemInfo {

    public long companyId;
    public String periodNo;
    public long createTime;
    public String question;
    public String userToken;
    public long askTime;
    public String answer;
    public String roomNo;
    public String specifyTeacher;
    public String specifyTeacherName;
    public String specifyTeacherPhoto;
    public String teacherName;
    public String teacherNo;
    public String teacherPhoto;
    public String userName;
    public String userPhoto;
    public long answerTime;
    public int id;
    public int status;
    public String nickName;

}
