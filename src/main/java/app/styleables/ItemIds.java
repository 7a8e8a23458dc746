package app.styleables;

/**
 * Int constants inlined by callers at compile time, so an edit needs those callers recompiled.
 */
public final class ItemIds {
    public static final int itemTitle = 2131298332;
    public static final int itemSubtitle = 2131299781;
    public static final int itemIcon = 2131300523;
}
