/*
 * Forwards point-of-interest search, district lookup, cache and network-mode operations to native
 * code, using the engine address read through getJniEngineAddr. Every public method first checks
 * that address and returns -1 when it is 0. Otherwise it calls the matching private external with
 * the address prepended and returns its Int unchanged. Results travel through Bundle and ArrayList
 * arguments that the caller supplies; these are passed by reference, so native code can write into
 * them, and the Int is the only status the caller gets back.
 */
package com.baidu.navisdk.jni.nativeif

import android.os.Bundle
import java.util.ArrayList

class JNISearchInterface(nEngine: Long) : JniInterface(nEngine) {
    /**
     * Each native entry takes the engine address as its first argument, and the public overloads
     * below supply it, so callers never handle the raw address.
     */
    private external fun clearBkgCache(nEngine: Long): Int

    private external fun clearFavPoiCache(nEngine: Long): Int

    private external fun clearPoiCache(nEngine: Long): Int

    private external fun getChildDistrict(
        nEngine: Long,
        districtId: Int,
        resultChildDistrictList: ArrayList<Bundle?>
    ): Int

    private external fun getDistrictInfoById(
        nEngine: Long,
        districtId: Int,
        resultDistrictInfo: Bundle
    ): Int

    private external fun getDistrictInfoByPoint(
        nEngine: Long,
        point: Bundle?,
        resultDistrictInfo: Bundle
    ): Int

    private external fun getNearestPoiByPoint(
        nEngine: Long,
        point: Bundle?,
        resultNearestPoi: Bundle
    ): Int

    private external fun getNetMode(nEngine: Long): Int

    private external fun getNetModeOfLastResult(nEngine: Long): Int

    private external fun getParentDistrict(
        nEngine: Long,
        districtId: Int,
        resultParentDistrict: Bundle
    ): Int

    private external fun getTopDistrict(nEngine: Long, resultTopDistrict: Bundle): Int

    private external fun searchByCircle(
        nEngine: Long,
        circleRegion: Bundle,
        resultPoiList: ArrayList<Bundle?>
    ): Int

    private external fun searchByCircleWithPager(
        nEngine: Long,
        pagerInfo: Bundle,
        resultPoiList: ArrayList<Bundle?>
    ): Int

    private external fun searchByKeyInRouteWithPager(
        nEngine: Long,
        pagerInfo: Bundle,
        result: Bundle,
        resultPoiList: ArrayList<Bundle?>
    ): Int

    private external fun searchByNameWithPager(
        nEngine: Long,
        pagerInfo: Bundle,
        resultPoiList: ArrayList<Bundle?>
    ): Int

    private external fun setNetMode(nEngine: Long, mode: Int): Int

    private external fun updateBkgCache(
        nEngine: Long,
        settingRegionInfoList: ArrayList<Bundle?>,
        uid: Int,
        cacheSize: Int,
        weightFlag: Int
    ): Int

    private external fun updatePoiCache(nEngine: Long, poiInfo: Bundle): Int

    private external fun updatePoiCacheWithList(
        nEngine: Long,
        poiInfoList: ArrayList<Bundle?>
    ): Int

    /**
     * A native result of -1 reads the same as the no-engine case, so the return value alone cannot
     * tell the two apart; the same holds for every Int method here.
     */
    fun clearBkgCache(): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return clearBkgCache(this.getJniEngineAddr())
    }

    fun clearFavPoiCache(): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return clearFavPoiCache(this.getJniEngineAddr())
    }

    fun clearPoiCache(): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return clearPoiCache(this.getJniEngineAddr())
    }

    /**
     * No clearing or size check happens here. resultChildDistrictList reaches native code exactly
     * as the caller built it, including any entries it already holds.
     */
    fun getChildDistrict(districtId: Int, resultChildDistrictList: ArrayList<Bundle?>): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return getChildDistrict(this.getJniEngineAddr(), districtId, resultChildDistrictList)
    }

    fun getDistrictInfoById(districtId: Int, resultDistrictInfo: Bundle): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return getDistrictInfoById(this.getJniEngineAddr(), districtId, resultDistrictInfo)
    }

    /**
     * inPara may be null and is forwarded without a check, so how a null point is handled rests
     * with the native side.
     */
    fun getDistrictInfoByPoint(inPara: Bundle?, resultDistrictInfo: Bundle): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return getDistrictInfoByPoint(this.getJniEngineAddr(), inPara, resultDistrictInfo)
    }

    fun getNearestPoiByPoint(point: Bundle?, resultNearestPoi: Bundle): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return getNearestPoiByPoint(this.getJniEngineAddr(), point, resultNearestPoi)
    }

    fun getNetMode(): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return getNetMode(this.getJniEngineAddr())
    }

    fun getNetModeOfLastResult(): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return getNetModeOfLastResult(this.getJniEngineAddr())
    }

    fun getParentDistrict(districtId: Int, resultParentDistrict: Bundle): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return getParentDistrict(this.getJniEngineAddr(), districtId, resultParentDistrict)
    }

    fun getTopDistrict(resultTopDistrict: Bundle): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return getTopDistrict(this.getJniEngineAddr(), resultTopDistrict)
    }

    /**
     * The parameter is written with backticks because in is a Kotlin keyword. It is passed
     * unchanged as the circle region.
     */
    fun searchByCircle(
        `in`: Bundle,
        resultPoiList: ArrayList<Bundle?>
    ): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return searchByCircle(this.getJniEngineAddr(), `in`, resultPoiList)
    }

    /**
     * Same shape as searchByCircle; it differs only in which native entry receives the bundle and
     * fills resultPoiList.
     */
    fun searchByCircleWithPager(inPara: Bundle, resultPoiList: ArrayList<Bundle?>): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return searchByCircleWithPager(this.getJniEngineAddr(), inPara, resultPoiList)
    }

    /**
     * Has two outputs, a Bundle and a POI list. Both are handed to native code in that order,
     * after the paging bundle.
     */
    fun searchByKeyInRouteWithPager(
        `in`: Bundle,
        result: Bundle,
        resultPoiList: ArrayList<Bundle?>
    ): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return searchByKeyInRouteWithPager(this.getJniEngineAddr(), `in`, result, resultPoiList)
    }

    fun searchByNameWithPager(`in`: Bundle, resultPoiList: ArrayList<Bundle?>): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return searchByNameWithPager(this.getJniEngineAddr(), `in`, resultPoiList)
    }

    /**
     * mode is forwarded with no range check here.
     */
    fun setNetMode(mode: Int): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return setNetMode(this.getJniEngineAddr(), mode)
    }

    /**
     * The three Int settings are forwarded in the order uid, cacheSize, weightFlag, matching the
     * native signature, with no validation here.
     */
    fun updateBkgCache(
        settingRegionInfoList: ArrayList<Bundle?>,
        uid: Int,
        cacheSize: Int,
        weightFlag: Int
    ): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return updateBkgCache(
            this.getJniEngineAddr(),
            settingRegionInfoList,
            uid,
            cacheSize,
            weightFlag
        )
    }

    fun updatePoiCache(`in`: Bundle): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return updatePoiCache(this.getJniEngineAddr(), `in`)
    }

    /**
     * The list form of updatePoiCache. As its type allows, the list may hold null entries, and
     * they are forwarded as they are.
     */
    fun updatePoiCacheWithList(poiInfoList: ArrayList<Bundle?>): Int {
        if (getJniEngineAddr() == 0L) {
            return -1
        }
        return updatePoiCacheWithList(this.getJniEngineAddr(), poiInfoList)
    }
}
