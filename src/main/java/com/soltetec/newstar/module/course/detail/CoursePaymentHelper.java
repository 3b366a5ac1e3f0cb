/*
 * Turns course intro data and login state into a CoursePayState and tells which states allow
 * watching. Login is checked first, then the payment flag, then, for paid courses, the purchase
 * flag and the end time.
 */
package com.soltetec.newstar.module.course.detail;

import android.text.TextUtils;

import com.soltetec.newstar.module.course.CourseUtils;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;

public final class CoursePaymentHelper {
    public static CoursePayState getPaymentState(CourseIntroduceData data) {
        if (!CourseUtils.isLoggedIn()) {
            return CoursePayState.NO_LOGIN;
        }

        // A payment value of 1 goes on to the purchase check, 0 means free, and any other value
        // counts as unpaid.
        switch (data.data.payment) {
            case 1:
                return resolvePaidState(data);
            case 0:
                return CoursePayState.FREE_COURSE;
        }
        return CoursePayState.UN_PAY_COURSE;
    }

    /**
     * Only free courses and bought, unexpired courses may be watched.
     */
    public static boolean isAccessible(CoursePayState state) {
        return state == CoursePayState.FREE_COURSE || state == CoursePayState.COURSE_VALIDE;
    }

    private static CoursePayState resolvePaidState(CourseIntroduceData data) {
        if (data == null || data.data == null) {
            return CoursePayState.UN_PAY_COURSE;
        }

        // A bought course with no end time counts as unpaid. Otherwise the end time and the
        // current time are compared as strings. An end time that sorts after the current time (for
        // example "1700" against "1600") gives COURSE_VALIDE; an equal or earlier one gives
        // COURSE_OUT_DATE. Both values must use one format for this to match time order.
        if (Integer.valueOf(data.data.attributes.isBuy) == 1) {
            if (TextUtils.isEmpty(data.data.attributes.courseEndTime)) {
                return CoursePayState.UN_PAY_COURSE;
            } else if (data.data.attributes.courseEndTime.compareToIgnoreCase(data.currentTime.toString()) > 0) {
                return CoursePayState.COURSE_VALIDE;
            } else {
                return CoursePayState.COURSE_OUT_DATE;
            }
        } else {
            return CoursePayState.UN_PAY_COURSE;
        }
    }

    public enum CoursePayState {
        /**
         * NO_LOGIN 未登录
         * FREE_COURSE 免费课程
         * UN_PAY_COURSE 未购买此课程
         * COURSE_VALIDE 课程没到期，可以观看
         * COURSE_OUT_DATE 课程已到期
         */
        NO_LOGIN, FREE_COURSE, UN_PAY_COURSE, COURSE_VALIDE, COURSE_OUT_DATE
    }
}
