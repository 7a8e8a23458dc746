/*
 * Builds a label from a template in element.text, whose '%s' is replaced by the summary text. The
 * inserted part is enlarged and bolded, while the surrounding text uses the normal panel size.
 * Templates without the placeholder are shown as plain text.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.ui.widget.BNLinearLayout

class SpannableTextElement constructor(
    private val text: String?,
    private val wrapper: ScaledViewFactory,
    @Component.Style showStyle: Int,
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : BNLinearLayout(context, attr, defStyleAttr), DestRecElement {

    private val label: TextView?

    init {
        orientation = HORIZONTAL
        wrapper.inflate(context, R.layout.nsdk_layout_dest_rec_element_spannable_text, this, text)
        label = findViewById(R.id.bnav_dest_rec_element_spannable)
    }

    override fun bind(element: DestRecElementData) {
        val textList = element.text.split("%s")
        // Only the first two pieces are joined, so text after a second '%s' is dropped.
        if (textList.size < 2) {
            label?.text = element.text
            return
        }
        val style = SpannableString(textList[0] + (element.summaryText ?: "") + textList[1])
        val from = textList[0].length
        // For example, 'Walk %s min' with summary '5' yields 'Walk 5 min', with from = 5 and to =
        // 6. A null summary gives from == to, an empty middle range.
        val to = (element.summaryText?.length ?: 0) + from
        val text17Span = AbsoluteSizeSpan(
            wrapper.getScaledDimen(
                text,
                R.dimen.navi_dimens_19dp
            )
        )
        val text12Span = AbsoluteSizeSpan(
            wrapper.getScaledDimen(
                text,
                R.dimen.nsdk_rg_parking_rec_panel_normal_text_size
            )
        )
        style.setSpan(text17Span, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(text12Span, 0, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A fresh span is needed here, because setting the same span object again would move it
        // off the prefix instead of adding a second range.
        style.setSpan(
            AbsoluteSizeSpan(text12Span.size, text12Span.dip),
            to,
            style.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            StyleSpan(Typeface.BOLD),
            from,
            to,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        label?.text = style
    }


}
