/*
 * Holds a jump type number and raw jump content bytes as fields 1 and 2, and converts them to and
 * from the protobuf wire format. Each field is written and counted only when its has flag was set
 * by its setter or by mergeFrom. An unset field is therefore absent from the output rather than
 * encoded as its default.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Where a destination recommendation jumps to: jump type and content.
 * Field numbers follow the order of the fields.
 */
public final class JumpInfo extends MessageMicro {
    private boolean hasJumpType;
    private int jumpType_ = 0;
    public boolean hasJumpType() { return hasJumpType; }
    public int getJumpType() { return jumpType_; }
    public JumpInfo setJumpType(int value) { hasJumpType = true; jumpType_ = value; return this; }
    private boolean hasJumpContent;
    /**
     * Starts as the empty byte string, so getJumpContent returns a non-null value before any set;
     * hasJumpContent tells an unset value from an empty one that was set.
     */
    private ByteStringMicro jumpContent_ = ByteStringMicro.EMPTY;
    public boolean hasJumpContent() { return hasJumpContent; }
    public ByteStringMicro getJumpContent() { return jumpContent_; }
    public JumpInfo setJumpContent(ByteStringMicro value) { hasJumpContent = true; jumpContent_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasJumpType) output.writeInt32(1, jumpType_);
        if (hasJumpContent) output.writeBytes(2, jumpContent_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Int32 size is the one-byte tag plus the varint. For example, jumpType 5 gives 1 + 1 = 2
        // bytes, while a negative value takes a 10-byte varint and gives 11.
        if (hasJumpType) size += CodedOutputStreamMicro.computeInt32Size(1, jumpType_);
        if (hasJumpContent) size += CodedOutputStreamMicro.computeBytesSize(2, jumpContent_);
        cachedSize = size;
        return size;
    }

    @Override
    public JumpInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint ((1 << 3) | 0); tag 18 below is field 2,
                // length-delimited. A later occurrence of either field overwrites the earlier one.
                case 8:
                    setJumpType(input.readInt32());
                    break;
                case 18:
                    setJumpContent(input.readBytes());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Builds a new JumpInfo and fills it from the whole byte array through the inherited
     * byte-array mergeFrom.
     */
    public static JumpInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (JumpInfo) new JumpInfo().mergeFrom(data);
    }
}
