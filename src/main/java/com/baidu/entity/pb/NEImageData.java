/*
 * Holds a pattern id, a priority, a list of content byte strings, a corner id, a waterdrop id and
 * an optional nested NEPoint, and converts them to and from the protobuf wire format as fields 1
 * to 6. Scalar and message fields are written only when their has flag is set. The contents list
 * is written as repeated field 3, between the priority and the corner id, matching its field
 * number. mergeFrom fills the same fields by tag, appending contents and replacing singular
 * values.
 */
package com.baidu.entity.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Image overlay of new-energy route data: pattern id, priority, GBK text contents, corner id,
 * waterdrop id and point.
 * Field numbers follow the order of the fields.
 */
public final class NEImageData extends MessageMicro {
    private boolean hasPatternid;
    private int patternid_ = 0;
    public boolean hasPatternid() { return hasPatternid; }
    public int getPatternid() { return patternid_; }
    public NEImageData setPatternid(int value) { hasPatternid = true; patternid_ = value; return this; }
    private boolean hasPriority;
    private int priority_ = 0;
    public boolean hasPriority() { return hasPriority; }
    public int getPriority() { return priority_; }
    public NEImageData setPriority(int value) { hasPriority = true; priority_ = value; return this; }
    /**
     * Begins as the immutable empty list, and addContents puts an ArrayList in place when the list
     * is empty. Add items through addContents, since the list from getContentsList stays immutable
     * until the first add.
     */
    private java.util.List<ByteStringMicro> contents_ = java.util.Collections.emptyList();
    public java.util.List<ByteStringMicro> getContentsList() { return contents_; }
    public int getContentsCount() { return contents_.size(); }
    public ByteStringMicro getContents(int index) { return contents_.get(index); }
    public NEImageData addContents(ByteStringMicro value) { if (contents_.isEmpty()) contents_ = new java.util.ArrayList<>(); contents_.add(value); return this; }
    private boolean hasCornerid;
    private int cornerid_ = 0;
    public boolean hasCornerid() { return hasCornerid; }
    public int getCornerid() { return cornerid_; }
    public NEImageData setCornerid(int value) { hasCornerid = true; cornerid_ = value; return this; }
    private boolean hasWaterdropid;
    private int waterdropid_ = 0;
    public boolean hasWaterdropid() { return hasWaterdropid; }
    public int getWaterdropid() { return waterdropid_; }
    public NEImageData setWaterdropid(int value) { hasWaterdropid = true; waterdropid_ = value; return this; }
    private boolean hasPoint;
    /**
     * Null until setPoint or mergeFrom sets it; check hasPoint before using getPoint.
     */
    private NEPoint point_;
    public boolean hasPoint() { return hasPoint; }
    public NEPoint getPoint() { return point_; }
    public NEImageData setPoint(NEPoint value) { hasPoint = true; point_ = value; return this; }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
        if (hasPatternid) output.writeInt32(1, patternid_);
        if (hasPriority) output.writeInt32(2, priority_);
        // Contents are written between fields 2 and 4 so the output stays in field-number order.
        for (ByteStringMicro e : contents_) output.writeBytes(3, e);
        if (hasCornerid) output.writeInt32(4, cornerid_);
        if (hasWaterdropid) output.writeInt32(5, waterdropid_);
        if (hasPoint) output.writeMessage(6, point_);
    }

    /**
     * Holds the size from the last getSerializedSize call; getCachedSize computes it only while it
     * is still -1.
     */
    private int cachedSize = -1;

    @Override
    public int getCachedSize() { if (cachedSize < 0) getSerializedSize(); return cachedSize; }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasPatternid) size += CodedOutputStreamMicro.computeInt32Size(1, patternid_);
        if (hasPriority) size += CodedOutputStreamMicro.computeInt32Size(2, priority_);
        for (ByteStringMicro e : contents_) size += CodedOutputStreamMicro.computeBytesSize(3, e);
        if (hasCornerid) size += CodedOutputStreamMicro.computeInt32Size(4, cornerid_);
        // For example, waterdropid 300 needs a two-byte varint, so this adds 1 + 2 = 3 bytes.
        if (hasWaterdropid) size += CodedOutputStreamMicro.computeInt32Size(5, waterdropid_);
        if (hasPoint) size += CodedOutputStreamMicro.computeMessageSize(6, point_);
        cachedSize = size;
        return size;
    }

    @Override
    public NEImageData mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setPatternid(input.readInt32());
                    break;
                case 16:
                    setPriority(input.readInt32());
                    break;
                case 26:
                    addContents(input.readBytes());
                    break;
                // Tags 32 and 40 are fields 4 and 5 as varints ((4 << 3) | 0 and (5 << 3) | 0).
                case 32:
                    setCornerid(input.readInt32());
                    break;
                case 40:
                    setWaterdropid(input.readInt32());
                    break;
                // Tag 50 is field 6, length-delimited. Each occurrence builds a new NEPoint, so
                // the last one wins.
                case 50:
                    { NEPoint value = new NEPoint(); input.readMessage(value); setPoint(value); }
                    break;
                default:
                    if (!parseUnknownField(input, tag)) return this;
                    break;
            }
        }
    }

    public static NEImageData parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (NEImageData) new NEImageData().mergeFrom(data);
    }
}
