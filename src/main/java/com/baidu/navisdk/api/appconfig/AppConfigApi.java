/*
 * Singleton holder exposing the AppConfigModule. createApi builds an AppConfigImpl, and the
 * private constructor keeps INSTANCE as the sole instance.
 */
package com.baidu.navisdk.api.appconfig;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.appconfig.AppConfigImpl;

public final class AppConfigApi extends LazyApiHolder<AppConfigModule> {

    public static final AppConfigApi INSTANCE = new AppConfigApi();

    private AppConfigApi() { }

    @Inject
    @Override
    protected AppConfigModule createApi() {
        return new AppConfigImpl();
    }
}
