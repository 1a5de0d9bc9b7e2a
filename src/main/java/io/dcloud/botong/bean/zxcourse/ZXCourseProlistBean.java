/*
 * A list of projects with id and name; ProjectBean reuses the same shape.
 */
package io.dcloud.botong.bean.zxcourse;

import io.dcloud.botong.bean.BaseBean;
import java.util.List;

public class ZXCourseProlistBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
    }
}
