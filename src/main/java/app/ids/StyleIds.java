package app.ids;

/**
 * Int constants inlined by callers. styleDefault and styleAlternate differ by exactly one.
 */
public final class StyleIds {
    public static final int styleDefault = 2131099821;
    public static final int styleAlternate = 2131099822;
}
