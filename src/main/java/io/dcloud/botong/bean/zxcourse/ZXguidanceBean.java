/*
 * An answer whose data holds a single help number.
 */
package io.dcloud.botong.bean.zxcourse;

import io.dcloud.botong.bean.BaseBean;

public class ZXguidanceBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int help;
    }
}
