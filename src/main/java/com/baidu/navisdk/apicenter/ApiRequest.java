package com.baidu.navisdk.apicenter;

import java.util.HashMap;
import java.util.Map;

/**
 * A request on an {@link ApiCenter}: the name of its target, a type (the command or api id) and
 * named params. Positional params are named paramA, paramB... in the order they are added.
 * Built fluently and sent with {@link #execute()}; a request obtained from a center is a builder
 * whose {@link #target(String)} gives a new request to that name.
 */
public class ApiRequest {
    private final ApiCenter center;
    private String target;
    private int type = -1;
    private int positional = 0;
    private final Map<String, Object> params = new HashMap<>();

    public ApiRequest(ApiCenter center) {
        this.center = center;
    }

    public static ApiRequest obtain(ApiCenter center) {
        return new ApiRequest(center);
    }

    /** A request bound to no center, handed straight to a handler; executing it answers null. */
    public static ApiRequest obtain() {
        return new ApiRequest(null);
    }

    /** A new request to the handler registered under the name. */
    public ApiRequest target(String name) {
        ApiRequest request = new ApiRequest(center);
        request.target = name;
        return request;
    }

    public ApiRequest newRequest(String name) { return target(name); }
    public ApiRequest getApiHandler(String name) { return target(name); }
    public ApiRequest getComponent(String name) { return target(name); }
    public ApiRequest getComponentApi(String name) { return target(name); }
    public ApiRequest getApi(String name) { return target(name); }
    public ApiRequest request(String name) { return target(name); }
    public ApiRequest getRequest(String name) { return target(name); }
    public ApiRequest service(String name) { return target(name); }
    public ApiRequest getService(String name) { return target(name); }
    public ApiRequest component(String name) { return target(name); }
    public ApiRequest forComponent(String name) { return target(name); }
    public ApiRequest withTarget(String name) { return target(name); }
    public ApiRequest execApi(String name) { return target(name); }
    public ApiRequest to(String name) { return target(name); }
    public ApiRequest obtain(String name) { return target(name); }

    /** Points this request at the handler registered under the name. */
    public ApiRequest setTarget(String name) {
        this.target = name;
        return this;
    }

    public String getTarget() {
        return target;
    }

    public ApiRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ApiRequest getRequest(int type) { return setType(type); }
    public ApiRequest setCommand(int type) { return setType(type); }
    public ApiRequest command(int type) { return setType(type); }
    public ApiRequest withId(int type) { return setType(type); }
    public ApiRequest setId(int type) { return setType(type); }
    public ApiRequest createRequest(int type) { return setType(type); }
    public ApiRequest request(int type) { return setType(type); }
    public ApiRequest getChild(int type) { return setType(type); }
    public ApiRequest setWhat(int type) { return setType(type); }
    public ApiRequest method(int type) { return setType(type); }
    public ApiRequest setMethod(int type) { return setType(type); }
    public ApiRequest api(int type) { return setType(type); }
    public ApiRequest action(int type) { return setType(type); }
    public ApiRequest sendCommandId(int type) { return setType(type); }
    public ApiRequest child(int type) { return setType(type); }
    public ApiRequest setApiId(int type) { return setType(type); }
    public ApiRequest setCommandId(int type) { return setType(type); }
    public ApiRequest setActionId(int type) { return setType(type); }
    public ApiRequest withApi(int type) { return setType(type); }
    public ApiRequest newApi(int type) { return setType(type); }
    public ApiRequest withCode(int type) { return setType(type); }
    public ApiRequest type(int type) { return setType(type); }
    public ApiRequest event(int type) { return setType(type); }
    public ApiRequest withAction(int type) { return setType(type); }
    public ApiRequest getMethod(int type) { return setType(type); }
    public ApiRequest sendCommand(int type) { return setType(type); }
    public ApiRequest setCode(int type) { return setType(type); }

    public ApiRequest setRequestCode(int code) { return setCode(code); }
    public ApiRequest setKind(int type) { return setType(type); }

    public int getType() {
        return type;
    }

    public int getApiId() { return getType(); }
    public int getKind() { return getType(); }
    /** The event a request carries: its type, or its first positional param when it has no type. */
    public int getEventId() { return type != -1 ? type : getInt("paramA", -1); }
    public int getCode() { return getType(); }
    public int getApiCode() { return getType(); }
    public int getApiType() { return getType(); }
    public int getActionId() { return getType(); }

    public ApiRequest put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public ApiRequest putParam(String key, Object value) { return put(key, value); }
    public ApiRequest putExtra(String key, Object value) { return put(key, value); }

    /** Adds the next positional param: paramA, then paramB, and so on. */
    public ApiRequest addParam(Object value) {
        return put("param" + (char) ('A' + positional++), value);
    }

    public ApiRequest withParam(Object value) { return typeOrParam(value); }
    public ApiRequest setArg(Object value) { return addParam(value); }
    public int getAction() { return getType(); }
    public ApiRequest withParam(String key, Object value) { return put(key, value); }

    /** Adds a key as the next positional param (the receiver reads it as paramA…). */
    public ApiRequest addKey(String key) {
        return addParam(key);
    }

    /** Adds the key's value as the next positional param. */
    public ApiRequest addValue(Object value) {
        return addParam(value);
    }

    /** Sends the request on the main thread, after what runs there now. */
    public void callAsync() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::execute);
    }
    public ApiRequest withValue(Object value) { return addParam(value); }
    public ApiRequest setParam(Object value) { return addParam(value); }
    public ApiRequest param(Object value) { return addParam(value); }
    public ApiRequest arg(Object value) { return addParam(value); }
    public ApiRequest sendCommandWithArg(Object value) { return addParam(value); }

    /**
     * Adds the next positional param. The first value of a request that has neither type nor
     * params, when an int, is also its type: the command, which receivers read as the type or as
     * paramA, the params that follow it counting from paramB.
     */
    private ApiRequest typeOrParam(Object value) {
        if (type == -1 && params.isEmpty() && value instanceof Integer) {
            setType((Integer) value);
        }
        while (params.containsKey("param" + (char) ('A' + positional))) {
            positional++;
        }
        return addParam(value);
    }

    public ApiRequest setAction(Object value) { return typeOrParam(value); }
    public ApiRequest setDyId(Object value) { return addParam(value); }
    public ApiRequest setArgs(Object value) { return addParam(value); }
    public ApiRequest setExtras(Object value) { return put("extras", value); }
    public ApiRequest setCallback(Object value) { return put("callback", value); }
    public ApiRequest callback(Object value) { return setCallback(value); }

    public ApiRequest setParamA(Object value) { return put("paramA", value); }
    public ApiRequest setParamB(Object value) { return put("paramB", value); }
    public ApiRequest setFirst(Object value) { return setParamA(value); }
    public ApiRequest setSecond(Object value) { return setParamB(value); }
    public ApiRequest setParamC(Object value) { return put("paramC", value); }
    public ApiRequest setParamD(Object value) { return put("paramD", value); }
    public ApiRequest setA(Object value) { return setParamA(value); }
    public ApiRequest setB(Object value) { return setParamB(value); }
    public ApiRequest setParamsA(Object value) { return setParamA(value); }
    public ApiRequest setParamsB(Object value) { return setParamB(value); }
    public ApiRequest setParamsC(Object value) { return setParamC(value); }
    public ApiRequest setParamsD(Object value) { return setParamD(value); }
    public ApiRequest param1(Object value) { return setParamA(value); }
    public ApiRequest param2(Object value) { return setParamB(value); }
    public ApiRequest param3(Object value) { return setParamC(value); }
    public ApiRequest param4(Object value) { return setParamD(value); }
    public ApiRequest firstParam(Object value) { return setParamA(value); }
    public ApiRequest secondParam(Object value) { return setParamB(value); }
    public ApiRequest param(String key, Object value) { return put(key, value); }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        return params.containsKey(key) ? (T) params.get(key) : defaultValue;
    }

    public <T> T get(String key) { return get(key, null); }
    public <T> T getParam(String key) { return get(key, null); }
    public <T> T getParam(String key, T defaultValue) { return get(key, defaultValue); }
    public <T> T getExtra(String key) { return get(key, null); }
    public <T> T getObject(String key) { return get(key, null); }
    public <T> T getParamOrDefault(String key, T defaultValue) { return get(key, defaultValue); }

    public int getInt(String key, int defaultValue) {
        Object value = params.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public int getInt(String key) { return getInt(key, 0); }
    public int getIntParam(String key) { return getInt(key, 0); }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = params.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public boolean getBoolean(String key) { return getBoolean(key, false); }
    public boolean getBooleanParam(String key) { return getBoolean(key, false); }

    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    public String getStringParam(String key) { return getString(key); }
    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }
    public String getStringExtra(String key) { return getString(key); }

    /** Sends the request to its target; null when nothing answers. */
    public ApiResult execute() {
        return center == null ? null : center.dispatch(this);
    }

    public ApiResult call() { return execute(); }
    public ApiRequest call(int type) { return typeOrParam(type); }
    public ApiRequest call(Object value) { return addParam(value); }
    public ApiRequest callWith(Object value) { return addParam(value); }
    public ApiResult send() { return execute(); }
    public ApiResult post() { return execute(); }
    /** Sends the request and gives its result: an empty one when nothing answers. */
    public ApiResult build() {
        ApiResult result = execute();
        return result != null ? result : ApiResult.create();
    }

    @Override
    public String toString() {
        return "ApiRequest{target=" + target + ", type=" + type + ", params=" + params + '}';
    }
}
