/*
 * Reads and writes the common guidance settings through the static BNSettingStore, one key per
 * setting. Each getter passes its own default for the store to fall back on when the key is unset,
 * and each setter overwrites the key without checking the value. Only getPlayTTsVoiceMode goes
 * elsewhere, to BNSettingManager. A single instance made when the class loads serves every caller,
 * and the class keeps no state of its own.
 */
package com.baidu.navisdk.comapi.setting;

/**
 * The common guidance settings (recommendation switches, map and panel display, day/night mode,
 * guide bookkeeping): each value is kept in the settings store under its key and read back with
 * its default.
 */
public class BNCommSettingManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final BNCommSettingManager sInstance = new BNCommSettingManager();

    public static BNCommSettingManager getInstance() {
        return sInstance;
    }

    /**
     * Lets a caller tell a stored value from a default, since the getters can't show whether their
     * result came from the store or from the default they passed.
     */
    public boolean containsKey(String key) {
        return BNSettingStore.contains(key);
    }

    /**
     * The recommendation switches all default to true, so a switch stays on until false has been
     * stored for it.
     */
    public boolean getRGAlongRecommendSwitch() {
        return BNSettingStore.getBoolean("RG_ALONG_RECOMMEND_SWITCH", true);
    }

    public void putRGAlongRecommendSwitch(boolean on) {
        BNSettingStore.put("RG_ALONG_RECOMMEND_SWITCH", on);
    }

    public boolean getRGAccidentRecommendSwitch() {
        return BNSettingStore.getBoolean("RG_ACCIDENT_RECOMMEND_SWITCH", true);
    }

    public void putRGAccidentRecommendSwitch(boolean on) {
        BNSettingStore.put("RG_ACCIDENT_RECOMMEND_SWITCH", on);
    }

    public boolean getRGChargingRecommendSwitch() {
        return BNSettingStore.getBoolean("RG_CHARGING_RECOMMEND_SWITCH", true);
    }

    public void putRGChargingRecommendSwitch(boolean on) {
        BNSettingStore.put("RG_CHARGING_RECOMMEND_SWITCH", on);
    }

    public boolean getRGDestRecommendSwitch() {
        return BNSettingStore.getBoolean("RG_DEST_RECOMMEND_SWITCH", true);
    }

    public void putRGDestRecommendSwitch(boolean on) {
        BNSettingStore.put("RG_DEST_RECOMMEND_SWITCH", on);
    }

    public boolean getRGDeskParkRecommendSwitch() {
        return BNSettingStore.getBoolean("RG_DESK_PARK_RECOMMEND_SWITCH", true);
    }

    public void putRGDeskParkRecommendSwitch(boolean on) {
        BNSettingStore.put("RG_DESK_PARK_RECOMMEND_SWITCH", on);
    }

    public boolean getRGServiceAllRecommendSwitch() {
        return BNSettingStore.getBoolean("RG_SERVICE_ALL_RECOMMEND_SWITCH", true);
    }

    public void putRGServiceAllRecommendSwitch(boolean on) {
        BNSettingStore.put("RG_SERVICE_ALL_RECOMMEND_SWITCH", on);
    }

    public boolean isShowHighSpeedPanel() {
        return BNSettingStore.getBoolean("NAVI_SHOW_HIGH_SPEED_PANEL", true);
    }

    public void putIsShowHighSpeedPanel(boolean on) {
        BNSettingStore.put("NAVI_SHOW_HIGH_SPEED_PANEL", on);
    }

    public boolean isShowSpeedClock() {
        return BNSettingStore.getBoolean("NAVI_SHOW_SPEED_CLOCK", true);
    }

    public void putIsShowSpeedClock(boolean on) {
        BNSettingStore.put("NAVI_SHOW_SPEED_CLOCK", on);
    }

    public boolean getPrefRealEnlargementNavi() {
        return BNSettingStore.getBoolean("NAVI_REAL_ENLARGEMENT", true);
    }

    public void setPrefRealEnlargementNavi(boolean on) {
        BNSettingStore.put("NAVI_REAL_ENLARGEMENT", on);
    }

    public boolean isFirstItsOn() {
        return BNSettingStore.getBoolean("NAVI_FIRST_ITS_ON", true);
    }

    public void setFirstItsOn(boolean on) {
        BNSettingStore.put("NAVI_FIRST_ITS_ON", on);
    }

    /**
     * The caller chooses both key and default, so any one-time guide flag can be kept here; the
     * other guide getters below use fixed keys.
     */
    public boolean getFirstGuide(String key, boolean def) {
        return BNSettingStore.getBoolean(key, def);
    }

    public void saveFirstGuide(String key, boolean value) {
        BNSettingStore.put(key, value);
    }

    /**
     * Defaults to true; this class has no setter for it, but saveFirstGuide with the same key
     * writes it.
     */
    public boolean getFirstVoiceNotifyGuide() {
        return BNSettingStore.getBoolean("NAVI_FIRST_VOICE_NOTIFY_GUIDE", true);
    }

    public boolean isDayNightGuideHasShowed() {
        return BNSettingStore.getBoolean("NAVI_DAY_NIGHT_GUIDE_SHOWED", false);
    }

    /**
     * Writes only true; nothing in this class sets the flag back to false.
     */
    public void setDayNightGuideHasShow() {
        BNSettingStore.put("NAVI_DAY_NIGHT_GUIDE_SHOWED", true);
    }

    public boolean isRGFloatOpenGuideHasShow() {
        return BNSettingStore.getBoolean("RG_FLOAT_OPEN_GUIDE_SHOWED", false);
    }

    public void setRGFloatOpenGuideHasShow() {
        BNSettingStore.put("RG_FLOAT_OPEN_GUIDE_SHOWED", true);
    }

    public int getNaviDayAndNightMode() {
        return BNSettingStore.getInt("NAVI_MODE_DAY_AND_NIGHT", 1);
    }

    public void setNaviDayAndNightMode(int mode) {
        BNSettingStore.put("NAVI_MODE_DAY_AND_NIGHT", mode);
    }

    /**
     * Writes a separate key from setNaviDayAndNightMode; this class never reads it back.
     */
    public void setLastNaviDayAndNightMode(int mode) {
        BNSettingStore.put("NAVI_LAST_MODE_DAY_AND_NIGHT", mode);
    }

    public int getMapMode() {
        return BNSettingStore.getInt("NAVI_MAP_MODE", 1);
    }

    public void setMapMode(int mode) {
        BNSettingStore.put("NAVI_MAP_MODE", mode);
    }

    public int isShowMapSwitch() {
        return BNSettingStore.getInt("NAVI_SHOW_MAP_SWITCH", 0);
    }

    public void setIsShowMapSwitch(int mapSwitch) {
        BNSettingStore.put("NAVI_SHOW_MAP_SWITCH", mapSwitch);
    }

    /**
     * userType is not used: every caller reads the same key whatever type it passes.
     */
    public int getUserSetMultiMapState(int userType) {
        return BNSettingStore.getInt("NAVI_MULTI_MAP_STATE", 0);
    }

    public void updateUserSetMultiMapState(int state) {
        BNSettingStore.put("NAVI_MULTI_MAP_STATE", state);
    }

    public boolean isRoadCondOnOrOff() {
        return BNSettingStore.getBoolean("NAVI_ROAD_CONDITION", true);
    }

    public void setRoadCondOnOff(boolean on) {
        BNSettingStore.put("NAVI_ROAD_CONDITION", on);
    }

    /**
     * This and the display getters down to getScreenOrientationMode only read; this class stores
     * no value for them.
     */
    public boolean isShowCurrentRoad() {
        return BNSettingStore.getBoolean("NAVI_SHOW_CURRENT_ROAD", true);
    }

    public boolean isShowLaneLine() {
        return BNSettingStore.getBoolean("NAVI_SHOW_LANE_LINE", true);
    }

    public boolean isShowCarDirCompass() {
        return BNSettingStore.getBoolean("NAVI_SHOW_CAR_DIR_COMPASS", true);
    }

    public boolean getShowCarLogoToEnd() {
        return BNSettingStore.getBoolean("NAVI_SHOW_CAR_LOGO_TO_END", false);
    }

    public boolean isNoviceMode() {
        return BNSettingStore.getBoolean("NAVI_NOVICE_MODE", false);
    }

    public int getScreenOrientationMode() {
        return BNSettingStore.getInt("NAVI_SCREEN_ORIENTATION", 0);
    }

    /**
     * Stores the flag only; no getter here reads it.
     */
    public void setICar(boolean iCar) {
        BNSettingStore.put("NAVI_ICAR", iCar);
    }

    /**
     * Power save mode defaults to 0, as do the map switch, multi-map state, screen orientation and
     * Bluetooth channel mode; the day/night and map modes default to 1.
     */
    public int getPowerSaveMode() {
        return BNSettingStore.getInt("NAVI_POWER_SAVE_MODE", 0);
    }

    public void setPowerSaveMode(int mode) {
        BNSettingStore.put("NAVI_POWER_SAVE_MODE", mode);
    }

    /**
     * The one getter that reads through BNSettingManager instead of the store directly.
     */
    public int getPlayTTsVoiceMode() {
        return BNSettingManager.getPlayTTsVoiceMode();
    }

    public int getBluetoothChannelMode() {
        return BNSettingStore.getInt("NAVI_BLUETOOTH_CHANNEL_MODE", 0);
    }

    /**
     * A plain counter starting at 0; nothing here increments it, so the stored number is whatever
     * a caller last put.
     */
    public int getRGSettingBubbleShowTimes() {
        return BNSettingStore.getInt("RG_SETTING_BUBBLE_SHOW_TIMES", 0);
    }

    public void putRGSettingBubbleShowTimes(int times) {
        BNSettingStore.put("RG_SETTING_BUBBLE_SHOW_TIMES", times);
    }
}
