/*
 * Stores the latest bottom tip lists, grouped as a list of lists, in a lazily created SafeLiveData
 * that postTipList replaces through the DataModel helper.
 */
package com.baidu.navisdk.b4nav.service.nebottomtip

import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class NeBottomTipModel : DataModel<PageLogicContext>() {

    private val tipStore by lazy { SafeLiveData<ArrayList<ArrayList<YellowTip>>>() }

    fun postTipList(tipList: ArrayList<ArrayList<YellowTip>>) {
        setLiveDataValue(tipStore, tipList)
    }
}
