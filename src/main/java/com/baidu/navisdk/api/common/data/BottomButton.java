package com.baidu.navisdk.api.common.data;

/**
 * A button under a route tab: action key, action value and the text shown.
 */
public class BottomButton {

    private final int key;
    private final String value;
    private final String text;

    public BottomButton(int key, String value, String text) {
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
        return "BottomButton(key=" + key + ", value=" + value + ", text=" + text + ")";
    }
}
