/*
 * Holds a repeated list of RecPoiInfo messages and converts it to and from the protobuf micro wire
 * format as field 1. Callers fill it with addRecPois or parse it with parseFrom. getSerializedSize
 * adds up each element's framed size and stores the total in cachedSize, which getCachedSize then
 * reuses.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * POIs recommended together.
 * Field numbers follow the order of the fields.
 */
public final class RecMultiPoiInfo extends MessageMicro {
    /**
     * Starts as the shared immutable empty list, so adding through getRecPoisList before any
     * addRecPois throws UnsupportedOperationException; addRecPois swaps in an ArrayList on first
     * use.
     */
    private java.util.List<RecPoiInfo> recPois_ = java.util.Collections.emptyList();
    public java.util.List<RecPoiInfo> getRecPoisList() { return recPois_; }
    public int getRecPoisCount() { return recPois_.size(); }
    public RecPoiInfo getRecPois(int index) { return recPois_.get(index); }
    public RecMultiPoiInfo addRecPois(RecPoiInfo value) { if (recPois_.isEmpty()) recPois_ = new java.util.ArrayList<>(); recPois_.add(value); return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        for (RecPoiInfo e : recPois_) output.writeMessage(1, e);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        for (RecPoiInfo e : recPois_) size += CodedOutputStreamMicro.computeMessageSize(1, e);
        cachedSize = size;
        return size;
    }

    @Override
    public RecMultiPoiInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 × 8 + 2). Each occurrence parses one
                // nested message and appends it, so merging the same bytes twice doubles the list.
                case 10:
                    { RecPoiInfo value = new RecPoiInfo(); input.readMessage(value); addRecPois(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static RecMultiPoiInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RecMultiPoiInfo) new RecMultiPoiInfo().mergeFrom(data);
    }
}
