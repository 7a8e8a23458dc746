/*
 * A name/value pair that passes both unchanged to HttpParam's constructor.
 */
package com.baidu.navisdk.util.http.center;

/**
 * Plain name/value pair.
 */
public class BasicHttpParam extends HttpParam {

    public BasicHttpParam(String name, String value) {
        super(name, value);
    }
}
