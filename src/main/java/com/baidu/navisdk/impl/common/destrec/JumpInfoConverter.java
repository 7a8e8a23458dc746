/*
 * Turns a protobuf jump info into a DestRecJumpInfo holding its jump type and UTF-8 content,
 * through one shared instance. A null input gives null.
 */
package com.baidu.navisdk.impl.common.destrec;

import com.baidu.entity.pb.JumpInfo;
import com.baidu.navisdk.api.common.data.destrec.DestRecJumpInfo;

public final class JumpInfoConverter {

    private JumpInfoConverter() {
        // 单例
    }

    public static final JumpInfoConverter instance = new JumpInfoConverter();

    public final DestRecJumpInfo convert(JumpInfo info) {
        DestRecJumpInfo dInfo = null;
        if (info != null) {
            dInfo = new DestRecJumpInfo(info.getJumpType(),
                    (info.getJumpContent() != null) ? info.getJumpContent().toStringUtf8() : null);
        }
        return dInfo;
    }

}
