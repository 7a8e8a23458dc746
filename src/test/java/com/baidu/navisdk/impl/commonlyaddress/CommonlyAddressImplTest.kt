package com.baidu.navisdk.impl.commonlyaddress

import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.commonlyaddress.CommonlyAddressApi
import com.baidu.navisdk.api.commonlyaddress.data.CommonlyAddressInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Home and company addresses set through CommonlyAddressImpl are kept by the address store and
 * come back with their names and coordinates; cleared, each comes back null, the other kept.
 */
class CommonlyAddressImplTest {

    @Test
    fun homeAndCompanyComeBackWithTheirCoordinatesAndClear() {
        val api: CommonlyAddressApi = CommonlyAddressImpl()
        api.setHomeAddress(CommonlyAddressInfo("Home", "h1", GeoPoint2(12958000, 4825000), false))
        api.setCompanyAddress(CommonlyAddressInfo("Work", "c1", GeoPoint2(12961000, 4831000), false))

        val home = api.getHomeAddress2()!!
        assertEquals("Home", home.address)
        assertEquals(GeoPoint2(12958000, 4825000), home.point)
        val company = api.getCompanyAddress2()!!
        assertEquals("Work", company.address)
        assertEquals(GeoPoint2(12961000, 4831000), company.point)

        // Cleared, each comes back null; clearing one leaves the other.
        api.setHomeAddress(null)
        assertNull(api.getHomeAddress2())
        assertEquals("Work", api.getCompanyAddress2()!!.address)
        api.setCompanyAddress(null)
        assertNull(api.getCompanyAddress2())
    }
}
