/*
 * Single-constant event that BikeNaviMultiActivity posts on EventBus2 when it is destroyed.
 */
package com.zy.elecyc.module.home.entity;

public enum NaviServiceEvent {
    QUIT; // 退出服务
}
