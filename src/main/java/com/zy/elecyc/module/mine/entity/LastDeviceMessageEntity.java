/*
 * Read-only message holder with no setters: mid is boxed and may be null, while msgType is a
 * primitive int that reads 0 when never set.
 */
package com.zy.elecyc.module.mine.entity;

/**
 * The newest message of a device.
 */
public class LastDeviceMessageEntity {
    private Integer mid;
    private int msgType;
    private String msgContent;
    private String msgTime;

    public Integer getMid() {
        return mid;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }
}
