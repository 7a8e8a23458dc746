package com.baidu.navisdk.util.common;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the guidance: distances in metres shown as "800米" / "12.5公里" (or "800m" /
 * "12.5km" in English), times in seconds as minutes and hours, and the number and unit parts of
 * a distance text.
 */
public final class StringUtils {

    /** The language of the units. */
    public enum Language {
        ZH, EN
    }

    private static final Pattern NUMBER_THEN_UNIT = Pattern.compile("^\\s*(-?[0-9]+(?:\\.[0-9]+)?)\\s*(.*)$");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Appends the number of the distance and returns its unit. */
    private static String split(int meters, Language language, StringBuilder number) {
        boolean zh = language != Language.EN;
        if (Math.abs(meters) < 1000) {
            number.append(meters);
            return zh ? "米" : "m";
        }
        number.append(String.format(Locale.US, "%.1f", meters / 1000f));
        return zh ? "公里" : "km";
    }

    /**
     * Appends the number of the distance to the builder and returns its unit: whole metres below
     * one kilometre, else kilometres with one decimal.
     */
    public static String formatDistance(int meters, StringBuilder number) {
        return split(meters, Language.ZH, number);
    }

    /** Appends the distance with its unit to the builder and returns the unit. */
    public static String formatDistance(int meters, Language language, StringBuilder out) {
        String unit = split(meters, language, out);
        out.append(unit);
        return unit;
    }

    /** The distance with its unit, e.g. "12.5公里". */
    public static String formatDistance(int meters, Language language) {
        StringBuilder out = new StringBuilder();
        formatDistance(meters, language, out);
        return out.toString();
    }

    /** The name of the via point passed as [value]-th, e.g. 2 gives "途经点2"; "" for none. */
    public static String formatValue(int value) {
        return value > 0 ? "途经点" + value : "";
    }

    public static String formatDistance(int meters) {
        return formatDistance(meters, Language.ZH);
    }

    /** Appends the distance with its unit. */
    public static void appendDistance(int meters, Language language, StringBuffer out) {
        out.append(formatDistance(meters, language));
    }

    public static void formatDistance(int meters, Language language, StringBuffer out) {
        appendDistance(meters, language, out);
    }

    /** The time in hours and minutes, e.g. "1小时5分钟", or "3分钟"; at least one minute. */
    public static String formatTime(long seconds) {
        long minutes = Math.max(1, (seconds + 59) / 60);
        if (minutes < 60) {
            return minutes + "分钟";
        }
        long rest = minutes % 60;
        return (minutes / 60) + "小时" + (rest > 0 ? rest + "分钟" : "");
    }

    /** The number at the start of a distance text, or null when it has none. */
    public static String getDistanceNumber(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = NUMBER_THEN_UNIT.matcher(text);
        return matcher.matches() ? matcher.group(1) : null;
    }

    /** The unit after the number of a distance text, or null when it has no number. */
    public static String getDistanceUnit(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = NUMBER_THEN_UNIT.matcher(text);
        return matcher.matches() ? matcher.group(2) : null;
    }

    public static String getDistNumber(String text) { return getDistanceNumber(text); }
    public static String getNumberPart(String text) { return getDistanceNumber(text); }
    public static String getFirstPart(String text) { return getDistanceNumber(text); }
    public static String getDistancePrefix(String text) { return getDistanceNumber(text); }
    public static String getDistUnit(String text) { return getDistanceUnit(text); }
    public static String getUnitPart(String text) { return getDistanceUnit(text); }
    public static String getSecondPart(String text) { return getDistanceUnit(text); }
    public static String getDistanceSuffix(String text) { return getDistanceUnit(text); }
}
