/*
 * A list of named courses, each holding its lives in the same entry shape as ZXLiveStreamBean.
 */
package io.dcloud.botong.bean.zxlive;

import io.dcloud.botong.bean.BaseBean;
import java.util.List;

public class ZXPlaybackCourseBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public List<ZXLiveStreamBean.DataBean> lives;
    }
}
