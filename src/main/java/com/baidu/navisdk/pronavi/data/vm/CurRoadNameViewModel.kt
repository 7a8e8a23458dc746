/*
 * Collects panel text, tunnel, road name, sub road name, panel state and user setting LiveData
 * into one named mediator, and forwards each update to a CurRoadNameManager as show or hide calls
 * tagged with a type number (2 sub road name, 4 green sub text, 5 highway). The mediator's boolean
 * result then comes from two conditions: one on the manager's current show data, one on the
 * panelHidden flag. setPanelHidden and the user setting can both trigger a new evaluation. The
 * lazy models use !!, so a UI context holding RoadNameModel and RoadStatusModel must exist on
 * first access.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.RGRoadNameHighwayData
import com.baidu.navisdk.pronavi.data.RGRoadNameSuffixData
import com.baidu.navisdk.pronavi.data.model.AcePanelModel
import com.baidu.navisdk.pronavi.data.model.PanelStateModel
import com.baidu.navisdk.pronavi.data.model.PanelStateModel.PanelState
import com.baidu.navisdk.pronavi.data.model.RoadNameModel
import com.baidu.navisdk.pronavi.data.model.RoadStatusModel
import com.baidu.navisdk.pronavi.data.vm.roadname.SubRoadNameData
import com.baidu.navisdk.pronavi.data.vm.roadname.TunnelData
import com.baidu.navisdk.pronavi.logic.roadname.CurRoadNameManager
import com.baidu.navisdk.pronavi.logic.roadname.CurRoadNameManager.CurRoadNameShowData
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.NavUtils

class CurRoadNameViewModel : ProNaviIndoorParkModel() {

    private val roadNameLogic by lazy { CurRoadNameManager() }

    /**
     * Resolved on first access; throws if the UI context or its RoadNameModel is absent at that
     * moment.
     */
    private val guideDataModel by lazy {
        getUiContext()!!.getLogicModel(RoadNameModel::class.java)!!
    }

    private val settingsModel by lazy {
        getUiContext()!!.getLogicModel(RoadStatusModel::class.java)!!
    }

    val guideStateLiveData: SafeLiveData<Int> by lazy { guideDataModel.guideState }

    private var panelHidden = false

    private var userShowRoadName = true
    val roadNameSource = NamedMediatorLiveData("isShowRoadName")

    val showRoadNameData: SafeLiveData<Boolean> by lazy { settingsModel.getVisibleLive() }

    val roadNameText: String
        get() {
            return roadNameLogic.getCurRoadName()
        }

    val roadNameStateLiveData: MutableLiveData<CurRoadNameShowData>
        get() {
            return roadNameLogic.getRoadNameLiveData()
        }

    override fun bindSources() {
        getUiContext()?.run {
            getLogicModel(AcePanelModel::class.java)?.textLinesLiveData?.let { liveData1 ->
                roadNameSource.addSource(liveData1) {
                    updateGreenSubText(it)
                }
            }

            getLogicModel(RoadNameModel::class.java)?.getRoadNameInfo()?.let { liveData2 ->
                roadNameSource.addSource(liveData2) {
                    handleTunnel(it)
                }
            }

            getLogicModel(RoadNameModel::class.java)?.getRoadName()?.let { liveData3 ->
                roadNameSource.addSource(liveData3) {
                    applyRoadName(it)
                }
            }

            getLogicModel(RoadNameModel::class.java)?.getRoadNameBound()?.let { liveData3 ->
                roadNameSource.addSource(liveData3) {
                    handleSubRoadName(it)
                }
            }

            getLogicModel(PanelStateModel::class.java)?.run {
                roadNameSource.addSource(getPanelStateLiveData()) { state ->
                    updateHighwayState(state, getPanelDataSource())
                }
            }
            getLogicModel(RoadNameModel::class.java)?.getShowRoadName()?.let { liveData1 ->
                roadNameSource.addSource(liveData1) {
                    onUserSettingChanged(it)
                }
            }
            // Null show data gives false. Type 2 is always allowed, and type 3 follows only the
            // user setting. Any other type also needs the shown name to be a real road name: type
            // 4 with shown true and name "当前道路" gives false.
            roadNameSource.addSourceCondition("curShowData", roadNameLogic.getRoadNameLiveData(), false) { curShowData ->
                curShowData?.let {
                    if (it.type == 2) {
                        return@let true
                    }
                    if (it.type == 3) {
                        return@let userShowRoadName
                    }
                    return@let userShowRoadName && !(it.shown && isNoRoadName(it.roadName))
                } ?: false
            }
            // This value condition is read on each recompute, which is why setPanelHidden calls
            // recompute after changing the flag.
            roadNameSource.addValueCondition("showNotifyPanel") {
                !panelHidden
            }
        }
    }

    /**
     * Stores the setting that the curShowData condition reads. It refreshes only when the manager
     * already holds show data, so a setting that arrives before any road name is just stored.
     */
    private fun onUserSettingChanged(showRoadName: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("RGCurRoadNameVM", "isShowRoadName4UserSetting: ${showRoadName}")
        userShowRoadName = showRoadName
        if (roadNameLogic.getRoadNameLiveData().value != null) {
            roadNameLogic.refresh()
        }
    }

    private fun updateHighwayState(state: PanelState, data: RGRoadNameHighwayData?) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("RGCurRoadNameVM", "updateRoadNameHighwayState-->state:${state}, data:${data}")
        // Type 5 is shown, with the highway colour, only on ENTER with content. Every other state,
        // or null or empty data, hides it.
        if (state == PanelState.ENTER && data?.hasContent() == true) {
            roadNameLogic.show(5, data.roadName, data.createSuffixData(R.color.nsdk_color_road_name_highway), true, null)
        } else {
            roadNameLogic.hide(5)
        }
    }

    fun setPanelHidden(b: Boolean?) {
        // Null or unchanged values are ignored, so recompute runs only on a real change.
        if (b != null && panelHidden != b) {
            panelHidden = b
            roadNameSource.recompute()
        }
    }

    private fun applyRoadName(roadName: String?) {
        // A null or empty name falls back to a string resource rather than clearing the text.
        roadNameLogic.updateRoadName(if (!roadName.isNullOrEmpty()) roadName else ViewUtils.getString(R.string.nsdk_string_rg_sg_cur_road_word))
    }

    private fun handleTunnel(tunnelData: TunnelData) {
        // Tunnel data is dropped in guide modes 2 and 3.
        if (getUiContext()?.guideMode == 3 || getUiContext()?.guideMode == 2) {
            return
        }
        // notSupported() never returns
        tunnelData.notSupported()
    }

    private fun handleSubRoadName(subRoadNameData: SubRoadNameData) {
        // Types -1 and 0 hide type 2. Any other type shows it with the sub road data and no name
        // or suffix.
        if (subRoadNameData.getType() != -1 && subRoadNameData.getType() != 0) {
            roadNameLogic.show(2, null, null, false, subRoadNameData)
        } else {
            roadNameLogic.hide(2)
        }
    }

    private fun updateGreenSubText(textList: ArrayList<CharSequence>) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("RGCurRoadNameVM", "upDateGreenSubText: textList = ${textList}")
        if (textList.size > 0) {
            val ellipseTextList = ArrayList<CharSequence>()
            for (i in 0 until textList.size) {
                var text = textList[i]
                // An entry longer than four characters becomes its first three plus "...": "ABCDE"
                // becomes "ABC...", while a four-character entry is kept whole.
                if (text.length > 4) {
                    text = text.subSequence(0, 3).toString() + "..."
                }
                ellipseTextList.add(text)
            }
            // Display seconds come from cloud config under NavUtils.getConfigKey(). Without a
            // config the duration is 3, giving 3000 ms for the suffix.
            val cloudConfig = CloudConfigManager.getInstance().subTextConfigs.get(NavUtils.getConfigKey())
            val duration = cloudConfig?.seconds ?: 3
            val suffixData = RGRoadNameSuffixData(ellipseTextList, 1000L * duration, R.color.bnav_rg_road_name_greed_light)
            roadNameLogic.show(4, roadNameLogic.getCurRoadName(), suffixData, true)
        } else {
            roadNameLogic.hide(4)
        }
    }

    /**
     * True for null, empty, or any of three fixed names. The show condition uses it to suppress
     * display of such names.
     */
    private fun isNoRoadName(roadName: String?): Boolean {
        return roadName.isNullOrEmpty() || "无名路" == roadName || "当前道路" == roadName || "无数据道路" == roadName
    }
}
