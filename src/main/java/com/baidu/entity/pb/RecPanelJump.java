/*
 * Holds two optional byte-string fields, numbers 1 and 2, each with a has flag. Serialization,
 * sizing and parsing all handle them in field order. A field is present only after its setter has
 * run, either directly or from mergeFrom.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Where a recommendation panel jumps to: jump type and URL.
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class RecPanelJump extends MessageMicro {
    private boolean hasType;
    private ByteStringMicro type_ = ByteStringMicro.EMPTY;
    public boolean hasType() { return hasType; }
    public ByteStringMicro getType() { return type_; }
    public RecPanelJump setType(ByteStringMicro value) { hasType = true; type_ = value; return this; }
    private boolean hasUrl;
    private ByteStringMicro url_ = ByteStringMicro.EMPTY;
    public boolean hasUrl() { return hasUrl; }
    public ByteStringMicro getUrl() { return url_; }
    public RecPanelJump setUrl(ByteStringMicro value) { hasUrl = true; url_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // Writes field 1 and then field 2. getSerializedSize must add the same fields under the
        // same flags, or the cached size will not match the bytes written.
        if (hasType) output.writeBytes(1, type_);
        if (hasUrl) output.writeBytes(2, url_);
    }

    /**
     * The sentinel -1 means not yet computed. getCachedSize then falls back to getSerializedSize,
     * which always stores the fresh total here.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasType) size += CodedOutputStreamMicro.computeBytesSize(1, type_);
        if (hasUrl) size += CodedOutputStreamMicro.computeBytesSize(2, url_);
        cachedSize = size;
        return size;
    }

    @Override
    public RecPanelJump mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 and tag 18 is field 2, both wire type 2 (length-delimited): 1
                // × 8 + 2 = 10 and 2 × 8 + 2 = 18.
                case 10:
                    setType(input.readBytes());
                    break;
                case 18:
                    setUrl(input.readBytes());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static RecPanelJump parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RecPanelJump) new RecPanelJump().mergeFrom(data);
    }
}
