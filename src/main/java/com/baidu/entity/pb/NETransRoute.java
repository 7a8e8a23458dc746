package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * New-energy data of one route: its md5.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class NETransRoute extends MessageMicro {
    private boolean hasRouteMd5;
    private ByteStringMicro routeMd5_ = ByteStringMicro.EMPTY;
    public boolean hasRouteMd5() { return hasRouteMd5; }
    public ByteStringMicro getRouteMd5() { return routeMd5_; }
    public NETransRoute setRouteMd5(ByteStringMicro value) { hasRouteMd5 = true; routeMd5_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasRouteMd5) output.writeBytes(1, routeMd5_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasRouteMd5) size += CodedOutputStreamMicro.computeBytesSize(1, routeMd5_);
        cachedSize = size;
        return size;
    }

    @Override
    public NETransRoute mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setRouteMd5(input.readBytes());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static NETransRoute parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (NETransRoute) new NETransRoute().mergeFrom(data);
    }
}
