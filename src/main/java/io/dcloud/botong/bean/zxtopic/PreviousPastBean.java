/*
 * A list of papers, each with a title, a question count and how many the user did.
 */
package io.dcloud.botong.bean.zxtopic;

import io.dcloud.botong.bean.BaseBean;
import java.util.List;

public class PreviousPastBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String title;
        public int count;
        public int done;
    }
}
