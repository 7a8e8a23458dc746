/*
 * Singleton holder exposing the AssetsInterface. createApi builds a PersonalAssetsImpl, and the
 * private constructor keeps INSTANCE as the sole instance.
 */
package com.baidu.navisdk.api.assets;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.assets.PersonalAssetsImpl;

public final class AssetsApi extends LazyApiHolder<AssetsInterface> {

    public static final AssetsApi INSTANCE = new AssetsApi();

    private AssetsApi() { }

    @Inject
    @Override
    protected AssetsInterface createApi() {
        return new PersonalAssetsImpl();
    }
}
