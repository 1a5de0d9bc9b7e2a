/*
 * Carries its payload under info, not data: version, name and content.
 */
package io.dcloud.botong.bean;

public class UpdateBean extends BaseBean {
    public InfoBean info;

    public static class InfoBean {
        public int version;
        public String name;
        public String content;
    }
}
