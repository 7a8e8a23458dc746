/*
 * Holds one charging-station entry and converts it to and from the protobuf wire format. It has
 * seven optional scalar or byte fields guarded by has-flags, plus a repeated list of BoardButton
 * messages. writeTo and getSerializedSize visit fields 1 to 8 in the same order: the flagged
 * fields first, then each button. mergeFrom feeds tags back through the same setters and add
 * method. Numbers default to 0 and byte fields to ByteStringMicro.EMPTY, so the has-methods are
 * the only way to tell a missing value from a zero or empty one.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A charging-station board: uid, kind, whether off the highway, owner, tags, distance,
 * coupon URL and buttons.
 * Field numbers follow the order of the fields.
 */
public final class DynamicBoardCSInfo extends MessageMicro {
    private boolean hasRecUid;
    private ByteStringMicro recUid_ = ByteStringMicro.EMPTY;
    public boolean hasRecUid() { return hasRecUid; }
    public ByteStringMicro getRecUid() { return recUid_; }
    public DynamicBoardCSInfo setRecUid(ByteStringMicro value) { hasRecUid = true; recUid_ = value; return this; }
    private boolean hasCsType;
    private int csType_ = 0;
    public boolean hasCsType() { return hasCsType; }
    public int getCsType() { return csType_; }
    public DynamicBoardCSInfo setCsType(int value) { hasCsType = true; csType_ = value; return this; }
    /**
     * Like the other int fields, this one is stored as an int32 with no range check, so any int is
     * accepted and written.
     */
    private boolean hasCsOffHighway;
    private int csOffHighway_ = 0;
    public boolean hasCsOffHighway() { return hasCsOffHighway; }
    public int getCsOffHighway() { return csOffHighway_; }
    public DynamicBoardCSInfo setCsOffHighway(int value) { hasCsOffHighway = true; csOffHighway_ = value; return this; }
    private boolean hasCsBelong;
    private int csBelong_ = 0;
    public boolean hasCsBelong() { return hasCsBelong; }
    public int getCsBelong() { return csBelong_; }
    public DynamicBoardCSInfo setCsBelong(int value) { hasCsBelong = true; csBelong_ = value; return this; }
    private boolean hasShowTags;
    private int showTags_ = 0;
    public boolean hasShowTags() { return hasShowTags; }
    public int getShowTags() { return showTags_; }
    public DynamicBoardCSInfo setShowTags(int value) { hasShowTags = true; showTags_ = value; return this; }
    private boolean hasCsDist;
    /**
     * A distance of 1500 is a two-byte varint, so this field costs 1 + 2 = 3 bytes when set.
     */
    private int csDist_ = 0;
    public boolean hasCsDist() { return hasCsDist; }
    public int getCsDist() { return csDist_; }
    public DynamicBoardCSInfo setCsDist(int value) { hasCsDist = true; csDist_ = value; return this; }
    private boolean hasCouponUrl;
    private ByteStringMicro couponUrl_ = ByteStringMicro.EMPTY;
    public boolean hasCouponUrl() { return hasCouponUrl; }
    public ByteStringMicro getCouponUrl() { return couponUrl_; }
    public DynamicBoardCSInfo setCouponUrl(ByteStringMicro value) { hasCouponUrl = true; couponUrl_ = value; return this; }
    /**
     * Starts as the immutable empty list; addBoardButton swaps in an ArrayList on the first add,
     * and adding through getBoardButtonList before that throws UnsupportedOperationException.
     */
    private java.util.List<BoardButton> boardButton_ = java.util.Collections.emptyList();
    public java.util.List<BoardButton> getBoardButtonList() { return boardButton_; }
    public int getBoardButtonCount() { return boardButton_.size(); }
    public BoardButton getBoardButton(int index) { return boardButton_.get(index); }
    public DynamicBoardCSInfo addBoardButton(BoardButton value) { if (boardButton_.isEmpty()) boardButton_ = new java.util.ArrayList<>(); boardButton_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasRecUid) output.writeBytes(1, recUid_);
        if (hasCsType) output.writeInt32(2, csType_);
        if (hasCsOffHighway) output.writeInt32(3, csOffHighway_);
        if (hasCsBelong) output.writeInt32(4, csBelong_);
        if (hasShowTags) output.writeInt32(5, showTags_);
        if (hasCsDist) output.writeInt32(6, csDist_);
        if (hasCouponUrl) output.writeBytes(7, couponUrl_);
        // Buttons go last, in list order, as one length-delimited record each under field 8.
        for (BoardButton e : boardButton_) output.writeMessage(8, e);
    }

    /**
     * Stays -1 until getSerializedSize runs; setters and addBoardButton leave it unchanged.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasRecUid) size += CodedOutputStreamMicro.computeBytesSize(1, recUid_);
        if (hasCsType) size += CodedOutputStreamMicro.computeInt32Size(2, csType_);
        if (hasCsOffHighway) size += CodedOutputStreamMicro.computeInt32Size(3, csOffHighway_);
        if (hasCsBelong) size += CodedOutputStreamMicro.computeInt32Size(4, csBelong_);
        if (hasShowTags) size += CodedOutputStreamMicro.computeInt32Size(5, showTags_);
        if (hasCsDist) size += CodedOutputStreamMicro.computeInt32Size(6, csDist_);
        if (hasCouponUrl) size += CodedOutputStreamMicro.computeBytesSize(7, couponUrl_);
        // Each button adds its own size plus a one-byte tag and a varint length, so an empty
        // button still counts 1 + 1 + 0 = 2.
        for (BoardButton e : boardButton_) size += CodedOutputStreamMicro.computeMessageSize(8, e);
        cachedSize = size;
        return size;
    }

    @Override
    public DynamicBoardCSInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setRecUid(input.readBytes());
                    break;
                // Cases 16 to 48 are fields 2 to 6 with wire type 0 (varint), 8 apart; 10, 58 and
                // 66 are fields 1, 7 and 8 with wire type 2.
                case 16:
                    setCsType(input.readInt32());
                    break;
                case 24:
                    setCsOffHighway(input.readInt32());
                    break;
                case 32:
                    setCsBelong(input.readInt32());
                    break;
                case 40:
                    setShowTags(input.readInt32());
                    break;
                case 48:
                    setCsDist(input.readInt32());
                    break;
                case 58:
                    setCouponUrl(input.readBytes());
                    break;
                // Each field-8 record becomes a new BoardButton appended to the list, so repeated
                // merges accumulate buttons rather than replacing them.
                case 66:
                    { BoardButton value = new BoardButton(); input.readMessage(value); addBoardButton(value); }
                    break;
                default:
                    // Unrecognised tags are skipped through parseUnknownField, and a false result
                    // ends the merge.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * The cast is needed because the byte-array mergeFrom is typed as MessageMicro; bad input
     * raises InvalidProtocolBufferMicroException.
     */
    public static DynamicBoardCSInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DynamicBoardCSInfo) new DynamicBoardCSInfo().mergeFrom(data);
    }
}
