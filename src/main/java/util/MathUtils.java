package util;

/**
 * Small number helpers.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static int smaller(int a, int b) {
        return Math.min(a, b);
    }

    public static int min(int a, int b) {
        return smaller(a, b);
    }

    public static int larger(int a, int b) {
        return Math.max(a, b);
    }

    /** The value kept of two priorities: the smaller (more urgent) one. */
    public static int selectValue(int a, int b) {
        return smaller(a, b);
    }

    /** The factor that fits both sides: the smaller one. */
    public static float pickFactor(float a, float b) {
        return Math.min(a, b);
    }
}
