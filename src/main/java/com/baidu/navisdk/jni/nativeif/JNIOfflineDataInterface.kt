/*
 * Exposes native offline-data operations (downloads, updates, pauses, removals, version checks,
 * item tables and province map data) as Kotlin methods that pass in the stored engine address
 * themselves. Each public method checks jniEngineAddr first. When it is 0, Int-returning methods
 * give -1, Boolean-returning ones give false, and no native code runs. Otherwise the arguments go
 * unchanged to the matching external function. Arrays and Bundles from the caller are passed
 * straight through to native code.
 */
package com.baidu.navisdk.jni.nativeif

import android.os.Bundle

/**
 * The engine address is handed to JniInterface, and every wrapper below reads it back as
 * jniEngineAddr.
 */
class JNIOfflineDataInterface(engineAddr: Long) : JniInterface(engineAddr) {
    /**
     * These are native implementations, each taking the engine address first. Calling one before
     * its library is loaded throws UnsatisfiedLinkError, which the zero-address checks below do
     * not prevent.
     */
    private external fun cancelUpdateData(jniEngine: Long, nResId: Int): Int
    private external fun checkCitySpeakDataDownload(jniEngine: Long, nCityId: Int, nFlag: Int): Boolean
    private external fun checkNewVer(jniEngine: Long, Bundle: Bundle, nTreeBitMap: IntArray?): Boolean
    private external fun checkVer(jniEngine: Long, nDistrictID: IntArray, nCount: IntArray): Int
    private external fun copyProvinceMapData(jniEngine: Long, nRoleId: Int): Boolean
    private external fun downLoadAppData(jniEngine: Long): Int
    private external fun downLoadCityMapData(jniEngine: Long, nCityId: Int): Int
    private external fun downloadData(jniEngine: Long, nResourID: Int): Int
    private external fun downloadDataRequest(jniEngine: Long, nResourID: Int): Int
    private external fun getI18nItemTable(jniEngine: Long, nType: Int, info: Array<Bundle>?): Int
    private external fun getItemTable(jniEngine: Long, nType: Int, info: Array<Bundle>?): Int
    private external fun getProvinceMapFileId(jniEngine: Long, nPosition: Int, districtID: IntArray, count: IntArray): Int
    private external fun getUpdatedInfo(jniEngine: Long, nresID: Int, Bundle: Bundle): Boolean
    private external fun pauseAppDataDownLoad(jniEngine: Long): Int
    private external fun releaseGlobal(jniEngine: Long): Boolean
    private external fun removeAppData(jniEngine: Long): Int
    private external fun removeDownloadData(jniEngine: Long, nResID: Int): Int
    private external fun renameProvinceData(jniEngine: Long, templateId: Int): Boolean
    private external fun suspendDownloadData(jniEngine: Long, nResID: Int): Int
    private external fun updateData(jniEngine: Long, nResourID: Int): Int

    /**
     * -1 marks a missing engine, so callers cannot tell it apart from a native result of -1 if the
     * engine ever returns one.
     */
    fun cancelUpdateData(nResId: Int): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else cancelUpdateData(jniEngineAddr, nResId)
    }

    fun checkCitySpeakDataDownload(nCityId: Int, nFlag: Int): Boolean {
        // The && short-circuits, so with address 0 the result is false without a native call.
        // False therefore covers both a missing engine and a negative native answer.
        return jniEngineAddr != 0L && checkCitySpeakDataDownload(jniEngineAddr, nCityId, nFlag)
    }

    /**
     * The non-null districtID fills a nullable native parameter, so this wrapper never sends null
     * there.
     */
    fun checkNewVer(upStatusBundle: Bundle, districtID: IntArray): Boolean {
        return jniEngineAddr != 0L && checkNewVer(jniEngineAddr, upStatusBundle, districtID)
    }

    fun checkVer(nDistrictID: IntArray, nCount: IntArray): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else checkVer(jniEngineAddr, nDistrictID, nCount)
    }

    fun copyProvinceMapData(nRoleId: Int): Boolean {
        return jniEngineAddr != 0L && copyProvinceMapData(jniEngineAddr, nRoleId)
    }

    fun downLoadAppData(): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else downLoadAppData(jniEngineAddr)
    }

    fun downLoadCityMapData(nCityId: Int): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else downLoadCityMapData(jniEngineAddr, nCityId)
    }

    fun downloadData(nResourID: Int): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else downloadData(jniEngineAddr, nResourID)
    }

    fun downloadDataRequest(nResourID: Int): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else downloadDataRequest(jniEngineAddr, nResourID)
    }

    /**
     * Native getI18nItemTable accepts a nullable array, but this wrapper requires a non-null one.
     */
    fun getI18nItemTable(nType: Int, list: Array<Bundle>): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else getI18nItemTable(jniEngineAddr, nType, list)
    }

    fun getItemTable(nType: Int, list: Array<Bundle>): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else getItemTable(jniEngineAddr, nType, list)
    }

    /**
     * Both arrays go to native code as given, and this layer does not check their sizes.
     */
    fun getProvinceMapFileId(nPosition: Int, districtID: IntArray, count: IntArray): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else getProvinceMapFileId(jniEngineAddr, nPosition, districtID, count)
    }

    fun getUpdatedInfo(nresID: Int, bundle: Bundle): Boolean {
        return jniEngineAddr != 0L && getUpdatedInfo(jniEngineAddr, nresID, bundle)
    }

    fun pauseAppDataDownLoad(): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else pauseAppDataDownLoad(jniEngineAddr)
    }

    /**
     * Returns false both when no engine exists and when the native release returns false.
     */
    fun releaseGlobal(): Boolean {
        return jniEngineAddr != 0L && releaseGlobal(jniEngineAddr)
    }

    fun removeAppData(): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else removeAppData(jniEngineAddr)
    }

    fun removeDownloadData(nResID: Int): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else removeDownloadData(jniEngineAddr, nResID)
    }

    fun renameProvinceData(templateId: Int): Boolean {
        return jniEngineAddr != 0L && renameProvinceData(jniEngineAddr, templateId)
    }

    fun suspendDownloadData(nResID: Int): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else suspendDownloadData(jniEngineAddr, nResID)
    }

    /**
     * Follows the same -1 rule as cancelUpdateData: a 0 address returns before native updateData
     * is reached.
     */
    fun updateData(nResourID: Int): Int {
        return if (jniEngineAddr == 0L) {
            -1
        } else updateData(jniEngineAddr, nResourID)
    }
}
