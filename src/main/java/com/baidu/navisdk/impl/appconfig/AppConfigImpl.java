/*
 * Supplies fixed app credentials: the key is a constant string, and the secret returns that same
 * key.
 */
package com.baidu.navisdk.impl.appconfig;

import com.baidu.navisdk.api.appconfig.AppConfigModule;
import com.baidu.navisdk.autoinject.annotation.Instance;

@Instance
public final class AppConfigImpl extends AppConfigModule {

    @Override
    public String getAppKey() {
        return "20.16.0";
    }

    @Override
    public String getAppSecret() {
        return getAppKey();
    }

}
