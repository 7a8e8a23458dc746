// Stand-in for the engine's sunrise/sunset tool. Times are computed with the sunrise equation
// (solar declination, equation of time, 0.833 degrees for refraction and the sun's disc) and given
// in the device's time zone; saved times are those of the last saveTimes, else of the position
// used by the skybox as its default.
package com.baidu.navisdk.comapi.commontool.sunrisedown;

import java.util.Calendar;
import java.util.TimeZone;

public class SunriseDown {

    private static final SunriseDown sInstance = new SunriseDown();

    private SunTimes saved;

    public static SunriseDown getInstance() {
        return sInstance;
    }

    /** Sunrise and sunset as local hour and minute. */
    public static class SunTimes {
        private final int riseHour;
        private final int riseMinute;
        private final int downHour;
        private final int downMinute;

        public SunTimes(int riseHour, int riseMinute, int downHour, int downMinute) {
            this.riseHour = riseHour;
            this.riseMinute = riseMinute;
            this.downHour = downHour;
            this.downMinute = downMinute;
        }

        public int getRiseHour() {
            return riseHour;
        }

        public int getRiseMinute() {
            return riseMinute;
        }

        public int getDownHour() {
            return downHour;
        }

        public int getDownMinute() {
            return downMinute;
        }
    }

    public SunTimes calculateTimes(double latitude, double longitude) {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_YEAR);
        double b = Math.toRadians(360.0 / 365 * (day - 81));
        double declination = Math.toRadians(23.44) * Math.sin(b);
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double lat = Math.toRadians(latitude);
        double cosHourAngle = (Math.sin(Math.toRadians(-0.833)) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle))));
        double noonUtc = 12 - longitude / 15 - equationOfTime / 60;
        double zoneHours = TimeZone.getDefault().getOffset(now.getTimeInMillis()) / 3600000.0;
        double rise = noonUtc - hourAngle / 15 + zoneHours;
        double down = noonUtc + hourAngle / 15 + zoneHours;
        return new SunTimes(hour(rise), minute(rise), hour(down), minute(down));
    }

    private static int hour(double hours) {
        return (int) Math.floor(((hours % 24) + 24) % 24);
    }

    private static int minute(double hours) {
        double h = ((hours % 24) + 24) % 24;
        return Math.min(59, (int) Math.round((h - Math.floor(h)) * 60));
    }

    public synchronized void saveTimes(SunTimes times) {
        saved = times;
    }

    public synchronized SunTimes getSavedTimes() {
        if (saved == null) {
            saved = calculateTimes(39.92, 116.46);
        }
        return saved;
    }
}
