/*
 * Singleton holder that names OfflineDataImpl as the OfflineDataService implementation through
 * createApi; the private constructor leaves INSTANCE as the only holder.
 */
package com.baidu.navisdk.api.offlinedata;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.offlinedata.OfflineDataImpl;

/**
 * 离线数据包
 */
public final class OfflineDataApi extends LazyApiHolder<OfflineDataService> {
    public static final OfflineDataApi INSTANCE = new OfflineDataApi();

    private OfflineDataApi() {
    }

    @Override
    protected
    @Inject
    OfflineDataService createApi() {
        return new OfflineDataImpl();
    }
}
