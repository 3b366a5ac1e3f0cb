package com.soltetec.newstar.module.course.detail.history;

import com.sina.ggt.httpprovider.data.course.CourseBean;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.CourseSubBean;

/**
 * Function: 学习记录
 * <p>
 * 1、大章节
 * 2、当前学习视频
 * 3、上次学习时间
 */

public class CourseStudyHistory {
	//课程room no
	public String courseNo;
	//大章节
	public int studyIndex;
	//上次学习的大章节
	public String sectionName;
	//视频
	public CourseSubBean lastSubBean;
	//上次学习的时间
	public long studyTime;
	//课程的数据
	public CourseBean courseBean;
}
