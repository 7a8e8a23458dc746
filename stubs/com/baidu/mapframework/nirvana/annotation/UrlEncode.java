// Stand-in for the map app's URL encoding marker and its encoding kinds.
package com.baidu.mapframework.nirvana.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UrlEncode {

    /** How a value is encoded. */
    enum UrlEncodeType {
        ENGINE,
        NORMAL
    }

    UrlEncodeType value() default UrlEncodeType.NORMAL;
}
