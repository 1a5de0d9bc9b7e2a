/*
 * An answer whose data holds a single status number.
 */
package io.dcloud.botong.bean;

public class RedStatusBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int status;
    }
}
