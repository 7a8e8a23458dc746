/*
 * Holds one name/value pair fixed at construction; HttpParamsUtil puts lists of these into an
 * ordered map, where a repeated name keeps its last value.
 */
package com.baidu.navisdk.util.http.center;

/**
 * One name/value pair of a request's query.
 */
public class HttpParam {

    private final String name;
    private final String value;

    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
