/*
 * Holds one protobuf message (three optional scalar fields and a repeated nested message) and
 * converts it to and from the wire format. Each setter marks a has-flag that writeTo and
 * getSerializedSize check, so only fields that were set get encoded. mergeFrom reads tags until
 * the input ends and routes each value back through the same setters and adders.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * The yellow tips of one tip type: type, tab name (GBK), whether the route preview hides them, groups.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class yellow_tips_t extends MessageMicro {
    private boolean hasTipsType;
    private int tipsType_ = 0;
    public boolean hasTipsType() { return hasTipsType; }
    public int getTipsType() { return tipsType_; }
    /**
     * Setting the flag, even with 0, makes writeTo emit field 1; an unset field is left out and
     * reads back as 0.
     */
    public yellow_tips_t setTipsType(int value) { hasTipsType = true; tipsType_ = value; return this; }
    private boolean hasName;
    private ByteStringMicro name_ = ByteStringMicro.EMPTY;
    public boolean hasName() { return hasName; }
    public ByteStringMicro getName() { return name_; }
    public yellow_tips_t setName(ByteStringMicro value) { hasName = true; name_ = value; return this; }
    private boolean hasRoutePreviewOff;
    private boolean routePreviewOff_ = false;
    public boolean hasRoutePreviewOff() { return hasRoutePreviewOff; }
    public boolean getRoutePreviewOff() { return routePreviewOff_; }
    public yellow_tips_t setRoutePreviewOff(boolean value) { hasRoutePreviewOff = true; routePreviewOff_ = value; return this; }
    private java.util.List<group_yellow_tips_t> groupTips_ = java.util.Collections.emptyList();
    public java.util.List<group_yellow_tips_t> getGroupTipsList() { return groupTips_; }
    public int getGroupTipsCount() { return groupTips_.size(); }
    public group_yellow_tips_t getGroupTips(int index) { return groupTips_.get(index); }
    /**
     * The empty default is the shared immutable list, which rejects add, so the first add swaps in
     * an ArrayList owned by this message.
     */
    public yellow_tips_t addGroupTips(group_yellow_tips_t value) { if (groupTips_.isEmpty()) groupTips_ = new java.util.ArrayList<>(); groupTips_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasTipsType) output.writeInt32(1, tipsType_);
        if (hasName) output.writeBytes(2, name_);
        if (hasRoutePreviewOff) output.writeBool(3, routePreviewOff_);
        // Each group element is written as its own length-delimited field 4, in list order.
        for (group_yellow_tips_t e : groupTips_) output.writeMessage(4, e);
    }

    /**
     * Size from the last getSerializedSize call; -1 means none has run yet.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasTipsType) size += CodedOutputStreamMicro.computeInt32Size(1, tipsType_);
        if (hasName) size += CodedOutputStreamMicro.computeBytesSize(2, name_);
        if (hasRoutePreviewOff) size += CodedOutputStreamMicro.computeBoolSize(3, routePreviewOff_);
        for (group_yellow_tips_t e : groupTips_) size += CodedOutputStreamMicro.computeMessageSize(4, e);
        cachedSize = size;
        return size;
    }

    @Override
    public yellow_tips_t mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left three bits plus the wire type: 8 is field 1
            // varint (1<<3|0), 18 is field 2 length-delimited (2<<3|2), 24 is field 3 varint and
            // 34 is field 4 length-delimited.
            switch (tag) {
                // readTag returns 0 at the end of input, which ends the merge.
                case 0:
                    return this;
                case 8:
                    setTipsType(input.readInt32());
                    break;
                case 18:
                    setName(input.readBytes());
                    break;
                case 24:
                    setRoutePreviewOff(input.readBool());
                    break;
                case 34:
                    { group_yellow_tips_t value = new group_yellow_tips_t(); input.readMessage(value); addGroupTips(value); }
                    break;
                default:
                    // Other tags go to parseUnknownField; when it returns false the merge stops
                    // and keeps what was read so far.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static yellow_tips_t parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        // mergeFrom(byte[]) is typed to the base class, hence the cast.
        return (yellow_tips_t) new yellow_tips_t().mergeFrom(data);
    }
}
