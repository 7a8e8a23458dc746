/*
 * Holds two optional int32 counters, fields 1 and 2, encoded as varints. Each has a has flag that
 * decides whether it is written, counted or reported present, and mergeFrom sets them through
 * their setters.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Page views of a POI and of its area.
 * Field numbers follow the order of the fields.
 */
public final class RecPoiFeature extends MessageMicro {
    private boolean hasAbsPv;
    private int absPv_ = 0;
    public boolean hasAbsPv() { return hasAbsPv; }
    public int getAbsPv() { return absPv_; }
    public RecPoiFeature setAbsPv(int value) { hasAbsPv = true; absPv_ = value; return this; }
    private boolean hasAbsPolyPv;
    private int absPolyPv_ = 0;
    public boolean hasAbsPolyPv() { return hasAbsPolyPv; }
    public int getAbsPolyPv() { return absPolyPv_; }
    public RecPoiFeature setAbsPolyPv(int value) { hasAbsPolyPv = true; absPolyPv_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // writeInt32 writes a varint: 100 takes one byte after the tag, 300 takes two, and a
        // negative value is sign-extended to 10 bytes.
        if (hasAbsPv) output.writeInt32(1, absPv_);
        if (hasAbsPolyPv) output.writeInt32(2, absPolyPv_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // computeInt32Size mirrors writeInt32 byte for byte, so for absPv_ = 300 this adds 3: one
        // tag byte and two value bytes.
        if (hasAbsPv) size += CodedOutputStreamMicro.computeInt32Size(1, absPv_);
        if (hasAbsPolyPv) size += CodedOutputStreamMicro.computeInt32Size(2, absPolyPv_);
        cachedSize = size;
        return size;
    }

    @Override
    public RecPoiFeature mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8 and 16 are fields 1 and 2 with wire type 0 (varint): 1 × 8 + 0 and 2 × 8
                // + 0.
                case 8:
                    setAbsPv(input.readInt32());
                    break;
                case 16:
                    setAbsPolyPv(input.readInt32());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static RecPoiFeature parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RecPoiFeature) new RecPoiFeature().mergeFrom(data);
    }
}
