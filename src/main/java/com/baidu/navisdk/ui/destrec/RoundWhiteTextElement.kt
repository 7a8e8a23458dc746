/*
 * Renders a single bold label on a background drawable. The text and a fixed color are applied on
 * each bind. No icon is inflated, and the summary text does not affect the output.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.ui.widget.BNRelativeLayout

class RoundWhiteTextElement constructor(
    text: String?,
    private val wrapper: ScaledViewFactory,
    showStyle: Int,
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BNRelativeLayout(
    context, attr, defStyleAttr
), DestRecElement {

    private val label: TextView?

    init {
        wrapper.inflate(
            context,
            R.layout.nsdk_layout_dest_rec_element_round_white_bg_text_without_icon,
            this,
            text
        )
        label = findViewById(R.id.text)
        // Fake bold is set on the paint once at construction, so it holds for every later text.
        label?.paint?.isFakeBoldText = true
    }

    private fun bindText(view: TextView?, text: String, summaryText: String?) {
        if (view == null) return
        view.text = text
        view.setTextColor(Color.parseColor("#DE410D"))
    }

    override fun bind(element: DestRecElementData) {
        bindText(label, element.text, element.summaryText)
        // The background is rescaled through the wrapper on every bind, after the text is set.
        wrapper.scaleView(this, R.drawable.bnav_rg_parking_item_white_bg)
    }
}
