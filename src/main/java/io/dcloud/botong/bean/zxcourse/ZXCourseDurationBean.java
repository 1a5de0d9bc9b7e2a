/*
 * Study totals: total and today in minutes, plus days, as ZXCourseRecordActivity shows them.
 */
package io.dcloud.botong.bean.zxcourse;

import io.dcloud.botong.bean.BaseBean;

public class ZXCourseDurationBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int total;
        public int today;
        public int days;
    }
}
