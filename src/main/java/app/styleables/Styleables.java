package app.styleables;

public final class Styleables {
    /**
     * The align and orientation values both start at 0, so a plain int cannot show which group it
     * came from.
     */
    public static final int alignNone = 0;
    public static final int alignCenter = 1;
    public static final int alignEnd = 2;
    public static final int orientationHorizontal = 0;
    public static final int orientationVertical = 1;
    /**
     * Only the array references are final. Any caller can still change the elements, and everyone
     * else sees the change.
     */
    public static final int[] frameAttrs = {16843173, 16843551, 16844359, 2130968628, 2130969208};
    public static final int[] paddingAttrs = {2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076};
    public static final int[] sizeAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969068, 2130969077, 2130969078, 2130969079, 2130970036};
    public static final int[] stateAttrs = {16842755, 16842960, 16842961};
    public static final int[] tintAttrs = {16842755, 16842961};
    public static final int[] shadowAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] borderAttrs = {16843173, 16844052};
}
