/*
 * A handler builds its answer by chaining calls on a fresh result, and the sender reads values
 * back by key. The many alias setters all end in put, so every value lives in one map; the code is
 * kept apart and starts at 0. The typed getters fall back to a default when a key is missing or
 * holds the wrong type.
 */
package com.baidu.navisdk.apicenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of a handler: named values, the main one under "resultA", and a code.
 */
public class ApiResult {
    /**
     * Keyed by name; a second put under the same key replaces the first value.
     */
    private final Map<String, Object> values = new HashMap<>();
    /**
     * Stays 0 unless setCode is called; putting values never changes it.
     */
    private int code = 0;

    public static ApiResult create() {
        return new ApiResult();
    }

    public static ApiResult obtain() { return create(); }
    public static ApiResult builder() { return create(); }
    /**
     * Returns the same fresh result as create(), with code 0 and no values; it sets nothing.
     */
    public static ApiResult success() { return create(); }

    public ApiResult put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public ApiResult putExtra(String key, Object value) { return put(key, value); }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    /** Sets the main result, read back under "resultA". */
    public ApiResult withResult(Object value) {
        return put("resultA", value);
    }

    public ApiResult setResult(Object value) { return withResult(value); }
    public ApiResult result(Object value) { return withResult(value); }
    public ApiResult setValue(Object value) { return withResult(value); }
    public ApiResult withValue(Object value) { return withResult(value); }
    public ApiResult withValue(String key, Object value) { return put(key, value); }
    public ApiResult setData(Object value) { return withResult(value); }
    public ApiResult withData(Object value) { return withResult(value); }
    public ApiResult setParamA(Object value) { return put("resultA", value); }
    /**
     * Stores under "resultB", beside the main value under "resultA"; for example,
     * setParamA(x).setParamB(y) keeps both values.
     */
    public ApiResult setParamB(Object value) { return put("resultB", value); }

    public ApiResult setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // containsKey, not a null check, decides the outcome, so a key put with null gives null,
        // not the default. Because of the unchecked cast, a wrong T fails later, where the caller
        // uses the value.
        return values.containsKey(key) ? (T) values.get(key) : defaultValue;
    }

    public <T> T get(String key) { return get(key, null); }
    public <T> T getParam(String key) { return get(key, null); }
    public <T> T getResult(String key, T defaultValue) { return get(key, defaultValue); }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        // Only a Boolean counts; a value of another type, such as the string "true", gives the
        // default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public boolean getBoolean(String key) { return getBoolean(key, false); }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        // Any Number is accepted and narrowed by intValue; for example, a Long of 5000000000 reads
        // as 705032704.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /**
     * Defaults to 0, so a missing key reads the same as a stored 0.
     */
    public int getInt(String key) { return getInt(key, 0); }

    @Override
    public String toString() {
        return "ApiResult{code=" + code + ", values=" + values + '}';
    }
}
