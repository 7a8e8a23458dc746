/*
 * Holds one protobuf micro message with a scene type number, two byte-string texts, one
 * TranshipInfo and four repeated message lists, and converts it to and from the wire format. Each
 * singular field has a has-flag raised by its setter, and writeTo and getSerializedSize handle a
 * field only when that flag is set or, for lists, once per element. mergeFrom reads tags until the
 * input ends and routes each known tag to the same setters and adders that callers use. The only
 * place cachedSize is written is getSerializedSize, which must mirror writeTo field for field.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Destination recommendation while driving: scene, tabs, parking text, item rows, boards,
 * broadcast text, transfer and guide overlays.
 * Field numbers follow the order of the fields.
 */
public final class DestDrivingRecInfo extends MessageMicro {
    /**
     * Presence comes from the has-flag, not the value: a scene type explicitly set to 0 is written
     * as field 1, while an unset one holding the same 0 is skipped.
     */
    private boolean hasSceneType;
    private int sceneType_ = 0;
    public boolean hasSceneType() { return hasSceneType; }
    public int getSceneType() { return sceneType_; }
    public DestDrivingRecInfo setSceneType(int value) { hasSceneType = true; sceneType_ = value; return this; }
    /**
     * Lists start as the shared immutable empty list, which rejects add calls, so the adder swaps
     * in a fresh ArrayList first; the getter returns this live list, not a copy.
     */
    private java.util.List<TabPoiInfo> tabPoiInfo_ = java.util.Collections.emptyList();
    public java.util.List<TabPoiInfo> getTabPoiInfoList() { return tabPoiInfo_; }
    public int getTabPoiInfoCount() { return tabPoiInfo_.size(); }
    public TabPoiInfo getTabPoiInfo(int index) { return tabPoiInfo_.get(index); }
    public DestDrivingRecInfo addTabPoiInfo(TabPoiInfo value) { if (tabPoiInfo_.isEmpty()) tabPoiInfo_ = new java.util.ArrayList<>(); tabPoiInfo_.add(value); return this; }
    private boolean hasRecParkingText;
    private ByteStringMicro recParkingText_ = ByteStringMicro.EMPTY;
    public boolean hasRecParkingText() { return hasRecParkingText; }
    public ByteStringMicro getRecParkingText() { return recParkingText_; }
    public DestDrivingRecInfo setRecParkingText(ByteStringMicro value) { hasRecParkingText = true; recParkingText_ = value; return this; }
    private java.util.List<DestItems> boardItems_ = java.util.Collections.emptyList();
    public java.util.List<DestItems> getBoardItemsList() { return boardItems_; }
    public int getBoardItemsCount() { return boardItems_.size(); }
    public DestItems getBoardItems(int index) { return boardItems_.get(index); }
    public DestDrivingRecInfo addBoardItems(DestItems value) { if (boardItems_.isEmpty()) boardItems_ = new java.util.ArrayList<>(); boardItems_.add(value); return this; }
    private java.util.List<RectBoard> rectBoardItems_ = java.util.Collections.emptyList();
    public java.util.List<RectBoard> getRectBoardItemsList() { return rectBoardItems_; }
    public int getRectBoardItemsCount() { return rectBoardItems_.size(); }
    public RectBoard getRectBoardItems(int index) { return rectBoardItems_.get(index); }
    public DestDrivingRecInfo addRectBoardItems(RectBoard value) { if (rectBoardItems_.isEmpty()) rectBoardItems_ = new java.util.ArrayList<>(); rectBoardItems_.add(value); return this; }
    private boolean hasBroadcastContent;
    private ByteStringMicro broadcastContent_ = ByteStringMicro.EMPTY;
    public boolean hasBroadcastContent() { return hasBroadcastContent; }
    public ByteStringMicro getBroadcastContent() { return broadcastContent_; }
    public DestDrivingRecInfo setBroadcastContent(ByteStringMicro value) { hasBroadcastContent = true; broadcastContent_ = value; return this; }
    private boolean hasTranshipInfo;
    /**
     * There is no default instance: until setTranshipInfo runs or field 7 is parsed,
     * getTranshipInfo returns null and hasTranshipInfo is false.
     */
    private TranshipInfo transhipInfo_;
    public boolean hasTranshipInfo() { return hasTranshipInfo; }
    public TranshipInfo getTranshipInfo() { return transhipInfo_; }
    public DestDrivingRecInfo setTranshipInfo(TranshipInfo value) { hasTranshipInfo = true; transhipInfo_ = value; return this; }
    private java.util.List<MGData> guideInfo_ = java.util.Collections.emptyList();
    public java.util.List<MGData> getGuideInfoList() { return guideInfo_; }
    public int getGuideInfoCount() { return guideInfo_.size(); }
    public MGData getGuideInfo(int index) { return guideInfo_.get(index); }
    public DestDrivingRecInfo addGuideInfo(MGData value) { if (guideInfo_.isEmpty()) guideInfo_ = new java.util.ArrayList<>(); guideInfo_.add(value); return this; }

    /**
     * Fields go out in ascending field-number order, one tagged record per set singular field and
     * per list element; getSerializedSize repeats the same sequence so the computed size matches
     * the bytes written.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasSceneType) output.writeInt32(1, sceneType_);
        for (TabPoiInfo e : tabPoiInfo_) output.writeMessage(2, e);
        if (hasRecParkingText) output.writeBytes(3, recParkingText_);
        for (DestItems e : boardItems_) output.writeMessage(4, e);
        for (RectBoard e : rectBoardItems_) output.writeMessage(5, e);
        if (hasBroadcastContent) output.writeBytes(6, broadcastContent_);
        if (hasTranshipInfo) output.writeMessage(7, transhipInfo_);
        for (MGData e : guideInfo_) output.writeMessage(8, e);
    }

    /**
     * -1 marks a size not yet computed; setters and adders leave it alone, so after a change
     * getCachedSize keeps returning the old figure until getSerializedSize runs again.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Worked size: scene type 3 costs one tag byte plus one varint byte, 2 in all; a negative
        // value is sign-extended to a ten-byte varint, giving 11.
        if (hasSceneType) size += CodedOutputStreamMicro.computeInt32Size(1, sceneType_);
        for (TabPoiInfo e : tabPoiInfo_) size += CodedOutputStreamMicro.computeMessageSize(2, e);
        if (hasRecParkingText) size += CodedOutputStreamMicro.computeBytesSize(3, recParkingText_);
        for (DestItems e : boardItems_) size += CodedOutputStreamMicro.computeMessageSize(4, e);
        for (RectBoard e : rectBoardItems_) size += CodedOutputStreamMicro.computeMessageSize(5, e);
        if (hasBroadcastContent) size += CodedOutputStreamMicro.computeBytesSize(6, broadcastContent_);
        if (hasTranshipInfo) size += CodedOutputStreamMicro.computeMessageSize(7, transhipInfo_);
        for (MGData e : guideInfo_) size += CodedOutputStreamMicro.computeMessageSize(8, e);
        cachedSize = size;
        return size;
    }

    @Override
    public DestDrivingRecInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        // Parsing adds to what the object already holds: lists append and singular fields are
        // overwritten, so merging into a populated instance mixes old and new data.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number shifted left three bits plus the wire type: 8 is field
                // 1 as varint (1<<3|0), and the message cases use wire type 2, e.g. 18 for field 2
                // and 66 for field 8.
                case 8:
                    setSceneType(input.readInt32());
                    break;
                case 18:
                    { TabPoiInfo value = new TabPoiInfo(); input.readMessage(value); addTabPoiInfo(value); }
                    break;
                case 26:
                    setRecParkingText(input.readBytes());
                    break;
                case 34:
                    { DestItems value = new DestItems(); input.readMessage(value); addBoardItems(value); }
                    break;
                case 42:
                    { RectBoard value = new RectBoard(); input.readMessage(value); addRectBoardItems(value); }
                    break;
                case 50:
                    setBroadcastContent(input.readBytes());
                    break;
                case 58:
                    { TranshipInfo value = new TranshipInfo(); input.readMessage(value); setTranshipInfo(value); }
                    break;
                case 66:
                    { MGData value = new MGData(); input.readMessage(value); addGuideInfo(value); }
                    break;
                default:
                    // Unlisted tags, including a known field with an unexpected wire type such as
                    // 10 for field 1, go to parseUnknownField; a false return ends the loop with
                    // the partly filled message.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Builds a fresh instance and fills it through the byte-array mergeFrom inherited from
     * MessageMicro, whose base-type result needs the cast.
     */
    public static DestDrivingRecInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DestDrivingRecInfo) new DestDrivingRecInfo().mergeFrom(data);
    }
}
