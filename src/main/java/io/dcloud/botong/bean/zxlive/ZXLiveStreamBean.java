/*
 * A list of lives with id, name, teacher, start text and booked number; other beans reuse this
 * shape.
 */
package io.dcloud.botong.bean.zxlive;

import io.dcloud.botong.bean.BaseBean;
import java.util.List;

public class ZXLiveStreamBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public String teacher;
        public String start;
        public int booked;
    }
}
