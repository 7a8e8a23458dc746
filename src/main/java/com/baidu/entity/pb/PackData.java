/*
 * Wraps one optional bytes field in a protobuf-micro message: writeTo and getSerializedSize act
 * only when its has-flag is set, and mergeFrom reads tag 10 (field 1, length-delimited) into it
 * while skipping other fields.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A packed answer of the recommendation server: the raw message bytes it wraps.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class PackData extends MessageMicro {
    private boolean hasRawData;
    private ByteStringMicro rawData_ = ByteStringMicro.EMPTY;
    public boolean hasRawData() { return hasRawData; }
    public ByteStringMicro getRawData() { return rawData_; }
    /**
     * Marks the field present even for an empty value, so an empty payload still writes two bytes,
     * the tag and a zero length.
     */
    public PackData setRawData(ByteStringMicro value) { hasRawData = true; rawData_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasRawData) output.writeBytes(1, rawData_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasRawData) size += CodedOutputStreamMicro.computeBytesSize(1, rawData_);
        // Cached for getCachedSize; later setRawData calls do not clear it.
        cachedSize = size;
        return size;
    }

    @Override
    public PackData mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setRawData(input.readBytes());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static PackData parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        // Only the wrapper is parsed here; the raw bytes are returned unparsed.
        return (PackData) new PackData().mergeFrom(data);
    }
}
