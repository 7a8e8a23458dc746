package com.baidu.navisdk.ui.destrec

import com.baidu.navisdk.api.common.data.destrec.DestRecElementData

/**
 * One element of a destination recommendation card: a view that shows an element's data.
 */
interface DestRecElement {

    fun bind(element: DestRecElementData)

    /** Same as [bind]. */
    fun setData(element: DestRecElementData) = bind(element)
}
