/*
 * Holds the two optional fields of a board button. They are written and counted only when their
 * flags are set, and read back by tag.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A button on a recommendation board: jump type and URL.
 * Field numbers follow the order of the fields.
 */
public final class BoardButton extends MessageMicro {
    /**
     * The flag, not the value, decides presence. setJumpType(0) still writes field 1, while a type
     * that was never set is left off the wire and reads back as 0.
     */
    private boolean hasJumpType;
    private int jumpType_ = 0;
    public boolean hasJumpType() { return hasJumpType; }
    public int getJumpType() { return jumpType_; }
    public BoardButton setJumpType(int value) { hasJumpType = true; jumpType_ = value; return this; }
    private boolean hasJumpUrl;
    private ByteStringMicro jumpUrl_ = ByteStringMicro.EMPTY;
    public boolean hasJumpUrl() { return hasJumpUrl; }
    public ByteStringMicro getJumpUrl() { return jumpUrl_; }
    public BoardButton setJumpUrl(ByteStringMicro value) { hasJumpUrl = true; jumpUrl_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasJumpType) output.writeInt32(1, jumpType_);
        if (hasJumpUrl) output.writeBytes(2, jumpUrl_);
    }

    /**
     * Starts at -1, so the first getCachedSize call runs getSerializedSize. Later calls return the
     * stored figure even if a setter has run since.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // A jump type of 5 under field 1 costs 2 bytes: one for tag 8 and one for the varint. A
        // negative int32 costs 11, because it is sign-extended to ten varint bytes.
        if (hasJumpType) size += CodedOutputStreamMicro.computeInt32Size(1, jumpType_);
        if (hasJumpUrl) size += CodedOutputStreamMicro.computeBytesSize(2, jumpUrl_);
        cachedSize = size;
        return size;
    }

    @Override
    public BoardButton mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 8 is field 1 as a varint (1 << 3 | 0), and 18 is field 2, length-delimited (2 <<
                // 3 | 2). A repeated record of either field overwrites the earlier value.
                case 8:
                    setJumpType(input.readInt32());
                    break;
                case 18:
                    setJumpUrl(input.readBytes());
                    break;
                // Other tags go to parseUnknownField. A false result ends the loop and returns the
                // button as read so far.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Parses a button from bytes that hold only this message. The cast is needed because the
     * inherited overload returns MessageMicro.
     */
    public static BoardButton parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (BoardButton) new BoardButton().mergeFrom(data);
    }
}
