/*
 * On iCar devices, this frame layout clips its children to a shape with rounded top corners.
 * onSizeChanged rebuilds the clip path for each new size. dispatchDraw applies that path around
 * the child drawing unless the pro navi interface reports rounded corners as disabled.
 */
package com.baidu.navisdk.ui.widget.icar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.interfaces.pronavi.IntervalSpeedItem
import com.baidu.navisdk.util.jar.JarUtils

class BNICarAdapterFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var radii: FloatArray? = null
    private val path: Path = Path()
    val naviInterface : IntervalSpeedItem? = InterfaceManager.getInstance().getProNaviInterface()
    /**
     * This is false when the pro navi interface or its car info is null. It is public and mutable,
     * and both draw and resize check it.
     */
    var isICar = naviInterface?.getCarInfo()?.isICar()?:false


    override fun dispatchDraw(canvas: Canvas) {
        if (isICar && naviInterface != null && !naviInterface.isRoundCornerDisabled()) {
            // save and restore limit the clip to the children's drawing.
            canvas.save()
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            canvas.restore()
        } else {
            super.dispatchDraw(canvas)
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if(isICar) {
            val with =  JarUtils.getResources().getDimension(R.dimen.navi_dimens_10dp)
            // Radii are x,y pairs per corner, starting top-left and going clockwise. So only the
            // top-left and top-right corners get the 10dp radius, and the bottom corners stay
            // square.
            radii = floatArrayOf(with, with, with, with, 0f, 0f, 0f, 0f)
            path.reset()
            path.addRoundRect(
                RectF(0f, 0f, w.toFloat(), h.toFloat()),
                radii!!,
                Path.Direction.CW
            )
        }
    }

}
