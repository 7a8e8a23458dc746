package com.zy.elecyc.common.wifi.event;

/**
 * Outcomes of a device access request: rejected, granted or timed out.
 */
public enum AccessStateEvent {
    DEV_REJECT, // 拒绝连接
    DEV_GRANTED, // 允许连接
    DEV_TIMEOUT; // 连接超时
}
