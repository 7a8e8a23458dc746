package com.baidu.navisdk.api.favorites.struct;

/**
 * Style of a favourite poi, stored by the store as a number in a string ("npoistyle").
 */
public enum PoiStyle {
    DEFAULT,
    HOME,
    COMPANY;

    /** The style whose ordinal the string holds; DEFAULT for an empty or unknown value. */
    public static PoiStyle fromString(String value) {
        try {
            int index = Integer.parseInt(value);
            if (index >= 0 && index < values().length) {
                return values()[index];
            }
        } catch (NumberFormatException e) {
            // not a number
        }
        return DEFAULT;
    }
}
