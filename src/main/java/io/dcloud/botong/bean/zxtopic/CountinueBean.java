/*
 * A resume point, a paper title and a question index, or no data and a msg.
 */
package io.dcloud.botong.bean.zxtopic;

import io.dcloud.botong.bean.BaseBean;

public class CountinueBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String title;
        public int index;
    }
}
