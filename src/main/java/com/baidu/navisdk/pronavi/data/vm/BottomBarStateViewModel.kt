/*
 * Pairs a local count, starting at zero, with the bottom bar status held by the page's
 * BottomBarViewModel. The status is that model's own SafeLiveData instance, not a copy.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.model.datastruct.BottomBarStatus
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

class BottomBarStateViewModel : ProNaviIndoorParkModel() {
    /**
     * Throws on first use if pageContext is null or yields no BottomBarViewModel.
     */
    private val bottomBarVM by lazy {
        pageContext?.getUiModel(BottomBarViewModel::class.java)!!
    }

    private val statusLive by lazy<SafeLiveData<BottomBarStatus>> { bottomBarVM.status }

    private val countLive by lazy<MutableLiveData<Int>> { MutableLiveData(0) }
    val count get(): MutableLiveData<Int> = countLive
    val status get(): SafeLiveData<BottomBarStatus> = statusLive
}
