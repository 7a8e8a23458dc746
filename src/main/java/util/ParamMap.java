package util;

import java.util.LinkedHashMap;

/**
 * The parameters of a camera command, in the order they were put.
 */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {
}
