/*
 * Maps turn-icon names to resource ids. The HashMap is built lazily on the first lookup by pairing
 * RouteGuideParams.gTurnIconName with TurnIconParams.gTurnIconID index by index.
 * getGuideTurnIconRes looks up an icon by name. getTurnIconResId first turns an integer type into
 * a name through RouteGuideParams.gTurnIconKeys and then looks that name up. Once the map exists
 * it is never rebuilt, and later updateTurnIconMap calls only log. An unknown key returns 0 from
 * the name lookup and -1 from the type lookup.
 */
package com.baidu.navisdk.impl.commonresource

import com.baidu.navisdk.comapi.routeguide.RouteGuideParams
import com.baidu.navisdk.api.commonresource.data.TurnIconParams
import com.baidu.navisdk.api.commonresource.interfaces.CommonResourceApi
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.util.common.LogModule

@Instance
class CommonResourceImpl : CommonResourceApi {

    private val TAG = "BNCommonResourceImpl"

    /** 转向图标的的资源ID */
    private var turnIconMap: HashMap<String, Int>? = null

    /**
     * 获取转向图标的对应的资源ID
     */
    override fun getGuideTurnIconRes(iconKey: String?): Int {
        // On first use, the map is built from the default id table.
        if (turnIconMap == null) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "getGuideTurnIconRes:  mTurnIconMap is null ")
            }
            updateTurnIconMap(TurnIconParams.gTurnIconID)
        }

        var bigIconID = 0
        var smallIconID = 0
        turnIconMap?.let { iconMap ->
            if (!iconKey.isNullOrEmpty()) {
                bigIconID = iconMap[iconKey] ?: 0
                smallIconID = iconMap[iconKey] ?: 0
            }
        }

        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(
                TAG,
                "getGuideTurnIconRes:  resId: + " + bigIconID +
                        "  + sdkId: +" + smallIconID + " "
            )
        }
        // Both ids read the same key, so they are always equal; only this one is returned.
        return bigIconID
    }

    /**
     * 当进得到转向图标表时，就更新这个字符串与图片的资源ID的表
     */
    fun updateTurnIconMap(gTurnIconID: IntArray) {
        // Sizing follows the name table, so gTurnIconID must hold at least as many entries or the
        // indexed read below throws.
        val iconNameLen = RouteGuideParams.gTurnIconName.size
        if (turnIconMap == null) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "updateGuideTurnIconMap: mTurnIconMap is null update from out")
            }
            // With a load factor of 1.0 and a capacity equal to the name count, every entry fits
            // without rehashing.
            turnIconMap = HashMap(iconNameLen, 1.0f)
            for (i in 0 until iconNameLen) {
                // If a name repeats, the id at the later index replaces the earlier one.
                turnIconMap?.put(RouteGuideParams.gTurnIconName[i], gTurnIconID[i])
            }
            // Every id that did not make it into the map is logged. For example, with 3 names and
            // 4 ids, the fourth id is reported unless it equals one of the first three.
            for (i in gTurnIconID.indices) {
                val res = gTurnIconID[i]
                val containsValue = turnIconMap?.containsValue(res)
                if (containsValue == false) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            TAG, "updateGuideTurnIconMap: gTurnIconID[$res] not exit"
                        )
                    }
                }
            }
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "updateGuideTurnIconMap: mTurnIconMap.size: +${turnIconMap?.size}")
            }
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "updateGuideTurnIconMap: mTurnIconMap  is sucess: +$iconNameLen")
            }
        } else {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "updateGuideTurnIconMap: mTurnIconMap is not null")
            }
        }
    }

    override fun getTurnIconResId(type: Int): Int {
        if (turnIconMap == null) {
            updateTurnIconMap(TurnIconParams.gTurnIconID)
        }

        // Type 0, a negative type, a type at or past the key table's size, or a null key all
        // return -1. For example, with 10 keys, type 10 gives -1 and type 3 looks up
        // gTurnIconKeys[3].
        if (turnIconMap.isNullOrEmpty() || type <= 0 || type >= RouteGuideParams.gTurnIconKeys.size || RouteGuideParams.gTurnIconKeys[type] == null) {
            return -1
        }

        turnIconMap?.let { iconMap ->
            if (iconMap.containsKey(RouteGuideParams.gTurnIconKeys[type])) {
                return iconMap[RouteGuideParams.gTurnIconKeys[type]] ?: -1
            }
        }
        return -1
    }
}
