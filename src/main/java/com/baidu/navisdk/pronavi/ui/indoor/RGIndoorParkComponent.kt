/*
 * Drives an indoor-parking bottom panel from an integer state stream held by
 * IndoorParkBottomViewModel. onBindViewModel subscribes to iconLiveData. Each state value first
 * goes through initViewIfNeeded, which builds the IndoorParkView lazily, and then to a
 * when-branch. That branch picks what the view shows, forwards a request to another component
 * through the api center, or tears the view down. The indoorParkView field is the shared state: it
 * is created on the first state other than 5 or 9 and cleared by finishIndoorPark, so a later
 * state builds a new one. Floor taps and stall-card taps come back into the view model through the
 * two listener fields.
 */
package com.baidu.navisdk.pronavi.ui.indoor

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.indoorpark.IndoorParkBottomViewModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RGDoubleClickHelper
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer
import com.baidu.navisdk.ui.routeguide.mapmode.subview.indoorpark.IndoorParkContract
import com.baidu.navisdk.ui.routeguide.mapmode.subview.indoorpark.IndoorParkView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.indoorpark.IndoorParkViewImpl
import com.baidu.navisdk.ui.routeguide.mapmode.subview.indoorpark.StallCardListener
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGIndoorParkComponent<C: RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(context) {

    private var indoorParkView: IndoorParkView? = null
    /**
     * Resolved lazily from the UI context on first use; it can be null, so every use goes through
     * a safe call.
     */
    private val viewModel by lazy { context.getUiModel(IndoorParkBottomViewModel::class.java) }

    private val floorListener = IndoorParkContract.FloorListener {
        onFloorClick(viewModel, it)
    }

    /**
     * A stall-card tap asks the view model to quit navigation, with quitNavi true unless the
     * current route-guide state passes IndoorParkMessenger.isStateTwo. The statistic is recorded
     * before the double-click check, so a fast second tap is still counted but does not call
     * quitNavi again.
     */
    private val stallCardListener = object : StallCardListener {
        override fun onClick() {
            UserOpStatistics.getInstance().addUserOp("3.v.a", "1", "2", null)
            val quitNavi = !IndoorParkMessenger.isStateTwo(RouteGuideManager.getInstance().getCurrentState());
            val log = LogModule.PRO_NAV
            if (log.isEnabled()) {
                log.e("RGIndoorParkVM", "onClick quitNavi = $quitNavi")
            }
            if (RGDoubleClickHelper.isFastDoubleClick()) {
                return
            }
            viewModel?.quitNavi(quitNavi)
        }

    }

    override fun onBindViewModel() {
        super.onBindViewModel()
        // Each emitted value is handed on with the current view model, and null values are dropped
        // later in onIndoorParkStateChanged.
        viewModel?.iconLiveData?.observeWithHistoryAndClear(this) {
            onIndoorParkStateChanged(viewModel, it)
        }

    }

    private fun onIndoorParkStateChanged(
        viewModel: IndoorParkBottomViewModel?,
        indoorParkStateData: Int?,
    ) {
        val log = LogModule.PRO_NAV
        if (log.isEnabled()) {
            log.e(tag, "indoor park component change : $indoorParkStateData ")
        }
        // For example, state 2 arriving with no view first builds one, then shows stall info and
        // attaches floorListener.
        indoorParkStateData?.also {
            initViewIfNeeded(it)
            when (it) {
                1 -> {
                    val buildBottomData = viewModel?.buildBottomData()
                    log.e(tag, "indoor park component change : $buildBottomData ${indoorParkView} ")
                    indoorParkView!!.showRetryRoute(buildBottomData!!.title , buildBottomData.mainTxt)
                }
                2 -> {
                    val stallInfo = viewModel?.getStallInfo()
                    // A null pair from getStallInfo is shown as false with a null second value.
                    indoorParkView!!.showStallInfo(stallInfo?.first ?: false, stallInfo?.second)
                    indoorParkView!!.setFloorListener(floorListener)
                }
                3 -> {
                    indoorParkView!!.showDefault()
                }
                4 -> {
                    val buildBottomData = viewModel?.buildBottomData()
                    indoorParkView!!.showRecallPlate(buildBottomData!!.title , buildBottomData.mainTxt)
                }
                5 -> {
                    // Calls the settings page component, then drops the view only if one exists,
                    // so repeated 5 or 9 states do nothing further.
                    getUiContext().apiCenter.obtain("RGSettingPageComponent")
                        ?.setApiId(10002)?.call()
                    if (indoorParkView != null) {
                        finishIndoorPark()
                    }
                }
                6 -> {
                    val buildBottomData = viewModel?.buildBottomData()
                    log.e(tag, "indoor park component change : $buildBottomData ${indoorParkView} ")
                    indoorParkView!!.showDuringGuide(buildBottomData!!.title , buildBottomData.mainTxt)
                }
                7 -> {
                    indoorParkView!!.showFloor(viewModel?.getCurrentFloorName());
                }
                8 -> {
                    // Passes the view model's end node to the component named
                    // "IndoorParkMoreStallComponent", whose onApiCall reacts to id 10001.
                    val moreStallComponent = getUiContext().apiCenter
                        .obtain("IndoorParkMoreStallComponent")
                    val moreStallCardEvent = moreStallComponent?.setApiId(10001)
                    moreStallCardEvent?.addParam(viewModel?.getEndNode())?.call()
                }
                9 -> {
                    if (indoorParkView != null) {
                        finishIndoorPark()
                    }
                }
            }
        }
    }

    private fun initViewIfNeeded(it: Int) {
        val log = LogModule.PRO_NAV
        if (log.isEnabled()) {
            log.e(tag, "initIndoorParkViewIfNeed: $it")
        }
        // states 5 and 9 only tear the view down
        if (indoorParkView == null && it != 5 && it != 9) {
            initIndoorParkView()
        }
    }

    override fun getComponentName() = "IndoorParkComponent"


    private fun initIndoorParkView(){
        if (LogUtil.LOGGABLE) {
            LogUtil.e("indoorPark", "initIndoorParkView-> isOrientationPortrait")
        }
        val mVDRManager = RouteGuideManager.getInstance().getVdrManager()
        val bottomContainer = getBottomContainer(mContext.getOrientation())
        indoorParkView = IndoorParkViewImpl( mVDRManager,bottomContainer, stallCardListener,mContext)
    }


    /**
     * Hides before destroying, then clears the field so the next state other than 5 or 9 creates a
     * new view.
     */
    private fun finishIndoorPark() {
        indoorParkView!!.hide()
        indoorParkView!!.destroy()
        indoorParkView = null
    }

    /**
     * When orientation is not 1 and DeviceUtils does not report a portrait layout, this returns
     * null and the view is built without a container.
     */
    private fun getBottomContainer(orientation: Int): ViewGroup? {
        return if (shouldShowIndoorPark(orientation)) {
            MapModeContainer.getInstance()
                .getContainerView()
                .findViewById<View>(R.id.bnav_rg_indoor_park_container) as? ViewGroup
        } else {
            null
        }
    }


    private fun shouldShowIndoorPark(orientation: Int) =
        (orientation == 1) || DeviceUtils.isPortraitLayout()

    private fun onFloorClick(
        viewModel: IndoorParkBottomViewModel?,
        it: String,
    ) {
        val log = LogModule.PRO_NAV
        if (log.isEnabled()) {
            log.e(tag, "FloorClickListener-> floorId=$it")
        }
        // Reports the user operation to RouteGuideController before the view model switches to the
        // tapped floor id.
        RouteGuideController.getInstance().onUserOperation()
        viewModel?.switchFloor(it)
    }


}
