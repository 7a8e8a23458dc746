// Stand-in for the navigation SDK's navi setting manager (package navi, not served): the
// navigation type that WifiDeviceListActivity sets for a multi-instance view.
package navi;

import android.content.Context;

public class NaviSettingManager {
    private static final NaviSettingManager INSTANCE = new NaviSettingManager();
    private final NaviSetting setting = new NaviSetting();

    /** The navigation type per screen index. */
    public static class NaviSetting {
        private final java.util.Map<Integer, Integer> naviTypes = new java.util.HashMap<>();

        public void setNaviType(int naviType, int screenIndex) {
            naviTypes.put(screenIndex, naviType);
        }
    }

    public static NaviSettingManager getInstance() {
        return INSTANCE;
    }

    public NaviSetting getNaviSetting(Context context) {
        return setting;
    }
}
