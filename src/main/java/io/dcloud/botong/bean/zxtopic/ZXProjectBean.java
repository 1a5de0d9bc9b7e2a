/*
 * A list of question bank projects with id, name and buy, where 1 shows as bought.
 */
package io.dcloud.botong.bean.zxtopic;

import io.dcloud.botong.bean.BaseBean;
import java.util.List;

public class ZXProjectBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public int buy;
    }
}
