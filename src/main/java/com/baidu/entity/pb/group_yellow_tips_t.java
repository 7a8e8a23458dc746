/*
 * Groups four fields and serializes them with the protobuf micro runtime: a repeated list of
 * unsigned 64-bit ids, two optional byte strings and a repeated list of yellow_tips_list_t
 * messages. Repeated fields start as the shared empty list and become an ArrayList on the first
 * add. writeTo and getSerializedSize walk the same fields in the same order. mergeFrom appends
 * each repeated entry as it arrives, so element order on the wire is kept.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A group of yellow tips: the events it tells of, its tag (GBK) and its tips.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class group_yellow_tips_t extends MessageMicro {
    /**
     * Values are written as uint64: one read above Long.MAX_VALUE appears negative in Java but
     * writes back to the same bits.
     */
    private java.util.List<Long> eventIds_ = java.util.Collections.emptyList();
    public java.util.List<Long> getEventIdsList() { return eventIds_; }
    public int getEventIdsCount() { return eventIds_.size(); }
    public long getEventIds(int index) { return eventIds_.get(index); }
    /**
     * Replaces the immutable empty list only on the first add; after that the ArrayList grows in
     * place.
     */
    public group_yellow_tips_t addEventIds(long value) { if (eventIds_.isEmpty()) eventIds_ = new java.util.ArrayList<>(); eventIds_.add(value); return this; }
    private boolean hasTag;
    private ByteStringMicro tag_ = ByteStringMicro.EMPTY;
    public boolean hasTag() { return hasTag; }
    public ByteStringMicro getTag() { return tag_; }
    public group_yellow_tips_t setTag(ByteStringMicro value) { hasTag = true; tag_ = value; return this; }
    private boolean hasTagInfo;
    private ByteStringMicro tagInfo_ = ByteStringMicro.EMPTY;
    public boolean hasTagInfo() { return hasTagInfo; }
    public ByteStringMicro getTagInfo() { return tagInfo_; }
    public group_yellow_tips_t setTagInfo(ByteStringMicro value) { hasTagInfo = true; tagInfo_ = value; return this; }
    private java.util.List<yellow_tips_list_t> yellowTips_ = java.util.Collections.emptyList();
    public java.util.List<yellow_tips_list_t> getYellowTipsList() { return yellowTips_; }
    public int getYellowTipsCount() { return yellowTips_.size(); }
    public yellow_tips_list_t getYellowTips(int index) { return yellowTips_.get(index); }
    public group_yellow_tips_t addYellowTips(yellow_tips_list_t value) { if (yellowTips_.isEmpty()) yellowTips_ = new java.util.ArrayList<>(); yellowTips_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // One tag per id, each a separate field 1 entry; mergeFrom reads the same form back
        // through tag 8.
        for (long e : eventIds_) output.writeUInt64(1, e);
        if (hasTag) output.writeBytes(2, tag_);
        if (hasTagInfo) output.writeBytes(3, tagInfo_);
        for (yellow_tips_list_t e : yellowTips_) output.writeMessage(4, e);
    }

    /**
     * -1 until getSerializedSize first runs; afterwards it holds the size from its latest call.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Example: ids 1 and 300 cost (1 tag + 1 value) + (1 tag + 2 value) = 5 bytes.
        for (long e : eventIds_) size += CodedOutputStreamMicro.computeUInt64Size(1, e);
        if (hasTag) size += CodedOutputStreamMicro.computeBytesSize(2, tag_);
        if (hasTagInfo) size += CodedOutputStreamMicro.computeBytesSize(3, tagInfo_);
        // Each tip adds 1 tag byte, a varint of its size and that size, so this sum must match
        // what writeTo emits.
        for (yellow_tips_list_t e : yellowTips_) size += CodedOutputStreamMicro.computeMessageSize(4, e);
        cachedSize = size;
        return size;
    }

    @Override
    public group_yellow_tips_t mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 = (1 << 3) | 0; each occurrence appends one id, so duplicates are kept.
                case 8:
                    addEventIds(input.readUInt64());
                    break;
                // Tags 18 and 26 are fields 2 and 3 as length-delimited bytes; a repeat replaces
                // the earlier value.
                case 18:
                    setTag(input.readBytes());
                    break;
                case 26:
                    setTagInfo(input.readBytes());
                    break;
                // Tag 34 = (4 << 3) | 2; each tip is parsed into its own new instance and
                // appended.
                case 34:
                    { yellow_tips_list_t value = new yellow_tips_list_t(); input.readMessage(value); addYellowTips(value); }
                    break;
                default:
                    // Unknown tags are skipped; a false result from parseUnknownField stops
                    // parsing and keeps what was read.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a full byte array into a new group through the inherited byte-array mergeFrom;
     * malformed input raises InvalidProtocolBufferMicroException.
     */
    public static group_yellow_tips_t parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (group_yellow_tips_t) new group_yellow_tips_t().mergeFrom(data);
    }
}
