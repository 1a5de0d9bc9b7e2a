/*
 * ZXCourseProlistBean's shape under a type of its own.
 */
package io.dcloud.botong.bean.zxmy;

import io.dcloud.botong.bean.zxcourse.ZXCourseProlistBean;

public class ProjectBean extends ZXCourseProlistBean {
}
