package app.ids;

/**
 * A single int constant. Callers inline it at compile time.
 */
public final class TextIds {
    public static final int textPrimary = 2131886385;
}
