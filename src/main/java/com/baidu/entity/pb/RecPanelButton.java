/*
 * Carries three optional byte-string fields, numbered 1 to 3, each with a has flag that decides
 * whether it is written, counted in the size or reported present. mergeFrom fills fields through
 * the setters, so any field read from the stream reads as present afterwards. writeTo and
 * getSerializedSize walk the same flags in the same field order.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Button of a recommendation panel: text, image URL and text colour (tc).
 * Field numbers follow the order of the fields; nested messages follow their fields.
 */
public final class RecPanelButton extends MessageMicro {
    private boolean hasText;
    private ByteStringMicro text_ = ByteStringMicro.EMPTY;
    public boolean hasText() { return hasText; }
    public ByteStringMicro getText() { return text_; }
    /**
     * Setting a field, even to ByteStringMicro.EMPTY, marks it present, so writeTo still emits its
     * tag and a zero length byte; nothing here clears a flag once it is set.
     */
    public RecPanelButton setText(ByteStringMicro value) { hasText = true; text_ = value; return this; }
    private boolean hasImg;
    private ByteStringMicro img_ = ByteStringMicro.EMPTY;
    public boolean hasImg() { return hasImg; }
    public ByteStringMicro getImg() { return img_; }
    public RecPanelButton setImg(ByteStringMicro value) { hasImg = true; img_ = value; return this; }
    private boolean hasTc;
    private ByteStringMicro tc_ = ByteStringMicro.EMPTY;
    public boolean hasTc() { return hasTc; }
    public ByteStringMicro getTc() { return tc_; }
    public RecPanelButton setTc(ByteStringMicro value) { hasTc = true; tc_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasText) output.writeBytes(1, text_);
        if (hasImg) output.writeBytes(2, img_);
        if (hasTc) output.writeBytes(3, tc_);
    }

    /**
     * Holds -1 until getSerializedSize first runs. Setters do not reset it, so after a change call
     * getSerializedSize again before trusting getCachedSize.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasText) size += CodedOutputStreamMicro.computeBytesSize(1, text_);
        if (hasImg) size += CodedOutputStreamMicro.computeBytesSize(2, img_);
        if (hasTc) size += CodedOutputStreamMicro.computeBytesSize(3, tc_);
        cachedSize = size;
        return size;
    }

    @Override
    public RecPanelButton mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number times 8 plus wire type 2: 10, 18 and 26 for fields 1, 2
            // and 3, and tag 0 marks the end of input. A field seen twice keeps the last value.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setText(input.readBytes());
                    break;
                case 18:
                    setImg(input.readBytes());
                    break;
                case 26:
                    setTc(input.readBytes());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static RecPanelButton parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (RecPanelButton) new RecPanelButton().mergeFrom(data);
    }
}
