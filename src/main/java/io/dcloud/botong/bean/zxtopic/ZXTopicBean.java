/*
 * Adds nothing to PreviousPastBean; TopicFragment tells it apart only by its type.
 */
package io.dcloud.botong.bean.zxtopic;

public class ZXTopicBean extends PreviousPastBean {
}
