/*
 * Holds a type, start and end link indices, a list of content byte strings and one optional nested
 * NEImageData, and converts them to and from the protobuf wire format as fields 1 to 5. Setters
 * and mergeFrom raise the has flag of each singular field, and writeTo and getSerializedSize check
 * the same flags, so both agree on which fields exist. The contents list is written as repeated
 * field 4, one record per element.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * A charging bubble on a route: type, link range, GBK text contents and its image.
 * Field numbers follow the order of the fields.
 */
public final class NEBubble extends MessageMicro {
    private boolean hasType;
    private int type_ = 0;
    public boolean hasType() { return hasType; }
    public int getType() { return type_; }
    public NEBubble setType(int value) { hasType = true; type_ = value; return this; }
    /**
     * Each index has its own has flag, so one may be present without the other.
     */
    private boolean hasStartLinkIdx;
    private int startLinkIdx_ = 0;
    public boolean hasStartLinkIdx() { return hasStartLinkIdx; }
    public int getStartLinkIdx() { return startLinkIdx_; }
    public NEBubble setStartLinkIdx(int value) { hasStartLinkIdx = true; startLinkIdx_ = value; return this; }
    private boolean hasEndLinkIdx;
    private int endLinkIdx_ = 0;
    public boolean hasEndLinkIdx() { return hasEndLinkIdx; }
    public int getEndLinkIdx() { return endLinkIdx_; }
    public NEBubble setEndLinkIdx(int value) { hasEndLinkIdx = true; endLinkIdx_ = value; return this; }
    private java.util.List<ByteStringMicro> contents_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getContentsList() { return contents_; }
    public int getContentsCount() { return contents_.size(); }
    public ByteStringMicro getContents(int index) { return contents_.get(index); }
    public NEBubble addContents(ByteStringMicro value) { if (contents_.isEmpty()) contents_ = new java.util.ArrayList<>(); contents_.add(value); return this; }
    private boolean hasBubble;
    /**
     * Null until setBubble or mergeFrom sets it, so getBubble returns null while hasBubble is
     * false.
     */
    private NEImageData bubble_;
    public boolean hasBubble() { return hasBubble; }
    public NEImageData getBubble() { return bubble_; }
    public NEBubble setBubble(NEImageData value) { hasBubble = true; bubble_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasType) output.writeInt32(1, type_);
        if (hasStartLinkIdx) output.writeInt32(2, startLinkIdx_);
        if (hasEndLinkIdx) output.writeInt32(3, endLinkIdx_);
        for (ByteStringMicro e : contents_) output.writeBytes(4, e);
        if (hasBubble) output.writeMessage(5, bubble_);
    }

    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasType) size += CodedOutputStreamMicro.computeInt32Size(1, type_);
        if (hasStartLinkIdx) size += CodedOutputStreamMicro.computeInt32Size(2, startLinkIdx_);
        if (hasEndLinkIdx) size += CodedOutputStreamMicro.computeInt32Size(3, endLinkIdx_);
        for (ByteStringMicro e : contents_) size += CodedOutputStreamMicro.computeBytesSize(4, e);
        // Message size is the tag plus the length varint plus the body; for example, a nested
        // image of 9 bytes adds 1 + 1 + 9 = 11.
        if (hasBubble) size += CodedOutputStreamMicro.computeMessageSize(5, bubble_);
        cachedSize = size;
        return size;
    }

    @Override
    public NEBubble mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setType(input.readInt32());
                    break;
                case 16:
                    setStartLinkIdx(input.readInt32());
                    break;
                // Tag 24 is field 3 as a varint ((3 << 3) | 0); a second occurrence overwrites the
                // first.
                case 24:
                    setEndLinkIdx(input.readInt32());
                    break;
                case 34:
                    addContents(input.readBytes());
                    break;
                // Tag 42 is field 5, length-delimited. A new NEImageData is filled for each
                // occurrence, so a later field 5 replaces the earlier bubble instead of merging
                // with it.
                case 42:
                    { NEImageData value = new NEImageData(); input.readMessage(value); setBubble(value); }
                    break;
                default:
                    // parseUnknownField consumes a field this message does not know. When it
                    // returns false, the loop stops and the fields read so far are kept.
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static NEBubble parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (NEBubble) new NEBubble().mergeFrom(data);
    }
}
