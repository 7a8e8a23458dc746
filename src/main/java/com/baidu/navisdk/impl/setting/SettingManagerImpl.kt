/*
 * Implements the navigation settings API by reading and writing per-user preference keys through
 * PreferencesApi, or shared switches through BNCommSettingManager, and passing changes on to
 * listener lists. A setter that has listeners writes the new value first, then calls a matching
 * notify helper. That helper walks the registered list synchronously on the caller's thread.
 * Several answers are gated: users 2 and 3 get fixed results for route-plan net mode, simple guide
 * mode and park search, and PiP, power-save and scenic broadcast also consult cloud config, a
 * function switch or the platform. Voice mode, voice settings and privacy settings are built
 * lazily on first use.
 */
package com.baidu.navisdk.impl.setting

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.api.setting.SettingApi
import com.baidu.navisdk.api.setting.autolevel.interfaces.AutoLevelListener
import com.baidu.navisdk.api.setting.daynight.interfaces.DayNightListener
import com.baidu.navisdk.api.setting.limit.interfaces.LimitListener
import com.baidu.navisdk.api.setting.navihdmode.interfaces.NaviHdModeListener
import com.baidu.navisdk.api.setting.recommendservice.interfaces.RecommendServiceListener
import com.baidu.navisdk.api.setting.roadcondition.interfaces.RoadConditionListener
import com.baidu.navisdk.api.setting.rotatemode.interfaces.RotateModeListener
import com.baidu.navisdk.api.setting.showarea.interfaces.ShowAreaListener
import com.baidu.navisdk.api.setting.showmap.interfaces.ShowMapListener
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.commontool.BNPowerSaver
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.impl.setting.privacy.PrivacySettings
import com.baidu.navisdk.impl.setting.voice.setting.VoiceSettingGroupImpl
import com.baidu.navisdk.impl.routeguide.voicemode.VoiceModeImpl
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.powersavemode.PowerSaveManager
import com.baidu.navisdk.util.common.LogModule
import java.util.ArrayList
import java.util.Arrays

/**
 * 说明: 设置模块接口实现类
 */
@Instance
class SettingManagerImpl : SettingApi {
    /**
     * Listener lists are plain ArrayLists, so add does not reject duplicates: a listener added
     * twice is called twice per change, and remove drops only the first match.
     */
    private val showMapListeners = ArrayList<ShowMapListener>()
    private val rotateModeListeners = ArrayList<RotateModeListener>()
    private val dayNightListeners = ArrayList<DayNightListener>()
    private val showAreaListeners = ArrayList<ShowAreaListener>()
    private val limitListeners = ArrayList<LimitListener>()
    private val naviHdModeListeners = ArrayList<NaviHdModeListener>()
    private val roadConditionListeners = ArrayList<RoadConditionListener>()
    /**
     * Auto-level listeners are grouped by userType. notifyAutoLevelChanged reaches only the list
     * stored under the userType passed to setAutoLevel, and a key with no list is skipped quietly.
     */
    private val autoLevelListeners = hashMapOf<Int, ArrayList<AutoLevelListener>>()
    private val recommendServiceListeners = ArrayList<RecommendServiceListener>()
    /**
     * Created on the first read of voiceMode, so setVoiceMode and getVoiceModeCount share one
     * instance.
     */
    private val voiceModeLazy = lazy {
        VoiceModeImpl()
    }

    /**
     * Kotlin's default lazy is synchronized, so onInit runs once, on the first read of
     * voiceSettingGroup or getVoiceSetting, before the instance is handed out.
     */
    private val voiceSettingLazy = lazy {
        VoiceSettingGroupImpl().apply {
            onInit()
        }
    }

    /**
     * Built the same way: onInit runs once, when the value is first read.
     */
    private val privacySettingsLazy = lazy {
        PrivacySettings().apply {
            onInit()
        }
    }

    val voiceMode: VoiceModeImpl
        get() = voiceModeLazy.value

    val voiceSettingGroup: VoiceSettingGroupImpl
        get() = voiceSettingLazy.value

    /**
     * Notify helpers call listeners in registration order on the calling thread. A listener that
     * throws stops delivery to the listeners after it, and the exception reaches the setter's
     * caller.
     */
    private fun notifyDayNightChanged(mode: Int) {
        for (listener in dayNightListeners) {
            listener.onDayNightChanged(mode)
        }
    }

    private fun notifyNaviHdModeChanged(state: Int) {
        for (listener in naviHdModeListeners) {
            listener.onNaviHdModeChanged(state)
        }
    }

    private fun notifyShowMapChanged(mapSwitch: Int) {
        for (listener in showMapListeners) {
            listener.onShowMapChanged(mapSwitch)
        }
    }

    private fun notifyRotateModeChanged(mode: Int) {
        for (listener in rotateModeListeners) {
            listener.onRotateModeChanged(mode)
        }
    }

    /**
     * Limit listeners also receive the userType, because plate-limit state is stored per user.
     */
    private fun notifyLimitChanged(userType: Int, isOpen: Boolean) {
        for (listener in limitListeners) {
            listener.onLimitChanged(userType, isOpen)
        }
    }

    private fun notifyAutoLevelChanged(isOn: Boolean, userType: Int) {
        val listeners = autoLevelListeners[userType]
        if (listeners != null) {
            for (listener in listeners) {
                listener.onAutoLevelChanged(isOn)
            }
        }
    }

    /**
     * The six recommend notifiers share one listener list but each calls a different callback, so
     * a listener hears only about the switch that changed.
     */
    private fun notifyAccidentRecommendChanged(isOn: Boolean) {
        for (listener in recommendServiceListeners) {
            listener.onAccidentRecommendChanged(isOn)
        }
    }

    private fun notifyServiceAllRecommendChanged(isOn: Boolean) {
        for (listener in recommendServiceListeners) {
            listener.onServiceAllRecommendChanged(isOn)
        }
    }

    private fun notifyAlongRecommendChanged(isOn: Boolean) {
        for (listener in recommendServiceListeners) {
            listener.onAlongRecommendChanged(isOn)
        }
    }

    private fun notifyChargingRecommendChanged(isOn: Boolean) {
        for (listener in recommendServiceListeners) {
            listener.onChargingRecommendChanged(isOn)
        }
    }

    private fun notifyDeskParkRecommendChanged(isOn: Boolean) {
        for (listener in recommendServiceListeners) {
            listener.onDeskParkRecommendChanged(isOn)
        }
    }

    private fun notifyDestRecommendChanged(isOn: Boolean) {
        for (listener in recommendServiceListeners) {
            listener.onDestRecommendChanged(isOn)
        }
    }

    private fun notifyRoadCondChanged(isOn: Boolean) {
        for (listener in roadConditionListeners) {
            listener.onRoadConditionChanged(isOn)
        }
    }

    private fun notifyHighSpeedPanelChanged(isOn: Boolean) {
        for (listener in showAreaListeners) {
            listener.onHighSpeedPanelChanged(isOn)
        }
    }

    private fun notifySpeedClockChanged(isOn: Boolean) {
        for (listener in showAreaListeners) {
            listener.onSpeedClockChanged(isOn)
        }
    }

    /**
     * Always read from user 1's preferences; an unset value reads as true.
     */
    override fun isAutoEnterLightNavi(): Boolean =
        PreferencesApi.getInstance().forUser(1)["NAVI_AUTO_ENTER_LIGHT_NAVI", true]

    override fun getVoiceSetting(): VoiceSettingGroup = voiceSettingGroup

    override fun isRealHistoryEnabled(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(userType)["NAVI_REAL_HISTORY_ITS", true]

    /**
     * Shared switches like this one come from BNCommSettingManager and take no userType.
     */
    override fun isShowHighSpeedPanel(): Boolean =
        BNCommSettingManager.getInstance().isShowHighSpeedPanel

    override fun isAlongRecommendEnabled(): Boolean =
        BNCommSettingManager.getInstance().rgAlongRecommendSwitch

    /**
     * The gate follows getFloatMode. Mode 0 needs the app-op check in canDrawOverlay. Any other
     * mode needs the overlay-permission settings screen to be available, and that includes the 1
     * that getFloatMode forces when PiP is unsupported. Only after that gate is the stored switch
     * read.
     */
    override fun isPipEnabled(userType: Int): Boolean {
        val floatMode = getFloatMode(userType)
        if (floatMode == 0) {
            if (!canDrawOverlay()) {
                return false
            }
        } else if (!AccountManager.isActionAvailable(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            return false
        }
        // The default for an unset switch depends on the platform: false on API 30 and above, true
        // below, so a user who never touched it reads as off on Android 11 and later.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PreferencesApi.getInstance().forUser(userType)["NAVI_PIP_SWITCH", false]
        } else {
            PreferencesApi.getInstance().forUser(userType)["NAVI_PIP_SWITCH", true]
        }
    }

    /**
     * Calls SettingApi's default implementation; this class adds no registration of its own.
     */
    override fun registerListeners() {
        super<SettingApi>.registerListeners()
    }

    override fun isChargingRecommendEnabled(): Boolean =
        BNCommSettingManager.getInstance().rgChargingRecommendSwitch

    /**
     * Users 2 and 3 always get 1. Every other user reads the value stored for that userType,
     * and falls back to 3.
     */
    override fun getRoutePlanNetMode(userType: Int): Int {
        if (userType == 2 || userType == 3) {
            return 1
        }
        return PreferencesApi.getInstance().forUser(userType)["NAVI_RP_NET_MODE", 3]
    }

    /**
     * Reads true until setSimpleGuideMode first stores a mode and clears the flag.
     */
    fun isFirstGuideModeGuide(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(userType)["NAVI_FIRST_GUIDE_MODE_GUIDE", true]

    override fun isRealEnlargementNavi(): Boolean =
        BNCommSettingManager.getInstance().prefRealEnlargementNavi

    override fun isStraightDirectSpeakEnabled(): Boolean =
        PreferencesApi.getInstance().forUser(1)["Navi_StraightDirect_Speak", true]

    override fun isRoadCondOn(): Boolean = BNCommSettingManager.getInstance().isRoadCondOnOrOff

    override fun getMapMode(): Int = BNCommSettingManager.getInstance().mapMode

    override fun isShowSpeedClock(): Boolean =
        BNCommSettingManager.getInstance().isShowSpeedClock

    override fun getNaviDayAndNightMode(): Int {
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log("getNightMode: ${BNCommSettingManager.getInstance().naviDayAndNightMode}")
        }
        return BNCommSettingManager.getInstance().naviDayAndNightMode
    }

    override fun isShowCurrentRoad(): Boolean = BNCommSettingManager.getInstance().isShowCurrentRoad

    override fun isShowLaneLine(): Boolean = BNCommSettingManager.getInstance().isShowLaneLine


    override fun setVoiceMode(mode: Int) {
        voiceMode.setVoiceMode(mode)
    }

    /**
     * Values outside 0..2 are ignored: nothing is stored and nothing is notified. When the
     * power-save function switch is off, 2 is stored whatever was asked, yet BNPowerSaver and
     * PowerSaveManager still receive the requested mode. For example, asking for 1 with the switch
     * off stores 2 and passes 1 on.
     */
    override fun setPowerSaveMode(powerSaveMode: Int, userType: Int) {
        if (powerSaveMode == 0 || 1 == powerSaveMode || 2 == powerSaveMode) {
            if (!FunctionSwitch.FUNC_POWER_SAVE_MODE.isEnabled()) {
                PreferencesApi.getInstance().forUser(userType)["NAVI_POWER_SAVE_MODE"] = 2
            } else {
                PreferencesApi.getInstance().forUser(userType)["NAVI_POWER_SAVE_MODE"] = powerSaveMode
            }
            BNPowerSaver.get().setPowerSaveMode(powerSaveMode)
            PowerSaveManager.get().onPowerSaveModeChanged(powerSaveMode)
        }
    }

    /**
     * The old value is read before writing so that listeners fire only on a real change. Example:
     * with nothing stored, the old value defaults to true, so setPlateLimitOpen(u, true) stores
     * true silently, while a later setPlateLimitOpen(u, false) notifies with false.
     */
    override fun setPlateLimitOpen(userType: Int, isOpen: Boolean) {
        val isOn = isPlateLimitOpen(userType)
        PreferencesApi.getInstance().forUser(userType)["plate_limit_open"] = isOpen

        if (isOn != isOpen) {
            notifyLimitChanged(userType, isOpen)
        }
    }

    /**
     * The new listener is called at once with the current day/night mode, after it has joined the
     * list, so it does not need to query the mode itself.
     */
    override fun addDayNightListener(listener: DayNightListener) {
        dayNightListeners.add(listener)
        listener.onDayNightChanged(BNCommSettingManager.getInstance().naviDayAndNightMode)
    }

    override fun removeNaviHdModeListener(listener: NaviHdModeListener) {
        naviHdModeListeners.remove(listener)
    }

    override fun removeShowMapListener(listener: ShowMapListener) {
        showMapListeners.remove(listener)
    }

    /**
     * Recommend setters store through BNCommSettingManager and then notify unconditionally, even
     * when the value has not changed.
     */
    override fun setServiceAllRecommend(isOn: Boolean) {
        BNCommSettingManager.getInstance().putRGServiceAllRecommendSwitch(isOn)
        notifyServiceAllRecommendChanged(isOn)
    }

    override fun setRrBroadcastContentPage(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["rr_is_show_broadcast_content_setting_page"] =
            isOn
    }

    /**
     * An unset value reads as 0; setNavBCT writes the same key.
     */
    override fun getNavBCT(userType: Int): Int =
        PreferencesApi.getInstance().forUser(userType)["nav_b_c_t", 0]

    /**
     * Storing any mode also clears the first-guide flag, so isFirstGuideModeGuide turns false
     * after the first call. The check skips rewriting the flag on later calls.
     */
    override fun setSimpleGuideMode(guideMode: Int, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["SIMPLE_GUIDE_MODE"] = guideMode
        if (isFirstGuideModeGuide(userType)) {
            setFirstGuideModeGuide(false, userType)
        }
    }

    override fun removeDayNightListener(listener: DayNightListener) {
        dayNightListeners.remove(listener)
    }

    /**
     * Unlike addDayNightListener and addShowMapListener, this does not push the current state to
     * the listener on registration.
     */
    override fun addNaviHdModeListener(listener: NaviHdModeListener) {
        naviHdModeListeners.add(listener)
    }

    /**
     * Pushes the current map switch to the new listener right after adding it.
     */
    override fun addShowMapListener(listener: ShowMapListener) {
        showMapListeners.add(listener)
        listener.onShowMapChanged(BNCommSettingManager.getInstance().isShowMapSwitch)
    }

    override fun setAlongRecommend(isOn: Boolean) {
        BNCommSettingManager.getInstance().putRGAlongRecommendSwitch(isOn)
        notifyAlongRecommendChanged(isOn)
    }

    /**
     * The value is written for this user, and then only the listeners held in autoLevelListeners
     * under the same userType are told. They are told even when the value did not change.
     */
    override fun setAutoLevel(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["NAVI_AUTO_LEVEL"] = isOn
        notifyAutoLevelChanged(isOn, userType)
    }

    override fun getVoiceModeCount(): Int = voiceMode.getVoiceModeCount()

    override fun getRgScreenOrientation(userType: Int): Int =
        PreferencesApi.getInstance().forUser(userType)["rg_screen_orientation", 0]

    override fun setFirstCarLogoGuide(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["NAVI_FIRST_CAR_LOGO_GUIDE"] = isOn
    }

    /**
     * Shares the rg_float_mode key with getFloatMode, which ignores the stored value when PiP is
     * unsupported.
     */
    override fun setRgFloatMode(mode: Int, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["rg_float_mode"] = mode
    }

    override fun isDestRecommendOn(): Boolean =
        BNCommSettingManager.getInstance().rgDestRecommendSwitch

    override fun setRealEnlargementPage(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["sp_show_naving_real_enlargement"] =
            isOn
    }

    /**
     * An unset value reads as open. setPlateLimitOpen relies on this default when it decides
     * whether to notify.
     */
    override fun isPlateLimitOpen(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(userType)["plate_limit_open", true]

    /**
     * True only on API 26 and above, when AppOpsManager reports MODE_ALLOWED for the
     * picture-in-picture op for this app's uid and package. A missing service makes the safe cast
     * yield null, and null does not equal MODE_ALLOWED, so the result is false. checkOpNoThrow
     * returns a mode instead of throwing.
     */
    override fun canDrawOverlay(): Boolean {
        val context = AppContextHolder.get().getContext()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appOpsMgr =
                context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
            appOpsMgr?.checkOpNoThrow(
                "android:picture_in_picture",
                Process.myUid(),
                context.packageName
            ) == AppOpsManager.MODE_ALLOWED
        } else {
            false
        }
    }

    override fun unregisterListeners() {
        super<SettingApi>.unregisterListeners()
    }

    override fun setParkSearch(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["NAVI_PARK_SEARCH"] = isOn
    }

    override fun setRgScreenOrientation(orientation: Int, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["rg_screen_orientation"] = orientation
    }

    override fun setHighSpeedPanel(isOn: Boolean) {
        BNCommSettingManager.getInstance().putIsShowHighSpeedPanel(isOn)
        notifyHighSpeedPanelChanged(isOn)
    }

    /**
     * Stored under user 1, the same bucket that isHdNaviEnabled reads.
     */
    override fun setHdNaviEnable(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(1)["hd_navi_enable"] = isOn
    }

    override fun isShowCarLogoToEnd(): Boolean =
        BNCommSettingManager.getInstance().showCarLogoToEnd

    override fun isAutoLevel(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(userType)["NAVI_AUTO_LEVEL", true]

    override fun isDeskParkRecommendOn(): Boolean =
        BNCommSettingManager.getInstance().rgDeskParkRecommendSwitch

    /**
     * Returns 1 whenever isPipSupported is false, so callers such as isPipEnabled never see PiP
     * mode 0 where PiP is unavailable. Otherwise it returns the stored mode, with 0 as the
     * default.
     */
    override fun getFloatMode(userType: Int): Int {
        if (!isPipSupported()) {
            return 1
        }
        return PreferencesApi.getInstance().forUser(userType)["rg_float_mode", 0]
    }

    override fun setNavBCT(mode: Int, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["nav_b_c_t"] =
            mode
    }

    override fun setChargingRecommend(isOn: Boolean) {
        BNCommSettingManager.getInstance().putRGChargingRecommendSwitch(isOn)
        notifyChargingRecommendChanged(isOn)
    }

    override fun setShowLocationShareBtn(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["NAVI_SHOW_LOCATION_SHARE_BTN_NEW_TAG"] =
            isOn
    }

    override fun isSpeedCameraSpeakOn(): Boolean =
        PreferencesApi.getInstance().forUser(1)["Navi_SpeedCamera_Speak", true]

    override fun getShowMapSwitch(): Int =
        BNCommSettingManager.getInstance().isShowMapSwitch

    override fun getUserMultiMapState(userType: Int): Int =
        BNCommSettingManager.getInstance().getUserSetMultiMapState(userType)

    override fun setSaveParking(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["NAVI_SAVE_PARKING_SWITCH"] =
            isOn
    }

    /**
     * Asks BNCommSettingManager to refresh this user's multi-map state, then notifies the HD-mode
     * listeners, passing the userType as the state argument.
     */
    override fun updateMultiMapState(userType: Int) {
        BNCommSettingManager.getInstance().updateUserSetMultiMapState(userType)
        notifyNaviHdModeChanged(userType)
    }

    /**
     * Users 2 and 3 are skipped, matching getRoutePlanNetMode, which always reports 1 for them. A
     * modeFrom of 0 or 2 maps to 2, 1 or 3 maps to 3, and any other value passes through
     * unchanged.
     */
    fun setRoutePlanMode(modeFrom: Int, userType: Int) {
        if (userType == 2 || userType == 3) {
            return
        }
        val realMode =
            if (modeFrom == 2 || modeFrom == 0) {
                2
            } else if (modeFrom == 3 || modeFrom == 1) {
                3
            } else {
                modeFrom
            }
        // Only these inputs are stored and sent: modeFrom 2 (realMode 2) and modeFrom 1 or 3
        // (realMode 3). Traced: modeFrom 0 gives realMode 2 but fails both tests, so nothing
        // happens, and modeFrom 5 stays 5 and is dropped too.
        if (modeFrom == 2 || realMode == 3) {
            PreferencesApi.getInstance().forUser(userType)["NAVI_RP_NET_MODE"] =
                realMode
            val vehicleArray: IntArray = intArrayOf(1)
            // The native call receives the requested modeFrom, not realMode, so an input of 1
            // stores 3 but sends 1.
            val netModeType: IntArray = intArrayOf(modeFrom)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    "setPrefRoutePlanMode set vehicles: ${Arrays.toString(vehicleArray)}, " +
                            "netModes:${Arrays.toString(netModeType)}"
                )
            }
            // Sends one vehicle entry with value 1 alongside the matching net mode; the other two
            // arrays go as three zeros each.
            JNIGuidanceControl.getInstance().setMultiRoutePlanUserSetting(
                IntArray(3), netModeType,
                vehicleArray, IntArray(3)
            )
        }
    }

    override fun setRoadCond(isOn: Boolean) {
        BNCommSettingManager.getInstance().setRoadCondOnOff(isOn)
        notifyRoadCondChanged(isOn)
    }

    override fun setSafetyPrecaution(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["bn_safety_precaution"] =
            isOn
    }

    override fun setAccidentRecommend(isOn: Boolean) {
        BNCommSettingManager.getInstance().putRGAccidentRecommendSwitch(isOn)
        notifyAccidentRecommendChanged(isOn)
    }

    /**
     * Online maps to 2 and offline to 3, and setRoutePlanMode stores and sends both unchanged.
     * This user 2/3 guard repeats the one inside setRoutePlanMode.
     */
    override fun setRoutePlanModeForVehicle(isOnline: Boolean, userType: Int) {
        if (userType == 2 || userType == 3) {
            return
        }
        val mode =
            if (isOnline) 2 else 3
        setRoutePlanMode(mode, userType)
    }

    /**
     * 画中画模式是否可打开
     * 系统关闭
     * 功能未开启
     *
     * @return true 可打开，false不可打开
     */
    override fun isPipSupported(): Boolean {
        // The cloud key pip_open defaults to true, so config blocks PiP only when the key is
        // explicitly false.
        if (!CloudConfig.get().getBoolean("pip_open", true)) {
            if (LogModule.MAP.isEnabled()) {
                LogModule.MAP.log("kpkkikkpk", "cloud no")
            }
            return false
        }
        // PiP needs API 26 or higher plus the device feature. Any exception from the context or
        // the package manager is printed and treated as unsupported.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                AppContextHolder.get().getContext().packageManager.hasSystemFeature(
                    PackageManager.FEATURE_PICTURE_IN_PICTURE
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    override fun isSafetyPrecautionOn(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(userType)["bn_safety_precaution", true]

    /**
     * Mode 0 is stored as the current mode but never as the last mode, so the last mode is only
     * ever set to a non-zero value. Listeners are notified on every call.
     */
    override fun setNightMode(mode: Int) {
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log("setNightMode: $mode")
        }
        BNCommSettingManager.getInstance().setNaviDayAndNightMode(mode)
        if (mode != 0) {
            BNCommSettingManager.getInstance().setLastNaviDayAndNightMode(mode)
        }
        notifyDayNightChanged(mode)
    }

    override fun setPipSwitch(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["NAVI_PIP_SWITCH"] =
            isOn
    }

    override fun isShowCarDirCompass(): Boolean =
        BNCommSettingManager.getInstance().isShowCarDirCompass

    override fun setNormalHdNavi(isOn: Boolean) {
        PreferencesApi.getInstance().forUser(1)["normal_hd_navi_enable"] =
            isOn
    }

    override fun setDestParkSwitchClicked(isClick: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["nav_dest_park_switch_clicked"] =
            isClick
    }

    override fun setSpeedClock(isOn: Boolean) {
        BNCommSettingManager.getInstance().putIsShowSpeedClock(isOn)
        notifySpeedClockChanged(isOn)
    }

    override fun setBnSBOpen(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["bn_s_b_open"] =
            isOn
    }

    override fun isDestParkSwitchClicked(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(userType)["nav_dest_park_switch_clicked", false]

    override fun setDestRecommend(isOn: Boolean) {
        BNCommSettingManager.getInstance().putRGDestRecommendSwitch(isOn)
        notifyDestRecommendChanged(isOn)
    }

    fun setFirstGuideModeGuide(isOn: Boolean, userType: Int) {
        PreferencesApi.getInstance().forUser(userType)["NAVI_FIRST_GUIDE_MODE_GUIDE"] =
            isOn
    }

    /**
     * Cloud config can force this off for every user, whatever value setBnSBOpen stored under
     * bn_s_b_open. When the cloud allows it, an unset value reads as true.
     */
    override fun isScenicBroadcastOn(userType: Int): Boolean {
        if (!CloudConfigManager.get().config.isScenicBroadcastEnabled) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("scenic_broadcast cloud close")
            }
            return false
        }
        return PreferencesApi.getInstance().forUser(userType)["bn_s_b_open", true]
    }

    override fun setDeskParkRecommend(isOn: Boolean) {
        BNCommSettingManager.getInstance().putRGDeskParkRecommendSwitch(isOn)
        notifyDeskParkRecommendChanged(isOn)
    }

    override fun isServiceAllRecommendOn(): Boolean =
        BNCommSettingManager.getInstance().rgServiceAllRecommendSwitch

    /**
     * Read from user 1, like setHdNaviEnable. When the value is unset, the cloud-config default
     * for HD navigation decides.
     */
    override fun isHdNaviEnabled(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(1)["hd_navi_enable", CloudConfigManager.get().hdNavi.isDefaultEnabled]

    /**
     * The switch is stored before logging and notifying, and listeners receive the raw switch
     * value.
     */
    override fun setShowMapSwitch(mapSwitch: Int) {
        BNCommSettingManager.getInstance().setIsShowMapSwitch(mapSwitch)
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log("setShowMapSwitch: $mapSwitch")
        }
        notifyShowMapChanged(mapSwitch)
    }

    override fun isShowXiaodu(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(userType)["rg_is_show_xiaodu", true]

    /**
     * The rotate mode is saved as the map mode that getMapMode returns, and listeners are always
     * notified.
     */
    override fun setRotateMode(mode: Int) {
        BNCommSettingManager.getInstance().setMapMode(mode)
        notifyRotateModeChanged(mode)
    }

    override fun isElecCameraSpeakOn(): Boolean =
        PreferencesApi.getInstance().forUser(1)["Navi_ElecCamera_Speak", true]

    /**
     * Users 2 and 3 always read false. Other users read false until setParkSearch stores true.
     */
    override fun isParkSearchOn(userType: Int): Boolean {
        if (userType == 2 || userType == 3) {
            return false
        }
        return PreferencesApi.getInstance().forUser(userType)["NAVI_PARK_SEARCH", false]
    }

    override fun isRealEnlargementOn(userType: Int): Boolean =
        PreferencesApi.getInstance().forUser(userType)["sp_show_naving_real_enlargement", true]

    override fun isAccidentRecommendOn(): Boolean =
        BNCommSettingManager.getInstance().rgAccidentRecommendSwitch

    /**
     * Users 2 and 3 always get 0, whatever setSimpleGuideMode stored for them.
     */
    override fun getSimpleGuideMode(userType: Int): Int {
        if (userType == 2 || userType == 3) {
            return 0
        }
        return PreferencesApi.getInstance().forUser(userType)["SIMPLE_GUIDE_MODE", 0]
    }

    /**
     * When the function switch is off, the result is 2, which matches what setPowerSaveMode stores
     * in that case. Otherwise only a stored 2 reads back as 2 and every other value reads as 0. So
     * storing 1 reads back as 0, and an unset value reads as 2.
     */
    override fun getPowerSaveMode(userType: Int): Int {
        if (!FunctionSwitch.FUNC_POWER_SAVE_MODE.isEnabled()) {
            return 2
        }
        return when (PreferencesApi.getInstance().forUser(userType)["NAVI_POWER_SAVE_MODE",
            2]) {
            2 -> 2
            else -> 0
        }
    }
}
