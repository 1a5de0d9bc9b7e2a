package io.dcloud.botong.bean.zxcourse;

/** record_orbit: the minutes of each day, by course, in the rows of the history. */
public class ZXCourseTrackBean extends ZXCourseHistoryBean {
}
