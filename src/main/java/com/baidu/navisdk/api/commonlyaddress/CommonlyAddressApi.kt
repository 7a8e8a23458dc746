package com.baidu.navisdk.api.commonlyaddress

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.commonlyaddress.data.CommonlyAddressInfo

/**
 * Home and company addresses; a null address clears the stored one.
 */
interface CommonlyAddressApi : ApiModule {

    fun getHomeAddress2(): CommonlyAddressInfo?

    fun setHomeAddress(ai: CommonlyAddressInfo?)

    fun getCompanyAddress2(): CommonlyAddressInfo?

    fun setCompanyAddress(ai: CommonlyAddressInfo?)

    /** 默认空实现 */
    fun syncAddresses() {}

    fun stopSync() {}
}
