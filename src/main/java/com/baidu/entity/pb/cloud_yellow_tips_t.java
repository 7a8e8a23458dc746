/*
 * Wraps a repeated list of yellow_tips_t messages under field 1 and serializes it with the
 * protobuf micro runtime. Adding, writing, size counting and parsing all use the same list field,
 * one length-delimited entry per element, in list order.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * The yellow tips the cloud sends for a route (or off the routes).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class cloud_yellow_tips_t extends MessageMicro {
    /**
     * Starts as the shared immutable empty list, and addCloudYellowTips swaps in an ArrayList on
     * the first add. While the list is empty, adding through the list returned by the getter
     * throws UnsupportedOperationException.
     */
    private java.util.List<yellow_tips_t> cloudYellowTips_ = java.util.Collections.emptyList();
    public java.util.List<yellow_tips_t> getCloudYellowTipsList() { return cloudYellowTips_; }
    public int getCloudYellowTipsCount() { return cloudYellowTips_.size(); }
    public yellow_tips_t getCloudYellowTips(int index) { return cloudYellowTips_.get(index); }
    public cloud_yellow_tips_t addCloudYellowTips(yellow_tips_t value) { if (cloudYellowTips_.isEmpty()) cloudYellowTips_ = new java.util.ArrayList<>(); cloudYellowTips_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (yellow_tips_t e : cloudYellowTips_) output.writeMessage(1, e);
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
        // Each element adds 1 tag byte, a varint of its length, and its own serialized size; an
        // empty list gives 0.
        for (yellow_tips_t e : cloudYellowTips_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        cachedSize = size;
        return size;
    }

    @Override
    public cloud_yellow_tips_t mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 = (1 << 3) | 2, field 1 length-delimited; each occurrence parses into a
                // fresh yellow_tips_t that is appended, so wire order is kept.
                case 10:
                    { yellow_tips_t value = new yellow_tips_t(); input.readMessage(value); addCloudYellowTips(value); }
                    break;
                default:
                    // Skips tags it does not know; a false result from parseUnknownField ends
                    // parsing early and keeps what was read.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a full byte array into a new instance through the inherited byte-array mergeFrom;
     * malformed input raises InvalidProtocolBufferMicroException.
     */
    public static cloud_yellow_tips_t parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (cloud_yellow_tips_t) new cloud_yellow_tips_t().mergeFrom(data);
    }
}
