/*
 * Callback for an offline data check, receiving an ErrorCode together with a list of
 * OfflineCityItem entries.
 */
package com.baidu.navisdk.api.offlinedata.interfaces;

import com.baidu.navisdk.api.common.error.ErrorCode;
import com.baidu.navisdk.api.offlinedata.interfaces.data.OfflineCityItem;
import java.util.ArrayList;

/**
 * 离线数据包检测回调
 */
public interface OfflineDataCallback {

    void onResult(ErrorCode errorCode, ArrayList<OfflineCityItem> anyObject);
}
