package app.ids;

/**
 * Plain int constants. Callers inline their values at compile time, so changing one means
 * recompiling them.
 */
public final class LayoutIds {
    public static final int layoutMain = 2130968747;
}
