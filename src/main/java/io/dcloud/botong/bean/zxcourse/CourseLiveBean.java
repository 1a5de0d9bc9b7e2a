/*
 * A type of its own with the same live-list shape as ZXLiveStreamBean.
 */
package io.dcloud.botong.bean.zxcourse;

import io.dcloud.botong.bean.zxlive.ZXLiveStreamBean;

public class CourseLiveBean extends ZXLiveStreamBean {
}
