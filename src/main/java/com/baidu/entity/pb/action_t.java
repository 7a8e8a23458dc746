/*
 * Holds an action made of three optional fields, an int key and two byte strings, and moves it to
 * and from the protobuf wire format through the micro runtime. Each setter raises a presence flag.
 * writeTo and getSerializedSize handle only the flagged fields, in ascending field-number order.
 * mergeFrom reads tags until the end of input and sends each known tag to its setter, so a later
 * occurrence of a field replaces an earlier one.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * An action of a yellow tip: its key, value (what it opens) and text (GBK).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class action_t extends MessageMicro {
    /**
     * Set by setKey even when the value is 0, so an explicit key of 0 is still written, while an
     * unset key is left out.
     */
    private boolean hasKey;
    private int key_ = 0;
    public boolean hasKey() { return hasKey; }
    public int getKey() { return key_; }
    public action_t setKey(int value) { hasKey = true; key_ = value; return this; }
    private boolean hasValue;
    private ByteStringMicro value_ = ByteStringMicro.EMPTY;
    public boolean hasValue() { return hasValue; }
    public ByteStringMicro getValue() { return value_; }
    public action_t setValue(ByteStringMicro value) { hasValue = true; value_ = value; return this; }
    private boolean hasText;
    private ByteStringMicro text_ = ByteStringMicro.EMPTY;
    public boolean hasText() { return hasText; }
    public ByteStringMicro getText() { return text_; }
    public action_t setText(ByteStringMicro value) { hasText = true; text_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        // Tag for field 1 as a varint is (1 << 3) | 0 = 8, the value mergeFrom matches below.
        if (hasKey) output.writeInt32(1, key_);
        if (hasValue) output.writeBytes(2, value_);
        if (hasText) output.writeBytes(3, text_);
    }

    /**
     * -1 means no size has been computed yet; after that it holds what the latest
     * getSerializedSize call found.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Example: key 5 costs 1 tag byte + 1 value byte = 2. A negative key costs 1 + 10 = 11,
        // because int32 is sign-extended to 64 bits on the wire.
        if (hasKey) size += CodedOutputStreamMicro.computeInt32Size(1, key_);
        if (hasValue) size += CodedOutputStreamMicro.computeBytesSize(2, value_);
        if (hasText) size += CodedOutputStreamMicro.computeBytesSize(3, text_);
        cachedSize = size;
        return size;
    }

    @Override
    public action_t mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, which ends the message.
                case 0:
                    return this;
                case 8:
                    setKey(input.readInt32());
                    break;
                case 18:
                    setValue(input.readBytes());
                    break;
                case 26:
                    setText(input.readBytes());
                    break;
                // Unknown tags are skipped by parseUnknownField; when it returns false, parsing
                // stops and the fields read so far are kept.
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    /**
     * Builds a new instance and fills it through the inherited byte-array mergeFrom; malformed
     * bytes raise InvalidProtocolBufferMicroException.
     */
    public static action_t parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (action_t) new action_t().mergeFrom(data);
    }
}
