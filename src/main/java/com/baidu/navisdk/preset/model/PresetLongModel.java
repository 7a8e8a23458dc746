/*
 * Message subclass whose constructor calls the MessageBase constructor with -1, whatever arguments
 * it receives.
 */
package com.baidu.navisdk.preset.model;

import com.baidu.navisdk.framework.message.bean.MessageBase;

public class PresetLongModel extends MessageBase {
    public PresetLongModel(String callPage, long cmd, int type) {
        super(-1);
    }
}
