/*
 * An answer holding a list of questions, each with id, content, image, answer and a list named
 * again.
 */
package io.dcloud.botong.bean;

import java.util.List;

public class QuestListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String content;
        public String image;
        public String answer;
        public List<String> again;
    }
}
