package com.baidu.navisdk.api.common.data;

/**
 * An action a route tip offers: its key, the value it opens and the text shown for it.
 */
public class RouteActionInfo {

    private final int key;
    private final String value;
    private final String text;

    public RouteActionInfo(int key, String value, String text) {
        this.key = key;
        this.value = value;
        this.text = text;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "RouteActionInfo{key=" + key + ", value=" + value + ", text=" + text + "}";
    }
}
