/*
 * Holds one tip record of 42 numbered fields, encoded with the protobuf micro runtime. The fields
 * are optional ints, booleans, a uint64 and byte strings, repeated byte strings and uint64 ids, a
 * repeated list of end_button_info, three nested action_t, and one nested ExplainBubble.
 * ExplainBubble is defined at the end and itself holds a nested point_t. Every setter raises a
 * presence flag, and every adder turns the shared empty list into an ArrayList on first use.
 * writeTo and getSerializedSize test the same flags and walk the same lists in ascending
 * field-number order. mergeFrom maps each tag back to its setter or adder, so a new field has to
 * be added in all three places.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * One yellow tip of the route result and the guidance: texts (GBK), ids, buttons, actions,
 * explanation bubble, images and the pass ids (UTF-8).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class yellow_tips_list_t extends MessageMicro {
    /**
     * Presence flags like this decide what writeTo and getSerializedSize handle. A field set to
     * its default (0, false or empty) is still written once flagged, and an unset field is left
     * out even though its getter returns the default.
     */
    private boolean hasType;
    private int type_ = 0;
    public boolean hasType() { return hasType; }
    public int getType() { return type_; }
    public yellow_tips_list_t setType(int value) { hasType = true; type_ = value; return this; }
    private boolean hasTitle;
    private ByteStringMicro title_ = ByteStringMicro.EMPTY;
    public boolean hasTitle() { return hasTitle; }
    public ByteStringMicro getTitle() { return title_; }
    public yellow_tips_list_t setTitle(ByteStringMicro value) { hasTitle = true; title_ = value; return this; }
    private boolean hasSubTitle;
    private ByteStringMicro subTitle_ = ByteStringMicro.EMPTY;
    public boolean hasSubTitle() { return hasSubTitle; }
    public ByteStringMicro getSubTitle() { return subTitle_; }
    public yellow_tips_list_t setSubTitle(ByteStringMicro value) { hasSubTitle = true; subTitle_ = value; return this; }
    private boolean hasExpalnTitle;
    private ByteStringMicro expalnTitle_ = ByteStringMicro.EMPTY;
    public boolean hasExpalnTitle() { return hasExpalnTitle; }
    public ByteStringMicro getExpalnTitle() { return expalnTitle_; }
    public yellow_tips_list_t setExpalnTitle(ByteStringMicro value) { hasExpalnTitle = true; expalnTitle_ = value; return this; }
    private boolean hasAssistInfo;
    private ByteStringMicro assistInfo_ = ByteStringMicro.EMPTY;
    public boolean hasAssistInfo() { return hasAssistInfo; }
    public ByteStringMicro getAssistInfo() { return assistInfo_; }
    public yellow_tips_list_t setAssistInfo(ByteStringMicro value) { hasAssistInfo = true; assistInfo_ = value; return this; }
    /**
     * tipId, iconId and backColorId are int32 varints at fields 6, 7 and 8. Small non-negative
     * values take 2 bytes each with the tag; negative ones take 11.
     */
    private boolean hasTipId;
    private int tipId_ = 0;
    public boolean hasTipId() { return hasTipId; }
    public int getTipId() { return tipId_; }
    public yellow_tips_list_t setTipId(int value) { hasTipId = true; tipId_ = value; return this; }
    private boolean hasIconId;
    private int iconId_ = 0;
    public boolean hasIconId() { return hasIconId; }
    public int getIconId() { return iconId_; }
    public yellow_tips_list_t setIconId(int value) { hasIconId = true; iconId_ = value; return this; }
    private boolean hasBackColorId;
    private int backColorId_ = 0;
    public boolean hasBackColorId() { return hasBackColorId; }
    public int getBackColorId() { return backColorId_; }
    public yellow_tips_list_t setBackColorId(int value) { hasBackColorId = true; backColorId_ = value; return this; }
    private boolean hasPermitInfoId;
    private ByteStringMicro permitInfoId_ = ByteStringMicro.EMPTY;
    public boolean hasPermitInfoId() { return hasPermitInfoId; }
    public ByteStringMicro getPermitInfoId() { return permitInfoId_; }
    public yellow_tips_list_t setPermitInfoId(ByteStringMicro value) { hasPermitInfoId = true; permitInfoId_ = value; return this; }
    /**
     * A boolean costs 1 tag byte + 1 value byte for fields up to 15; from field 16 on, the tag
     * itself takes two bytes.
     */
    private boolean hasShowPanel;
    private boolean showPanel_ = false;
    public boolean hasShowPanel() { return hasShowPanel; }
    public boolean getShowPanel() { return showPanel_; }
    public yellow_tips_list_t setShowPanel(boolean value) { hasShowPanel = true; showPanel_ = value; return this; }
    private boolean hasTipsBroadcast;
    private ByteStringMicro tipsBroadcast_ = ByteStringMicro.EMPTY;
    public boolean hasTipsBroadcast() { return hasTipsBroadcast; }
    public ByteStringMicro getTipsBroadcast() { return tipsBroadcast_; }
    public yellow_tips_list_t setTipsBroadcast(ByteStringMicro value) { hasTipsBroadcast = true; tipsBroadcast_ = value; return this; }
    /**
     * Repeated nested buttons at field 12. Each element is written as its own length-delimited
     * entry, and parsing appends a fresh end_button_info for each occurrence.
     */
    private java.util.List<end_button_info> endBtn_ = java.util.Collections.emptyList();
    public java.util.List<end_button_info> getEndBtnList() { return endBtn_; }
    public int getEndBtnCount() { return endBtn_.size(); }
    public end_button_info getEndBtn(int index) { return endBtn_.get(index); }
    public yellow_tips_list_t addEndBtn(end_button_info value) { if (endBtn_.isEmpty()) endBtn_ = new java.util.ArrayList<>(); endBtn_.add(value); return this; }
    private boolean hasRoadNo;
    private int roadNo_ = 0;
    public boolean hasRoadNo() { return hasRoadNo; }
    public int getRoadNo() { return roadNo_; }
    public yellow_tips_list_t setRoadNo(int value) { hasRoadNo = true; roadNo_ = value; return this; }
    private boolean hasDisplayPos;
    private int displayPos_ = 0;
    public boolean hasDisplayPos() { return hasDisplayPos; }
    public int getDisplayPos() { return displayPos_; }
    public yellow_tips_list_t setDisplayPos(int value) { hasDisplayPos = true; displayPos_ = value; return this; }
    private boolean hasJumpFlag;
    private boolean jumpFlag_ = false;
    public boolean hasJumpFlag() { return hasJumpFlag; }
    public boolean getJumpFlag() { return jumpFlag_; }
    public yellow_tips_list_t setJumpFlag(boolean value) { hasJumpFlag = true; jumpFlag_ = value; return this; }
    private boolean hasPanelFlag;
    private boolean panelFlag_ = false;
    public boolean hasPanelFlag() { return hasPanelFlag; }
    public boolean getPanelFlag() { return panelFlag_; }
    public yellow_tips_list_t setPanelFlag(boolean value) { hasPanelFlag = true; panelFlag_ = value; return this; }
    /**
     * A single uint64 at field 17, kept apart from the repeated eventIds at field 18. mergeFrom
     * sends tag 136 here and tag 144 to the list, so each value stays in its own field.
     */
    private boolean hasEventId;
    private long eventId_ = 0L;
    public boolean hasEventId() { return hasEventId; }
    public long getEventId() { return eventId_; }
    public yellow_tips_list_t setEventId(long value) { hasEventId = true; eventId_ = value; return this; }
    /**
     * Starts as the immutable empty list and only addEventIds replaces it. Adding through
     * getEventIdsList while it is empty throws UnsupportedOperationException, so always add
     * through the adder.
     */
    private java.util.List<Long> eventIds_ = java.util.Collections.emptyList();
    public java.util.List<Long> getEventIdsList() { return eventIds_; }
    public int getEventIdsCount() { return eventIds_.size(); }
    public long getEventIds(int index) { return eventIds_.get(index); }
    public yellow_tips_list_t addEventIds(long value) { if (eventIds_.isEmpty()) eventIds_ = new java.util.ArrayList<>(); eventIds_.add(value); return this; }
    /**
     * imageUrl and copyWritings are repeated byte strings at fields 19 and 20, appended in wire
     * order, with duplicates kept.
     */
    private java.util.List<ByteStringMicro> imageUrl_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getImageUrlList() { return imageUrl_; }
    public int getImageUrlCount() { return imageUrl_.size(); }
    public ByteStringMicro getImageUrl(int index) { return imageUrl_.get(index); }
    public yellow_tips_list_t addImageUrl(ByteStringMicro value) { if (imageUrl_.isEmpty()) imageUrl_ = new java.util.ArrayList<>(); imageUrl_.add(value); return this; }
    private java.util.List<ByteStringMicro> copyWritings_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getCopyWritingsList() { return copyWritings_; }
    public int getCopyWritingsCount() { return copyWritings_.size(); }
    public ByteStringMicro getCopyWritings(int index) { return copyWritings_.get(index); }
    public yellow_tips_list_t addCopyWritings(ByteStringMicro value) { if (copyWritings_.isEmpty()) copyWritings_ = new java.util.ArrayList<>(); copyWritings_.add(value); return this; }
    private boolean hasNewPattern;
    private boolean newPattern_ = false;
    public boolean hasNewPattern() { return hasNewPattern; }
    public boolean getNewPattern() { return newPattern_; }
    public yellow_tips_list_t setNewPattern(boolean value) { hasNewPattern = true; newPattern_ = value; return this; }
    private boolean hasExplainSubTitle;
    private ByteStringMicro explainSubTitle_ = ByteStringMicro.EMPTY;
    public boolean hasExplainSubTitle() { return hasExplainSubTitle; }
    public ByteStringMicro getExplainSubTitle() { return explainSubTitle_; }
    public yellow_tips_list_t setExplainSubTitle(ByteStringMicro value) { hasExplainSubTitle = true; explainSubTitle_ = value; return this; }
    private boolean hasExplainBubble;
    /**
     * Null until set or parsed; check hasExplainBubble before calling methods on getExplainBubble.
     */
    private ExplainBubble explainBubble_ = null;
    public boolean hasExplainBubble() { return hasExplainBubble; }
    public ExplainBubble getExplainBubble() { return explainBubble_; }
    public yellow_tips_list_t setExplainBubble(ExplainBubble value) { hasExplainBubble = true; explainBubble_ = value; return this; }
    private boolean hasTipsType;
    private int tipsType_ = 0;
    public boolean hasTipsType() { return hasTipsType; }
    public int getTipsType() { return tipsType_; }
    public yellow_tips_list_t setTipsType(int value) { hasTipsType = true; tipsType_ = value; return this; }
    private boolean hasTag;
    private ByteStringMicro tag_ = ByteStringMicro.EMPTY;
    public boolean hasTag() { return hasTag; }
    public ByteStringMicro getTag() { return tag_; }
    public yellow_tips_list_t setTag(ByteStringMicro value) { hasTag = true; tag_ = value; return this; }
    private boolean hasTagInfo;
    private ByteStringMicro tagInfo_ = ByteStringMicro.EMPTY;
    public boolean hasTagInfo() { return hasTagInfo; }
    public ByteStringMicro getTagInfo() { return tagInfo_; }
    public yellow_tips_list_t setTagInfo(ByteStringMicro value) { hasTagInfo = true; tagInfo_ = value; return this; }
    private boolean hasFirstLine;
    private ByteStringMicro firstLine_ = ByteStringMicro.EMPTY;
    public boolean hasFirstLine() { return hasFirstLine; }
    public ByteStringMicro getFirstLine() { return firstLine_; }
    public yellow_tips_list_t setFirstLine(ByteStringMicro value) { hasFirstLine = true; firstLine_ = value; return this; }
    /**
     * Unlike firstLine, which holds one value and is overwritten by a repeat, secondLine is
     * repeated, and every tag 226 entry is appended.
     */
    private java.util.List<ByteStringMicro> secondLine_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getSecondLineList() { return secondLine_; }
    public int getSecondLineCount() { return secondLine_.size(); }
    public ByteStringMicro getSecondLine(int index) { return secondLine_.get(index); }
    public yellow_tips_list_t addSecondLine(ByteStringMicro value) { if (secondLine_.isEmpty()) secondLine_ = new java.util.ArrayList<>(); secondLine_.add(value); return this; }
    private boolean hasButtonAction;
    /**
     * buttonAction, mainAction and littleAction (fields 29, 30, 31) each hold their own action_t
     * and are null until set; a repeat of the same tag replaces the earlier instance.
     */
    private action_t buttonAction_ = null;
    public boolean hasButtonAction() { return hasButtonAction; }
    public action_t getButtonAction() { return buttonAction_; }
    public yellow_tips_list_t setButtonAction(action_t value) { hasButtonAction = true; buttonAction_ = value; return this; }
    private boolean hasMainAction;
    private action_t mainAction_ = null;
    public boolean hasMainAction() { return hasMainAction; }
    public action_t getMainAction() { return mainAction_; }
    public yellow_tips_list_t setMainAction(action_t value) { hasMainAction = true; mainAction_ = value; return this; }
    private boolean hasLittleAction;
    private action_t littleAction_ = null;
    public boolean hasLittleAction() { return hasLittleAction; }
    public action_t getLittleAction() { return littleAction_; }
    public yellow_tips_list_t setLittleAction(action_t value) { hasLittleAction = true; littleAction_ = value; return this; }
    private boolean hasRoutePreviewOff;
    private boolean routePreviewOff_ = false;
    public boolean hasRoutePreviewOff() { return hasRoutePreviewOff; }
    public boolean getRoutePreviewOff() { return routePreviewOff_; }
    public yellow_tips_list_t setRoutePreviewOff(boolean value) { hasRoutePreviewOff = true; routePreviewOff_ = value; return this; }
    private boolean hasRouteTagOff;
    private boolean routeTagOff_ = false;
    public boolean hasRouteTagOff() { return hasRouteTagOff; }
    public boolean getRouteTagOff() { return routeTagOff_; }
    public yellow_tips_list_t setRouteTagOff(boolean value) { hasRouteTagOff = true; routeTagOff_ = value; return this; }
    private boolean hasCityId;
    private ByteStringMicro cityId_ = ByteStringMicro.EMPTY;
    public boolean hasCityId() { return hasCityId; }
    public ByteStringMicro getCityId() { return cityId_; }
    public yellow_tips_list_t setCityId(ByteStringMicro value) { hasCityId = true; cityId_ = value; return this; }
    private boolean hasCarlimitInfoId;
    private ByteStringMicro carlimitInfoId_ = ByteStringMicro.EMPTY;
    public boolean hasCarlimitInfoId() { return hasCarlimitInfoId; }
    public ByteStringMicro getCarlimitInfoId() { return carlimitInfoId_; }
    public yellow_tips_list_t setCarlimitInfoId(ByteStringMicro value) { hasCarlimitInfoId = true; carlimitInfoId_ = value; return this; }
    /**
     * Repeated byte strings at field 36; carlimitInfoId at field 35 is a single value that a later
     * entry overwrites.
     */
    private java.util.List<ByteStringMicro> trafficLimitInfoId_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getTrafficLimitInfoIdList() { return trafficLimitInfoId_; }
    public int getTrafficLimitInfoIdCount() { return trafficLimitInfoId_.size(); }
    public ByteStringMicro getTrafficLimitInfoId(int index) { return trafficLimitInfoId_.get(index); }
    public yellow_tips_list_t addTrafficLimitInfoId(ByteStringMicro value) { if (trafficLimitInfoId_.isEmpty()) trafficLimitInfoId_ = new java.util.ArrayList<>(); trafficLimitInfoId_.add(value); return this; }
    private boolean hasIdssCardId;
    private int idssCardId_ = 0;
    public boolean hasIdssCardId() { return hasIdssCardId; }
    public int getIdssCardId() { return idssCardId_; }
    public yellow_tips_list_t setIdssCardId(int value) { hasIdssCardId = true; idssCardId_ = value; return this; }
    private boolean hasUiType;
    private int uiType_ = 0;
    public boolean hasUiType() { return hasUiType; }
    public int getUiType() { return uiType_; }
    public yellow_tips_list_t setUiType(int value) { hasUiType = true; uiType_ = value; return this; }
    private boolean hasGifUrl;
    private ByteStringMicro gifUrl_ = ByteStringMicro.EMPTY;
    public boolean hasGifUrl() { return hasGifUrl; }
    public ByteStringMicro getGifUrl() { return gifUrl_; }
    public yellow_tips_list_t setGifUrl(ByteStringMicro value) { hasGifUrl = true; gifUrl_ = value; return this; }
    private boolean hasGifUrlDark;
    private ByteStringMicro gifUrlDark_ = ByteStringMicro.EMPTY;
    public boolean hasGifUrlDark() { return hasGifUrlDark; }
    public ByteStringMicro getGifUrlDark() { return gifUrlDark_; }
    public yellow_tips_list_t setGifUrlDark(ByteStringMicro value) { hasGifUrlDark = true; gifUrlDark_ = value; return this; }
    /**
     * passId and allPassId are separate repeated lists at fields 41 and 42, each filled in wire
     * order and written back in list order.
     */
    private java.util.List<ByteStringMicro> passId_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getPassIdList() { return passId_; }
    public int getPassIdCount() { return passId_.size(); }
    public ByteStringMicro getPassId(int index) { return passId_.get(index); }
    public yellow_tips_list_t addPassId(ByteStringMicro value) { if (passId_.isEmpty()) passId_ = new java.util.ArrayList<>(); passId_.add(value); return this; }
    private java.util.List<ByteStringMicro> allPassId_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getAllPassIdList() { return allPassId_; }
    public int getAllPassIdCount() { return allPassId_.size(); }
    public ByteStringMicro getAllPassId(int index) { return allPassId_.get(index); }
    public yellow_tips_list_t addAllPassId(ByteStringMicro value) { if (allPassId_.isEmpty()) allPassId_ = new java.util.ArrayList<>(); allPassId_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // Field numbers here must match the tags in mergeFrom: tag = (field << 3) | wire type, so
        // field 1 as a varint is 8.
        if (hasType) output.writeInt32(1, type_);
        if (hasTitle) output.writeBytes(2, title_);
        if (hasSubTitle) output.writeBytes(3, subTitle_);
        if (hasExpalnTitle) output.writeBytes(4, expalnTitle_);
        if (hasAssistInfo) output.writeBytes(5, assistInfo_);
        if (hasTipId) output.writeInt32(6, tipId_);
        if (hasIconId) output.writeInt32(7, iconId_);
        if (hasBackColorId) output.writeInt32(8, backColorId_);
        if (hasPermitInfoId) output.writeBytes(9, permitInfoId_);
        if (hasShowPanel) output.writeBool(10, showPanel_);
        if (hasTipsBroadcast) output.writeBytes(11, tipsBroadcast_);
        // Buttons are written in list order, each as a separate tag 98 entry with its own length
        // prefix.
        for (end_button_info e : endBtn_) output.writeMessage(12, e);
        if (hasRoadNo) output.writeInt32(13, roadNo_);
        if (hasDisplayPos) output.writeInt32(14, displayPos_);
        if (hasJumpFlag) output.writeBool(15, jumpFlag_);
        // From field 16 on, the tag needs two varint bytes: (16 << 3) | 0 = 128, which is above
        // one byte's 127.
        if (hasPanelFlag) output.writeBool(16, panelFlag_);
        if (hasEventId) output.writeUInt64(17, eventId_);
        // Not packed: each id gets its own tag, matching the per-element tag 144 in mergeFrom.
        for (long e : eventIds_) output.writeUInt64(18, e);
        for (ByteStringMicro e : imageUrl_) output.writeBytes(19, e);
        for (ByteStringMicro e : copyWritings_) output.writeBytes(20, e);
        if (hasNewPattern) output.writeBool(21, newPattern_);
        if (hasExplainSubTitle) output.writeBytes(22, explainSubTitle_);
        // writeMessage puts a length prefix ahead of the bubble's own fields, so that size must
        // agree with ExplainBubble.getSerializedSize.
        if (hasExplainBubble) output.writeMessage(23, explainBubble_);
        if (hasTipsType) output.writeInt32(24, tipsType_);
        if (hasTag) output.writeBytes(25, tag_);
        if (hasTagInfo) output.writeBytes(26, tagInfo_);
        if (hasFirstLine) output.writeBytes(27, firstLine_);
        for (ByteStringMicro e : secondLine_) output.writeBytes(28, e);
        // The three actions are written as separate fields, even when they hold equal content.
        if (hasButtonAction) output.writeMessage(29, buttonAction_);
        if (hasMainAction) output.writeMessage(30, mainAction_);
        if (hasLittleAction) output.writeMessage(31, littleAction_);
        if (hasRoutePreviewOff) output.writeBool(32, routePreviewOff_);
        if (hasRouteTagOff) output.writeBool(33, routeTagOff_);
        if (hasCityId) output.writeBytes(34, cityId_);
        if (hasCarlimitInfoId) output.writeBytes(35, carlimitInfoId_);
        for (ByteStringMicro e : trafficLimitInfoId_) output.writeBytes(36, e);
        if (hasIdssCardId) output.writeInt32(37, idssCardId_);
        if (hasUiType) output.writeInt32(38, uiType_);
        if (hasGifUrl) output.writeBytes(39, gifUrl_);
        if (hasGifUrlDark) output.writeBytes(40, gifUrlDark_);
        for (ByteStringMicro e : passId_) output.writeBytes(41, e);
        for (ByteStringMicro e : allPassId_) output.writeBytes(42, e);
    }

    /**
     * -1 until getSerializedSize first runs; afterwards it holds the size from its latest call.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        // Must mirror writeTo field for field, or the length prefix a parent writes for this tip
        // will disagree with the bytes that follow it.
        int size = 0;
        if (hasType) size += CodedOutputStreamMicro.computeInt32Size(1, type_);
        if (hasTitle) size += CodedOutputStreamMicro.computeBytesSize(2, title_);
        if (hasSubTitle) size += CodedOutputStreamMicro.computeBytesSize(3, subTitle_);
        if (hasExpalnTitle) size += CodedOutputStreamMicro.computeBytesSize(4, expalnTitle_);
        if (hasAssistInfo) size += CodedOutputStreamMicro.computeBytesSize(5, assistInfo_);
        if (hasTipId) size += CodedOutputStreamMicro.computeInt32Size(6, tipId_);
        if (hasIconId) size += CodedOutputStreamMicro.computeInt32Size(7, iconId_);
        if (hasBackColorId) size += CodedOutputStreamMicro.computeInt32Size(8, backColorId_);
        if (hasPermitInfoId) size += CodedOutputStreamMicro.computeBytesSize(9, permitInfoId_);
        if (hasShowPanel) size += CodedOutputStreamMicro.computeBoolSize(10, showPanel_);
        if (hasTipsBroadcast) size += CodedOutputStreamMicro.computeBytesSize(11, tipsBroadcast_);
        // Each button adds 1 tag byte, a varint of its size and that size; an empty list adds
        // nothing.
        for (end_button_info e : endBtn_) size += CodedOutputStreamMicro.computeMessageSize(12, e);
        if (hasRoadNo) size += CodedOutputStreamMicro.computeInt32Size(13, roadNo_);
        if (hasDisplayPos) size += CodedOutputStreamMicro.computeInt32Size(14, displayPos_);
        // Example: jumpFlag at field 15 costs 1 + 1 = 2 bytes, but panelFlag at field 16 costs 2 +
        // 1 = 3, because tag 128 needs two bytes.
        if (hasJumpFlag) size += CodedOutputStreamMicro.computeBoolSize(15, jumpFlag_);
        if (hasPanelFlag) size += CodedOutputStreamMicro.computeBoolSize(16, panelFlag_);
        // Example: an eventId of 300 costs 2 tag bytes (tag 136) + 2 value bytes = 4.
        if (hasEventId) size += CodedOutputStreamMicro.computeUInt64Size(17, eventId_);
        for (long e : eventIds_) size += CodedOutputStreamMicro.computeUInt64Size(18, e);
        for (ByteStringMicro e : imageUrl_) size += CodedOutputStreamMicro.computeBytesSize(19, e);
        for (ByteStringMicro e : copyWritings_) size += CodedOutputStreamMicro.computeBytesSize(20, e);
        if (hasNewPattern) size += CodedOutputStreamMicro.computeBoolSize(21, newPattern_);
        if (hasExplainSubTitle) size += CodedOutputStreamMicro.computeBytesSize(22, explainSubTitle_);
        // Example: a bubble holding only a point with both coordinates is 1 + 1 + 18 = 20 bytes,
        // so this adds 2 tag bytes + 1 length byte + 20 = 23.
        if (hasExplainBubble) size += CodedOutputStreamMicro.computeMessageSize(23, explainBubble_);
        if (hasTipsType) size += CodedOutputStreamMicro.computeInt32Size(24, tipsType_);
        if (hasTag) size += CodedOutputStreamMicro.computeBytesSize(25, tag_);
        if (hasTagInfo) size += CodedOutputStreamMicro.computeBytesSize(26, tagInfo_);
        if (hasFirstLine) size += CodedOutputStreamMicro.computeBytesSize(27, firstLine_);
        for (ByteStringMicro e : secondLine_) size += CodedOutputStreamMicro.computeBytesSize(28, e);
        if (hasButtonAction) size += CodedOutputStreamMicro.computeMessageSize(29, buttonAction_);
        if (hasMainAction) size += CodedOutputStreamMicro.computeMessageSize(30, mainAction_);
        if (hasLittleAction) size += CodedOutputStreamMicro.computeMessageSize(31, littleAction_);
        if (hasRoutePreviewOff) size += CodedOutputStreamMicro.computeBoolSize(32, routePreviewOff_);
        if (hasRouteTagOff) size += CodedOutputStreamMicro.computeBoolSize(33, routeTagOff_);
        if (hasCityId) size += CodedOutputStreamMicro.computeBytesSize(34, cityId_);
        if (hasCarlimitInfoId) size += CodedOutputStreamMicro.computeBytesSize(35, carlimitInfoId_);
        for (ByteStringMicro e : trafficLimitInfoId_) size += CodedOutputStreamMicro.computeBytesSize(36, e);
        if (hasIdssCardId) size += CodedOutputStreamMicro.computeInt32Size(37, idssCardId_);
        if (hasUiType) size += CodedOutputStreamMicro.computeInt32Size(38, uiType_);
        if (hasGifUrl) size += CodedOutputStreamMicro.computeBytesSize(39, gifUrl_);
        if (hasGifUrlDark) size += CodedOutputStreamMicro.computeBytesSize(40, gifUrlDark_);
        for (ByteStringMicro e : passId_) size += CodedOutputStreamMicro.computeBytesSize(41, e);
        // The last repeated list; the total is stored so getCachedSize can return it later without
        // recounting.
        for (ByteStringMicro e : allPassId_) size += CodedOutputStreamMicro.computeBytesSize(42, e);
        cachedSize = size;
        return size;
    }

    @Override
    public yellow_tips_list_t mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, or at the end of the length limit when
                // this tip is read as a nested message.
                case 0:
                    return this;
                case 8:
                    setType(input.readInt32());
                    break;
                case 18:
                    setTitle(input.readBytes());
                    break;
                case 26:
                    setSubTitle(input.readBytes());
                    break;
                case 34:
                    setExpalnTitle(input.readBytes());
                    break;
                case 42:
                    setAssistInfo(input.readBytes());
                    break;
                case 48:
                    setTipId(input.readInt32());
                    break;
                case 56:
                    setIconId(input.readInt32());
                    break;
                case 64:
                    setBackColorId(input.readInt32());
                    break;
                case 74:
                    setPermitInfoId(input.readBytes());
                    break;
                case 80:
                    setShowPanel(input.readBool());
                    break;
                case 90:
                    setTipsBroadcast(input.readBytes());
                    break;
                // Tag 98 = (12 << 3) | 2; each occurrence appends a new button, so wire order is
                // kept.
                case 98:
                    { end_button_info value = new end_button_info(); input.readMessage(value); addEndBtn(value); }
                    break;
                case 104:
                    setRoadNo(input.readInt32());
                    break;
                case 112:
                    setDisplayPos(input.readInt32());
                    break;
                case 120:
                    setJumpFlag(input.readBool());
                    break;
                // Tag 128 = (16 << 3) | 0, the first case here whose tag is a two-byte varint.
                case 128:
                    setPanelFlag(input.readBool());
                    break;
                // Tag 136 is the single eventId (field 17); tag 144 just below appends to the
                // eventIds list (field 18).
                case 136:
                    setEventId(input.readUInt64());
                    break;
                case 144:
                    addEventIds(input.readUInt64());
                    break;
                // Tags 154 and 162 are fields 19 and 20 as length-delimited entries, each appended
                // to its list.
                case 154:
                    addImageUrl(input.readBytes());
                    break;
                case 162:
                    addCopyWritings(input.readBytes());
                    break;
                case 168:
                    setNewPattern(input.readBool());
                    break;
                case 178:
                    setExplainSubTitle(input.readBytes());
                    break;
                // Tag 186 = (23 << 3) | 2; a second bubble replaces the first instead of merging
                // into it.
                case 186:
                    { ExplainBubble value = new ExplainBubble(); input.readMessage(value); setExplainBubble(value); }
                    break;
                case 192:
                    setTipsType(input.readInt32());
                    break;
                case 202:
                    setTag(input.readBytes());
                    break;
                case 210:
                    setTagInfo(input.readBytes());
                    break;
                case 218:
                    setFirstLine(input.readBytes());
                    break;
                case 226:
                    addSecondLine(input.readBytes());
                    break;
                // Tags 234, 242 and 250 are fields 29, 30 and 31. Each builds its own action_t, so
                // the three fields never share an instance.
                case 234:
                    { action_t value = new action_t(); input.readMessage(value); setButtonAction(value); }
                    break;
                case 242:
                    { action_t value = new action_t(); input.readMessage(value); setMainAction(value); }
                    break;
                case 250:
                    { action_t value = new action_t(); input.readMessage(value); setLittleAction(value); }
                    break;
                // Tag 256 = (32 << 3) | 0; tags 256 and 264 carry the two route booleans at fields
                // 32 and 33.
                case 256:
                    setRoutePreviewOff(input.readBool());
                    break;
                case 264:
                    setRouteTagOff(input.readBool());
                    break;
                case 274:
                    setCityId(input.readBytes());
                    break;
                case 282:
                    setCarlimitInfoId(input.readBytes());
                    break;
                // Tag 290 = (36 << 3) | 2; each entry is appended to trafficLimitInfoId.
                case 290:
                    addTrafficLimitInfoId(input.readBytes());
                    break;
                case 296:
                    setIdssCardId(input.readInt32());
                    break;
                case 304:
                    setUiType(input.readInt32());
                    break;
                case 314:
                    setGifUrl(input.readBytes());
                    break;
                case 322:
                    setGifUrlDark(input.readBytes());
                    break;
                // Tags 330 and 338 are fields 41 and 42 as length-delimited entries, appended to
                // passId and allPassId.
                case 330:
                    addPassId(input.readBytes());
                    break;
                case 338:
                    addAllPassId(input.readBytes());
                    break;
                default:
                    // Unknown tags are skipped; a false result from parseUnknownField ends parsing
                    // with the fields read so far.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a full byte array into a new tip through the inherited byte-array mergeFrom;
     * malformed input raises InvalidProtocolBufferMicroException.
     */
    public static yellow_tips_list_t parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (yellow_tips_list_t) new yellow_tips_list_t().mergeFrom(data);
    }

    /**
     * The explanation bubble of a tip: content, sub content (GBK) and where it points.
     */
    public static final class ExplainBubble extends MessageMicro {
        /**
         * Content and subContent are byte strings at fields 1 and 2, and point is a nested point_t
         * at field 3. Each is written only when its flag is set.
         */
        private boolean hasContent;
        private ByteStringMicro content_ = ByteStringMicro.EMPTY;
        public boolean hasContent() { return hasContent; }
        public ByteStringMicro getContent() { return content_; }
        public ExplainBubble setContent(ByteStringMicro value) { hasContent = true; content_ = value; return this; }
        private boolean hasSubContent;
        private ByteStringMicro subContent_ = ByteStringMicro.EMPTY;
        public boolean hasSubContent() { return hasSubContent; }
        public ByteStringMicro getSubContent() { return subContent_; }
        public ExplainBubble setSubContent(ByteStringMicro value) { hasSubContent = true; subContent_ = value; return this; }
        private boolean hasPoint;
        /**
         * Null until set or parsed; check hasPoint before using getPoint.
         */
        private point_t point_ = null;
        public boolean hasPoint() { return hasPoint; }
        public point_t getPoint() { return point_; }
        public ExplainBubble setPoint(point_t value) { hasPoint = true; point_ = value; return this; }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasContent) output.writeBytes(1, content_);
            if (hasSubContent) output.writeBytes(2, subContent_);
            // writeMessage puts tag 26 and the point's size ahead of the point's coordinates.
            if (hasPoint) output.writeMessage(3, point_);
        }

        /**
         * -1 until getSerializedSize first runs; afterwards it holds the size from its latest
         * call, which a parent relies on for this bubble's length prefix.
         */
        private int cachedSize = -1;

        @Override
        public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasContent) size += CodedOutputStreamMicro.computeBytesSize(1, content_);
            if (hasSubContent) size += CodedOutputStreamMicro.computeBytesSize(2, subContent_);
            // Example: a point with both coordinates is 18 bytes, so this adds 1 + 1 + 18 = 20.
            if (hasPoint) size += CodedOutputStreamMicro.computeMessageSize(3, point_);
            cachedSize = size;
            return size;
        }

        @Override
        public ExplainBubble mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        // readTag returns 0 at the end of the bubble's length limit, ending this
                        // nested parse.
                        return this;
                    case 10:
                        setContent(input.readBytes());
                        break;
                    case 18:
                        setSubContent(input.readBytes());
                        break;
                    // Tag 26 = (3 << 3) | 2; the point is parsed into a new point_t that replaces
                    // any earlier one.
                    case 26:
                        { point_t value = new point_t(); input.readMessage(value); setPoint(value); }
                        break;
                    default:
                        // Unknown tags are skipped; a false result from parseUnknownField ends
                        // parsing with the fields read so far.
                        if (!parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }
    }
}
