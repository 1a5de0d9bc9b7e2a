/*
 * A list of addresses with id, name, phone and address, which MyAddressActivity lists and passes
 * on for editing.
 */
package io.dcloud.botong.bean.zxmy;

import io.dcloud.botong.bean.BaseBean;
import java.util.List;

public class ZXAddressListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public String phone;
        public String address;
    }
}
