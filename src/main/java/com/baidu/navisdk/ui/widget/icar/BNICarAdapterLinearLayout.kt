/*
 * On iCar devices, this linear layout clips both its own drawing (onDraw) and its children
 * (dispatchDraw) to a path with rounded top corners. onSizeChanged builds that path from the new
 * width and height. Each draw step clips only when isICar is set, the pro navi interface exists
 * and it does not report rounded corners as disabled. Otherwise both steps draw normally.
 */
package com.baidu.navisdk.ui.widget.icar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.interfaces.pronavi.IntervalSpeedItem
import com.baidu.navisdk.util.jar.JarUtils

class BNICarAdapterLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var radii: FloatArray? = null
    private val path: Path = Path()
    val naviInterface : IntervalSpeedItem? = InterfaceManager.getInstance().getProNaviInterface()
    /**
     * This is false when the interface or its car info is null. Size changes and draws read it
     * each time they run.
     */
    var isICar = naviInterface?.getCarInfo()?.isICar()?:false




    override fun dispatchDraw(canvas: Canvas) {
        if (isICar && naviInterface != null && !naviInterface.isRoundCornerDisabled()) {
            // save and restore undo the clip once the children are drawn, so later drawing is not
            // clipped.
            canvas.save()
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            canvas.restore()
        } else {
            super.dispatchDraw(canvas)
        }


    }

    /**
     * A ViewGroup calls onDraw only when it draws itself, for example when it has a background.
     */
    override fun onDraw(canvas: Canvas) {
        if (isICar && naviInterface != null && !naviInterface.isRoundCornerDisabled()) {
            canvas?.save()
            canvas?.clipPath(path)
            super.onDraw(canvas)
            canvas?.restore()
        } else {
            super.onDraw(canvas)
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isICar) {
            val with =  JarUtils.getResources().getDimension(R.dimen.navi_dimens_10dp)
            // The eight values are x,y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. Only the top two corners are rounded.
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
