/*
 * A list of classes, each with only a name and a teacher.
 */
package io.dcloud.botong.bean.zxcourse;

import io.dcloud.botong.bean.BaseBean;
import java.util.List;

public class ZXClassBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String teacher;
    }
}
