/*
 * Wraps one optional byte-string field, number 1, behind a has flag that gates writing, sizing and
 * presence. mergeFrom sets it through setRighthead, so a parsed field is present even when its
 * bytes are empty.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Image of a recommendation panel: the right head image URL.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class RecPanelImg extends MessageMicro {
    private boolean hasRighthead;
    private ByteStringMicro righthead_ = ByteStringMicro.EMPTY;
    public boolean hasRighthead() { return hasRighthead; }
    public ByteStringMicro getRighthead() { return righthead_; }
    public RecPanelImg setRighthead(ByteStringMicro value) { hasRighthead = true; righthead_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // Only the flag is checked. An unset field adds nothing, so an empty message serializes to
        // zero bytes and getSerializedSize returns 0.
        if (hasRighthead) output.writeBytes(1, righthead_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasRighthead) size += CodedOutputStreamMicro.computeBytesSize(1, righthead_);
        cachedSize = size;
        return size;
    }

    @Override
    public RecPanelImg mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setRighthead(input.readBytes());
                    break;
                default:
                    // Unknown tags are handed to parseUnknownField; when it returns false the loop
                    // stops and the message read so far is returned.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Runs the inherited byte-array mergeFrom on a new instance. The cast is needed because that
     * inherited method is typed to return MessageMicro.
     */
    public static RecPanelImg parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RecPanelImg) new RecPanelImg().mergeFrom(data);
    }
}
