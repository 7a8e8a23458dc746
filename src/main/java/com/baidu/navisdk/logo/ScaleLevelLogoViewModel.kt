/*
 * Computes the map scale bar's label and pixel length from BNMapController zoom state and
 * publishes them as a ScaleLevelLogoShowModel through LiveData. On create it subscribes to
 * LocationViewModel's logo visibility. Each change sets curModel to 2 when visible and 1
 * otherwise, then recomputes the scale. The same mutable model instance is posted every time, so
 * observers receive one shared object.
 */
package com.baidu.navisdk.logo

import androidx.lifecycle.LiveData
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.data.model.UiModel
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.nplatform.comapi.map.MapAnimation
import kotlin.math.ceil

class ScaleLevelLogoViewModel : UiModel<PageUiContext>() {
    /**
     * Exposed read-only through getShowModels. Each refreshScale posts showModel here.
     */
    private val showModels = ListenableMutableLiveData<ScaleLevelLogoShowModel>()
    private val showModel = ScaleLevelLogoShowModel()
    private val logoVisible = ListenableMutableLiveData<Boolean>()

    override fun onCreate() {
        super.onCreate()
        bindLogoSource()
    }

    fun bindLogoSource() {
        val uiContext = getUiContext()
        // Without a UI context no source is added, and neither live data ever updates.
        if (uiContext != null) {
            val locationViewModel = uiContext.getViewModel<LocationViewModel>(LocationViewModel::class.java)
            logoVisible.addSource(locationViewModel.getLogoVisibility()) { visible: Boolean? ->
                this@ScaleLevelLogoViewModel.checkLogoVisible(
                    visible
                )
            }
            showModels.addSource(locationViewModel.getLogoVisibility()) { visible ->
                onLogoVisibleChanged(visible)
            }
        }
    }

    private fun onLogoVisibleChanged(visible: Boolean?) {
        // A null or false visibility both map to 1.
        showModel.curModel = if (visible == true) {
            2
        } else {
            1
        }
        refreshScale()
    }

    private fun checkLogoVisible(logoViewVisible: Boolean?) {

    }

    private fun postShowModel() {
        notifyDataChange(showModels, showModel)
    }

    fun refreshScale() {
        val screenWith = BNMapController.getInstance().getScreenWidth()
        val level = BNMapController.getInstance().getZoomLevel()
        val zoomUnit = BNMapController.getInstance().getZoomUnitsInMeter()
        var dis = MapAnimation.getScaleDistance(level)
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                "BNScaleLevelLogoShowModel",
                "updateScale: updateScale dis= $dis level: $level + $zoomUnit"
            )
        }
        var pxLength: Int
        var curLevel = level
        // This loop keeps the bar within half the screen. With a width of 1080 and 700 px at the
        // current level, the level is raised and its scale distance re-read until the length is at
        // most 540 or the level leaves 4–21. A start level outside that range stops at once.
        while (true) {
            pxLength = ceil(dis / zoomUnit).toInt()
            // 比例尺不超过半屏宽度，或缩放级别超出 4-21 时停止
            if (pxLength <= screenWith / 2 || curLevel < 4 || curLevel > 21) {
                break
            }
            curLevel++
            dis = MapAnimation.getScaleDistance(curLevel)
        }

        showModel.pxLen = pxLength
        // At 1000 or more the distance is divided by 1000 and the kilometre string is appended,
        // e.g. 2000 becomes 2 plus that string. Smaller distances get the metre string.
        showModel.scale =
            if (dis >= 1000) (dis / 1000).toString() + ViewUtils.getString(R.string.nsdk_string_rg_kilometer) else dis.toString() + ViewUtils.getString(
                R.string.nsdk_string_rg_meter
            )
        postShowModel()
    }

    fun getShowModels(): LiveData<ScaleLevelLogoShowModel> {
        return showModels
    }

    class ScaleLevelLogoShowModel {
        /**
         * curModel and pxLen stay at -1 until the first visibility change triggers a computation.
         */
        var curModel: Int = -1
        var scale: String? = null
        var pxLen: Int = -1
        private var scaleUnit: String? = null
        override fun toString(): String {
            return "BNScaleLevelLogoShowModel(curModel=" + curModel + ", pxLen=" + pxLen + ", scale=" + scale + ", scaleUnit=" + scaleUnit + ")"
        }
    }
}
