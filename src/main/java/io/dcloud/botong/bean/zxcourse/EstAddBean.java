/*
 * Only err and msg, under a type of its own.
 */
package io.dcloud.botong.bean.zxcourse;

import io.dcloud.botong.bean.BaseBean;

public class EstAddBean extends BaseBean {
}
