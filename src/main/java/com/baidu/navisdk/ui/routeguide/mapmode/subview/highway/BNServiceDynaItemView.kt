/*
 * Shows one dynamic service-area item inside a FrameLayout. Every constructor inflates the panel
 * layout and caches its background, text and icon views. updateView then asks
 * ServiceAreaHelper.getItemInfo for display data built from a RouteBoardInfo and the local-car
 * flag, and applies its visibility, colours, text and icon. When the helper returns null, the
 * whole item is hidden.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils

class BNServiceDynaItemView : FrameLayout {
    constructor(context: Context) : this(context, null)
    /**
     * Every constructor chains into the three-argument one, so initViews runs for every instance
     * before updateView can be called.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    var mUtils: ServiceAreaHelper = ServiceAreaHelper()

    lateinit var bgImg: ViewGroup
    lateinit var textView: TextView
    lateinit var iconImg: ImageView

    private fun initViews() {
        // Attaching to this view lets the findViewById calls below find the inflated children.
        ViewUtils.inflate(context, R.layout.nsdk_layout_hw_service_dyna_panel, this, true)
        // The !! makes construction fail if the layout lacks one of these ids.
        bgImg = findViewById<ViewGroup>(R.id.bg)!!
        textView = findViewById<TextView>(R.id.textView)!!
        iconImg = findViewById<ImageView>(R.id.icon)!!
    }

    fun updateView(isLocalCar:Boolean, bean: RouteBoardInfo) {
        ServiceAreaHelper.getItemInfo(bean, isLocalCar)?.also {
            visibility = if (it.isVisible) View.VISIBLE else View.GONE
            bgImg.setBackgroundColor(ViewUtils.getColor(it.bgColor))
            textView.setTextColor(ViewUtils.getColor(it.textColor))
            textView.text = it.text
            // A negative iconRes means no icon: for example -1 hides the icon, while 0 or more
            // loads that drawable.
            if (it.iconRes < 0) {
                iconImg.visibility = View.GONE
            } else {
                iconImg.visibility = View.VISIBLE
                iconImg.setImageDrawable(ViewUtils.getDrawable(it.iconRes))
            }
        } ?: setVisibility(View.GONE)
    }
}
