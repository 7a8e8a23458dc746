/*
 * Holds one protobuf micro message with a text type number, two byte-string texts and an optional
 * JumpInfo, and converts it to and from the wire format. Setters mark presence, writeTo and
 * getSerializedSize act only on present fields in field order 1 to 4, and mergeFrom feeds tags
 * back into the same setters until the input ends.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * One text element of a recommendation board: text type, tag text, summary and jump.
 * Field numbers follow the order of the fields.
 */
public final class DestItems extends MessageMicro {
    private boolean hasTextType;
    private int textType_ = 0;
    public boolean hasTextType() { return hasTextType; }
    public int getTextType() { return textType_; }
    public DestItems setTextType(int value) { hasTextType = true; textType_ = value; return this; }
    private boolean hasTagText;
    private ByteStringMicro tagText_ = ByteStringMicro.EMPTY;
    public boolean hasTagText() { return hasTagText; }
    public ByteStringMicro getTagText() { return tagText_; }
    public DestItems setTagText(ByteStringMicro value) { hasTagText = true; tagText_ = value; return this; }
    private boolean hasSummaryText;
    private ByteStringMicro summaryText_ = ByteStringMicro.EMPTY;
    public boolean hasSummaryText() { return hasSummaryText; }
    public ByteStringMicro getSummaryText() { return summaryText_; }
    public DestItems setSummaryText(ByteStringMicro value) { hasSummaryText = true; summaryText_ = value; return this; }
    private boolean hasJumpInfo;
    /**
     * Stays null until set or parsed from field 4, so hasJumpInfo should be checked before using
     * getJumpInfo.
     */
    private JumpInfo jumpInfo_;
    public boolean hasJumpInfo() { return hasJumpInfo; }
    public JumpInfo getJumpInfo() { return jumpInfo_; }
    public DestItems setJumpInfo(JumpInfo value) { hasJumpInfo = true; jumpInfo_ = value; return this; }

    /**
     * Only present fields are written; a new DestItems with nothing set writes no bytes, and
     * getSerializedSize returns 0 for it.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasTextType) output.writeInt32(1, textType_);
        if (hasTagText) output.writeBytes(2, tagText_);
        if (hasSummaryText) output.writeBytes(3, summaryText_);
        if (hasJumpInfo) output.writeMessage(4, jumpInfo_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasTextType) size += CodedOutputStreamMicro.computeInt32Size(1, textType_);
        // Worked size: a 6-byte tag text costs one tag byte, one length byte and the 6 bytes, 8 in
        // all; a text of 128 bytes or more needs a two-byte length.
        if (hasTagText) size += CodedOutputStreamMicro.computeBytesSize(2, tagText_);
        if (hasSummaryText) size += CodedOutputStreamMicro.computeBytesSize(3, summaryText_);
        if (hasJumpInfo) size += CodedOutputStreamMicro.computeMessageSize(4, jumpInfo_);
        cachedSize = size;
        return size;
    }

    @Override
    public DestItems mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setTextType(input.readInt32());
                    break;
                case 18:
                    setTagText(input.readBytes());
                    break;
                case 26:
                    setSummaryText(input.readBytes());
                    break;
                // Tag 34 is field 4, length-delimited (4<<3|2); a second field-4 record replaces
                // the earlier JumpInfo with a newly parsed one rather than merging into it.
                case 34:
                    { JumpInfo value = new JumpInfo(); input.readMessage(value); setJumpInfo(value); }
                    break;
                default:
                    // Unlisted tags, such as a field-1 record sent with wire type 2 (tag 10), are
                    // handed to parseUnknownField; a false return ends parsing early.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static DestItems parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DestItems) new DestItems().mergeFrom(data);
    }
}
