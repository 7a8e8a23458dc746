package com.baidu.navisdk.pronavi.ui.buttoncollect.dynamic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.DataCenterLiteBizContext
import com.baidu.navisdk.framework.data.model.UiModel

/**
 * The view model of the guidance page's dynamic button area: the keys of the buttons it shows
 * now, in the order they came. The voice-quiet button stands there while voice is quiet.
 */
open class DynamicBtnView : UiModel<DataCenterLiteBizContext>() {

    private val buttons = MutableLiveData<List<String>>(emptyList())

    private val fixedBtnCollect = MutableLiveData(false)

    /** The number of buttons from which the area counts as full. */
    open fun getSizeThreshold(): Int = 2

    fun getBtnSizeLiveData(): LiveData<List<String>> = buttons

    /** True while the fixed button collection is open. */
    fun getFixedBtnCollectLiveData(): LiveData<Boolean> = fixedBtnCollect

    fun setFixedBtnCollectOpen(open: Boolean) {
        fixedBtnCollect.value = open
    }

    /** Shows the voice-quiet button while [quiet], else takes it away. */
    fun updateQuietState(quiet: Boolean) {
        val current = buttons.value.orEmpty()
        if (quiet == current.contains(VOICE_QUIET)) return
        buttons.value = if (quiet) current + VOICE_QUIET else current - VOICE_QUIET
    }

    companion object {
        const val VOICE_QUIET = "voice_quiet"
    }
}
