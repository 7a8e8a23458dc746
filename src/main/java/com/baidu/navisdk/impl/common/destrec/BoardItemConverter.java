/*
 * Converts protobuf board entries and board buttons into destination-recommendation data objects
 * through one shared instance. Byte-string fields are decoded as UTF-8, and jump targets go
 * through JumpInfoConverter. Both methods return null for null input.
 */
package com.baidu.navisdk.impl.common.destrec;

import com.baidu.entity.pb.BoardButton;
import com.baidu.entity.pb.DestItems;
import com.baidu.navisdk.api.common.data.destrec.BoardButtonInfo;
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData;
import com.baidu.navisdk.api.common.data.destrec.DestRecJumpInfo;

public final class BoardItemConverter {

    private BoardItemConverter() {
        // 单例
    }

    public static final BoardItemConverter instance = new BoardItemConverter();

    public final DestRecElementData convertItem(DestItems items) {
        if (items == null) {
            return null;
        }
        String tag = (items.getTagText() != null) ? items.getTagText().toStringUtf8() : null;
        String summary = (items.getSummaryText() != null) ? items.getSummaryText().toStringUtf8() : null;
        // The jump info is converted before the tag check, so it is built even when the item is
        // then dropped.
        DestRecJumpInfo dJumpInfo = JumpInfoConverter.instance.convert(items.getJumpInfo());
        // Items without a non-empty tag are rejected with null, and DestRecConverter skips null
        // results.
        if (tag == null || tag.length() == 0) {
            return null;
        }
        return new DestRecElementData(items.getTextType(), tag, summary, dJumpInfo);
    }

    public final BoardButtonInfo convertButton(BoardButton button) {
        if (button == null) {
            return null;
        }
        BoardButtonInfo info = new BoardButtonInfo();
        info.setJumpType(button.getJumpType());
        // A missing jump URL stays null rather than becoming an empty string.
        info.setJumpUrl(button.getJumpUrl() != null ? button.getJumpUrl().toStringUtf8() : null);
        return info;
    }

}
