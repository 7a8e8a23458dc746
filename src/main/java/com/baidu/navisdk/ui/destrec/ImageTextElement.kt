/*
 * Shows an optional left icon, chosen by the summary text, beside a label whose text size depends
 * on its content. The init block inflates the layout into this horizontal row and caches both
 * child views. bind then sets the label, the icon and the text size from one DestRecElementData,
 * in that order. Every dimension is resolved through the wrapper keyed by the constructor text,
 * not by the bound element text.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.ui.widget.BNLinearLayout

class ImageTextElement constructor(
    private val text: String?,
    private val wrapper: ScaledViewFactory,
    @Component.Style showStyle: Int,
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BNLinearLayout(context, attr, defStyleAttr), DestRecElement {

    private val label: TextView?
    private val icon: ImageView?

    init {
        orientation = HORIZONTAL
        minimumHeight = wrapper.getScaledDimen(text, R.dimen.navi_dimens_13dp)
        wrapper.inflate(context, R.layout.nsdk_layout_dest_rec_element_img_text, this, text)
        label = findViewById(R.id.bnav_dest_rec_it_text)
        icon = findViewById(R.id.bnav_dest_rec_it_left_drawable)
    }

    private fun bindIcon(view: ImageView?, summaryText: String?, text: String) {
        if (view == null) return
        // A null or empty summary leaves the icon's visibility and margins as they were, so a
        // repeated bind keeps the previous icon.
        if (summaryText.isNullOrEmpty()) return
        view.visibility = View.VISIBLE
        when (summaryText) {
            "0" -> wrapper.scaleImage(view, R.drawable.nsdk_drawable_dest_rec_element_white_park_icon)
            "1" -> wrapper.scaleImage(view, R.drawable.nsdk_drawable_dest_rec_element_dest_icon)
            "2" -> wrapper.scaleImage(view, R.drawable.nsdk_drawable_charge_white_icon)
            else -> {
                // Unknown codes clear and hide the icon, yet its margins below are still updated.
                view.setImageDrawable(null)
                view.visibility = View.GONE
            }
        }
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMarginStart(0)
        // Text with no digit and at least five characters, or summary code 2, gets the 2dp end
        // gap. For example, 'Parking' gives 2dp while 'P3' gives 3dp.
        val hasNumberDimenId = if(!text.hasDigit() && text.length >= 5 || summaryText == "2") {
            R.dimen.navi_dimens_2dp
        } else {
            R.dimen.navi_dimens_3dp
        }
        lp.setMarginEnd(wrapper.getScaledDimen(this.text, hasNumberDimenId))
        view.layoutParams = lp
    }

    private fun bindTextSize(summaryText: String?, text: String) {
        // This uses the same digit and length rule as the icon margin: 'Parking' gets 12dp and
        // '120m' gets 13dp. The Int result is applied as a pixel size.
        val textSizeDimenId = if (!text.hasDigit() && text.length >= 5) {
            R.dimen.navi_dimens_12dp
        } else {
            R.dimen.navi_dimens_13dp
        }
        val textSize = wrapper.getScaledDimen(this.text, textSizeDimenId)
        label?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    private fun String.hasDigit(): Boolean {
        return any { Character.isDigit(it) }
    }

    override fun bind(element: DestRecElementData) {
        // An empty element text leaves the label's current text unchanged, but the icon and size
        // are still recomputed from it.
        if (element.text.isNotEmpty()) {
            label?.text = element.text
        }
        bindIcon(icon, element.summaryText, element.text)
        bindTextSize(element.summaryText, element.text)
    }


}
