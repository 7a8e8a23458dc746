/*
 * Singleton holder for the AoiInterface, building a BNAoiImpl in createApi; the private
 * constructor makes INSTANCE its only instance.
 */
package com.baidu.navisdk.api.aoi;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.aoi.BNAoiImpl;

public final class AoiApi extends LazyApiHolder<AoiInterface> {

    public static final AoiApi INSTANCE = new AoiApi();

    private AoiApi() { }

    @Inject
    @Override
    protected AoiInterface createApi() {
        return new BNAoiImpl();
    }
}
