/*
 * For each listed LazyApiHolder, checks that getApi returns an instance of the expected class and
 * returns that same instance again. After release, getApi must build a new one. MapApi is passed
 * as the holder itself, while the other APIs are passed through their INSTANCE fields.
 */
package com.baidu.navisdk.api

import com.baidu.navisdk.api.account.AccountApi
import com.baidu.navisdk.api.aoi.AoiApi
import com.baidu.navisdk.api.appconfig.AppConfigApi
import com.baidu.navisdk.api.map.MapApi
import com.baidu.navisdk.api.offlinedata.OfflineDataApi
import com.baidu.navisdk.api.performance.PerformanceApi
import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.impl.account.AccountImpl
import com.baidu.navisdk.impl.aoi.BNAoiImpl
import com.baidu.navisdk.impl.appconfig.AppConfigImpl
import com.baidu.navisdk.impl.map.MapViewImpl
import com.baidu.navisdk.impl.offlinedata.OfflineDataImpl
import com.baidu.navisdk.impl.performance.PerformanceServiceImpl
import com.baidu.navisdk.impl.preferences.PreferenceProvider
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Each api holder hands out its implementation, keeps it until released, then makes a new one.
 */
class ApiHoldersTest {

    @Test
    fun holdersHandOutTheirImplementations() {
        // Keys are the holders, so each pairing is one distinct holder and its expected class.
        val holders = mapOf<LazyApiHolder<*>, Class<*>>(
            AccountApi.INSTANCE to AccountImpl::class.java,
            AppConfigApi.INSTANCE to AppConfigImpl::class.java,
            AoiApi.INSTANCE to BNAoiImpl::class.java,
            MapApi to MapViewImpl::class.java,
            OfflineDataApi.INSTANCE to OfflineDataImpl::class.java,
            PerformanceApi.INSTANCE to PerformanceServiceImpl::class.java,
            PreferencesApi.INSTANCE to PreferenceProvider::class.java
        )
        for ((holder, impl) in holders) {
            val api = holder.getApi()
            // isInstance is used because the holder's type argument is a wildcard here.
            assertTrue(impl.isInstance(api))
            assertSame(api, holder.getApi())
            holder.release()
            // A different instance after release shows that release dropped the cached one.
            assertNotSame(api, holder.getApi())
        }
    }
}
