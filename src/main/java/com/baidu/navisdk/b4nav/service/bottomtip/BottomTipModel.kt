/*
 * Holds a nested list of yellow tips in a lazily created SafeLiveData. publishTipList is the only
 * way in, and it passes the list to the DataModel's updateValue.
 */
package com.baidu.navisdk.b4nav.service.bottomtip

import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class BottomTipModel : DataModel<PageLogicContext>() {

    private val lazyTips by lazy { SafeLiveData<ArrayList<ArrayList<YellowTip>>>() }

    private fun getTipsLiveData():SafeLiveData<ArrayList<ArrayList<YellowTip>>> = lazyTips

    fun publishTipList(tipList: ArrayList<ArrayList<YellowTip>>) {
        updateValue(getTipsLiveData(), tipList)
    }
}
