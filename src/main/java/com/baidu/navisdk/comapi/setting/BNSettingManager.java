/*
 * Typed accessors over BNSettingStore. Each named getter reads one fixed key with its own built-in
 * default, and its paired setter writes that same key. getBoolean, putBoolean, getInt and putInt
 * work with any key. The store returns a stored value only when its type matches the getter, so a
 * key must always be written with the setter of the same type. The ordinary car and the new-energy
 * car use separate keys ("car_etc_class" against "energy_etc_class"), so setting one leaves the
 * other at its default. Nothing is cached here; every call goes to the store.
 */
package com.baidu.navisdk.comapi.setting;

/**
 * The navigation settings (vehicle plates, new-energy data, cruise map state, voice and dialog
 * bookkeeping): each value is kept in the settings store under its key and read back with the
 * default the caller gives or the one written here. Licences are never granted here.
 */
public final class BNSettingManager {

    private BNSettingManager() {
    }

    /**
     * Generic read for any key: with def true, the result is true both when nothing is stored and
     * when an int is stored under the key.
     */
    public static boolean getBoolean(String key, boolean def) {
        return BNSettingStore.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        BNSettingStore.put(key, value);
    }

    /**
     * A key written with a different type reads as def here: after putBoolean("j_style", true),
     * getInt("j_style", 7) returns 7.
     */
    public static int getInt(String key, int def) {
        return BNSettingStore.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        BNSettingStore.put(key, value);
    }

    /**
     * The result is never null: a missing or non-string value yields "".
     */
    public static String getEnergyDefaultPlate() {
        return BNSettingStore.getString("energy_default_plate", "");
    }

    public static void setEnergyDefaultPlate(String value) {
        BNSettingStore.put("energy_default_plate", value);
    }

    public static String getEngPassportIds() {
        return BNSettingStore.getString("energy_passport_ids", "");
    }

    public static void setEngPassportIds(String value) {
        BNSettingStore.put("energy_passport_ids", value);
    }

    /**
     * -1 comes back until a value is stored, so a stored 0 can still be told apart from an unset
     * value.
     */
    public static int getEngEtcClass() {
        return BNSettingStore.getInt("energy_etc_class", -1);
    }

    public static void setEngEtcClass(int value) {
        BNSettingStore.put("energy_etc_class", value);
    }

    public static int getEngEtcColor() {
        return BNSettingStore.getInt("energy_etc_color", -1);
    }

    public static void setEngEtcColor(int value) {
        BNSettingStore.put("energy_etc_color", value);
    }

    public static int getEngIsEtc() {
        return BNSettingStore.getInt("energy_is_etc", -1);
    }

    public static void setEngIsEtc(int value) {
        BNSettingStore.put("energy_is_etc", value);
    }

    /**
     * Brand and the new-energy flag default to 0 rather than -1, so a stored 0 cannot be told
     * apart from a value never set.
     */
    public static int getEngBrandId() {
        return BNSettingStore.getInt("energy_brand_id", 0);
    }

    public static void setEngBrandId(int value) {
        BNSettingStore.put("energy_brand_id", value);
    }

    public static int getIsNewEnergyCar() {
        return BNSettingStore.getInt("is_new_energy_car", 0);
    }

    public static void setIsNewEnergyCar(int value) {
        BNSettingStore.put("is_new_energy_car", value);
    }

    public static String getNewEnergyCarExt() {
        return BNSettingStore.getString("new_energy_car_ext", "");
    }

    public static void setNewEnergyCarExt(String value) {
        BNSettingStore.put("new_energy_car_ext", value);
    }

    public static String getNewEnergyBrand() {
        return BNSettingStore.getString("new_energy_brand", "");
    }

    public static void setNewEnergyBrand(String value) {
        BNSettingStore.put("new_energy_brand", value);
    }

    public static String getNewEnergyBrandModel() {
        return BNSettingStore.getString("new_energy_brand_model", "");
    }

    public static void setNewEnergyBrandModel(String value) {
        BNSettingStore.put("new_energy_brand_model", value);
    }

    public static String getNewEnergyBrandName() {
        return BNSettingStore.getString("new_energy_brand_name", "");
    }

    public static void setNewEnergyBrandName(String value) {
        BNSettingStore.put("new_energy_brand_name", value);
    }

    public static String getEngCarIcon() {
        return BNSettingStore.getString("energy_car_icon", "");
    }

    public static void setEngCarIcon(String value) {
        BNSettingStore.put("energy_car_icon", value);
    }

    public static String getLocalChargingPrefer() {
        return BNSettingStore.getString("local_charging_prefer", "");
    }

    public static void setLocalChargingPrefer(String value) {
        BNSettingStore.put("local_charging_prefer", value);
    }

    /**
     * These are the ordinary car's passport ids; the new-energy list is kept under
     * "energy_passport_ids".
     */
    public static String getCarPassportIds() {
        return BNSettingStore.getString("car_passport_ids", "");
    }

    public static void setCarPassportIds(String value) {
        BNSettingStore.put("car_passport_ids", value);
    }

    /**
     * The car's ETC values have the same -1 default as their new-energy counterparts, but not the
     * same keys.
     */
    public static int getEtcClass() {
        return BNSettingStore.getInt("car_etc_class", -1);
    }

    public static void setEtcClass(int value) {
        BNSettingStore.put("car_etc_class", value);
    }

    public static int getEtcColor() {
        return BNSettingStore.getInt("car_etc_color", -1);
    }

    public static void setEtcColor(int value) {
        BNSettingStore.put("car_etc_color", value);
    }

    public static int getIsEtc() {
        return BNSettingStore.getInt("car_is_etc", -1);
    }

    public static void setIsEtc(int value) {
        BNSettingStore.put("car_is_etc", value);
    }

    public static int getIsPickUp() {
        return BNSettingStore.getInt("car_is_pick_up", 0);
    }

    public static void setIsPickUp(int value) {
        BNSettingStore.put("car_is_pick_up", value);
    }

    public static int getBrandId() {
        return BNSettingStore.getInt("car_brand_id", 0);
    }

    public static void setBrandId(int value) {
        BNSettingStore.put("car_brand_id", value);
    }

    public static String getCarIcon() {
        return BNSettingStore.getString("car_icon", "");
    }

    public static void setCarIcon(String value) {
        BNSettingStore.put("car_icon", value);
    }

    /**
     * Stored under "car_plate", which is separate from the new-energy default plate.
     */
    public static String getCarPlateToLocal() {
        return BNSettingStore.getString("car_plate", "");
    }

    public static void setCarPlateToLocal(String value) {
        BNSettingStore.put("car_plate", value);
    }

    /**
     * Returns 400 until a value is stored; a stored 0 comes back as 0 and is not replaced by 400.
     */
    public static int getNewEnergyRemainMileage() {
        return BNSettingStore.getInt("nav_car_new_energy_remain_mileage", 400);
    }

    public static void setNewEnergyRemainMileage(int value) {
        BNSettingStore.put("nav_car_new_energy_remain_mileage", value);
    }

    public static int getNewEnergyChargeIntr() {
        return BNSettingStore.getInt("nav_car_new_energy_charge_interval", 0);
    }

    public static void setNewEnergyChargeIntr(int value) {
        BNSettingStore.put("nav_car_new_energy_charge_interval", value);
    }

    /**
     * Returns 0 when never set; any int the setter writes comes back unchanged, with no range
     * check.
     */
    public static int getPlayTTsVoiceMode() {
        return BNSettingStore.getInt("play_tts_voice_mode", 0);
    }

    public static void setPlayTTsVoiceMode(int value) {
        BNSettingStore.put("play_tts_voice_mode", value);
    }

    public static boolean isPlayVoiceWhenCalling() {
        return BNSettingStore.getBoolean("play_voice_when_calling", false);
    }

    public static void setPlayVoiceWhenCalling(boolean value) {
        BNSettingStore.put("play_voice_when_calling", value);
    }

    /**
     * Stored as a long: writing this key through putInt stores an Integer, and this getter then
     * falls back to 0L.
     */
    public static long getHighwayPlayTtsTime() {
        return BNSettingStore.getLong("highway_play_tts_time", 0L);
    }

    public static void putHighwayPlayTtsTime(long value) {
        BNSettingStore.put("highway_play_tts_time", value);
    }

    public static int getUgcReportedCount() {
        return BNSettingStore.getInt("ugc_reported_count", 0);
    }

    /**
     * Overwrites the count with the given value; it does not add to what is stored.
     */
    public static void updateUgcReportedCount(int value) {
        BNSettingStore.put("ugc_reported_count", value);
    }

    /**
     * Unlike most getters here, the caller chooses the default, both for this key and for the
     * cruise keys below.
     */
    public static long getBluetoothDialogShowTime(long def) {
        return BNSettingStore.getLong("bluetooth_dialog_show_time", def);
    }

    public static void putBluetoothDialogShowTime(long time) {
        BNSettingStore.put("bluetooth_dialog_show_time", time);
    }

    public static boolean getTLCruiseFirstEnter(boolean def) {
        return BNSettingStore.getBoolean("tl_cruise_first_enter", def);
    }

    public static void putTLCruiseFirstEnter(boolean first) {
        BNSettingStore.put("tl_cruise_first_enter", first);
    }

    /**
     * Float keys: a value stored as an int, for example putInt("tl_cruise_level", 15), reads back
     * as def, because only a Float matches.
     */
    public static float getTLCruiseLevel(float def) {
        return BNSettingStore.getFloat("tl_cruise_level", def);
    }

    public static void putTLCruiseLevel(float level) {
        BNSettingStore.put("tl_cruise_level", level);
    }

    public static float getTLCruiseOverLooking(float def) {
        return BNSettingStore.getFloat("tl_cruise_overlooking", def);
    }

    public static void putTLCruiseOverLooking(float overlooking) {
        BNSettingStore.put("tl_cruise_overlooking", overlooking);
    }

    /**
     * Read-only in this class: of the methods here, only putInt with the same key can set it, so
     * it reads 0 until then.
     */
    public static int getViaPointCount() {
        return BNSettingStore.getInt("via_point_count", 0);
    }

    public static int getJStyle() {
        return BNSettingStore.getInt("j_style", 0);
    }

    public static int getJCall() {
        return BNSettingStore.getInt("j_call", 0);
    }

    /**
     * The same holds for these flags: only putBoolean writes them, and all default to false except
     * the lane line flag.
     */
    public static boolean isShowJavaLog() {
        return BNSettingStore.getBoolean("show_java_log", false);
    }

    /**
     * Defaults to true, so lane lines stay on until false is stored.
     */
    public static boolean isLaneLineEnable() {
        return BNSettingStore.getBoolean("lane_line_enable", true);
    }

    public static boolean isAutoUpdateNewData() {
        return BNSettingStore.getBoolean("auto_update_new_data", false);
    }

    public static boolean getColladaStatus() {
        return BNSettingStore.getBoolean("collada_status", false);
    }

    public static boolean isBlueToothPhoneChannel() {
        return BNSettingStore.getBoolean("bluetooth_phone_channel", false);
    }

    /** The mini map licence is granted by the engine's licence service, which always refuses here. */
    public static boolean getMiniMapLicense() {
        return false;
    }
}
