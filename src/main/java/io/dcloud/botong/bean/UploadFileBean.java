/*
 * An answer whose data holds a single url string.
 */
package io.dcloud.botong.bean;

public class UploadFileBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
