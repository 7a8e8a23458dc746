/*
 * Hosts the lane line strip in traffic-light cruise. It builds a TLCruiseLaneLineView in
 * createContentView, keeps a reference to it, and redraws it whenever the LaneLineViewModel's
 * cityIds LiveData changes. Visibility depends on two inputs: the model's isLaneLineShown, and the
 * laneLineVisible flag fed from TLCruiseModel's traffic light data. While that flag is false,
 * setLaneLineVisibility forces GONE. The view reports layout changes back through handleApi, which
 * relays them to the speed and voice button components.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.laneline

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.cruise.ui.CruiseLaneLineApi
import com.baidu.navisdk.cruise.ui.CruiseSpeedApi
import com.baidu.navisdk.cruise.ui.CruiseVoiceBtnApi
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.laneline.viewmodel.LaneLineViewModel
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.util.common.LogModule

/**
 * @ClassName: TLCruiseLaneLineComponent
 * @Description: 巡航车道栏模块
 */
class TLCruiseLaneLineComponent(
    context: TLCruiseUiContext
) : CruiseComponent<TLCruiseUiContext>(context) {

    /**
     * The API center routes requests by this name, and TLCruiseLaneLineView sends its layout
     * updates to this same string.
     */
    override fun getComponentName(): String {
        return "CruiseLaneLineComponent"
    }

    override fun getContainerId(): Int {
        return R.id.tl_cruise_lane_line_container
    }

    private var laneLineViewModel: LaneLineViewModel? = null
    private var laneLineView: TLCruiseLaneLineView? = null

    /**
     * Gate set from the traffic light data; while it is false the content view is kept GONE
     * whatever visibility is requested.
     */
    private var laneLineVisible = true

    init {
        // If the UI context returns no view model, no cityIds observer is registered and
        // configuration changes do not refresh the view.
        laneLineViewModel = getUiContext().getUiModel(LaneLineViewModel::class.java)
        // 默认可以显示车道线
        laneLineVisible = true
        val trafficLightModel = getUiContext().getLogicModel(TLCruiseModel::class.java)
    }

    override fun observeViewModels() {
        super.observeViewModels()
        laneLineViewModel?.let { model ->
            val cityIds = model.cityIds
            // Each cityIds update redraws with the latest laneInfo; before createContentView has
            // run, laneLineView is null and the redraw is skipped.
            cityIds.observe(this) { cityList ->
                if (model.isLaneLineShown()) {
                    setLaneLineVisibility(View.VISIBLE)
                    if (LogModule.CRUISE.isOpen) {
                        LogModule.CRUISE.e(TAG, "mLaneLineData update: $cityList")
                    }
                    laneLineView?.updateLaneLine(cityList, model.laneInfo.value)
                } else {
                    setLaneLineVisibility(View.GONE)
                }
            }
        }

        // 对红绿灯数据进行监听
        val trafficLightModel = getUiContext().getLogicModel(TLCruiseModel::class.java)
        trafficLightModel?.let {
            val trafficLightData = it.getTrafficLightLiveData()
            // A false flag hides the view at once, but a true flag does not show it again; it
            // reappears on the next cityIds update or configuration change that passes the checks.
            trafficLightData?.observe(this) { trafficLightData ->
                laneLineVisible = trafficLightData.isLaneLineVisible()
                if (!laneLineVisible) {
                    contentView.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        // Only updateLayoutParams is consumed here: paramA to paramC are read as ints, forwarded,
        // and null is returned; any other kind goes to the base class.
        return if (api.getKind() == CruiseLaneLineApi.Kind.updateLayoutParams()) {
            // 将布局参数转发给速度和语音按钮组件
            sendSpeedAndVoiceParams(api.getInt("paramA"), api.getInt("paramB"), api.getInt("paramC"))
            null
        } else {
            super.handleApi(api)
        }
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // 如果createData里面值为不显示，车道线就需要消失了
        if (!getUiContext().createViewData().isLaneLineVisible) {
            setLaneLineVisibility(View.GONE)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        laneLineViewModel?.let { model ->
            // 配置变化的时候主动去刷新一次
            if (model.isLaneLineShown()) {
                contentView.setVisibility(if (laneLineVisible) View.VISIBLE else View.GONE)
                laneLineView?.updateLaneLine(model.cityIds.value, model.laneInfo.value)
            }
        }
    }

    override fun createContentView(containId: Int, container: View?): View? {
        val view = TLCruiseLaneLineView(
            getUiContext(),
            getUiContext().isTabletMode(),
            getUiContext().applicationContext
        )
        laneLineView = view
        return view
    }

    /**
     * 设置车道线是否展示，不改变存储的标记位
     * @param visibility
     */
    private fun setLaneLineVisibility(visibility: Int) {
        // 如果要显示的是当前已经显示的状态就不操作了
        // 但是如果是显示的时候，有一个没显示都不显示
        if ((contentView != null) && (contentView?.getVisibility() == visibility)) {
            return
        }

        contentView?.setVisibility(if (laneLineVisible) visibility else View.GONE)
    }

    private fun sendSpeedAndVoiceParams(status: Int, needTransY: Int, bottomMargin: Int) {
        // In landscape the update is dropped unless FeatureSwitch is enabled; otherwise the same
        // three values go by name to both the speed and the voice button components.
        if (getUiContext().isLandscapeScreen() && !FeatureSwitch.isEnabled()) {
            return
        }

        getUiContext().getApiCenter()
            .request("CruiseSpeedComponent")
            .setKind(CruiseSpeedApi.Kind.updateLayoutParams())
            .setParamA(status)
            .setParamB(needTransY)
            .setParamC(bottomMargin)
            .send()
        getUiContext().getApiCenter()
            .request("CruiseVoiceBtnComponent")
            .setKind(CruiseVoiceBtnApi.Kind.updateLayoutParams())
            .setParamA(status)
            .setParamB(needTransY)
            .setParamC(bottomMargin)
            .send()
    }
}
