/*
 * Hands each listener given to setListener to the OfflineDataManager singleton's addListener;
 * nothing is stored in this class.
 */
package com.baidu.navisdk.impl.offlinedata

import com.baidu.navisdk.api.offlinedata.OfflineDataService
import com.baidu.navisdk.api.offlinedata.interfaces.OfflineDataListener
import com.baidu.navisdk.autoinject.annotation.Instance

@Instance
class OfflineDataImpl : OfflineDataService {
    override fun setListener(listener: OfflineDataListener) {
        OfflineDataManager.getInstance().addListener(listener)
    }
}
