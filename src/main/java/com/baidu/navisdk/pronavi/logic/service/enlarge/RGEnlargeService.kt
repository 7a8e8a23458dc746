/*
 * Forwards enlarged-map updates from RouteGuideApi into RouteEnlargeModel after giving the map
 * image a drawable resource id. When the image has an icon name, it is mapped through
 * CommonResourceApi to a turn-icon resource. If the id is 0 afterwards, the current normal
 * guidance turn resource from RouteGuideModel is used instead. The listener is added in onCreate
 * and removed in onDestroy, so updates flow only between those calls.
 */
package com.baidu.navisdk.pronavi.logic.service.enlarge

import com.baidu.navisdk.api.commonresource.CommonResourceApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.enlarge.data.EnlargeData
import com.baidu.navisdk.api.routeguide.enlarge.interfaces.EnlargeListener
import com.baidu.navisdk.pronavi.data.model.RouteEnlargeModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class RGEnlargeService <C: BaseLogicContext> (context: C): RGBaseLogicService<C>(context) {
    override fun getServiceName(): String {
        return "RGEnlargeService"
    }

    /**
     * Both models are fetched once at construction: this one from context, and guidanceModel from
     * frameworkContext.
     */
    private val enlargeModel = context.getLogicModel(RouteEnlargeModel::class.java)

    private val guidanceModel = frameworkContext.getLogicModel(RouteGuideModel::class.java)

    private val enlargeListener = object: EnlargeListener {
        override fun onEnlargeUpdate(date: EnlargeData) {
            // When mapImage is null, every safe call below is skipped and the data is stored
            // unchanged.
            val iconName = date.mapImage?.getIconName()
            if (iconName != null) {
                if (LogModule.PRO_NAV.isInfoEnabled) {
                    LogModule.PRO_NAV.info(logTag, "onUpdateEnlargeMapDate date?.rgEnlargeRasterBean?.iconName= ${date.mapImage?.getIconName()}")
                }
                date.mapImage?.setResId(CommonResourceApi.getApi().getGuideTurnIconRes(iconName))
            }
            // Example: with no icon name and an id of 0, turnToResId is used; if the lookup
            // returned a nonzero id, that id is kept. A null mapImage yields null here, which is
            // not 0, so this fallback is skipped.
            if (date.mapImage?.getResId() == 0) {
                date.mapImage?.setResId(guidanceModel.normalGuideData.turnToResId)
                if (LogModule.PRO_NAV.isInfoEnabled) {
                    LogModule.PRO_NAV.info(logTag, "onUpdateEnlargeMapDate date?.rgEnlargeRasterBean?.resId= ${date.mapImage?.getResId()}")
                }
            }
            // The same object, changed in place above, is what the model receives.
            enlargeModel.setEnlargeData(date)
        }
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addEnlargeListener(enlargeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same listener instance that was added in onCreate must be passed here for removal to
        // match.
        RouteGuideApi.getApi().removeEnlargeListener(enlargeListener)
    }

}
