/*
 * Message subclass taking a page, group id, page name and type; its constructor passes -1 to
 * MessageBase.
 */
package com.baidu.navisdk.preset.model;

import com.baidu.navisdk.framework.message.bean.MessageBase;

public class PresetNamedModel extends MessageBase {
    public PresetNamedModel(String callPage, int groupId, String pageName, int type) {
        super(-1);
    }
}
