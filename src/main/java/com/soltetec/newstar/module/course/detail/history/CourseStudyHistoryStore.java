/*
 * Saves and loads a per-user, per-course study record as Gson JSON in the preferences named
 * c_study_his. Both directions do nothing when the user token from CourseUtils is empty, and the
 * entry key is that token joined with the course number.
 */
package com.soltetec.newstar.module.course.detail.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.google.gson.Gson;
import com.soltetec.newstar.module.course.CourseUtils;
import com.soltetec.newstar.support.util.DensityUtils;

public final class CourseStudyHistoryStore {

	/**
	 * 学习记录里面有课程的数据
	 */
	public static void saveHistory(Context context, CourseStudyHistory courseStudyHistory) {
		//未登录
		if (StringUtils.isEmpty(CourseUtils.getUserToken())) return;

		// Saving needs the record's courseBean, because the key uses its course number rather than
		// the record's courseNo field.
		if (courseStudyHistory != null && courseStudyHistory.courseBean != null) {
			SharedPreferences sp = DensityUtils.getPrefs(context, "c_study_his");
			SharedPreferences.Editor editor = sp.edit();
			String json = new Gson().toJson(courseStudyHistory);
			editor.putString(buildKey(CourseUtils.getUserToken(), courseStudyHistory.courseBean.getCourseNo()), json);

			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}

	public static CourseStudyHistory loadHistory(Context context, String courseNo) {
		if (StringUtils.isEmpty(courseNo)) {
			return null;
		}
		//未登录
		if (StringUtils.isEmpty(CourseUtils.getUserToken())) return null;

		SharedPreferences sp = DensityUtils.getPrefs(context, "c_study_his");
		// A missing entry reads as an empty string and gives null, as does an empty course number.
		String json = sp.getString(buildKey(CourseUtils.getUserToken(), courseNo),"");
		if (StringUtils.isEmpty(json)) {
			return null;
		}

		return new Gson().fromJson(json, CourseStudyHistory.class);
	}

	/**
	 * Example: token t1 and course c9 give the key t1c9, with no separator.
	 */
	protected static String buildKey(String loginName, String courseNo) {
		StringBuffer buf = new StringBuffer();
		buf.append(loginName).append(courseNo);
		return buf.toString();
	}

}
