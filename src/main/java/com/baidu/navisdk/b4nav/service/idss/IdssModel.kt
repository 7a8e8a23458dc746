/*
 * Holds the page's IDSS card list in a lazily created SafeLiveData, with each card stored as a
 * string-keyed map. updateList writes the list, and getListData exposes it as read-only LiveData.
 */
package com.baidu.navisdk.b4nav.service.idss

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class IdssModel : DataModel<PageLogicContext>() {

    private val lazyList by lazy { SafeLiveData<ArrayList<MutableMap<String, Any>>>() }
    private val lazyIsLoading by lazy { SafeLiveData<Boolean>(false) }

    private fun getListLiveData(): SafeLiveData<ArrayList<MutableMap<String, Any>>> {
        return lazyList
    }

    /** The IDSS cards of the page. */
    fun getListData(): LiveData<ArrayList<MutableMap<String, Any>>> = lazyList

    fun updateList(list: ArrayList<MutableMap<String, Any>>?) {
        // The value is set directly, so passing null publishes null to observers.
        getListLiveData().value = list
    }


}
