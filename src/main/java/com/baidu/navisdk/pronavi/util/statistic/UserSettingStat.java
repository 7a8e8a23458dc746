/*
 * Collects the user's navigation settings into one statistics item under code 50006. A single
 * shared instance is built lazily from a factory config. addSettingItems reads each setting from
 * the setting API, the common setting managers, route planning and account state, turns it into a
 * short string under a fixed key, and then hands over to the base class. Most switches become 1 or
 * 0, and several enumerated modes are remapped to reporting codes, with -1 for any value not
 * listed.
 */
package com.baidu.navisdk.pronavi.util.statistic;

import com.baidu.navisdk.api.ApiProvider;
import com.baidu.navisdk.api.routeprefer.RoutePreferManager;
import com.baidu.navisdk.api.setting.SettingApi;
import com.baidu.navisdk.api.setting.SettingManager;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.setting.BNCommSettingManager;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.statistics.StatisticsConfig;
import com.baidu.navisdk.comapi.statistics.StatisticsFactory;
import com.baidu.navisdk.comapi.statistics.StatisticsItem;
import com.baidu.navisdk.framework.AccountManager;
import com.baidu.navisdk.framework.AppContextHolder;
import com.baidu.navisdk.module.routepreference.RoutePreferenceUtils;
import com.baidu.navisdk.module.vehiclemanager.VehicleManager;
import com.baidu.navisdk.pronavi.ui.multimap.MultiMapHelper;
import com.baidu.navisdk.pronavi.util.DeviceUtils;
import com.baidu.navisdk.FeatureSwitch;

public class UserSettingStat extends StatisticsItem {

    private static UserSettingStat instance = null;

    private UserSettingStat(StatisticsConfig config) {
        super(config);
    }

    /**
     * On the first call, creates the instance with a fresh factory config; every later call
     * returns that same object.
     */
    public static UserSettingStat getInstance() {
        if (instance == null) {
            instance = new UserSettingStat(StatisticsFactory.createConfig());
        }
        return instance;
    }

    @Override
    protected String getStatName() {
        return "Statistics-UserSettingStatItem";
    }

    @Override
    public String getStatCode() {
        return "50006";
    }

    /**
     * The type argument is not read here; it is only passed to the base class at the end, after
     * all keys are added.
     */
    @Override
    public void addSettingItems(int type) {
        ApiProvider settingProvider = SettingApi.PROVIDER;
        // Boolean settings are written as "1" for true and "0" for false, the pattern most keys
        // below follow.
        addStat("lk", Integer.toString(((SettingManager) settingProvider.getApi()).isLockScreen() ? 1 : 0));
        // The current vehicle id is read once and reused for the volume, Bluetooth, calling,
        // orientation and safety keys; the other per-vehicle keys query the current vehicle again
        // at their own call.
        int mapWin = VehicleManager.getInstance().getCurrentVehicleId();

        // Reused by every switch below; each switch assigns it on every branch, so no value
        // carries over from an earlier setting.
        int val;
        // Voice modes 0 and 1 both report 4, mode 2 reports 0 and mode 3 reports 3; for example,
        // mode 1 gives bb=4.
        switch (((SettingManager) settingProvider.getApi()).getVoiceMode()) {
            case 0:
            case 1:
                val = 4;
                break;
            case 2:
                val = 0;
                break;
            case 3:
                val = 3;
                break;
            default:
                val = -1;
                break;
        }
        addStat("bb", Integer.toString(val));

        // Only modes 0, 1, 6 and 7 are reported as themselves; any other mode, such as 5, becomes
        // -1.
        switch (FeatureSwitch.getDbbMode()) {
            case 0:
                val = 0;
                break;
            case 1:
                val = 1;
                break;
            case 6:
                val = 6;
                break;
            case 7:
                val = 7;
                break;
            default:
                val = -1;
                break;
        }
        addStat("dbb", Integer.toString(val));
        // Runs directly after the dbb switch, so val still holds the dbb code; placing another
        // switch between them would change what this test reads. Only mode 6 adds the vehicle's
        // broadcast volume, and that stored value must be an Integer for the cast to succeed.
        if (val == 6) {
            addStat("dbbv", Long.toString(((Integer) ((SettingManager) settingProvider.getApi()).getStore()
                    .getBroadcastStore().getVolumeItem().getValue(mapWin)).intValue()));
        }

        // Styles 1 and 3 both report 1, and style 2 reports 0.
        switch (((SettingManager) settingProvider.getApi()).getVoiceStyle()) {
            case 2:
                val = 0;
                break;
            case 1:
                val = 1;
                break;
            case 3:
                val = 1;
                break;
            default:
                val = -1;
                break;
        }
        addStat("sj", Integer.toString(val));

        // The reported code is not the raw road mode: mode 1 reports 0, mode 3 reports 1, and mode
        // 2 stays 2.
        switch (((SettingManager) settingProvider.getApi()).getRoadMode()) {
            case 1:
                val = 0;
                break;
            case 2:
                val = 2;
                break;
            case 3:
                val = 1;
                break;
            default:
                val = -1;
                break;
        }
        addStat("ry", Integer.toString(val));

        // 省电模式
        switch (BNCommSettingManager.getInstance().getPowerSaveMode()) {
            // Power-save mode is reordered: a stored 2 reports 0, 1 reports 2, and 0 reports 1.
            case 2:
                val = 0;
                break;
            case 1:
                val = 2;
                break;
            case 0:
                val = 1;
                break;
            default:
                val = -1;
                break;
        }
        addStat("sd", Integer.toString(val));

        addStat("zd", Integer.toString(BNSettingManager.isAutoUpdateNewData() ? 1 : 0));
        addStat("tc", Integer.toString(((SettingManager) settingProvider.getApi())
                .isTollCostEnabled(VehicleManager.getInstance().getCurrentVehicleId()) ? 1 : 0));
        addStat("sjt", Integer.toString(((SettingManager) settingProvider.getApi())
                .isSjtEnabled(VehicleManager.getInstance().getCurrentVehicleId()) ? 1 : 0));
        addStat("cl", Integer.toString(BNSettingManager.getColladaStatus() ? 1 : 0));
        addStat("al", Integer.toString(((SettingManager) settingProvider.getApi())
                .isAlongLimitEnabled(VehicleManager.getInstance().getCurrentVehicleId()) ? 1 : 0));
        addStat("sort", Integer.toString(RoutePreferManager.PROVIDER.getApi().getSortType(VehicleManager.getInstance().getCurrentVehicleId())));
        addStat("pre", Integer.toString(BNRoutePlaner.getInstance().getCalcPreference()));
        addStat("cn", Integer.toString(RoutePreferenceUtils.isRoutePreferenceEnabled(VehicleManager.getInstance().getCurrentVehicleId()) ? 1 : 0));
        addStat("wcn", Integer.toString(AccountManager.isLoggedIn() ? 1 : 0));
        // ol is 1 only when the vehicle's overlay mode equals 3; any other mode gives 0.
        addStat("ol", Integer.toString(((SettingManager) settingProvider.getApi())
                .getOverlayMode(VehicleManager.getInstance().getCurrentVehicleId()) == 3 ? 1 : 0));
        addStat("rd", Integer.toString(((SettingManager) settingProvider.getApi()).isRdEnabled() ? 1 : 0));
        // slk is 1 only for light mode 0; the full light mode is also reported below as light_win.
        addStat("slk", Integer.toString(((SettingManager) settingProvider.getApi()).getLightMode() == 0 ? 1 : 0));
        addStat("bl", Integer.toString(BNSettingManager.isBlueToothPhoneChannel() ? 1 : 0));
        addStat("bn", Integer.toString(((SettingManager) settingProvider.getApi())
                .isBnEnabled(VehicleManager.getInstance().getCurrentVehicleId()) ? 1 : 0));
        addStat("float_mode", Integer.toString(((SettingManager) settingProvider.getApi())
                .getFloatMode(VehicleManager.getInstance().getCurrentVehicleId())));

        // Light modes 0, 1 and 3 map to 0, 1 and 2; mode 2 or any other value reports -1.
        switch (((SettingManager) settingProvider.getApi()).getLightMode()) {
            case 0:
                val = 0;
                break;
            case 1:
                val = 1;
                break;
            case 3:
                val = 2;
                break;
            default:
                val = -1;
                break;
        }
        addStat("light_win", Integer.toString(val));
        addStat("red_line", Integer.toString(((SettingManager) settingProvider.getApi()).isRedLineEnabled() ? 1 : 0));
        // music_mode is 1 only when the TTS play mode is 0.
        addStat("music_mode", Integer.toString(BNCommSettingManager.getInstance().getPlayTTsVoiceMode()
                == 0 ? 1 : 0));
        // Reads the voice mode again and reports 1 only for mode 2, the same case that gives bb=0
        // above.
        addStat("voice_mode", Integer.toString(((SettingManager) settingProvider.getApi()).getVoiceMode() == 2 ? 1 : 0));
        // Inverted: guide panel mode 1 reports 0, and every other mode reports 1.
        addStat("guide_panel", Integer.toString(((SettingManager) settingProvider.getApi()).getGuidePanelMode(
                VehicleManager.getInstance().getCurrentVehicleId())
                == 1 ? 0 : 1));

        addStat("bt_mode", Integer.toString(((SettingManager) settingProvider.getApi()).getBtMode(mapWin)));
        // The calling store value must be a Boolean; it is unboxed to choose 1 or 0.
        addStat("calling_tts", Integer.toString(((Boolean) ((SettingManager) settingProvider.getApi()).getStore()
                .getCallingStore().getValue(mapWin)).booleanValue() ? 1 : 0));
        addStat("screen_orien", Integer.toString(((SettingManager) settingProvider.getApi()).getScreenOrientation(mapWin)));
        addStat("lali", Integer.toString(((SettingManager) settingProvider.getApi()).isLaliEnabled() ? 1 : 0));
        addStat("speed", Integer.toString(((SettingManager) settingProvider.getApi()).isSpeedEnabled() ? 1 : 0));
        addStat("servicea", Integer.toString(((SettingManager) settingProvider.getApi()).isServiceAEnabled() ? 1 : 0));
        addStat("crn", Integer.toString(((SettingManager) settingProvider.getApi()).isCrnEnabled() ? 1 : 0));
        addStat("dcompass", Integer.toString(((SettingManager) settingProvider.getApi()).isDcompassEnabled() ? 1 : 0));
        addStat("xdv", Integer.toString(((SettingManager) settingProvider.getApi())
                .isXdvEnabled(VehicleManager.getInstance().getCurrentVehicleId()) ? 1 : 0));
        // The HDS mode is read for the layout resolved from the current orientation and the app
        // context, then recoded by toFlagValue.
        addStat("hds", toFlagValue(((SettingManager) settingProvider.getApi()).getHdsMode(MultiMapHelper.INSTANCE
                .resolveLayout(DeviceUtils.INSTANCE.isLandscapeMode(), AppContextHolder.getInstance().getContext()))));
        addStat("smain", Integer.toString(BNCommSettingManager.getInstance().getRGServiceAllRecommendSwitch() ? 1 : 0));
        addStat("salong", Integer.toString(BNCommSettingManager.getInstance().getRGAlongRecommendSwitch() ? 1 : 0));
        addStat("sarea", Integer.toString(BNCommSettingManager.getInstance().isShowHighSpeedPanel() ? 1 : 0));
        addStat("send", Integer.toString(BNCommSettingManager.getInstance().getRGDestRecommendSwitch() ? 1 : 0));
        addStat("spark", Integer.toString(BNCommSettingManager.getInstance().getRGDeskParkRecommendSwitch() ? 1 : 0));
        addStat("scharge", Integer.toString(BNCommSettingManager.getInstance().getRGChargingRecommendSwitch() ? 1 : 0));
        addStat("safety_w", Integer.toString(((SettingManager) settingProvider.getApi()).isSafetyWarningEnabled(mapWin) ? 1 : 0));
        // Base class items are added last, after every setting key above.
        super.addSettingItems(type);
    }

    /**
     * Swaps 2 and 3 and folds everything else into "1": value 2 gives "3", value 3 gives "2", and
     * 0 or 7 give "1".
     */
    private String toFlagValue(int value) {
        switch (value) {
            case 2:
                return "3";
            case 3:
                return "2";
            default:
                return "1";
        }
    }
}
