/*
 * An answer whose data holds the done, right, rate and days counts.
 */
package io.dcloud.botong.bean;

public class StatisticsBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int done;
        public int right;
        public int rate;
        public int days;
    }
}
