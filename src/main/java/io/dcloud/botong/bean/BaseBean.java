/*
 * Every answer carries err and msg; EditAddressActivity treats an err of 0 as success.
 */
package io.dcloud.botong.bean;

/** The answer's envelope, which every bean shares. */
public class BaseBean {
    public int err;
    public String msg;
}
