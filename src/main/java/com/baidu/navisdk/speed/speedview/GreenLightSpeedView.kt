/*
 * Combines a BNRotatingSpeedView with text views for the recommended green-light speed range and a
 * traffic light count, all inflated in init from a layout chosen by iCar. Construction finds every
 * child view, then configures and initializes the inner speed view, so the update methods can
 * write straight into those views. updateSpeed asks SpeedStateChecker for a state built from the
 * current speed and the reference values. It passes only states 1 to 3 on to the speed view, so
 * any other result keeps the previous look while the speed text still changes.
 */
package com.baidu.navisdk.speed.speedview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.speed.data.SpeedStateChecker
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 智能绿灯车速view(包括车速显示部分、前方、后方的灯信息)
 */
open class GreenLightSpeedView(
    private val iCar: Boolean,
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    var mGreenLightView: View
    var mSpeedView: BNRotatingSpeedView
    var mRangeView: TextView
    var mGreenLightLabel: TextView
    var mTrafficNumView: TextView
    var mLightNumTip: TextView
    var canAnim = false
    /**
     * Its initializer runs before init, so mSpeedView receives true unless isSupportNightMode is
     * overridden. A later setSupportNightMode call does not reach mSpeedView.
     */
    private var supportNightMode: Boolean = true

    init {
        ViewUtils.inflate(context, getLayoutId(), this, true)
        // Every lookup uses !!, so construction throws if the layout lacks any of these ids.
        mGreenLightView = findViewById<View>(R.id.green_light_view_container)!!
        mSpeedView = findViewById<BNRotatingSpeedView>(R.id.speed_view)!!
        // iCar and the night-mode flag are copied before initView, which uses them to choose the
        // layout and how backgrounds are loaded.
        mSpeedView.iCar = iCar
        mSpeedView.supportNightMode = isSupportNightMode()
        mSpeedView.initView()
        mRangeView = findViewById<TextView>(R.id.green_light_speed_range)!!
        mGreenLightLabel = findViewById<TextView>(R.id.green_light_speed_label)!!
        mTrafficNumView = findViewById<TextView>(R.id.traffic_num)!!
        mLightNumTip = findViewById<TextView>(R.id.light_num_tip)!!

        mGreenLightView.setBackgroundResource(getBackgroundId())
    }

    /**
     * 更新车速状态
     */
    private fun updateSpeedState(state: Int) {
        if (state == 1 ||
            state == 2 ||
            state == 3) {
            mSpeedView.applyState(state)
        }
    }

    /**
     * 根据自车当前车速与参考车速范围，查询对应状态，更新车速状态
     */
    fun updateSpeed(speed: String, minC: Int, maxC: Int, parallelC: Int) {
        val state = SpeedStateChecker.instance.checkSpeedLevel(speed, minC, maxC, parallelC)
        // The text is updated even when the returned state is outside 1 to 3.
        mSpeedView.setSpeedAndUnit(speed)
        updateSpeedState(state)
    }

    /**
     * 更新绿灯车速范围
     */
    open fun setRangeText(minC: Int, maxC: Int){
        mRangeView.text = "$minC~$maxC"
        // For example, "40~60" has 5 characters and keeps the large size, while "100~120" has 7
        // and switches to the small one.
        if ((mRangeView.text.length) > 5){
            setRangeTextSmall()
            // 范围置小
        } else {
            setRangeTextLarge()
        }
        mRangeView.visibility = View.VISIBLE
    }

    open fun setRangeTextLarge(){
        if (iCar){
            mRangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_num_big_size).toFloat())
        } else{
            // Outside iCar, fixed sizes of 20dp (large) and 18dp (small) are used instead of
            // dimension resources.
            mRangeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
        }
    }

    open fun setRangeTextSmall(){
        if (iCar){
            mRangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_num_small_size).toFloat())
        } else{
            mRangeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
        }
    }

    open fun getBackgroundId():Int{
        return if(iCar) R.drawable.bnav_icar_green_light_speed_bg else R.drawable.bnav_green_light_speed_bg
    }

    /**
     * 更新灯信息：剩余绿灯、通过绿灯
     */
    fun setTrafficInfo(trafficNum: String, aceLightStatus: AceLightStatus?) {
        mTrafficNumView.text = trafficNum
        // A null status, or one not listed here, leaves the previous tip text unchanged.
        when(aceLightStatus){
            AceLightStatus.LIGHT_SHOW_PASS_COUNT, AceLightStatus.LIGHT_SHOW_PASS_COUNT_LABEL -> {
                mLightNumTip.text = "通过绿灯"
            }
            AceLightStatus.LIGHT_SHOW_REMAIN, AceLightStatus.LIGHT_PASS -> {
                mLightNumTip.text = "剩余绿灯"
            }
            else -> {}
        }
    }

    fun isICar(): Boolean {
        return iCar
    }

    open fun isSupportNightMode(): Boolean {
        return this.supportNightMode
    }

    /**
     * Only stores the flag; mSpeedView copied its value once during init.
     */
    open fun setSupportNightMode(supportNightMode: Boolean) {
        this.supportNightMode = supportNightMode
    }

    open fun getLayoutId(): Int {
        return if (iCar) {
            R.layout.nsdk_layout_base_icar_smart_traffic_green_light_speed_view
        } else {
            R.layout.nsdk_layout_base_smart_traffic_green_light_speed_view
        }
    }

}
