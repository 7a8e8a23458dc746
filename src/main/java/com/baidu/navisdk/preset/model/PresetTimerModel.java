/*
 * Message subclass taking a page, command, delay and type; its constructor passes -1 to
 * MessageBase.
 */
package com.baidu.navisdk.preset.model;

import com.baidu.navisdk.framework.message.bean.MessageBase;

public class PresetTimerModel extends MessageBase {
    public PresetTimerModel(String callPage, long cmd, int delay, int type) {
        super(-1);
    }
}
