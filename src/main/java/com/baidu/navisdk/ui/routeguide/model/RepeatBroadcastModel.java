package com.baidu.navisdk.ui.routeguide.model;

/**
 * The repeat of the last guidance speech asked by a double tap on the guide panel: the speech id
 * it plays under, and whether it may be asked again (not while it plays).
 */
public class RepeatBroadcastModel {

    private final String speechIdStr;

    private volatile boolean repeatable;

    public RepeatBroadcastModel(String speechIdStr, boolean repeatable) {
        this.speechIdStr = speechIdStr;
        this.repeatable = repeatable;
    }

    public String getSpeechIdStr() {
        return speechIdStr;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    @Override
    public String toString() {
        return "RepeatBroadcastModel(" + speechIdStr + ", " + repeatable + ")";
    }
}
