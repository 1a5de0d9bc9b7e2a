/*
 * Only err and msg; address edits read err to decide whether to close.
 */
package io.dcloud.botong.bean;

public class RegistBean extends BaseBean {
}
