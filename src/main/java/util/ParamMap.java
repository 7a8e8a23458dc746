package util;

import java.util.LinkedHashMap;

/**
 * Named values in the order they were put.
 */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {
}
