/*
 * Singleton holder whose createApi supplies PhonePlateImpl as the PlateService implementation; the
 * private constructor keeps INSTANCE the only one.
 */
package com.baidu.navisdk.api.plate;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.phoneplate.PhonePlateImpl;

public final class PlateApi extends LazyApiHolder<PlateService> {
    public static final PlateApi INSTANCE = new PlateApi();

    private PlateApi() {
    }

    @Override
    protected
    @Inject
    PlateService createApi() {
        return new PhonePlateImpl();
    }

}
