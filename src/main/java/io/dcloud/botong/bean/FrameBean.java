/*
 * An answer whose data holds a frame number and its text.
 */
package io.dcloud.botong.bean;

public class FrameBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int frame;
        public String text;
    }
}
