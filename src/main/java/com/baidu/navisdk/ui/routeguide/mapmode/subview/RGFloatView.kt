package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.util.common.LogModule

/**
 * The guidance's floating window, over other apps while the navigation page is in the
 * background: the turn's icon, its distance and the next road, from the page's guide panel data.
 * It needs the overlay right; without it [show] leaves the window down.
 */
class RGFloatView(private val context: Context = AppContextHolder.getInstance().getContext()) {

    private var rootView: View? = null
    private var turnIcon: ImageView? = null
    private var distanceView: TextView? = null
    private var roadNameView: TextView? = null
    private var showing = false

    private val windowManager: WindowManager?
        get() = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    fun isShowing(): Boolean = showing

    /** Puts the window up, at the screen's top-left; nothing when it is up already. */
    fun show() {
        if (showing) return
        val view = rootView ?: LayoutInflater.from(context).inflate(R.layout.nsdk_layout_rg_float_view, null).also {
            rootView = it
            turnIcon = it.findViewById(R.id.bnav_rg_float_turn_icon)
            distanceView = it.findViewById(R.id.bnav_rg_float_distance)
            roadNameView = it.findViewById(R.id.bnav_rg_float_road_name)
        }
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.START }
        try {
            windowManager?.addView(view, params) ?: return
            showing = true
        } catch (e: RuntimeException) {
            // No overlay right (or no window service): the window stays down.
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.e("RGFloatView", "show: ${e.message}")
        }
    }

    /** Shows [data]'s turn; null leaves what shows. */
    fun update(data: GuidePanelShowModel?) {
        data ?: return
        if (data.turnIconRes != 0) turnIcon?.setImageResource(data.turnIconRes)
        distanceView?.text = (data.distance ?: "") + (data.distanceUnit ?: "")
        roadNameView?.text = data.nextRoadName ?: data.directionContent ?: ""
    }

    /** Takes the window down. */
    fun hide() {
        if (!showing) return
        showing = false
        try {
            windowManager?.removeView(rootView)
        } catch (e: RuntimeException) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.e("RGFloatView", "hide: ${e.message}")
        }
    }
}
