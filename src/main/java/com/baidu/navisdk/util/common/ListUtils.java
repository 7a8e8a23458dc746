/*
 * Reports whether a list is null or has no elements.
 */
package com.baidu.navisdk.util.common;

import java.util.List;

public class ListUtils {
    
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() < 1;
    }
}
