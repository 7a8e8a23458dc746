package com.baidu.navisdk.impl.yellowtip

import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.api.yellowtip.data.YellowTipItem
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel

/** Makes the tip a route shows of a parsed tip item. */
object YellowTipConverter {

    /** The tip's id is the item's tip id; its priority is that of the item's tip type. */
    fun convert(item: YellowTipItem): YellowTip = YellowTip().apply {
        id = item.tipId
        this.item = item
        priority = YellowTipModel.getInstance().getTipsTypeByType(item.tipId).getPriority()
    }
}
