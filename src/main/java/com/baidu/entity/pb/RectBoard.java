/*
 * Holds the fields of a rectangular board message and converts them to and from the protobuf micro
 * wire format. Each setter stores a value and raises its presence flag. writeTo and
 * getSerializedSize cover only flagged fields plus every list element, in field order 1 to 8, and
 * mergeFrom reads tagged fields back until the input ends. getSerializedSize stores its total in
 * cachedSize, which getCachedSize returns, so after edits the size must be computed again before
 * the next write.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A rectangle board: colour, recommended uid, point, jump, statistic, semantic JSON, items, type.
 * Field numbers follow the order of the fields.
 */
public final class RectBoard extends MessageMicro {
    /**
     * Presence flag, set only by setBoardColor and never cleared here; it alone decides whether
     * field 1 is written, even when the value is the default 0.
     */
    private boolean hasBoardColor;
    private int boardColor_ = 0;
    public boolean hasBoardColor() { return hasBoardColor; }
    public int getBoardColor() { return boardColor_; }
    public RectBoard setBoardColor(int value) { hasBoardColor = true; boardColor_ = value; return this; }
    private boolean hasRecUid;
    /**
     * Starts as the library's shared empty byte string, which getRecUid returns while hasRecUid is
     * false.
     */
    private ByteStringMicro recUid_ = ByteStringMicro.EMPTY;
    public boolean hasRecUid() { return hasRecUid; }
    public ByteStringMicro getRecUid() { return recUid_; }
    public RectBoard setRecUid(ByteStringMicro value) { hasRecUid = true; recUid_ = value; return this; }
    private boolean hasPoint;
    /**
     * Stays null until setPoint or mergeFrom assigns it, so getPoint returns null while hasPoint
     * is false.
     */
    private IdssPoint point_;
    public boolean hasPoint() { return hasPoint; }
    public IdssPoint getPoint() { return point_; }
    public RectBoard setPoint(IdssPoint value) { hasPoint = true; point_ = value; return this; }
    private boolean hasJumpInfo;
    private JumpInfo jumpInfo_;
    public boolean hasJumpInfo() { return hasJumpInfo; }
    public JumpInfo getJumpInfo() { return jumpInfo_; }
    public RectBoard setJumpInfo(JumpInfo value) { hasJumpInfo = true; jumpInfo_ = value; return this; }
    private boolean hasBoardStatistic;
    /**
     * boardStatistic and semanticData are Strings, so writeString encodes them as UTF-8 and
     * readString decodes them the same way, unlike the raw bytes kept for recUid.
     */
    private String boardStatistic_ = "";
    public boolean hasBoardStatistic() { return hasBoardStatistic; }
    public String getBoardStatistic() { return boardStatistic_; }
    public RectBoard setBoardStatistic(String value) { hasBoardStatistic = true; boardStatistic_ = value; return this; }
    private boolean hasSemanticData;
    private String semanticData_ = "";
    public boolean hasSemanticData() { return hasSemanticData; }
    public String getSemanticData() { return semanticData_; }
    public RectBoard setSemanticData(String value) { hasSemanticData = true; semanticData_ = value; return this; }
    /**
     * Starts as the immutable Collections.emptyList, so adding through getDestItemsList before the
     * first addDestItems throws UnsupportedOperationException; afterwards the getter exposes the
     * live ArrayList.
     */
    private java.util.List<DestItems> destItems_ = java.util.Collections.emptyList();
    public java.util.List<DestItems> getDestItemsList() { return destItems_; }
    public int getDestItemsCount() { return destItems_.size(); }
    public DestItems getDestItems(int index) { return destItems_.get(index); }
    /**
     * The isEmpty test detects the shared empty list and swaps in an ArrayList; duplicates are
     * kept and insertion order is the order writeTo emits.
     */
    public RectBoard addDestItems(DestItems value) { if (destItems_.isEmpty()) destItems_ = new java.util.ArrayList<>(); destItems_.add(value); return this; }
    private boolean hasRectBoardType;
    private int rectBoardType_ = 0;
    public boolean hasRectBoardType() { return hasRectBoardType; }
    public int getRectBoardType() { return rectBoardType_; }
    public RectBoard setRectBoardType(int value) { hasRectBoardType = true; rectBoardType_ = value; return this; }

    /**
     * Nested messages are written with a length prefix taken from each child's getCachedSize,
     * which computeMessageSize refreshes inside getSerializedSize, so children must not change
     * between the two calls.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasBoardColor) output.writeInt32(1, boardColor_);
        if (hasRecUid) output.writeBytes(2, recUid_);
        if (hasPoint) output.writeMessage(3, point_);
        if (hasJumpInfo) output.writeMessage(4, jumpInfo_);
        if (hasBoardStatistic) output.writeString(5, boardStatistic_);
        if (hasSemanticData) output.writeString(6, semanticData_);
        for (DestItems e : destItems_) output.writeMessage(7, e);
        if (hasRectBoardType) output.writeInt32(8, rectBoardType_);
    }

    /**
     * -1 marks a size never computed; only getSerializedSize updates it, and setters leave it
     * unchanged.
     */
    private int cachedSize = -1;

    /**
     * Computes the size on first use only; after later setter calls it keeps returning the old
     * total until getSerializedSize runs again.
     */
    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    /**
     * Mirrors the conditions in writeTo field by field: a boardColor of 5 costs one tag byte plus
     * one varint byte, 2 in total, while a negative int32 costs 11 because it is sign-extended to
     * ten varint bytes.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasBoardColor) size += CodedOutputStreamMicro.computeInt32Size(1, boardColor_);
        if (hasRecUid) size += CodedOutputStreamMicro.computeBytesSize(2, recUid_);
        if (hasPoint) size += CodedOutputStreamMicro.computeMessageSize(3, point_);
        if (hasJumpInfo) size += CodedOutputStreamMicro.computeMessageSize(4, jumpInfo_);
        if (hasBoardStatistic) size += CodedOutputStreamMicro.computeStringSize(5, boardStatistic_);
        if (hasSemanticData) size += CodedOutputStreamMicro.computeStringSize(6, semanticData_);
        for (DestItems e : destItems_) size += CodedOutputStreamMicro.computeMessageSize(7, e);
        if (hasRectBoardType) size += CodedOutputStreamMicro.computeInt32Size(8, rectBoardType_);
        cachedSize = size;
        return size;
    }

    /**
     * Tags are the field number shifted left by 3 bits, OR'd with the wire type: 26 is field 3
     * with wire type 2 (length-delimited) and 64 is field 8 with wire type 0 (varint). readTag
     * returns 0 at the end of the input. A singular field seen twice keeps the last value.
     */
    @Override
    public RectBoard mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setBoardColor(input.readInt32());
                    break;
                case 18:
                    setRecUid(input.readBytes());
                    break;
                // Each occurrence parses into a fresh IdssPoint that replaces any earlier point
                // instead of merging into it.
                case 26:
                    { IdssPoint value = new IdssPoint(); input.readMessage(value); setPoint(value); }
                    break;
                case 34:
                    { JumpInfo value = new JumpInfo(); input.readMessage(value); setJumpInfo(value); }
                    break;
                case 42:
                    setBoardStatistic(input.readString());
                    break;
                case 50:
                    setSemanticData(input.readString());
                    break;
                // Field 7 is repeated: each entry is parsed separately and appended, so items
                // present before the call remain.
                case 58:
                    { DestItems value = new DestItems(); input.readMessage(value); addDestItems(value); }
                    break;
                case 64:
                    setRectBoardType(input.readInt32());
                    break;
                // Unknown tags are skipped by parseUnknownField and not kept, so they are absent
                // when the object is written again; a false result stops parsing.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * The inherited mergeFrom(byte[]) returns the base type, hence the cast; malformed data throws
     * InvalidProtocolBufferMicroException.
     */
    public static RectBoard parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RectBoard) new RectBoard().mergeFrom(data);
    }
}
