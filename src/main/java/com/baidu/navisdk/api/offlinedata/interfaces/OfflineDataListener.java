package com.baidu.navisdk.api.offlinedata.interfaces;

/**
 * 离线数据包监听回调接口
 */
public interface OfflineDataListener {
}
