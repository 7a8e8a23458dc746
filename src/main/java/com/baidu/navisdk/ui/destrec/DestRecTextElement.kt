package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.adapter.ScaledViewFactory

/**
 * The plainest element of a destination recommendation card: one line with the element's text and
 * its summary after it, in the card's scaled text size, dark on a light card and white on a dark one.
 */
open class DestRecTextElement(
    text: String?,
    wrapper: ScaledViewFactory,
    isLightTheme: Boolean,
    context: Context
) : TextView(context), DestRecElement {

    init {
        setSingleLine()
        setTextColor(if (isLightTheme) Color.parseColor("#333333") else Color.WHITE)
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            wrapper.getScaledDimen(text, R.dimen.nsdk_rg_parking_rec_panel_normal_text_size).toFloat()
        )
    }

    override fun bind(element: DestRecElementData) {
        text = if (element.summaryText.isNullOrEmpty()) element.text else element.text + " " + element.summaryText
    }
}

/** Element of styles 17, 21, 27, 28 and 31. */
class DestRecElementA(text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, context: Context) :
    DestRecTextElement(text, wrapper, true, context)

/** Element of styles 1, 2, 3 and 16. */
class DestRecElementB(
    text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, isLightTheme: Boolean, context: Context
) : DestRecTextElement(text, wrapper, isLightTheme, context)

/** Element of style 4. */
class DestRecElementC(text: String?, wrapper: ScaledViewFactory, isLightTheme: Boolean, context: Context) :
    DestRecTextElement(text, wrapper, isLightTheme, context)

/** Element of style 37. */
class DestRecElementD(text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, context: Context) :
    DestRecTextElement(text, wrapper, true, context)

/** Element of styles 20 and 25. */
class DestRecElementE(text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, context: Context) :
    DestRecTextElement(text, wrapper, true, context)

/** Element of style 26. */
class DestRecElementF(text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, context: Context) :
    DestRecTextElement(text, wrapper, true, context)

/** Element of styles 11 and 32 to 35. */
class DestRecElementG(text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, context: Context) :
    DestRecTextElement(text, wrapper, true, context)

/** Element of styles 8 to 10, 13, 14, 18, 19 and 24. */
class DestRecElementH(text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, context: Context) :
    DestRecTextElement(text, wrapper, true, context)

/** Element of styles 5 to 7. */
class DestRecElementI(
    text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, isLightTheme: Boolean, context: Context
) : DestRecTextElement(text, wrapper, isLightTheme, context)

/** Element of the styles no other element takes. */
class DestRecElementJ(
    text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, isLightTheme: Boolean, context: Context
) : DestRecTextElement(text, wrapper, isLightTheme, context)

/** Element of styles 29 and 30. */
class DestRecElementK(text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, context: Context) :
    DestRecTextElement(text, wrapper, true, context)

/** Element of style 23. */
class DestRecElementL(text: String?, wrapper: ScaledViewFactory, @Component.Style showStyle: Int, context: Context) :
    DestRecTextElement(text, wrapper, true, context)
