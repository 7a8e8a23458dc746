/*
 * Wraps at most one DestDrivingRecInfo message as field 1 and converts it to and from the protobuf
 * wire format. Callers either fill it with setDestRecInfo and then call getSerializedSize or
 * writeTo, or build it from bytes with parseFrom, which runs mergeFrom over the input.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * The IDSS answer of an intelligent destination request: the destination recommendation.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class InetlligentDestDrivingResponse extends MessageMicro {
    /**
     * True once setDestRecInfo has run, including when mergeFrom calls it; only then is field 1
     * written or counted.
     */
    private boolean hasDestRecInfo;
    private DestDrivingRecInfo destRecInfo_ = null;
    public boolean hasDestRecInfo() { return hasDestRecInfo; }
    public DestDrivingRecInfo getDestRecInfo() { return destRecInfo_; }
    public InetlligentDestDrivingResponse setDestRecInfo(DestDrivingRecInfo value) { hasDestRecInfo = true; destRecInfo_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasDestRecInfo) output.writeMessage(1, destRecInfo_);
    }

    /**
     * Size from the last getSerializedSize call; -1 means it has not been computed yet, and
     * setters leave it unchanged.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasDestRecInfo) size += CodedOutputStreamMicro.computeMessageSize(1, destRecInfo_);
        cachedSize = size;
        return size;
    }

    @Override
    public InetlligentDestDrivingResponse mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2, length-delimited ((1 << 3) | 2). A fresh
                // DestDrivingRecInfo is read each time, so a repeated field 1 replaces the earlier
                // value instead of merging into it.
                case 10:
                    { DestDrivingRecInfo value = new DestDrivingRecInfo(); input.readMessage(value); setDestRecInfo(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static InetlligentDestDrivingResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (InetlligentDestDrivingResponse) new InetlligentDestDrivingResponse().mergeFrom(data);
    }
}
