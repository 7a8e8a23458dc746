/*
 * Base config module that routes initialize and release through the shared ApiLifecycle hooks and
 * leaves the app key and secret to subclasses.
 */
package com.baidu.navisdk.api.appconfig;

import com.baidu.navisdk.api.ApiModule;

public abstract class AppConfigModule implements ApiModule {

    @Override
    public void initialize() {
        ApiModule.ApiLifecycle.initModule(AppConfigModule.this);
    }

    @Override
    public void release() {
        ApiModule.ApiLifecycle.releaseModule(AppConfigModule.this);
    }

    public abstract String getAppKey();

    public abstract String getAppSecret();
}
