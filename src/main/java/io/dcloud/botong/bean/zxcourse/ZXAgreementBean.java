/*
 * An agreement's title and content, and sign, which AgreementActivity reads as signed when it is
 * 1.
 */
package io.dcloud.botong.bean.zxcourse;

import io.dcloud.botong.bean.BaseBean;

public class ZXAgreementBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String title;
        public String content;
        public int sign;
    }
}
