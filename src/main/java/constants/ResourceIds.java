/*
 * Holds a single integer resource id constant and nothing else.
 */
package constants;

public final class ResourceIds {
    public static final int resourceId = 2131300517;
}
