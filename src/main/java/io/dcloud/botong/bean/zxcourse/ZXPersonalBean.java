/*
 * An answer whose data holds one person's name and phone.
 */
package io.dcloud.botong.bean.zxcourse;

import io.dcloud.botong.bean.BaseBean;

public class ZXPersonalBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String name;
        public String phone;
    }
}
