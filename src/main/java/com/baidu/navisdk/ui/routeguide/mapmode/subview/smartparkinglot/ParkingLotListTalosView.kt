/*
 * Hosts a Talos container that renders a parking-lot list panel over the route-guidance map. On
 * each show, the container is attached if needed, resumed and subscribed to parking LiveData. It
 * then slides in, and the selected uid is posted to it as an event on a worker task. Hide reverses
 * this: it unsubscribes, pauses, slides out and sets the views GONE when the animation ends. A
 * null mRootView marks "needs attaching", while mContentTalosView is created once and re-parented
 * on each attach; mIsCurDayStyle remembers the day/night value last given to the container.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview.smartparkinglot

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.Animation
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.SmartParkingModel
import com.baidu.navisdk.pronavi.logic.service.parkrec.ParkRecInfo
import com.baidu.navisdk.pronavi.talos.TalosEventHandler2
import com.baidu.navisdk.pronavi.ui.base.BaseSubview
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubviewHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.navisdk.utils.AnimationHelper
import com.baidu.talos.TalosManager
import com.baidu.talos.playground.container.BMTalosRootContainer
import com.baidu.talos.view.Container
import com.baidu.talos.view.TalosContainerViewInitParams
import java.util.HashMap

class ParkingLotListTalosView(
    uiContext: RouteGuideUiContext,
    lifecycleOwner: LifecycleOwner,
    container: ViewGroup?
) : BaseSubview(uiContext, container),View.OnClickListener {

    /**
     * Owner for the parking LiveData subscription; LiveData ignores a repeat observe with the same
     * observer and owner, so repeated show calls do not stack subscriptions.
     */
    private val mLifecycleOwner: LifecycleOwner = lifecycleOwner

    /**
     * Null until attachTalosView succeeds; handleOrientationChange resets it to null so the next
     * show re-attaches.
     */
    private var mRootView: ViewGroup? = null
    /**
     * Created once by createTalosView and reused across attaches, so the bundle (including any
     * uid) from the first creation stays in effect.
     */
    private var mContentTalosView: BMTalosRootContainer? = null
    /**
     * Day/night value last passed to the container, first set in createTalosView; updateStyle
     * compares against it to avoid sending duplicate events.
     */
    private var mIsCurDayStyle = true

    /**
     * Passed to the container builder in createTalosView; it overrides nothing here.
     */
    class TalosStateListener: Container.StateListener

    /**
     * Kept as a field so unobserveParkingData can remove the exact instance that
     * observeParkingData registered.
     */
    private val mParkingObserver = Observer<ParkRecInfo?> { parkinfo -> onParkRecUpdate(this, parkinfo) }

    private fun observeParkingData() {
        uiContext.getLogicModel(SmartParkingModel::class.java).parkingInfoLiveData?.observe(mLifecycleOwner, mParkingObserver)
    }

    private fun unobserveParkingData() {
        uiContext.getLogicModel(SmartParkingModel::class.java).parkingInfoLiveData?.removeObserver(mParkingObserver)
    }

    /**
     * 做动画时拦截可能存在的点击事件
     */
    private fun onRootClick(view:View?){

    }

    /**
     * If the feature switch is disabled this returns before setting mRootView, so every later show
     * retries the attach.
     */
    fun attachTalosView(uid:String?) {

        if (FeatureSwitch.isDisabled()) {
            LogUtil.out("RGMMParkingLotListTalosView", "ParkingLotListTalos fail")
            return
        }

        // 拦截并消费点击事件，点击不穿透
        mRootView = mRootViewGroup.findViewById<ViewGroup>(R.id.navi_rg_parking_list_layout).apply {
            // Giving the root a click listener makes it clickable, so taps on the panel are
            // consumed instead of reaching the map below.
            this?.setOnClickListener { view -> onRootClick(view) }
        }

        // 内容板
        if (mContentTalosView==null){
            mContentTalosView = createTalosView(uid)
        }
        mContentTalosView?.setOnClickListener (this)
        // A view can have only one parent and addView throws if it already has one, so the reused
        // container is detached from its previous group first.
        val parent:ViewParent? = mContentTalosView?.parent
        if (parent!=null){
            (parent as ViewGroup).removeView(mContentTalosView)
        }

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        mRootView?.addView(mContentTalosView, params)

        // Sizes the freshly attached root for the current orientation.
        updateLayoutParams()
    }


    fun resumeWithUid(uid: String?) {
        super.onResume()

        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print("RGMMParkingLotListTalosView", "onResume-> uid= $uid")
        }

        if (null != mContentTalosView) {
            mContentTalosView!!.onResume(
                uiContext.activity,
                null
            );
            // The cast holds because createTalosView always installs a TalosEventHandler2 as the
            // listener.
            mContentTalosView!!.eventListener?.let { (it as TalosEventHandler2).resume() }
        }

        // 发送锚点停车图标事件
        sendAnchorItemEvent(uid)
    }

    /**
     * 传递选中锚点uid
     */
    fun sendAnchorItemEvent(uid:String?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.print("RGMMParkingLotListTalosView","sendAnchorItemEvent --> id:${uid}")
        }

        // A null uid sends nothing; otherwise the container receives {"uid": uid}, or nothing
        // happens if the container has not been created yet.
        uid?.also {
            val data: MutableMap<String, Any> = HashMap()
            data["uid"] = it
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.print("RGMMParkingLotListTalosView", "sendAnchorItemEvent-> data=" + data + ", mContentTalosView=" + mContentTalosView)
            }

            mContentTalosView?.sendEvent("rgps_click_map_park_space", data)
        }
    }


    /**
     * 创建一个talos view
     * uid:停车场列表选中的停车点和跳转至talos的默认展示的停车点
     */
    private fun createTalosView(uid: String?): BMTalosRootContainer {
        val builder = TalosContainerViewInitParams.Builder().packageName("bdmap.aide.yfPage").moudleName("BMNavNewEnergyInRows")
        builder.keepLoading(false).stateListener(TalosStateListener())
        val params = builder.build()

        mIsCurDayStyle = ViewUtils.isDayStyle()

        val bundle = Bundle()
        bundle.putString("industry_page", "inLine")
        bundle.putString("industry_type", "parking")
        // Day style is encoded as the string "1" or "0" here, whereas updateStyle later sends an
        // integer 1/0 under "style".
        bundle.putString("dayNightStyle", (if (mIsCurDayStyle) 1 else 0).toString())
        if (uid != null) {
            bundle.putString("uid", uid)
        }

        if (LogModule.TALOS.isEnabled()) {
            LogModule.TALOS.print(
                "RGMMParkingLotListTalosView",
                "createTalosView mIsCurDayStyle:$mIsCurDayStyle, bundle:$bundle"
            )
        }

        // The result is cast to BMTalosRootContainer, which throws if the manager returns another
        // container type. The event handler gets an empty uid; the selected uid travels through
        // the bundle and later events instead.
        return (TalosManager.getTalosContainerViewManager()
            .createTalosContainer(uiContext.activity, params, bundle) as BMTalosRootContainer)
            .apply {
                eventListener = TalosEventHandler2.TalosEventListenerBuilder()
                    .setUid("")
                    .setUiContext(uiContext)
                    .build()
            }
    }

    fun updateData() {

        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print("RGMMParkingLotListTalosView", "updateData-> isVisibility= " + isVisible)
        }

        // Carries no payload; it is only triggered by onParkRecUpdate while the panel is visible.
        mContentTalosView?.sendEvent("rgps_data_update", null)
    }

    fun destroy() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print("RGMMParkingLotListTalosView", "onDestroy->")
        }
        // Only the event handler is destroyed here; the container and the LiveData observer are
        // not touched.
        if (null != mContentTalosView) {
            val eventListener = mContentTalosView!!.eventListener
            eventListener?.let { (it as TalosEventHandler2).destroy() }
        }
    }

    override fun hide() {
        super.hide()

        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print(
                "RGMMParkingLotListTalosView",
                "hide + $mRootView parent = ${mRootView?.parent}, mContentTalosView=$mContentTalosView"
            )
        }

        // 取消订阅
        unobserveParkingData()

        mContentTalosView?.onPause(null)

        if (null != mRootView && null != mContentTalosView) {
            val animation = AnimationHelper.createAnimation(AnimationHelper.AnimationType.ANIM_DOWN_OUT, 0L, 300L)
            // fillAfter keeps the off-screen end frame until hideContent sets the views GONE. If
            // either view is null, no animation runs and visibility is left unchanged.
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    hideContent()
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
            // Cancels a slide-in that may still be running before starting the 300 ms slide-out.
            mContentTalosView!!.clearAnimation()
            mContentTalosView!!.startAnimation(animation)
        }


        RouteGuideManager.getInstance().uiContext.apiCenter.getApi("RGBubbleComponent")
            .setCommand(3002)
            .addParam(3)
            .execute()
    }

    override fun show(bundle: Bundle?): Boolean {
        super.show(bundle)

        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print("RGMMParkingLotListTalosView", "show bundle=" + bundle + ", " + mRootView + " parent = " + if (mRootView != null) mRootView!!.parent else null)
        }

        uiContext.apiCenter.getApi("RGUgcGroupComponent").setCommand(10003).execute()

        AsrManager.getInstance().setAsrMode(1)

        // A null bundle, as on the orientation-change path, yields a null uid, so no anchor event
        // is sent.
        var uid: String? = null
        bundle?.let {
            uid = it.getString("uid")
        }
        // Attaches only on the first show or after handleOrientationChange has cleared mRootView.
        if (mRootView==null) {
            attachTalosView(uid)
        }

        mContentTalosView?.onResume(
            uiContext.activity,
            null
        )

        // 订阅停车场检索结果变化
        observeParkingData()

        // Stops any slide-out still running from hide before the views are made visible and slid
        // back in.
        mContentTalosView?.clearAnimation()
        mRootView?.visibility=View.VISIBLE
        mContentTalosView?.visibility=View.VISIBLE


        updateLayoutParams()
        val animation =
            AnimationHelper.createAnimation(AnimationHelper.AnimationType.ANIM_DOWN_IN, 0L, 300L)
        mContentTalosView?.startAnimation(animation)
        // Snapshot of the var uid for the task, which runs later on a worker thread and reads
        // mContentTalosView there.
        val anchorUid = uid
        WorkerCenter.submit(object : LiteWorkerTask("") {
            override fun run() {
                sendAnchorItemEvent(anchorUid)
            }
        })

        // Always reports success, even when attachTalosView bailed out on the feature switch.
        return true
    }


    fun handleOrientationChange(group: ViewGroup?, orientation: Int) {
        super.onOrientationChanged(group, orientation)

        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print("RGMMParkingLotListTalosView", "ori change + $mRootView parent = ${mRootView?.parent}")
        }

        // Forces show to look up the layout group again and re-parent the existing container. A
        // hidden panel re-attaches on its next show instead.
        mRootView = null
        if (this.isVisible) {
            show(null)
        }
    }

    private fun updateLayoutParams() {
        if (null == mRootView) {
            return
        }

        // Requires the root's parent to supply MarginLayoutParams, otherwise the cast throws.
        // Example: landscape, screen width 2400, side margin 40 gives width 2320 and rightMargin
        // 40, with leftMargin = leftOffset + subviewOffset. Portrait with screen height 2000 gives
        // full width, zero margins and height 1000.
        val params: ViewGroup.MarginLayoutParams = mRootView!!.layoutParams as ViewGroup.MarginLayoutParams
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val leftOffset: Int = RouteGuideUtils.getLeftOffset(
                false,
                uiContext.isVmMappingEnabled
            )
            val sideMargin: Int = RouteGuideUtils.getSideMargin(
                false,
                uiContext.isVmMappingEnabled
            )
            params.width = RouteGuideUtils.getScreenWidth() - sideMargin * 2
            params.leftMargin = leftOffset + MapModeSubviewHelper.getInstance().subviewOffset
            params.rightMargin = sideMargin
            params.topMargin = RouteGuideUtils.getTopMargin()
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            val screenHeight = DeviceUtils.getHeight()

            params.leftMargin = 0
            params.rightMargin = 0
            params.topMargin = 0
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = screenHeight/2
        }
        mRootView?.layoutParams = params
    }


    override fun updateStyle(isDay: Boolean) {
        super.updateStyle(isDay)
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print("RGMMParkingLotListTalosView", "updateStyle day:$isDay, mIsCurDayStyle:$mIsCurDayStyle")
        }
        // Example: created in day style (true), updateStyle(false) sends style 0 and stores false;
        // a second updateStyle(false) returns here without sending.
        if (mIsCurDayStyle == isDay) {
            return
        }

        mIsCurDayStyle = isDay
        val data = HashMap<String, Any>()
        data.putAll(hashMapOf(Pair("style", if (mIsCurDayStyle) { 1 } else { 0 })))
        mContentTalosView?.sendEvent("com_onDayNightChange", data)
    }

    companion object {
        /**
         * Null info, invalid info, a null parkInfo or a hidden panel are all ignored; otherwise
         * the container is told to refresh.
         */
        private fun onParkRecUpdate(talosView: ParkingLotListTalosView, parkinfo: ParkRecInfo?) {
            parkinfo?.let {
                if (it.isValid && null!=it.parkInfo && talosView.isVisible) {
                    talosView.updateData()
                }
            }
        }
    }

    /**
     * The container is registered with this listener, so its clicks are consumed without any
     * action.
     */
    override fun onClick(view: View?) {

    }

    override fun onPause() {
        super.onPause()
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print("RGMMParkingLotListTalosView", "onPause->")
        }

        // Pauses the container and its handler but keeps the LiveData subscription; only hide
        // unsubscribes.
        mContentTalosView?.onPause(null)
        mContentTalosView?.eventListener?.let { (it as TalosEventHandler2).pause() }
    }

    /**
     * 更新隐藏状态，并重置相关状态
     */
    private fun hideContent() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.print(
                "RGMMParkingLotListTalosView",
                "onHide + " + mContentTalosView + ", mRootView = " + mRootView
            )
        }
        // Runs at the end of the slide-out. If mRootView was cleared meanwhile, for example by an
        // orientation change, the views are left visible.
        if (null == mContentTalosView || null == mRootView) {
            return
        }

        mContentTalosView?.clearAnimation()
        mRootView?.visibility=View.GONE
        mContentTalosView?.visibility=View.GONE
    }
}
