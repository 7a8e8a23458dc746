/*
 * Turns accident recommendation events into display state. bindSources makes accidentLiveData
 * follow the eventLiveData of AccidentRecommendModel when a uiContext exists. Each emission passes
 * through onRecommendDataChanged, which clears the shown value on null data or when the accident
 * recommend setting is off, and otherwise reads addDist from BNRouteGuider before calling
 * handleAccidentEnlargeRecommend. That method drops invalid data or data whose accident added
 * distance does not exceed addDist. For the rest it writes the formatted distance and display text
 * onto the data object, sets booleanLiveData by event type, and publishes the object.
 */
package com.baidu.navisdk.pronavi.ui.recommend.accident

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.recommend.accident.AccidentRecommendModel
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentRecommendData
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils

class AccidentViewModel : ProNaviIndoorParkModel() {
    /**
     * Holds the recommendation currently shown, with null meaning nothing is shown; it is created
     * lazily on first access.
     */
    val accidentLiveData by lazy { ListenableMutableLiveData<AccidentRecommendData?>() }
    /**
     * Written only for event types 4369, 4371 (true) and 4370 (false); any other event type leaves
     * its previous value in place.
     */
    val booleanLiveData by lazy { ListenableMutableLiveData<Boolean>() }

    /**
     * Without a uiContext no source is added, so accidentLiveData never receives accident events.
     */
    override fun bindSources() {
        super.bindSources()
        val uiContext = uiContext
        if (uiContext != null) {
            val cityRecommendModel = uiContext.getLogicModel(
                AccidentRecommendModel::class.java
            )
            // Inside this lambda `this` is the view model, which is handed to the companion
            // function together with each emitted value.
            accidentLiveData.addSource(cityRecommendModel.eventLiveData) {
                onRecommendDataChanged(this, it)
            }
        }
    }

    /**
     * Locks on this instance, so concurrent calls for one view model run one at a time. This
     * matters because each call mutates the passed data object before publishing it.
     */
    @Synchronized
    private fun handleAccidentEnlargeRecommend(
        recommendData: AccidentRecommendData,
        addDis: Int
    ) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "handleAccidentEnlargeRecommend recommendDatas: " + recommendData.toString()
            )
        }

        // Invalid data clears the card, but null is written only when a value is present, so
        // observers are not notified again for an already empty state.
        if (!recommendData.isValid()) {
            if (accidentLiveData.value != null) {
                accidentLiveData.value = null
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(TAG, "handleAccidentEnlargeRecommend recommendDatas is null")
                }
            }
            return
        }

        //将carDist和推荐距离进行对比，推荐距离<=距离，不显示。
        if (recommendData.getAccidentAddDist() - addDis <= 0) {
            if (accidentLiveData.value != null) {
                accidentLiveData.value = null
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        TAG, "handleAccidentEnlargeRecommend accidentAddist - carDist <= 0"
                    )
                }
            }
            return
        }

        // Reached only when the difference is positive; for example, an accident added distance of
        // 1500 with addDis 300 gives 1200, which formatDistance turns into one string that is then
        // split into its number and unit parts.
        val disUnitStr: String = RouteGuideUtils.formatDistance(recommendData.getAccidentAddDist() - addDis)
        //分开显示数字和字符
        val showDistStr = StringUtils.getDistNumber(disUnitStr)
        val showDistUnit = StringUtils.getDistUnit(disUnitStr)

        // The results are stored on recommendData itself, so the object published below is the
        // same instance that came from the event source.
        recommendData.setDisUnitStr(disUnitStr)
        recommendData.setShowDistStr(showDistStr)
        recommendData.setShowDistUnit(showDistUnit)


        // A missing prefix or suffix becomes an empty string, because StringBuilder.append would
        // otherwise insert the text "null".
        val prefix: String = recommendData.getPrefix() ?: ""
        val suffix: String = recommendData.getSuffix() ?: ""
        // Stores the route guider value passed in, not the difference that is displayed.
        recommendData.setAddDist(addDis)
        val sb = java.lang.StringBuilder()
        sb.clear()
        // The display text is the prefix, the distance number, the unit and the suffix joined with
        // no separators.
        sb.append(prefix)
            .append(showDistStr)
            .append(showDistUnit)
            .append(suffix)

        recommendData.setShowContent(sb.toString())

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "handleAccidentEnlargeRecommend sb recommendDatas: " + recommendData.toString()
            )
        }

        // The flag is set before accidentLiveData is updated, so observers of the flag see the new
        // value before the new recommendation arrives.
        val eventType = recommendData.getEventType()
        if (eventType == 4369) {
            booleanLiveData.value = true
        } else if (eventType == 4371) {
            booleanLiveData.value = true
        } else if (eventType == 4370) {
            booleanLiveData.value = false
        }

        //更新推荐数据
        accidentLiveData.value = recommendData
    }

    companion object {
        /** 日志标签 */
        private const val TAG = "RGAccidentVM"


        /**
         * Lives in the companion object and receives the view model explicitly, which lets the
         * addSource lambda in bindSources call it.
         */
        private fun onRecommendDataChanged(
            accidentViewModel: AccidentViewModel,
            recommendData: AccidentRecommendData?
        ) {
            if (recommendData == null) {
                if (accidentViewModel.accidentLiveData.value != null) {
                    accidentViewModel.accidentLiveData.value = null
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(
                            TAG,
                            "handleAccidentEnlargeRecommend accidentEnlargeRecommendData is null"
                        )
                    }
                }
                return
            }

            // The setting is read on every emission, so switching it off clears the card only when
            // the next event arrives.
            if (!BNCommSettingManager.getInstance().rgAccidentRecommendSwitch) {
                if (accidentViewModel.accidentLiveData.value != null) {
                    accidentViewModel.accidentLiveData.value = null
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(
                            TAG,
                            "handleAccidentEnlargeRecommend rgAccidentRecommendSwitch = false"
                        )
                    }
                }
                return
            }
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "handleAccidentEnlargeRecommend input:" + recommendData.toString() + " "
                )
            }

            // With no BNRouteGuider instance the offset stays 0, and any positive accident added
            // distance then passes the check in handleAccidentEnlargeRecommend.
            var addDist = 0
            val bnRouteGuider = BNRouteGuider.getInstance()
            if (bnRouteGuider != null) {
                addDist = bnRouteGuider.addDist
            }

            accidentViewModel.handleAccidentEnlargeRecommend(recommendData, addDist)

        }
    }
}
