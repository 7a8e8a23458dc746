package com.baidu.navisdk.module.newguide.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.module.newguide.settings.RouteGuideSettingsRepository
import com.baidu.navisdk.module.newguide.settings.RouteGuideSettingsRepository.MarkType
import com.baidu.navisdk.module.newguide.settings.SkinSettingRepository
import com.baidu.navisdk.module.newguide.settings.VoiceRepository
import com.baidu.navisdk.module.newguide.settings.customguideui.GuideImageItem
import com.baidu.navisdk.module.newguide.settings.voice.VoiceItem
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The guidance settings page's data: the map marks (the recommendation switches, kept through the
 * setting api), the voice list, the map skins and the page's other values by id. The voice and
 * skin repositories start when their data is first asked for.
 */
class GuideSettingsViewModel(private val page: RouteGuideUiContext? = null) : ViewModel() {

    private val markRepository by lazy { RouteGuideSettingsRepository(page) }
    private val voiceRepository by lazy { VoiceRepository().also { it.start() } }
    private val skinRepository by lazy { SkinSettingRepository() }

    private var images: ArrayList<GuideImageItem> = ArrayList()

    /** The page the user asked to open: [PAGE_SETTINGS] or [PAGE_VOICE_SETTINGS]. */
    val openPage = SafeLiveData<Int>()

    /** Whether the service recommendations are on as a whole. */
    val checkedState = SafeLiveData(SettingManager.getApi().isServiceAllRecommendOn())

    val imageListState = SafeLiveData<ArrayList<GuideImageItem>>()

    /** Each mark's state by its position in the list. */
    val itemStates = SafeLiveData<Map<Int, Boolean>>()

    val voiceListState: LiveData<ArrayList<VoiceItem>>
        get() = voiceRepository.voiceListLiveData

    val selectedVoiceState: LiveData<VoiceItem>
        get() = voiceRepository.selectedVoiceLiveData

    private val intData = HashMap<Int, SafeLiveData<Int>>()
    private val stringData = HashMap<Int, SafeLiveData<String>>()
    private val booleanData = HashMap<Int, SafeLiveData<Boolean>>()

    fun getIntLiveData(id: Int): SafeLiveData<Int> = intData.getOrPut(id) { SafeLiveData() }

    fun getStringLiveData(id: Int): SafeLiveData<String> = stringData.getOrPut(id) { SafeLiveData() }

    fun getBooleanLiveData(id: Int): SafeLiveData<Boolean> = booleanData.getOrPut(id) { SafeLiveData() }

    fun openSettings() = openPage.setValue(PAGE_SETTINGS)

    fun openVoiceSettings() = openPage.setValue(PAGE_VOICE_SETTINGS)

    /** The map marks as the settings now hold them. */
    fun loadImageData(): ArrayList<GuideImageItem>? {
        images = ArrayList(markRepository.getItems())
        return images
    }

    fun refreshImageList() {
        imageListState.setValue(loadImageData())
    }

    fun refreshItemStates() {
        itemStates.setValue(loadImageData()?.withIndex()?.associate { it.index to it.value.isChecked() })
        checkedState.setValue(SettingManager.getApi().isServiceAllRecommendOn())
    }

    /** Keeps a mark's new state in its setting. */
    fun updateItem(item: GuideImageItem, position: Int) {
        val api = SettingManager.getApi()
        val on = item.isChecked()
        when (item.markType) {
            MarkType.RG_ACCIDENT_MARK.value -> api.setAccidentRecommend(on)
            MarkType.RG_ALONG_MARK.value -> api.setAlongRecommend(on)
            MarkType.RG_DEST_MARK.value -> api.setDestRecommend(on)
            MarkType.RG_SERVICE_AEAR.value -> api.setHighSpeedPanel(on)
            MarkType.RG_DEST_PARK.value -> api.setDeskParkRecommend(on)
            MarkType.RG_CHARGING_MARK.value -> api.setChargingRecommend(on)
        }
        if (position in images.indices) images[position] = item
    }

    /** Turns the service recommendations on or off as a whole. */
    fun setSwitchChecked(checked: Boolean) {
        SettingManager.getApi().setServiceAllRecommend(checked)
        checkedState.setValue(checked)
    }

    fun getSkinListLiveData(): LiveData<ArrayList<SkinInfo>>? = skinRepository.observeSkinList()

    fun selectSkin(skin: SkinInfo?, syncServer: Boolean, showToast: Boolean) =
        skinRepository.replaceHDMapSkin(skin, syncServer, showToast)

    companion object {
        const val PAGE_SETTINGS = 1
        const val PAGE_VOICE_SETTINGS = 2
    }
}
