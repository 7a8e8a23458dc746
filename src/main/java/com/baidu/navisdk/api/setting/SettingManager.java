package com.baidu.navisdk.api.setting;

import android.os.Bundle;

import com.baidu.navisdk.api.ApiModule;
import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.api.preferences.PreferencesApi;
import com.baidu.navisdk.api.preferences.interfacecs.PreferenceEditor;
import com.baidu.navisdk.api.setting.daynight.interfaces.DayNightListener;
import com.baidu.navisdk.api.setting.navihdmode.interfaces.NaviHdModeListener;
import com.baidu.navisdk.api.setting.showmap.interfaces.ShowMapListener;
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup;
import com.baidu.navisdk.api.setting.voice.diymode.VoiceModeDiySettingGroup;
import com.baidu.navisdk.comapi.setting.BNCommSettingManager;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.impl.setting.SettingManagerImpl;

/**
 * The navigation settings: one type that the guidance services, the settings page and the
 * statistics read and write (SettingApi is the same type under its module name). The values are
 * kept in the navigation preferences (per user type where a method takes one) and in the common
 * settings store, which hands them to the engine. The holder fields below hand out the one
 * implementation, SettingManagerImpl; other spellings of a setting delegate to its main name.
 */
public interface SettingManager extends ApiModule {

    /** The holder of the settings implementation. */
    Holder HOLDER = new Holder();
    /** The same holder, under the names its callers use. */
    Holder INSTANCE = HOLDER;
    Holder Companion = HOLDER;
    Holder holder = HOLDER;
    Holder settingHolder = HOLDER;
    Holder instance = HOLDER;
    Holder settings = HOLDER;
    Holder PROVIDER = HOLDER;

    static SettingApi getApi() {
        return HOLDER.getApi();
    }

    static SettingApi getInstance() {
        return HOLDER.getApi();
    }

    static SettingApi getSettings() {
        return HOLDER.getApi();
    }

    /** Creates SettingManagerImpl on first use and keeps it until released. */
    final class Holder extends LazyApiHolder<SettingApi> {

        private Holder() {
        }

        @Override
        protected SettingApi createApi() {
            return new SettingManagerImpl();
        }

        public SettingApi getInstance() {
            return getApi();
        }

        public SettingApi getSettings() {
            return getApi();
        }
    }

    /** The settings under the name the route preferences and page models read them by. */
    final class NaviSettingsInstance {

        private NaviSettingsInstance() {
        }

        public static SettingApi getInstance() {
            return HOLDER.getApi();
        }

        public static SettingApi getSettings() {
            return HOLDER.getApi();
        }
    }

    // Module hooks.

    default void registerListeners() {
    }

    default void unregisterListeners() {
    }

    // Voice.

    VoiceSettingGroup getVoiceSetting();

    void setVoiceMode(int mode);

    int getVoiceModeCount();

    /** The voice mode's code: 0 standard, the simple mode's code, 2 mute, 3 beep, 6 custom. */
    default int getVoiceMode() {
        return PreferencesApi.INSTANCE.getApi().getEditor().getInt("NAVI_VOICE_MODE", 0);
    }

    default int getVoiceType() {
        return getVoiceMode();
    }

    default int getSpeakMode() {
        return getVoiceMode();
    }

    default int getSettingMode() {
        return getVoiceMode();
    }

    /** The custom voice mode's settings; their first option is the custom mode's value. */
    default VoiceModeDiySettingGroup<?> getDiyConfig() {
        return getVoiceSetting().getDiyModeGroup();
    }

    /** The voice settings, read by the statistics as the broadcast and calling stores. */
    default VoiceSettingGroup getStore() {
        return getVoiceSetting();
    }

    /** The voice style (1, 2 or 3); 2 until set. */
    default int getVoiceStyle() {
        return prefs(1).getInt("NAVI_VOICE_STYLE", 2);
    }

    boolean isStraightDirectSpeakEnabled();

    boolean isSpeedCameraSpeakOn();

    boolean isElecCameraSpeakOn();

    default boolean isStraightSpeak() {
        return isStraightDirectSpeakEnabled();
    }

    default boolean isOverspeedSpeak() {
        return isSpeedCameraSpeakOn();
    }

    default boolean isOtherCameraSpeak() {
        return isElecCameraSpeakOn();
    }

    // Day and night, map and display.

    int getNaviDayAndNightMode();

    void setNightMode(int mode);

    default int getDayNightMode() {
        return getNaviDayAndNightMode();
    }

    default int getNightModeSetting() {
        return getNaviDayAndNightMode();
    }

    default int getDayNightSetting() {
        return getNaviDayAndNightMode();
    }

    default void setDayNightSetting(int mode) {
        setNightMode(mode);
    }

    /** The screen light mode (0, 1 or 3); 0 until set. */
    default int getLightMode() {
        return prefs(1).getInt("NAVI_LIGHT_MODE", 0);
    }

    /** Whether the guidance keeps the screen unlocked; on until set. */
    default boolean isLockScreen() {
        return prefs(1).getBoolean("NAVI_LOCK_SCREEN", true);
    }

    void addDayNightListener(DayNightListener listener);

    void removeDayNightListener(DayNightListener listener);

    default void addListener(DayNightListener listener) {
        addDayNightListener(listener);
    }

    default void removeListener(DayNightListener listener) {
        removeDayNightListener(listener);
    }

    int getMapMode();

    void setRotateMode(int mode);

    int getShowMapSwitch();

    void setShowMapSwitch(int mapSwitch);

    void addShowMapListener(ShowMapListener listener);

    void removeShowMapListener(ShowMapListener listener);

    /** The road condition bar's display mode (the preview the user picked); 0 until set. */
    default int getDisplayMode() {
        return BNSettingManager.getInt("road_condition_display_mode", 0);
    }

    default int getDisplayMode(int userType) {
        return getDisplayMode();
    }

    default int getPreViewType() {
        return getDisplayMode();
    }

    boolean isRoadCondOn();

    void setRoadCond(boolean isOn);

    default boolean isRoadConditionOn() {
        return isRoadCondOn();
    }

    default void setRoadConditionOn(boolean isOn) {
        setRoadCond(isOn);
    }

    default boolean isTrafficEnabled() {
        return isRoadCondOn();
    }

    default boolean isRdEnabled() {
        return isRoadCondOn();
    }

    /** Whether live traffic (ITS) is offered for the vehicle type; on until set. */
    default boolean isItsSupported(int vehicleType) {
        return prefs(vehicleType).getBoolean("NAVI_ITS_SUPPORTED", true);
    }

    /** Whether the engine may download junction views; on until set. */
    default boolean isExpandMapDownloadEnabled() {
        return prefs(1).getBoolean("NAVI_EXPANDMAP_DOWNLOAD", true);
    }

    /** The map's animation mode for the vehicle type; 0 until set. */
    default int getMapAnimationMode(int vehicleType) {
        return prefs(vehicleType).getInt("NAVI_MAP_ANIMATION_MODE", 0);
    }

    /** Whether the route's congested stretches show in red; on until set. */
    default boolean isRedLineEnabled() {
        return prefs(1).getBoolean("NAVI_RED_LINE", true);
    }

    boolean isShowCurrentRoad();

    boolean isShowLaneLine();

    boolean isShowCarDirCompass();

    boolean isShowCarLogoToEnd();

    boolean isShowSpeedClock();

    void setSpeedClock(boolean isOn);

    default boolean isCrnEnabled() {
        return isShowCurrentRoad();
    }

    default boolean isLaliEnabled() {
        return isShowLaneLine();
    }

    default boolean isDcompassEnabled() {
        return isShowCarDirCompass();
    }

    default boolean isSpeedEnabled() {
        return isShowSpeedClock();
    }

    default boolean isShowCarSpeed() {
        return isShowSpeedClock();
    }

    boolean isShowXiaodu(int userType);

    default boolean isXdvEnabled(int userType) {
        return isShowXiaodu(userType);
    }

    boolean isRealEnlargementNavi();

    boolean isRealEnlargementOn(int userType);

    void setRealEnlargementPage(boolean isOn, int userType);

    boolean isRealHistoryEnabled(int userType);

    int getRgScreenOrientation(int userType);

    void setRgScreenOrientation(int orientation, int userType);

    default int getScreenOrientation(int userType) {
        return getRgScreenOrientation(userType);
    }

    int getSimpleGuideMode(int userType);

    void setSimpleGuideMode(int guideMode, int userType);

    default int getGuidePanelMode(int userType) {
        return getSimpleGuideMode(userType);
    }

    boolean isAutoLevel(int userType);

    void setAutoLevel(boolean isOn, int userType);

    void setFirstCarLogoGuide(boolean isOn, int userType);

    boolean isAutoEnterLightNavi();

    /** The map overlay mode of the user type; 0 until set. */
    default int getOverlayMode(int userType) {
        return prefs(userType).getInt("NAVI_OVERLAY_MODE", 0);
    }

    // Multi-map (HD) state.

    int getUserMultiMapState(int userType);

    void updateMultiMapState(int userType);

    default void updateUserSetMultiMapState(int state) {
        updateMultiMapState(state);
    }

    default int getHdsMode(int layout) {
        return getUserMultiMapState(layout);
    }

    default int getNaviMode(int sceneType) {
        return getUserMultiMapState(sceneType);
    }

    /** A map mode's code (its position: invalid, 2D, 3D, split). */
    default int toMapMode(Enum<?> mapMode) {
        return mapMode == null ? 0 : mapMode.ordinal();
    }

    /** The lane-level navigation type of a map mode: 2D stays 1, 3D and split are lane-level (2, 3) with HD navigation on. */
    default int getLaneNaviType(int mapMode) {
        return mapMode >= 2 && isHdNaviEnabled(1) ? mapMode : 1;
    }

    boolean isHdNaviEnabled(int userType);

    void setHdNaviEnable(boolean isOn, int userType);

    void setNormalHdNavi(boolean isOn);

    void addNaviHdModeListener(NaviHdModeListener listener);

    void removeNaviHdModeListener(NaviHdModeListener listener);

    default void addListener(NaviHdModeListener listener) {
        addNaviHdModeListener(listener);
    }

    default void removeListener(NaviHdModeListener listener) {
        removeNaviHdModeListener(listener);
    }

    // Recommendations and panels.

    boolean isAlongRecommendEnabled();

    void setAlongRecommend(boolean isOn);

    boolean isAccidentRecommendOn();

    void setAccidentRecommend(boolean isOn);

    boolean isChargingRecommendEnabled();

    void setChargingRecommend(boolean isOn);

    boolean isDestRecommendOn();

    void setDestRecommend(boolean isOn);

    boolean isDeskParkRecommendOn();

    void setDeskParkRecommend(boolean isOn);

    boolean isServiceAllRecommendOn();

    void setServiceAllRecommend(boolean isOn);

    boolean isShowHighSpeedPanel();

    void setHighSpeedPanel(boolean isOn);

    default boolean getAlongRecommendSwitch() {
        return isAlongRecommendEnabled();
    }

    default void setAlongRecommendSwitch(boolean isOn) {
        setAlongRecommend(isOn);
    }

    default boolean getAccidentRecommendSwitch() {
        return isAccidentRecommendOn();
    }

    default void setAccidentRecommendSwitch(boolean isOn) {
        setAccidentRecommend(isOn);
    }

    default boolean getChargingRecommendSwitch() {
        return isChargingRecommendEnabled();
    }

    default void setChargingRecommendSwitch(boolean isOn) {
        setChargingRecommend(isOn);
    }

    default boolean getDestinationRecommendSwitch() {
        return isDestRecommendOn();
    }

    default void setDestinationRecommendSwitch(boolean isOn) {
        setDestRecommend(isOn);
    }

    default boolean getDestParkRecommendSwitch() {
        return isDeskParkRecommendOn();
    }

    default void setDestParkRecommendSwitch(boolean isOn) {
        setDeskParkRecommend(isOn);
    }

    default boolean getServiceAreaRecommendSwitch() {
        return isShowHighSpeedPanel();
    }

    default void setServiceAreaRecommendSwitch(boolean isOn) {
        setHighSpeedPanel(isOn);
    }

    default boolean isServiceAEnabled() {
        return isShowHighSpeedPanel();
    }

    /** The settings page's map marks are the recommendation switches above. */
    default boolean isServiceAreaEnabled() {
        return isShowHighSpeedPanel();
    }

    default boolean isAlongMarkEnabled() {
        return isAlongRecommendEnabled();
    }

    default boolean isDestMarkEnabled() {
        return isDestRecommendOn();
    }

    default boolean isDestParkEnabled() {
        return isDeskParkRecommendOn();
    }

    default boolean isChargingMarkEnabled() {
        return isChargingRecommendEnabled();
    }

    default boolean isAccidentMarkEnabled() {
        return isAccidentRecommendOn();
    }

    // Float window and picture in picture.

    boolean isPipSupported();

    boolean isPipEnabled(int userType);

    void setPipSwitch(boolean isOn, int userType);

    boolean canDrawOverlay();

    int getFloatMode(int userType);

    void setRgFloatMode(int mode, int userType);

    default boolean isPipSwitchOn(int guideMode) {
        return isPipEnabled(guideMode);
    }

    default boolean isPipFeatureEnabled() {
        return isPipSupported();
    }

    /** Whether the float window opens when the guidance goes to the background; off until set. */
    default boolean isFloatViewEnabled(int guideMode) {
        return prefs(guideMode).getBoolean("NAVI_FLOAT_OPEN", false);
    }

    default void setFloatOpenEnabled(boolean isOn, int guideMode) {
        prefs(guideMode).putBoolean("NAVI_FLOAT_OPEN", isOn);
    }

    /** The float window's open guide: 1 while it has not shown yet, else 0. */
    default int getOpenGuideState(int guideMode) {
        return isFloatOpenGuideShown(guideMode) ? 0 : 1;
    }

    default boolean isFloatOpenGuideShown(int guideMode) {
        return BNCommSettingManager.getInstance().isRGFloatOpenGuideHasShow();
    }

    // Route plan, limits and vehicle.

    int getRoutePlanNetMode(int userType);

    void setRoutePlanModeForVehicle(boolean isOnline, int userType);

    default int getSetting(int guideMode) {
        return getRoutePlanNetMode(guideMode);
    }

    default int getRoadMode() {
        return getRoutePlanNetMode(1);
    }

    boolean isPlateLimitOpen(int userType);

    void setPlateLimitOpen(int userType, boolean isOpen);

    default boolean isCarLimitOpen(int userType) {
        return isPlateLimitOpen(userType);
    }

    /** Whether the route's tolls are shown for the user type; on until set. */
    default boolean isTollCostEnabled(int userType) {
        return prefs(userType).getBoolean("NAVI_TOLL_COST", true);
    }

    /** Whether the route's travel times are shown for the user type; on until set. */
    default boolean isSjtEnabled(int userType) {
        return prefs(userType).getBoolean("NAVI_ROUTE_TIME", true);
    }

    /** Whether the restrictions along the route are shown for the user type; on until set. */
    default boolean isAlongLimitEnabled(int userType) {
        return prefs(userType).getBoolean("NAVI_ALONG_LIMIT", true);
    }

    /** The vehicle type's own route preference: 1 when chosen; 0 until set. */
    default int getVehiclePreference(int vehicleType) {
        return prefs(vehicleType).getInt("NAVI_VEHICLE_PREFERENCE", 0);
    }

    default void setVehiclePreference(int vehicleType, boolean prefer) {
        prefs(vehicleType).putInt("NAVI_VEHICLE_PREFERENCE", prefer ? 1 : 0);
    }

    boolean isParkSearchOn(int userType);

    void setParkSearch(boolean isOn, int userType);

    void setSaveParking(boolean isOn, int userType);

    boolean isDestParkSwitchClicked(int userType);

    void setDestParkSwitchClicked(boolean isClick, int userType);

    // Safety, broadcasts and the rest.

    boolean isSafetyPrecautionOn(int userType);

    void setSafetyPrecaution(boolean isOn, int userType);

    default boolean isSafetyWarningEnabled(int userType) {
        return isSafetyPrecautionOn(userType);
    }

    /** The escort settings handed to the guidance: the safety precaution switch. */
    default Bundle getEscortSettings(int layerType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bn_safety_precaution", isSafetyPrecautionOn(layerType));
        return bundle;
    }

    boolean isScenicBroadcastOn(int userType);

    void setBnSBOpen(boolean isOn, int userType);

    default boolean isBnEnabled(int userType) {
        return isScenicBroadcastOn(userType);
    }

    void setRrBroadcastContentPage(boolean isOn, int userType);

    int getNavBCT(int userType);

    void setNavBCT(int mode, int userType);

    void setShowLocationShareBtn(boolean isOn, int userType);

    int getPowerSaveMode(int userType);

    void setPowerSaveMode(int powerSaveMode, int userType);

    default int getBtMode(int userType) {
        return BNCommSettingManager.getInstance().getBluetoothChannelMode();
    }

    private PreferenceEditor prefs(int userType) {
        return PreferencesApi.INSTANCE.getApi().getEditorFor(userType);
    }
}
