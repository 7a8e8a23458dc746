// Stand-in for the engine's common tool manager: observers of day/night changes, and the day or
// night answer for a night-mode setting (1 automatic, 2 day, 3 night; automatic follows the
// sunrise and sunset of today).
package com.baidu.navisdk.comapi.commontool;

import com.baidu.navisdk.comapi.commontool.sunrisedown.SunriseDown;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonToolManager {

    /** Category of a day/night change told to the observers. */
    public static final int CATEGORY_DAY_NIGHT = 1;

    private static final CommonToolManager sInstance = new CommonToolManager();

    private final List<ToolObserver> observers = new CopyOnWriteArrayList<>();
    private boolean commonToolEnabled;

    public static CommonToolManager getInstance() {
        return sInstance;
    }

    public void addObserver(ToolObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(ToolObserver observer) {
        observers.remove(observer);
    }

    void notifyObservers(int category, int state) {
        for (ToolObserver observer : observers) {
            observer.update(null, category, state, null);
        }
    }

    public boolean isCommonToolEnabled() {
        return commonToolEnabled;
    }

    public void setCommonToolEnabled(boolean enabled) {
        commonToolEnabled = enabled;
    }

    /** True for day. */
    public boolean resolveDayMode(int nightModeSetting) {
        if (nightModeSetting == 2) {
            return true;
        }
        if (nightModeSetting == 3) {
            return false;
        }
        SunriseDown.SunTimes times = SunriseDown.getInstance().getSavedTimes();
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int rise = times.getRiseHour() * 60 + times.getRiseMinute();
        int down = times.getDownHour() * 60 + times.getDownMinute();
        // In a time zone far from the position, sunset can fall before sunrise on the clock.
        return rise <= down ? minute >= rise && minute < down : minute >= rise || minute < down;
    }
}
